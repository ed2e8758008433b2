/*
 * Connects the search-device activity's view fields to views in a layout and disconnects them
 * later. The constructor looks up each view by id under the given root and stores it, cast to its
 * expected type, into a package-visible field of the activity; unbind then nulls every one of
 * those fields. The binding holds the activity only between these two calls, so unbind may run
 * once: a second call finds no target and throws. Construct it on the UI thread after the layout
 * exists, because each lookup needs the view to be present.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BinderSearchDeviceBleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set by the constructor and cleared by unbind, which uses
   * null as the already-unbound marker.
   */
  private BinderSearchDeviceBleActivity target;

  @UiThread
  public BinderSearchDeviceBleActivity_ViewBinding(BinderSearchDeviceBleActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view has another type, so a layout missing any of these twelve views stops construction
    // partway.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_search_title, "field 'titleTxt'", TextView.class);
    target.firstSubtitle = Utils.findRequiredViewAsType(source, R.id.binder_device_search_tips, "field 'firstSubtitle'", TextView.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_search_help, "field 'descriptionTxt'", TextView.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_search_action_txt, "field 'actionTxt'", TextView.class);
    target.noPromptTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_search_no_prompt, "field 'noPromptTxt'", TextView.class);
    target.deviceNumber = Utils.findRequiredViewAsType(source, R.id.binder_device_search_bottom_device_number, "field 'deviceNumber'", TextView.class);
    target.deviceTipLayer = Utils.findRequiredViewAsType(source, R.id.binder_device_search_bottom_tip_layer, "field 'deviceTipLayer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.binder_device_search_action_pb, "field 'progressBar'", ProgressBar.class);
    target.actionLayer = Utils.findRequiredViewAsType(source, R.id.binder_device_search_layer, "field 'actionLayer'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.binder_device_search_videoView, "field 'videoView'", VideoView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.binder_cover_img, "field 'coverImg'", SimpleImageView.class);
    target.actionIconLayer = Utils.findRequiredViewAsType(source, R.id.binder_device_search_videoView_icon_layer, "field 'actionIconLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the fields are nulled, so the
    // null check makes a repeat call fail fast instead of clearing twice.
    BinderSearchDeviceBleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.firstSubtitle = null;
    target.descriptionTxt = null;
    target.actionTxt = null;
    target.noPromptTxt = null;
    target.deviceNumber = null;
    target.deviceTipLayer = null;
    target.progressBar = null;
    target.actionLayer = null;
    target.videoView = null;
    target.coverImg = null;
    target.actionIconLayer = null;
  }
}
