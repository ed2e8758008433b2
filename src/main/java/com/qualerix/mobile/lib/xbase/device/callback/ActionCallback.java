/*
 * Reports whether an action succeeded, or gives its failure code and message.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface ActionCallback {
    void onSucceed();

    void onFailed(String code, String message);
}
