/*
 * Callback contract with separate success and failure notifications, neither passing any data.
 */
package com.qualerix.mobile.lib.xbase.channel;

public interface ChannelCallback {

    /**
     * 成功时回调
     */
    void onSucceed();

    /**
     * 失败时回调
     */
    void onFailed();
}
