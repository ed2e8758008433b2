/*
 * Reports the outcome of one correction-record update or delete: either success, or an error code
 * and message.
 */
package com.qualerix.mobile.home.callback;

public interface AsrErrorOperateCallback {
    void onSucceed();
    void onError(String code, String msg);
}
