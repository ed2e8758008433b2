/*
 * Connects DeviceNightModeActivity's view fields to the views in a given layout and clears them
 * later. The constructor looks up each id in source and casts the view to the field's type; unbind
 * drops those references again.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class DeviceNightModeActivity_ViewBinding implements Unbinder {
  private DeviceNightModeActivity target;

  @UiThread
  public DeviceNightModeActivity_ViewBinding(DeviceNightModeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so all seven fields are non-null once the constructor returns.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_titleBar, "field 'titleBar'", TitleBar.class);
    target.nightModeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_control_switch, "field 'nightModeSwitch'", SwitchCompat.class);
    target.timeChooseLayer = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_time_choose_layer, "field 'timeChooseLayer'", RelativeLayout.class);
    target.timeStartLayer = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_time_start_layer, "field 'timeStartLayer'", RelativeLayout.class);
    target.timeEndLayer = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_time_end_layer, "field 'timeEndLayer'", RelativeLayout.class);
    target.startTimeTxt = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_start_time, "field 'startTimeTxt'", TextView.class);
    target.endTimeTxt = Utils.findRequiredViewAsType(source, R.id.settings_night_mode_end_time, "field 'endTimeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind call throws IllegalStateException.
    DeviceNightModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.titleBar = null;
    target.nightModeSwitch = null;
    target.timeChooseLayer = null;
    target.timeStartLayer = null;
    target.timeEndLayer = null;
    target.startTimeTxt = null;
    target.endTimeTxt = null;
  }
}
