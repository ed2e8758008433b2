/*
 * Reports the updated nickname string on success, or an error code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface NickNameCallback {
    void onUpdateNickNameSucceed(String nickName);

    void onFailed(String code, String message);
}
