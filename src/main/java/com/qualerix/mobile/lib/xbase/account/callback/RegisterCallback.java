package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * Result callback for an account request.
 */

public interface RegisterCallback {
    void onSucceed();
    /**
     * Called with the error code and message when the request fails.
     */
    void onFailed(String errorCode, String errorMsg);
}
