/*
 * Reports a task's success without data, or its failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface TaskCallback {
    void onSucceed();

    void onFailed(String code, String message);
}
