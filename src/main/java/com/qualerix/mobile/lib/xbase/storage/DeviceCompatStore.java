/*
 * Keeps the list of device and app MQTT compatibility entries as one JSON string in an
 * environment-specific preferences file. When nothing has been saved, it falls back to a bundled
 * asset.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;

import java.util.List;

public class DeviceCompatStore {

    private DeviceCompatStore() {
        prefs = LibInitializer.getInstance().getApplication().getSharedPreferences(
                String.format("device_compat_sp%s", CacheManager.getInstance().getEnvSuffix()),
                Context.MODE_PRIVATE);
    }

    private static volatile DeviceCompatStore instance;
    private SharedPreferences prefs;

    public static DeviceCompatStore getInstance() {
        if (instance == null) {
            synchronized (DeviceCompatStore.class) {
                if (instance == null) {
                    instance = new DeviceCompatStore();
                }
            }
        }
        return instance;
    }

    /**
     * 保存设备和app的mqtt是否兼容结果
     */
    public void saveDeviceCompats(List<DeviceCompatBean> deviceCompatBeanList) {
        // A null list leaves any earlier saved value untouched.
        if (deviceCompatBeanList == null) {
            return;
        }
        String json = JsonUtils.toJson(deviceCompatBeanList, DeviceCompatBean.class);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously and reports no result, unlike the commit calls used by the
        // other stores.
        editor.putString("mqttStatus", json).apply();
    }


    /**
     * 读取设备和app的mqtt是否兼容结果，没有缓存时读取默认配置
     */
    public List<DeviceCompatBean> loadDeviceCompats() {
        // A saved value always wins over the asset, since nothing here removes the key.
        String json = prefs.getString("mqttStatus", "");

        if (TextUtils.isEmpty(json)) {
            // The asset is read only when the stored string is missing or empty.
            json = AssetReader.read("config_mqtt_status.json");
        }

        if (TextUtils.isEmpty(json)){
            // Null is returned only when neither the preferences nor the asset yields any text.
            return null;
        }

        return JsonUtils.fromJsonList(json, DeviceCompatBean.class);
    }
}
