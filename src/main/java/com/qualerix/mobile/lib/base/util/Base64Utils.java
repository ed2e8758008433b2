/*
 * Base64-encodes a string without line breaks, e.g. "hi" becomes "aGk=".
 */
package com.qualerix.mobile.lib.base.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 *
 * Base64编码工具类
 */
public class Base64Utils {

    public static String encodeBase64(@NonNull String str) {

        String encodeStr = str;

        try {
            // Input bytes use the platform default charset; if UTF-8 were unsupported for reading
            // the result, the original string is returned unencoded.
            encodeStr = new String(Base64.encode(str.getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

}
