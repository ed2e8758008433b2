/*
 * Single entry point for the app's local storage. It hands out the singleton device,
 * device-compat, config and session caches. It forwards user records to UserDbHelper, search data
 * to MediaSearchStore and SkillSearchStore, card records to CardInfoRepository, and plain
 * key-value pairs to DefaultPrefs. ConfigCache and DeviceCache call back into getEnvSuffix when
 * they are built, so each environment gets its own preference files.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.util.List;

/**
 * <p>
 * Description : 缓存管理类
 *
 * </p>
 */
public class CacheManager {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备缓存类
     */
    public static DeviceCache getDeviceCache() {
        return DeviceCache.getInstance();
    }

    /**
     * 获取设备辅助存储
     */
    public static DeviceCompatStore getSecondaryCache() {
        return DeviceCompatStore.getInstance();
    }

    /**
     * 获取配置缓存类
     */
    public static ConfigCache getConfigCache() {
        return ConfigCache.getInstance();
    }

    /**
     * 获取会话缓存类
     */
    public static SessionCache getSessionCache() {
        return SessionCache.getInstance();
    }

    /**
     * 保存用户信息
     */
    public void saveUser(@NonNull User user) {
        // UserDbHelper.insertUser deletes every stored user before inserting, so this call
        // replaces the saved user. Its boolean result is dropped here.
        UserDbHelper.insertUser(user);
    }

    /**
     * 更新信息,非全量更新
     */
    public void updateUser(@NonNull User user) {
        // The update is skipped when the user is invalid or the database session is unavailable,
        // and the outcome is not reported to the caller.
        UserDbHelper.updateUser(user);
    }

    /**
     * 查询用户信息
     */
    public User getUser() {
        return UserDbHelper.queryUser();
    }

    /**
     * 清除用户密码信息
     */
    public void clearUserCredentials() {
        UserDbHelper.clearUserCredentials();
    }

    /**
     * 清除数据库的用户信息
     */
    public void clearUserDb() {
        UserDbHelper.clearUsers();
    }

    /**
     * 国家，城市，区，码导数据
     */
    public String getCountryJson() {
        return UserDbHelper.getCountryJson();
    }

    /**
     * 保存配网的wifi信息
     */
    public boolean saveWifi(@NonNull WifiBean bean) {
        // An empty ssid is rejected without writing. Otherwise the password is stored under
        // "qualerixWifi:" plus the ssid, so ssid "Home" gives the key "qualerixWifi:Home".
        if (TextUtils.isEmpty(bean.getSsid())) {
            return false;
        }
        return saveString(String.format("qualerixWifi:%s", bean.getSsid()), bean.getPwd());
    }

    /**
     * 通过ssid查找wifi的密码
     */
    public String getWifiPassword(@NonNull String ssid) {
        // Uses the same key format as saveWifi and passes an empty string as the default for an
        // ssid that was never saved.
        return getStringOrDefault(String.format("qualerixWifi:%s", ssid), "");
    }

    /**
     * 保存搜索记录的key/value
     */
    public boolean saveKeyPair(Pair<String, String> k, String v) {
        return MediaSearchStore.getInstance().saveMediaSearch(k, v);
    }

    /**
     * 获取keyPair保存的value
     */
    public String getKeyPair(Pair<String, String> k) {
        return MediaSearchStore.getInstance().getMediaSearch(k);
    }

    /**
     * 清除搜索Cache
     */
    public void clearKeyPairs() {
        MediaSearchStore.getInstance().clear();
    }

    /**
     * 保存搜索标识
     */
    public boolean hasEntry(String action) {
        // Passes action to SkillSearchStore.saveSkillSearch and returns that call's result.
        return SkillSearchStore.getInstance().saveSkillSearch(action);
    }

    /**
     * 获取搜索标识
     */
    public String getEntry() {
        return SkillSearchStore.getInstance().getSkillSearch();
    }

    /**
     * 保存卡片信息
     */
    public void saveTimedValue(@NonNull String data, Long pos) {
        CardInfoRepository.insertCard(data, pos);
    }

    /**
     * 删除卡片信息
     */
    public void clearCards() {
        CardInfoRepository.deleteAllCards();
    }

    /**
     * 查询卡片信息
     */
    public List<CardInfo> getCards(@IntRange(from = 0) long position) {
        return CardInfoRepository.queryCards(position);
    }

    /**
     * 判断systemPush标识
     */
    public boolean isSystemPushEnabled() {
        // True whenever the "systemPush" key exists, regardless of the value stored under it.
        return hasKey("systemPush");
    }

    /**
     * 存入RoomTypeName
     */
    public boolean saveRoomTypeName() {
        // The room type is turned into text by string concatenation. getRoomTypeName reads it back
        // with "" as the default.
        return saveString("systemRoomTypeName", DeviceUtils.getRoomType() + "");
    }

    /**
     * 取出RoomTypeName
     */
    public String getRoomTypeName() {
        return getStringOrDefault("systemRoomTypeName", "");
    }

    /**
     * String
     */
    public boolean saveString(@NonNull String key, @NonNull String value) {
        return DefaultPrefs.getInstance().putString(key, value);
    }

    public String getString(@NonNull String key) {
        return DefaultPrefs.getInstance().getString(key);
    }

    public String getStringOrDefault(@NonNull String key, String defValue) {
        return DefaultPrefs.getInstance().getStringOrDefault(key, defValue);
    }

    /**
     * Boolean
     */
    public boolean saveBoolean(@NonNull String key, boolean value) {
        return DefaultPrefs.getInstance().putBoolean(key, value);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return DefaultPrefs.getInstance().getBooleanOrDefault(key, defValue);
    }

    /**
     * Int
     */
    public boolean saveInt(@NonNull String key, int value) {
        return DefaultPrefs.getInstance().putInt(key, value);
    }

    public int getInt(@NonNull String key, int defValue) {
        return DefaultPrefs.getInstance().getIntOrDefault(key, defValue);
    }

    /**
     * 判断一个key是否存在
     */
    public boolean hasKey(@NonNull String key) {
        return DefaultPrefs.getInstance().contains(key);
    }

    /**
     * 移除一个key
     */
    public boolean remove(@NonNull String key) {
        return DefaultPrefs.getInstance().remove(key);
    }

    /**
     * 清除缓存
     */
    public boolean clearPrefs() {
        // Clears the DefaultPrefs store. ConfigCache is cleared separately, through clearAppCache.
        return DefaultPrefs.getInstance().clear();
    }

    /**
     * 清除配置缓存 (app list, device types)
     */
    public boolean clearAppCache() {
        // Empties the whole config preference file, including the stored internal app list and
        // device type list.
        return getConfigCache().clear();
    }

    /**
     * Suffix of the storage names for the configured environment.
     */
    String getEnvSuffix() {
        // Suffix examples: "dev" gives "_daily", so the config file becomes "qualerix_config_daily".
        // "release" and any unknown value share the unsuffixed files.
        String env = EnvProvider.getAppEnv().getEnv();
        // The environment is read each time this is called. ConfigCache and DeviceCache call it
        // only once, in their constructors, so their file names stay fixed for the life of the
        // process. Example: "sandBox" gives "device_list_sandBox".
        switch (env) {
            case "dev":
                return "_daily";
            case "sandBox":
                return "_sandBox";
            case "release":
                return "";
            default:
                return "";
        }
    }
}
