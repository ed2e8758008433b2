package com.qualerix.mobile.lib.base.util;

import android.app.Application;

/**
 * The process's Application, read from the framework when no one handed it over.
 */
public class AppContextHolder {

    public static Application getInstance() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtils.error("No current application: " + e);
            return null;
        }
    }
}
