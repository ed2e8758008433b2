/*
 * Holds process-wide Android state as statics: a Handler bound to the main looper, the application
 * context, and shared date and number formats.
 */
package com.calvoria.ha.webapp.scorpio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ScorpioRuntime {

    /**
     * Created at class load; work posted to it runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private static DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");
    private static DecimalFormat fourDecimalFormat = new DecimalFormat("0.0000");

    /**
     * 保存启动 Context
     *
     * @param context 启动 Context
     */
    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held. getContext returns null until this has run.
        ScorpioRuntime.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        // True only on the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
