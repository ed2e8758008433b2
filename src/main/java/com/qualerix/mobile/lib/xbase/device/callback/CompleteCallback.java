/*
 * Signals that a task finished with no result, or gives a failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface CompleteCallback {
    void onSucceed();

    void onFailed(String code, String message);
}
