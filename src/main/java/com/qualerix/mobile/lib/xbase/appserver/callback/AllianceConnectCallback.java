/*
 * Receives the outcome of an alliance connection: a UserPageBean on success, or an error code and
 * message on failure.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;

public interface AllianceConnectCallback {

    /**
     * 联盟连接成功返回
     *
     * @param data data
     */
    void onAllianceConnectUsSucceed(UserPageBean data);

    void onFailed(String errorCode, String errorMsg);
}
