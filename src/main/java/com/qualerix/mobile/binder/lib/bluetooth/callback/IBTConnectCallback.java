package com.qualerix.mobile.binder.lib.bluetooth.callback;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * Result of connecting to a speaker over Bluetooth, on the main thread.
 */
public interface IBTConnectCallback {

    void onConnectSucceed(BTDeviceBean btDeviceBean);

    void onFailed(BTDeviceBean btDeviceBean, BleException e);
}
