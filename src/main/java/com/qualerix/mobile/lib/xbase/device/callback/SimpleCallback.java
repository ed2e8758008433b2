/*
 * Reports success with no result, or failure with a code and a message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface SimpleCallback {
    void onSucceed();
    void onFailed(String code, String message);
}
