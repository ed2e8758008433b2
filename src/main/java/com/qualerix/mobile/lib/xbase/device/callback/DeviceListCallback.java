/*
 * Delivers a list of RKDevice objects on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

import java.util.List;

public interface DeviceListCallback {
    void onGetDeviceListSucceed(List<RKDevice> rkDevices);

    void onFailed(String errorCode, String errorMsg);
}
