/*
 * Debounces clicks with static state shared across the app: a click counts as fast when it has the
 * same key as the last accepted click and comes within the interval after it.
 */
package com.qualerix.mobile.appbase.util;

import com.qualerix.mobile.lib.base.util.LogUtils;

public class FastClickGuard {
    private static long minIntervalMillis = 1000;
    private static long lastClickTime;
    private static int lastClickKey = -1;

    public static boolean isFastClick() {
        return isFastClick(-1, minIntervalMillis);
    }

    public static boolean isFastClick(int key, long intervalMillis) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // A fast click leaves the stored time alone, so with the 1000ms default, clicks at 0, 600
        // and 1100ms give false, true, false.
        if (lastClickKey == key && lastClickTime > 0 && interval < intervalMillis) {
            LogUtils.info("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        } else {
            lastClickTime = currentTime;
            lastClickKey = key;
            return false;
        }
    }
}
