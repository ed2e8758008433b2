package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * Result callback for an account request.
 */

public interface ResetPasswordCallback {
    void onSucceed();
    /**
     * Called with the server or local error code and message when the request fails.
     */
    void onFailed(String errorCode, String errorMsg);
}
