package com.qualerix.mobile.binder.lib.bluetooth.callback;

import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

/**
 * Speakers found by a Bluetooth scan, each reported on the main thread as it is heard.
 */
public interface IBTScanCallback {

    void onNewDevicesFound(BTDeviceBean btDeviceBean);
}
