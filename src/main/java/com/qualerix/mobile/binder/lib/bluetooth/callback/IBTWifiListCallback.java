package com.qualerix.mobile.binder.lib.bluetooth.callback;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

import java.util.List;

/**
 * The Wi-Fi networks the connected speaker sees, on the main thread.
 */
public interface IBTWifiListCallback {

    void onGetWifiListSucceed(BTDeviceBean btDeviceBean, List<WifiBean> wifiBeanList);

    void onFailed(BTDeviceBean btDeviceBean, BleException bleException);
}
