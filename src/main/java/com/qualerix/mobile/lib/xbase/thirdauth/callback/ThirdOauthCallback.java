/*
 * Reports success with no payload, or failure with an error code and message.
 */
package com.qualerix.mobile.lib.xbase.thirdauth.callback;

public interface ThirdOauthCallback {
    void onSucceed();
    void onFailed(String errorCode, String errorMsg);
}
