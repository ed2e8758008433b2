/*
 * Reports a request's success with no payload, or a failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface RequestCallback {
    void onSucceed();

    void onFailed(String code, String message);
}
