/*
 * Delivers a device version string on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface DeviceVersionCallback {
    void onGetDeviceVersionContentSucceed(String version);

    void onFailed(String code, String errorMsg);
}
