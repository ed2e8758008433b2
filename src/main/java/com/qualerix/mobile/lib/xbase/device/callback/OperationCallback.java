/*
 * Reports an operation's outcome as plain success, or as a failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

/**
 * description: 操作反馈结果回调
 */
public interface OperationCallback {

    void onSucceed();

    void onFailed(String code, String message);
}
