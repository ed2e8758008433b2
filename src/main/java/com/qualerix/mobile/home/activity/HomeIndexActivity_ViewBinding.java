/*
 * Connects the activity's annotated view fields to views found in the inflated layout, and clears
 * those fields again on unbind.
 */
package com.qualerix.mobile.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.home.view.DeviceOfflineView;

/**
 * 首页Activity ButterKnife
 */
public class HomeIndexActivity_ViewBinding implements Unbinder {
  private HomeIndexActivity target;

  @UiThread
  public HomeIndexActivity_ViewBinding(HomeIndexActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found in the source view, with the field name in the
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_activity_index_bottom_tab_view, "field 'mTabLayout'", TabLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.home_activity_divider, "field 'divider'");
    target.deviceOfflineView = Utils.findRequiredViewAsType(source, R.id.home_activity_deviceOfflineView, "field 'deviceOfflineView'", DeviceOfflineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIndexActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.divider = null;
    target.deviceOfflineView = null;
  }
}
