/*
 * Receives the outcome of a system configuration request: AppConfigInfo on success, or an error
 * code and message on failure.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;

public interface AllianceConfigCallback {
    /**
     * 请求系统配置
     *
     * @param data 系统配置信息
     */
    void onAllianceConfigSucceed(AppConfigInfo data);

    void onFailed(String errorCode, String errorMsg);
}
