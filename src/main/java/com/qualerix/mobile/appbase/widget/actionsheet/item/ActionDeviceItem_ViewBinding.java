/*
 * Connects an ActionDeviceItem's view fields to the views of an inflated row, and disconnects them
 * again. The constructor looks up each id in source, casts the view to the field's type, and
 * stores it directly in the target's package-private fields. unbind nulls every one of those
 * fields and drops the target reference, so a second unbind throws IllegalStateException.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.IconTextView;

public class ActionDeviceItem_ViewBinding implements Unbinder {
  private ActionDeviceItem target;

  @UiThread
  public ActionDeviceItem_ViewBinding(ActionDeviceItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view isn't of the
    // given class. The quoted field description is used in that error.
    target.checkmarkIcon = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_checkmark, "field 'checkmarkIcon'", IconTextView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_device_name_tv, "field 'nameTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_device_status_tv, "field 'statusTxt'", IconTextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_state_icon, "field 'statusIcon'", ImageView.class);
    // divider is bound as a plain View, so no type check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.common_action_sheet_divider, "field 'divider'");
    target.statusPb = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_pb, "field 'statusPb'", ProgressBar.class);
    target.batteryLayer = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_battery_progress, "field 'batteryLayer'", RelativeLayout.class);
    target.batteryPb = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_battery_icon, "field 'batteryPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionDeviceItem target = this.target;
    // target is cleared on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkmarkIcon = null;
    target.nameTxt = null;
    target.statusTxt = null;
    target.statusIcon = null;
    target.divider = null;
    target.statusPb = null;
    target.batteryLayer = null;
    target.batteryPb = null;
  }
}
