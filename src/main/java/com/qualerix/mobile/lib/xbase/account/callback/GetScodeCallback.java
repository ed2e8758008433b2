package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * Result callback for an account request.
 */

public interface GetScodeCallback {
    void onSucceed();
    /**
     * Called with the error code and message when the reply fails.
     */
    void onFailed(String errorCode, String errorMsg);
}
