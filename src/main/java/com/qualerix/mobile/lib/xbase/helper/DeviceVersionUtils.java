package com.qualerix.mobile.lib.xbase.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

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

        String[] versionArray = ota.split("-");
        // split on a non-empty string with no "-" returns one element, so this length check does
        // not fail for such input.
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
        // Unlike getOtaPrefix, this needs a non-null device.
        return parseOtaVersion(device.getOta()).first;
    }

    public static int compareOtaPrefix(String ota1, String ota2) {
        // A plain string comparison: "10.0" sorts before "9.0", and "" sorts first.
        return getOtaPrefix(ota1).compareTo(getOtaPrefix(ota2));
    }
}
