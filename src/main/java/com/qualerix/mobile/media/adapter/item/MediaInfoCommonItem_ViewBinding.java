/*
 * Connects MediaInfoCommonItem's title, subtitle, image and mask image fields to views looked up
 * by id in the row's view, and nulls them on unbind. Every lookup is required and type-checked, so
 * a layout lacking one of these ids fails when the binding is built. The target reference is
 * cleared before the fields, so a second unbind throws IllegalStateException.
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

public class MediaInfoCommonItem_ViewBinding implements Unbinder {
  private MediaInfoCommonItem target;

  @UiThread
  public MediaInfoCommonItem_ViewBinding(MediaInfoCommonItem target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_title, "field 'titleTxt'", TextView.class);
    target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_subtitle, "field 'subtitleTxt'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_iv, "field 'iv'", SimpleImageView.class);
    target.maskIv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_mediaInfo_mask_iv, "field 'maskIv'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaInfoCommonItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind fail on the null check above.
    this.target = null;

    target.titleTxt = null;
    target.subtitleTxt = null;
    target.iv = null;
    target.maskIv = null;
  }
}
