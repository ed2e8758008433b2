/*
 * Splits OTA version strings on "-" into up to three parts and compares versions by their first
 * part. compareVersion walks dot-separated parts and compares them numerically where it can,
 * otherwise as text. Missing parts and empty input produce "" and never null.
 */
package com.qualerix.mobile.lib.xbase.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

import java.math.BigInteger;

/**
 * 设备版本号工具
 */

public class DeviceVersionUtils {

    /**
     * 设备ota拆分
     */
    @NonNull
    public static Triple<String, String, String> parseOtaVersion(String ota) {
        LogUtils.debug("RKDeviceUtils getVersion The ota: " + ota);

        String first = "";
        String second = "";
        String third = "";

        if (TextUtils.isEmpty(ota)) {
            LogUtils.debug("system ota is empty");
            return new Triple<>(first, second, third);
        }

        // For example, "2.1.0-beta-x" gives first "2.1.0", second "beta" and third "x"; a fourth
        // piece or any later one is ignored.
        String[] versionArray = ota.split("-");
        // split drops trailing empty strings, so an input made only of dashes such as "--" yields
        // a zero-length array.
        if (versionArray.length < 1) {
            LogUtils.debug("The device is invalid.");
            return new Triple<>(first, second, third);
        }

        for (int i = 0; i < versionArray.length; i++) {
            if (i == 0) {
                first = versionArray[0];
            } else if (i == 1) {
                second = versionArray[1];
            } else if (i == 2) {
                third = versionArray[2];
            }
        }

        return new Triple<>(first, second, third);
    }

    @NonNull
    public static String getOtaPrefix(String ota) {
        return parseOtaVersion(ota).first;
    }

    @NonNull
    public static String getDeviceOtaPrefix(RKDevice device) {
        return parseOtaVersion(device.getOta()).first;
    }

    public static int compareOtaPrefix(String ota1, String ota2) {
        // Compared part by part: "10.0" sorts after "9.0", and "" sorts first.
        return compareVersion(getOtaPrefix(ota1), getOtaPrefix(ota2));
    }

    /**
     * Compares dot-separated versions part by part, numerically where both parts are digits, so
     * "1.10" sorts above "1.9".
     */
    public static int compareVersion(String a, String b) {
        // An empty string splits to a single empty part, so "" is compared against "0" padding and
        // sorts below any version.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // The shorter version is padded with "0" parts, so "1.2" and "1.2.0" compare equal and
            // the result is 0.
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            int r;
            // isDigitsOnly returns true for an empty string, so the emptiness checks keep "" out
            // of BigInteger, which would throw on it.
            if (!sa.isEmpty() && !sb.isEmpty()
                    && TextUtils.isDigitsOnly(sa) && TextUtils.isDigitsOnly(sb)) {
                // BigInteger takes digit runs of any length without overflow.
                r = new BigInteger(sa).compareTo(new BigInteger(sb));
            } else {
                // Mixed parts fall back to String.compareTo, for example "1a" below "1b"; only the
                // sign of the result is meaningful, not its size.
                r = sa.compareTo(sb);
            }
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }
}
