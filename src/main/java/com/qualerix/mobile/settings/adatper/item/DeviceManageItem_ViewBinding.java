/*
 * Connects a DeviceManageItem to the views of an inflated row: the constructor finds each view by
 * id in source and stores it on the item, and unbind sets those fields back to null.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;

/**
 * 设备管理
 */
public class DeviceManageItem_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private DeviceManageItem target;

    @UiThread
    public DeviceManageItem_ViewBinding(DeviceManageItem target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view has another
        // type; the divider below is a plain View, so only its presence is checked.
        target.deviceImage = Utils.findRequiredViewAsType(source, R.id.settings_item_device_image, "field 'deviceImage'", SimpleImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.settings_item_device_nickName, "field 'nickName'", TextView.class);
        target.batteryPercent = Utils.findRequiredViewAsType(source, R.id.settings_item_device_battery_percent, "field 'batteryPercent'", TextView.class);
        target.deviceState = Utils.findRequiredViewAsType(source, R.id.settings_item_device_state, "field 'deviceState'", TextView.class);
        target.dividerLine = Utils.findRequiredView(source, R.id.settings_device_common_split_line, "field 'dividerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceManageItem target = this.target;
        // Clearing target first makes a repeated call fail at once rather than null the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceImage = null;
        target.nickName = null;
        target.batteryPercent = null;
        target.deviceState = null;
        target.dividerLine = null;
    }
}
