/*
 * Reads and writes typed values in SharedPreferences through one shared instance. Each method maps
 * a null store name to a fixed default name and opens that file in private mode via
 * ScorpioRuntime's context, so ScorpioRuntime.setContext must run first. Getters return null or -1
 * when the key is null, absent or stored as another type. putAll writes a whole map in a single
 * commit.
 */
package com.calvoria.ha.webapp.scorpio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class PreferenceStore {

    private static PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Returns null for a null key or a missing entry.
     */
    public String getString(String storeName, String key) {
        if (key == null) {
            return null;
        }
        storeName = storeName != null ? storeName : "LifeSmart";
        SharedPreferences preferences = ScorpioRuntime.getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public int getInt(String storeName, String key) {
        int value = -1;
        if (key == null) {
            return -1;
        }
        storeName = storeName != null ? storeName : "LifeSmart";
        SharedPreferences preferences = ScorpioRuntime.getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        // A value stored under another type makes getInt throw ClassCastException; the catch turns
        // that into -1, which looks the same as a stored -1.
        try {
            value = preferences.getInt(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public long getLong(String storeName, String key) {
        long value = -1;
        if (key == null) {
            return -1;
        }
        storeName = storeName != null ? storeName : "LifeSmart";
        SharedPreferences preferences = ScorpioRuntime.getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        // Same -1 fallback as getInt, for missing or mistyped entries.
        try {
            value = preferences.getLong(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public float getFloat(String storeName, String key) {
        float value = -1;
        if (key == null) {
            return -1;
        }
        storeName = storeName != null ? storeName : "LifeSmart";
        SharedPreferences preferences = ScorpioRuntime.getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        // Same -1 fallback, as a float.
        try {
            value = preferences.getFloat(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Chooses the editor call by each value's runtime type. Null values are skipped, and a null or
     * empty map writes nothing.
     */
    public void putAll(String storeName, Map<String, Object> valueMap) {
        if (valueMap == null || valueMap.isEmpty()) {
            return;
        }
        storeName = storeName != null ? storeName : "LifeSmart";
        SharedPreferences sharedPreferences = ScorpioRuntime.getContext().getSharedPreferences(storeName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : valueMap.keySet()) {
            Object value = valueMap.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                // Narrowed to float, e.g. 0.1d is stored as 0.1f, so it reads back through
                // getFloat with float precision.
                double doubleValue = (Double) value;
                editor.putFloat(key, (float) doubleValue);
            } else if (value instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) value;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Stored as a Base64 string of a quality-80 JPEG, so reading it back yields the
                // compressed image rather than the original pixels.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] ba = baos.toByteArray();
                String bitmapString = Base64.encodeToString(ba, Base64.DEFAULT);
                editor.putString(key, new String(bitmapString));
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Serializable) {
                String serializableValue = null;
                try {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    ObjectOutputStream oo = new ObjectOutputStream(bo);
                    oo.writeObject(value);
                    oo.close();
                    byte byteArray[] = bo.toByteArray();
                    serializableValue = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (serializableValue != null) {
                    editor.putString(key, serializableValue);
                }
            } else if (value != null) {
                editor.putString(key, value.toString());
            }
        }
        // commit writes synchronously on the calling thread and applies every put together.
        editor.commit();
    }
}
