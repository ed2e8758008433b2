/*
 * Delivers ClientInfo status entries for devices, or an error code and message on failure.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.xbase.device.ClientInfo;

import java.util.List;

public interface DeviceStatusCallback {
    void onGetDeviceStatusSucceed(List<ClientInfo> clientInfos);

    void onFailed(String code, String errorMsg);
}
