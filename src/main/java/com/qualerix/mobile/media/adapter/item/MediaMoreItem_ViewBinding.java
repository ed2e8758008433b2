/*
 * Binds the icon glyph view and the title view of a MediaMoreItem row to its fields, and nulls
 * both on unbind.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.media.R;

public class MediaMoreItem_ViewBinding implements Unbinder {
  private MediaMoreItem target;

  @UiThread
  public MediaMoreItem_ViewBinding(MediaMoreItem target, View source) {
    this.target = target;

    // The view with this id must be an IconTextView, or the lookup throws.
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.media_v3_pop_media_more_item_itv, "field 'likeIcon'", IconTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.media_v3_pop_media_more_item_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaMoreItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw at the check above.
    this.target = null;

    target.likeIcon = null;
    target.titleTv = null;
  }
}
