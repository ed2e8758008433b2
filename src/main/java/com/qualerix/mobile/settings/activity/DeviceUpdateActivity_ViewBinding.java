/*
 * Connects DeviceUpdateActivity's eight view fields to the views of a given layout and clears them
 * again on unbind. The constructor looks up and casts each view by id, and unbind releases them.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.CommonBottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class DeviceUpdateActivity_ViewBinding implements Unbinder {
  private DeviceUpdateActivity target;

  @UiThread
  public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // is of another type, so every bound field is set once the constructor finishes.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_system_update_info_titleBar, "field 'titleBar'", TitleBar.class);
    target.deviceTypeTxt = Utils.findRequiredViewAsType(source, R.id.sys_info_device, "field 'deviceTypeTxt'", TextView.class);
    target.sysVersionTitleTxt = Utils.findRequiredViewAsType(source, R.id.sys_version_title, "field 'sysVersionTitleTxt'", TextView.class);
    target.sysVersionTxt = Utils.findRequiredViewAsType(source, R.id.sys_version, "field 'sysVersionTxt'", TextView.class);
    // The info layer is bound as a LinearLayout, while the activity reads its layout params as
    // RelativeLayout.LayoutParams; those params depend on the view's parent, not on its own type.
    target.updateInfoLayer = Utils.findRequiredViewAsType(source, R.id.settings_system_update_info_layer, "field 'updateInfoLayer'", LinearLayout.class);
    target.sysUpdateInfoTitleTxt = Utils.findRequiredViewAsType(source, R.id.sys_update_info_title, "field 'sysUpdateInfoTitleTxt'", TextView.class);
    target.sysUpdateInfoTxt = Utils.findRequiredViewAsType(source, R.id.sys_update_info, "field 'sysUpdateInfoTxt'", TextView.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.settings_system_update_btn, "field 'updateBtn'", CommonBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceUpdateActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the activity.
    target.titleBar = null;
    target.deviceTypeTxt = null;
    target.sysVersionTitleTxt = null;
    target.sysVersionTxt = null;
    target.updateInfoLayer = null;
    target.sysUpdateInfoTitleTxt = null;
    target.sysUpdateInfoTxt = null;
    target.updateBtn = null;
  }
}
