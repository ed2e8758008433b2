package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * Result callback for an account request.
 */

public interface LogoutCallback {
    void onSucceed();
    /**
     * Called with the error code and message when the response is a failure.
     */
    void onFailed(String errorCode, String errorMsg);
}
