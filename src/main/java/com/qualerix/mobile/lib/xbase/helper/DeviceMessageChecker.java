/*
 * Checks whether a message's sender id matches the id of the device currently selected in
 * DeviceManager. A message is rejected when the sender is empty, when no device is selected, or
 * when the ids differ.
 */
package com.qualerix.mobile.lib.xbase.helper;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

/**
 * 设备消息合法性验证类
 */

public class DeviceMessageChecker {

    public static boolean isFromCurrentDevice(String from) {
        if (TextUtils.isEmpty(from)) {
            LogUtils.error("msg from is null ");
            return false;
        }
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtils.error("currentDevice is null");
            return false;
        }
        String currentDeviceId = currentDevice.getId();
        // An empty current id is never a match, even when the sender id is also empty.
        if (!TextUtils.isEmpty(currentDeviceId) && currentDeviceId.equals(from)) {
            return true;
        }
        LogUtils.error("currentDeviceId=" + currentDeviceId +" msg FromId="+from);
        return false;
    }

}
