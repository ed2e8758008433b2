/*
 * Delivers the list of supported device type ids, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import java.util.List;

/**
 * description: 获取支持的设备类型
 */
public interface SupportDeviceTypeCallback {
    void onGetSupportDeviceTypeSucceed(List<String> ids);

    void onFailed(String errorCode, String errorMsg);
}
