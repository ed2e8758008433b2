/*
 * Looks up the four views of the default index row by resource id and stores them in a
 * MediaDetailIndexDefaultItem, throwing if an id is missing or a view has another type. unbind
 * nulls those fields again.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaDetailIndexDefaultItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private MediaDetailIndexDefaultItem target;

  @UiThread
  public MediaDetailIndexDefaultItem_ViewBinding(MediaDetailIndexDefaultItem target, View source) {
    this.target = target;

    target.numTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_media_indexNumTxt, "field 'numTxt'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_media_index_content, "field 'contentTxt'", TextView.class);
    target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_media_index_subtitle, "field 'subtitleTxt'", TextView.class);
    target.moreTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_media_index_more, "field 'moreTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaDetailIndexDefaultItem target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTxt = null;
    target.contentTxt = null;
    target.subtitleTxt = null;
    target.moreTxt = null;
  }
}
