/*
 * Reports success with no data, or failure with a code and a message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface ProcessCallback {
    void onSucceed();

    void onFailed(String code, String message);
}
