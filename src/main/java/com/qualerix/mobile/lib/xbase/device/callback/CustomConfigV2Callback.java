/*
 * Delivers a device's CustomConfigV2 configuration on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigV2;

public interface CustomConfigV2Callback {

    void onGetCustomConfigSucceed(CustomConfigV2 customConfig);

    void onFailed(String code, String message);
}
