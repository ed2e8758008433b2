package com.qualerix.mobile.lib.xbase.account.callback;

/**
 * 校验 scode 回调.
 */

public interface ScodeCheckCallback {

    /**
     * 检查 scode 成功.
     */
    void onCheckScodeSucceed(String bindToken);

    /**
     * Called instead of the success method when the check fails.
     */
    void onFailed(String errorCode, String errorMsg);
}
