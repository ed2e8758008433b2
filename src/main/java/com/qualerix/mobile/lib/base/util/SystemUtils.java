package com.qualerix.mobile.lib.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qualerix.mobile.lib.LibInitializer;

/**
 * 系统信息工具类
 */
public class SystemUtils {

    /**
     * The IMEI, or "" where the system does not give it (no permission, no telephony).
     */
    public static String getIMEI() {
        try {
            Context context = LibInitializer.getInstance().getApplication();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
