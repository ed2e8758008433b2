/*
 * Replaces every occurrence of a fixed placeholder word in a text with the vendor name from the
 * app info holder; null or empty input gives an empty string.
 */
package com.qualerix.mobile.appbase.util;

import android.content.Context;
import android.text.TextUtils;

import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

/**
 * 厂商名替换
 */

public class VendorNameReplacer {
    private static final String REPLACER_TEXT = "若琪";

    public static String replaceVendorName(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (text.contains(REPLACER_TEXT)) {
            text = text.replace(REPLACER_TEXT, AppInfoHolder.Companion.getAppInfo().getVendorName());
        }
        return text;
    }

    /**
     * When a replacement happens the result is a plain String, so any spans on the input are lost;
     * otherwise the input is returned as it was.
     */
    public static CharSequence replaceVendorName(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (text.toString().contains(REPLACER_TEXT)) {
            String vendorName = AppInfoHolder.Companion.getAppInfo().getVendorName();
            text = text.toString().replace(REPLACER_TEXT, vendorName);
        }
        return text;
    }
}
