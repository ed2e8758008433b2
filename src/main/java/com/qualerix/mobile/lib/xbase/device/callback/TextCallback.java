/*
 * Returns text on success; getLatestVtWord passes an empty string when no word exists.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface TextCallback {
    void onSucceed(String text);
    void onFailed(String errorCode, String message);
}
