package com.qualerix.mobile.lib.base.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算 (the system display metrics)
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int spToPx(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int pxToSp(float px) {
        return Math.round(px / metrics().scaledDensity);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
