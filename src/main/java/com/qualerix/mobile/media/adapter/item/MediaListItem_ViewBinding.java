/*
 * Looks up the four views of a MediaListItem row by id and stores them in the item's fields, then
 * clears those fields on unbind. Both the cover and the play mask are bound as SimpleImageView.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaListItem_ViewBinding implements Unbinder {
  private MediaListItem target;

  @UiThread
  public MediaListItem_ViewBinding(MediaListItem target, View source) {
    this.target = target;

    // Throws if any id is missing or belongs to a view of another class, naming the field in the
    // message.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_list_title, "field 'titleTxt'", TextView.class);
    target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_list_subtitle, "field 'subtitleTxt'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_v3_item_list_coverIv, "field 'imageView'", SimpleImageView.class);
    target.imageMaskView = Utils.findRequiredViewAsType(source, R.id.media_v3_item_list_mask_coverIv, "field 'imageMaskView'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaListItem target = this.target;
    // Guards against a second unbind; the target reference is the binding's only state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.subtitleTxt = null;
    target.imageView = null;
    target.imageMaskView = null;
  }
}
