/*
 * Outcome of an unbind: success, or failure with an error code and message.
 */
package com.qualerix.mobile.lib.xbase.thirdauth.callback;

public interface UnbindCallback {
    void onSucceed();
    void onFailed(String errorCode, String errorMsg);
}
