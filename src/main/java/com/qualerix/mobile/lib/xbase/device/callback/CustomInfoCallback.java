/*
 * Receives the CustomConfigBean built by getCustomConfig, or the HTTP failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;

public interface CustomInfoCallback {

    void onGetCustomInfoSucceed(CustomConfigBean customConfig);

    void onFailed(String code, String message);
}
