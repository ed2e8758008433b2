package com.qualerix.mobile.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.qualerix.mobile.lib.LibInitializer;

import java.util.Random;

/**
 * 手机设备信息工具类
 */
public class DeviceUtils {

    private static final Random random = new Random();
    private static String deviceId;

    /**
     * This phone's id: made once per install and kept in the preferences.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = LibInitializer.getInstance().getApplication()
                    .getSharedPreferences("qualerix_device", Context.MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) {
                deviceId = UuidUtils.generateUuid().replace("-", "");
                prefs.edit().putString("deviceId", deviceId).apply();
            }
        }
        return deviceId;
    }

    public static String getPhoneId() {
        return getDeviceId();
    }

    public static String getMobileId() {
        return getDeviceId();
    }

    /**
     * The system's ROM: "Miui", "Flyme", else the manufacturer.
     */
    public static String getRoomType() {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "Miui";
        }
        if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER) || Build.DISPLAY.contains("Flyme")) {
            return "Flyme";
        }
        return Build.MANUFACTURER;
    }

    public static int randomId() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
