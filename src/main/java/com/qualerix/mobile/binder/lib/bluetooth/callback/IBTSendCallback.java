package com.qualerix.mobile.binder.lib.bluetooth.callback;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * Whether the connected speaker took the binding data, on the main thread.
 */
public interface IBTSendCallback {

    void onSendSucceed(BTDeviceBean btDeviceBean);

    void onFailed(BTDeviceBean btDeviceBean, BleException bleException);
}
