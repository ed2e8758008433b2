/*
 * Caches configuration lists. The internal app list and the device type list are kept as JSON
 * strings in a private SharedPreferences file named "qualerix_config" plus the environment suffix.
 * The setting sections, binder briefs, binder details and a bundled device type list are instead
 * parsed from asset files through AssetReader on every call.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;

import java.util.List;

/**
 * <p>
 * Description : 各种配置信息的缓存类
 *
 * </p>
 */
public class ConfigCache {

    /**
     * Opened once, in the private constructor, so the file name is fixed by the environment suffix
     * at that moment.
     */
    private SharedPreferences prefs;

    private static volatile ConfigCache instance;

    private ConfigCache() {
        this.prefs = LibInitializer.getInstance().getApplication()
                .getSharedPreferences(String.format("qualerix_config%s",
                        CacheManager.getInstance().getEnvSuffix()),
                        Context.MODE_PRIVATE);
    }

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public boolean saveInternalAppList(@NonNull List<InternalAppBean> data) {
        // Written with commit, so the call blocks until the write finishes and returns whether it
        // succeeded.
        return saveString("internalApp", JsonUtils.toJson(data, InternalAppBean.class));
    }

    public List<InternalAppBean> getInternalAppList() {
        return JsonUtils.fromJsonList(loadString("internalApp"), InternalAppBean.class);
    }

    public List<SettingIndexSection> getSettingIndexList() {
        // The asset name carries the environment suffix; for example, "dev" reads
        // "settings/config_settingIndex_daily.json".
        return JsonUtils.fromJsonList(AssetReader.read(
                String.format("settings/config_settingIndex%s.json",
                        CacheManager.getInstance().getEnvSuffix())), SettingIndexSection.class);
    }

    public List<BinderBriefInfoBean> getBinderBriefList() {
        return JsonUtils.fromJsonList(AssetReader.read("binder/config_binder_brief.json"), BinderBriefInfoBean.class);
    }

    public BinderDetailInfoBean getBinderDetail(String brief) {
        // The brief is lowercased before the path is built, so "ABC" reads
        // "binder/config_binder_detail_abc.json".
        return JsonUtils.fromJson(AssetReader.read(String.format("binder/config_binder_detail_%s.json", brief.toLowerCase())), BinderDetailInfoBean.class);
    }

    public List<DeviceTypeInfoBean> loadDeviceTypeList() {
        // Reads the bundled asset, whereas getDeviceTypeList below reads the "deviceTypeInfo"
        // preference key.
        return JsonUtils.fromJsonList(AssetReader.read("settings/config_deviceTypeInfo.json"), DeviceTypeInfoBean.class);
    }

    public List<DeviceTypeInfoBean> getDeviceTypeList() {
        return JsonUtils.fromJsonList(loadString("deviceTypeInfo"), DeviceTypeInfoBean.class);
    }

    public boolean clear() {
        return prefs.edit().clear().commit();
    }

    private boolean saveString(@NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * A missing key yields an empty string, which is then passed to the JSON parser.
     */
    private String loadString(@NonNull String key) {
        LogUtils.debug("Get the saved data by key: ", key);
        return prefs.getString(key, "");
    }
}
