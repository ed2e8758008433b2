/*
 * Delivers a single yes-or-no outcome to a caller through onResult.
 */
package com.qualerix.mobile.lib.xbase.callback;

public interface FlagCallback {
    void onResult(boolean result);
}
