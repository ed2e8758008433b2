/*
 * Passes a single response string back to the caller.
 */
package com.qualerix.mobile.lib.xbase.thirdauth.callback;

public interface StringCallback {
    void onResponse(String response);
}
