package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * Result callback for an account request.
 */

public interface LoginCallback {
    void onSucceed();
    /**
     * Called with the error code and message when the action fails.
     */
    void onFailed(String errorCode, String errorMsg);
}
