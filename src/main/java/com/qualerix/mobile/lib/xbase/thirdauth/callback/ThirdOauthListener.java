/*
 * Declares start and finish hooks plus success and failure outcomes, the failure carrying a code
 * and message.
 */
package com.qualerix.mobile.lib.xbase.thirdauth.callback;

/**
 * 三方授权回调
 */
public interface ThirdOauthListener {

    void onStart();

    void onSucceed();

    void onFailed(String errorCode, String errorMsg);

    void onFinish();

}
