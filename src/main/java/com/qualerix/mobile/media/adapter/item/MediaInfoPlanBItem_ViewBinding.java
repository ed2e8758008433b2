/*
 * Wires the nine injected view fields of a MediaInfoPlanBItem to views found under a row's root
 * view, and nulls them again on unbind. Compared with the plan A binding, maskIv is looked up as a
 * plain ImageView, and a ninth field, subLayer, is bound as a RelativeLayout.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaInfoPlanBItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and it also serves as the flag that detects
   * a repeated unbind.
   */
  private MediaInfoPlanBItem target;

  @UiThread
  public MediaInfoPlanBItem_ViewBinding(MediaInfoPlanBItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view's class does not match,
    // so the layout must contain all nine ids with these types.
    target.iv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_iv, "field 'iv'", SimpleImageView.class);
    target.maskIv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_mask_iv, "field 'maskIv'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_title, "field 'titleTxt'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_icon1, "field 'icon1'", SimpleImageView.class);
    target.amountTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_amount, "field 'amountTxt'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_icon2, "field 'icon2'", SimpleImageView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_duration, "field 'durationTxt'", TextView.class);
    target.playedTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_played_time, "field 'playedTxt'", TextView.class);
    target.subLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_planb_sub_layer, "field 'subLayer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaInfoPlanBItem target = this.target;
    // A second unbind throws here rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.maskIv = null;
    target.titleTxt = null;
    target.icon1 = null;
    target.amountTxt = null;
    target.icon2 = null;
    target.durationTxt = null;
    target.playedTxt = null;
    target.subLayer = null;
  }
}
