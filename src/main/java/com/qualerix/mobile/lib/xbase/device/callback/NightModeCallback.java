package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;

/**
 * Receives a device's night mode settings; getNightMode may pass null when none is stored.
 */
public interface NightModeCallback {
    void onGetDeviceNightModeSucceed(NightModeBean nightMode);

    void onFailed(String errorCode, String errorMsg);
}
