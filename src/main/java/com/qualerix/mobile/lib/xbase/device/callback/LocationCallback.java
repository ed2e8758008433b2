/*
 * Reports the updated RKDeviceLocation on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;

public interface LocationCallback {
    void onUpdateLocationSucceed(RKDeviceLocation location);

    void onFailed(String code, String message);
}
