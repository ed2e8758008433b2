/*
 * Fills the Wi-Fi list activity's title bar and RecyclerView fields from the layout under a root
 * view, and nulls them again in unbind.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.binder.R;

public class WifiListActivity_ViewBinding implements Unbinder {
  private WifiListActivity target;

  @UiThread
  public WifiListActivity_ViewBinding(WifiListActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, naming the field; initViews needs both views to
    // be set.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.binder_wifi_list_titleBar, "field 'titleBar'", TitleBar.class);
    target.wifiRv = Utils.findRequiredViewAsType(source, R.id.binder_wifi_list_rv, "field 'wifiRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListActivity target = this.target;
    // A cleared target marks the binding as released, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.wifiRv = null;
  }
}
