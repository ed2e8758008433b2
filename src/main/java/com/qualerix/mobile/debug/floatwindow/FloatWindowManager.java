/*
 * Decides whether the debug floating view may be shown and attaches it only when the overlay check
 * passes. Below Android M the check goes to a ROM-specific checker class chosen by RomVersionUtil.
 * Otherwise it uses Settings.canDrawOverlays, called through reflection. One shared instance is
 * handed out lazily by getInstance.
 */
package com.qualerix.mobile.debug.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.qualerix.mobile.debug.floating.DebugFloating;

import java.lang.reflect.Method;

public class FloatWindowManager {

    private static FloatWindowManager instance;

    /**
     * Double-checked creation, so concurrent first callers share one instance without locking on
     * later calls.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * If the check fails, nothing is attached and nothing is requested or reported.
     */
    public void checkOverlayPermission(Context activity, DebugFloating floating) {
        if (isOverlayAllowed(activity)) {
            floating.attachView();
        }
    }

    // Below Android M the overlay permission is checked per ROM
    private boolean isOverlayAllowed(Context context) {
        // On M and above, and on pre-M ROMs that match none of these, control falls through to the
        // reflective check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomVersionUtil.isFlyme()) {
                return checkFlyme(context);
            } else if (RomVersionUtil.isQiku()) {
                return checkQiku(context);
            } else if (RomVersionUtil.isMiui()) {
                return checkMiui(context);
            } else if (RomVersionUtil.isSmartisan()) {
                return checkSmartisan(context);
            } else if (RomVersionUtil.isEmui()) {
                return checkEmui(context);
            }
        }
        return canDrawOverlaysByReflection(context);
    }

    private boolean checkMiui(Context context) {
        return MiuiOverlayChecker.check(context);
    }

    private boolean checkFlyme(Context context) {
        return FlymeOverlayChecker.check(context);
    }


    private boolean checkQiku(Context context) {
        return QikuOverlayChecker.check(context);
    }

    private boolean checkSmartisan(Context context) {
        return SmartisanOverlayChecker.check(context);
    }

    private boolean checkEmui(Context context) {
        return EmuiOverlayChecker.check(context);
    }

    /**
     * Returns true when the result cannot be read. This happens below M, where canDrawOverlays is
     * not called, and when reflection throws, since result keeps its initial value.
     */
    private boolean canDrawOverlaysByReflection(Context context) {
        // Qiku ROMs use their own checker even on M and above.
        if (RomVersionUtil.isQiku()) {
            return checkQiku(context);
        }
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // The method is static, so the receiver is null. The boxed result is returned as
                // it comes.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }

}
