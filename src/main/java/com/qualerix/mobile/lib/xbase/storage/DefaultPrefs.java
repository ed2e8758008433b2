package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * <p>默认的 SharePreference 缓存工具类</p>
 * <p>不直接暴露 SharedPreferences 中的任何方法和字段，通过内部方法封装所有的操作。</p>
 */

class DefaultPrefs {

    private DefaultPrefs() {
        // The prefs file name includes the environment suffix, so values saved in one environment
        // are not seen in another.
        prefs = LibInitializer.getInstance().getApplication()
                .getSharedPreferences(String.format("qualerix_default%s", CacheManager.getInstance().getEnvSuffix()),
                        Context.MODE_PRIVATE);
    }

    private static volatile DefaultPrefs instance;

    private SharedPreferences prefs;

    public static DefaultPrefs getInstance() {
        if (instance == null) {
            synchronized (DefaultPrefs.class) {
                if (instance == null) {
                    instance = new DefaultPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * String 类型的存储方式。
     * @param key key值
     * @param value 存储的值
     * @return 返回操作是否成功执行。
     */
    public boolean putString(String key, String value) {
        // Keys and values are written to the debug log, so anything stored here shows up in logs.
        LogUtils.debug("key: " + key, " ;value: " + value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports success, at the cost of blocking the calling
        // thread.
        return editor.commit();
    }

    /**
     * 获取 String 类型的存储内容。
     * @param key key值
     * @return key对应的值。
     */
    public String getString(String key) {
        LogUtils.debug("key: " + key);
        // A missing key yields an empty string, not null, so callers cannot tell a missing key
        // from a stored empty value.
        return prefs.getString(key, "");
    }

    /**
     * 获取 String 类型的存储内容。
     * @param key key值
     * @param defValue 默认值
     * @return key对应的值，如果没有则返回默认值。
     */
    public String getStringOrDefault(String key, String defValue) {
        LogUtils.debug("key: " + key, " ;defValue: " + defValue);
        return prefs.getString(key, defValue);
    }

    /**
     * Boolean类型的存储方式。
     * @param key key值
     * @param value 存储的值
     * @return 返回操作是否成功执行。
     */
    public boolean putBoolean(String key, boolean value) {
        LogUtils.debug("key: " + key, " ;value: " + value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取 Boolean 类型的存储内容。
     * @param key key值
     * @param defValue 默认值
     * @return key对应的值，如果没有则返回默认值。
     */
    public boolean getBooleanOrDefault(String key, boolean defValue) {
        LogUtils.debug("key: " + key, " ;defValue: " + defValue);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * int型的存储方式。
     * @param key key值
     * @param value 存储的值
     * @return 返回操作是否成功执行。
     */
    public boolean putInt(String key, int value) {
        LogUtils.debug("key: " + key, " ;value: " + value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取 Int 类型的存储内容。
     *
     * @param key key值
     * @param defValue 默认值
     * @return key对应的值，如果没有则返回默认值。
     */
    public int getIntOrDefault(String key, int defValue) {
        LogUtils.debug("key: " + key, " ;defValue: " + defValue);
        return prefs.getInt(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * 移除一个指定的值。
     * @param key key值
     * @return key对应的值移除是否成功。
     */
    public boolean remove(String key) {
        LogUtils.debug("key: " + key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清除所有数据。
     * <b>慎用</b>
     */
    public boolean clear() {
        LogUtils.debug("clear all data.");
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // Removes every key in this environment's default prefs file.
        return editor.commit();
    }

}
