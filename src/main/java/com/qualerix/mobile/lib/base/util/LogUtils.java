/*
 * Writes Android log lines tagged with the calling class, method and line number. Every level
 * joins its arguments and then logs the text in chunks of 1364 characters. Only debug is skipped,
 * either when the app info debug flag is off or when the caller's class is on the ignore list.
 * Both the tag and the ignore check read stack frame 4, which is the caller only while they are
 * invoked directly from one of the public log methods.
 */
package com.qualerix.mobile.lib.base.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * Filled with the simple class name, method name and line number, e.g. MainActivity, onCreate
     * and 42 give "... - MainActivity.onCreate(L:42)".
     */
    private static String logFormat = "Qualerix - %1$s.%2$s(L:%3$d)";

    /** 将不触发日志打印的类放入 */
    private static List<String> ignoredClassNames = new ArrayList<>();

    /** 添加不触发日志打印的类名 */
    public static void addIgnoredClass(@NonNull String className){
        if (TextUtils.isEmpty(className)) {
            return;
        }
        // Duplicates are kept; a listed name also silences its nested and anonymous classes, whose
        // names continue with a $.
        ignoredClassNames.add(className);
    }

    public static void debug(String... msgs) {

        // 若是不进行打印，则直接返回
        if (!AppInfoHolder.Companion.getAppInfo().getDebug() || isIgnoredCaller()) {
            return;
        }

        String msg = joinMessages(msgs);
        // 将日志按照每段1364个字符进行切割，再使用Log分段打印。
        for (int i = 0; i < msg.length(); i+=1364) {
            // Example: a 3000-character message is logged as 0-1364, 1364-2728 and 2728-3000; each
            // piece is trimmed, and an empty message logs nothing.
            int end = i + 1364 > msg.length() ? msg.length() : i + 1364;
            Log.d(callerTag(), msg.substring(i, end).trim());
        }
    }

    public static void info(String... msgs) {

        String msg = joinMessages(msgs);
        for (int i = 0; i < msg.length(); i+=1364) {
            int end = i + 1364 > msg.length() ? msg.length() : i + 1364;
            Log.i(callerTag(), msg.substring(i, end).trim());
        }

    }

    public static void warn(String... msgs) {

        String msg = joinMessages(msgs);
        for (int i = 0; i < msg.length(); i+=1364) {
            int end = i + 1364 > msg.length() ? msg.length() : i + 1364;
            Log.w(callerTag(), msg.substring(i, end).trim());
        }

    }

    public static void error(String... msgs) {

        String msg = joinMessages(msgs);
        for (int i = 0; i < msg.length(); i+=1364) {
            int end = i + 1364 > msg.length() ? msg.length() : i + 1364;
            Log.e(callerTag(), msg.substring(i, end).trim());
        }
    }

    /**
     * 打印类名、方法名和行数
     * @return 拼装后的TAG
     */
    private static String callerTag() {
        //获取调用者信息
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        //解析调用者信息为用于打印日志的格式
        String className = ste.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);  //no class package
        return String.format(Locale.getDefault(), logFormat, className, ste.getMethodName(), ste.getLineNumber());
    }

    /** 是否是不触发日志打印的类 */
    private static boolean isIgnoredCaller() {
        // Counted from the top, the frames before index 4 are the stack-walk calls, this method
        // and debug, so index 4 is debug's caller.
        String className = Thread.currentThread().getStackTrace()[4].getClassName();
        if (ignoredClassNames.contains(className)) {
            return true;
        }
        for(String ignoredClassName : ignoredClassNames){
            // Ignoring com.x.Foo also ignores com.x.Foo$1 and com.x.Foo$Inner, but not
            // com.x.FooBar.
            if (className.startsWith(ignoredClassName + "$")){
                return true;
            }
        }
        return false;
    }

    /**
     * 将要打印的参数拼接为长字符串
     *
     * @param msgs 不定长数量的字符串
     * @return 拼接后的最终字符串
     */
    private static String joinMessages(String... msgs) {

        if (msgs == null || msgs.length < 1) return "";

        StringBuilder rt = new StringBuilder();
        for (String str : msgs) {
            // A null element is appended as the text "null".
            rt.append(str);
        }
        return rt.toString();

    }

    /**
     * 预加载类: loads the class by name now; a name that no longer exists is only logged.
     */
    public static void preloadClass(String className) {
        try {
            // Class.forName also runs the class's static initializers; LinkageError covers classes
            // that exist but fail to load or initialize.
            Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            warn("Preload class not found: " + className);
        }
    }

}
