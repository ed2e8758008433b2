/*
 * Connects a MediaInfoPlanAItem's view fields to the views of an inflated row, and later
 * disconnects them. The constructor looks up eight ids under the given source view and stores each
 * result in the matching field of the target. unbind clears the same eight fields. Calls must come
 * in order: one construction, then at most one unbind, because a second unbind finds no target and
 * throws.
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

public class MediaInfoPlanAItem_ViewBinding implements Unbinder {
  private MediaInfoPlanAItem target;

  @UiThread
  public MediaInfoPlanAItem_ViewBinding(MediaInfoPlanAItem target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, and puts the quoted field name into that error message.
    target.iv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_iv, "field 'iv'", SimpleImageView.class);
    target.maskIv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_mask_iv, "field 'maskIv'", SimpleImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_title, "field 'titleTxt'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_icon1, "field 'icon1'", SimpleImageView.class);
    target.amountTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_amount, "field 'amountTxt'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_icon2, "field 'icon2'", SimpleImageView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_duration, "field 'durationTxt'", TextView.class);
    target.playedTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_plana_played_time, "field 'playedTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaInfoPlanAItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeated call fail at the check above
    // instead of nulling the fields a second time.
    this.target = null;

    target.iv = null;
    target.maskIv = null;
    target.titleTxt = null;
    target.icon1 = null;
    target.amountTxt = null;
    target.icon2 = null;
    target.durationTxt = null;
    target.playedTxt = null;
  }
}
