/*
 * Fills BindStatusActivity's three @BindView fields from the inflated layout on construction.
 * unbind clears them, after which any use of those fields throws NullPointerException.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BindStatusActivity_ViewBinding implements Unbinder {
  private BindStatusActivity target;

  @UiThread
  public BindStatusActivity_ViewBinding(BindStatusActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class; the
    // quoted field name appears in that error.
    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.binder_activity_status_device_img, "field 'deviceImg'", SimpleImageView.class);
    target.stepRV = Utils.findRequiredViewAsType(source, R.id.binder_activity_status_progress_rv, "field 'stepRV'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.binder_activity_status_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStatusActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImg = null;
    target.stepRV = null;
    target.progressBar = null;
  }
}
