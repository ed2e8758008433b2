package com.qualerix.mobile.debug.floatwindow;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Below Android M the vendor ROMs keep "draw over other apps" as an app-ops entry
 * (OP_SYSTEM_ALERT_WINDOW, 24); each ROM's checker reads it from there.
 */
class OverlayOpChecker {

    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean check(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("OverlayOpChecker", Log.getStackTraceString(e));
        }
        return false;
    }
}
