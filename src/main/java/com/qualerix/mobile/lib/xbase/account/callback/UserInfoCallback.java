/*
 * Receives the result of a user info request: a UserInfoBean on success, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;

/**
 * User info Callback.
 */

public interface UserInfoCallback {

    void onUserInfoSucceed(UserInfoBean userInfoBean);

    void onFailed(String errorCode, String errorMsg);
}
