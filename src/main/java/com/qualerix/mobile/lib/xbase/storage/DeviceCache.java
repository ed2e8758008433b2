/*
 * Keeps two records per user. The device list is stored as JSON in a preference file named
 * "device_list" plus the environment suffix, under "deviceList_" followed by the current user id
 * from RKAccountCenter. Reading the list back marks every device offline and fills in its type
 * through DeviceManager. The selected device is a database row, looked up by user id through the
 * DaoSession from DbHelper. It is written by upsertSelectDevice, which updates an existing row
 * instead of adding a new one. Each database method logs an error and returns quietly when the
 * session or the DAO is missing.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.SelectDeviceDao;
import com.qualerix.mobile.lib.database.entity.SelectDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.util.List;

/**
 * <p>
 * Description : 设备列表的缓存
 *
 * </p>
 */
public class DeviceCache {

    /**
     * Lazy singleton with double-checked locking; volatile publishes the fully constructed
     * instance.
     */
    private static volatile DeviceCache instance;

    private SharedPreferences prefs;

    /**
     * Opened once, so the file name depends on the environment suffix at first access.
     */
    private DeviceCache() {
        if (prefs == null) {
            prefs = LibInitializer.getInstance().getApplication()
                    .getSharedPreferences(String.format("device_list%s",
                            CacheManager.getInstance().getEnvSuffix()),
                            Context.MODE_PRIVATE);
        }
    }

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the device list of the current user; an empty list clears the cache.
     */
    public boolean saveDeviceList(List<RKDevice> deviceList) {
        // An empty list clears the whole preference file, every user's entry with it, and returns
        // false without writing anything.
        if (CollectionUtils.isEmpty(deviceList)) {
            clearDeviceList();
            return false;
        }
        String json = JsonUtils.toJson(deviceList, RKDevice.class);
        String userId = RKAccountCenter.getInstance().getUserId();
        SharedPreferences.Editor editor = prefs.edit();
        // Key example: user id "42" gives "deviceList_42". The id is read at call time, so
        // switching accounts switches which entry is used.
        editor.putString("deviceList_" + userId, json);

        return editor.commit();
    }

    public List<RKDevice> getDeviceList() {
        String userId = RKAccountCenter.getInstance().getUserId();
        List<RKDevice> deviceList = JsonUtils.fromJsonList(
                prefs.getString("deviceList_" + userId, ""), RKDevice.class);
        // Each cached device is set to "offline" and given its type before it is returned, so
        // callers never see the state that was saved with the list.
        if (CollectionUtils.isNotEmpty(deviceList)) {
            for (RKDevice device : deviceList) {
                // 标记设备离线状态
                device.setState("offline");
                // 填充设备类型
                DeviceManager.getInstance().fillDeviceType(device);
            }
        }

        return deviceList;
    }

    public boolean hasDeviceList() {
        String userId = RKAccountCenter.getInstance().getUserId();
        // "Empty" works as a sentinel default: a missing key returns false, while any stored
        // string, even an empty one, returns true.
        return !"Empty".equals(prefs.getString("deviceList_" + userId, "Empty"));
    }

    public boolean clearDeviceList() {
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in the file, not only the current user's list.
        editor.clear();
        return editor.commit();
    }

    /**
     * 获取用户设置之后选择的设备ID
     */
    public String getSelectedDeviceId() {
        // An empty user id returns "" at once, without touching the database. "" is also returned
        // when no row exists for the user.
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        SelectDevice selectDevice = findSelectDevice(userId);
        return selectDevice == null ? "" : selectDevice.getDeviceId();
    }

    /**
     * 保存选择的设备
     */
    public void saveSelectedDevice(@NonNull RKDevice device) {
        // The row is keyed by the current user id. upsertSelectDevice ignores it when either the
        // user id or the device id is empty.
        upsertSelectDevice(SelectDevice.builder()
                .user(RKAccountCenter.getInstance().getUserId())
                .deviceId(device.getId())
                .qualerixNick(device.getNick())
                .build());
    }

    private void upsertSelectDevice(@NonNull SelectDevice selectDevice) {
        if (TextUtils.isEmpty(selectDevice.getUser()) || TextUtils.isEmpty(selectDevice.getDeviceId())) {
            LogUtils.error("selectDevice info is empty do nothing");
            return;
        }
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.error("daoSession == null do nothing");
            return;
        }
        SelectDeviceDao selectDeviceDao = daoSession.getSelectDeviceDao();
        if (selectDeviceDao == null) {
            LogUtils.error("selectDeviceDao == null do nothing");
            return;
        }
        List<SelectDevice> list = selectDeviceDao
                .queryBuilder()
                .where(SelectDeviceDao.Properties.User.eq(selectDevice.getUser()))
                .build()
                .list();
        // With no row for this user, the entity is inserted. Otherwise it takes the first row's
        // id, so update overwrites that row instead of adding another.
        if (list == null || list.isEmpty()) {
            LogUtils.info("selectDeviceDao do insert device id=" + selectDevice.getDeviceId() + " user=" + selectDevice.getUser());
            selectDeviceDao.insert(selectDevice);
        } else {
            LogUtils.info("selectDeviceDao do update device id=" + selectDevice.getDeviceId() + " user=" + selectDevice.getUser());
            selectDevice.setId(list.get(0).getId());
            selectDeviceDao.update(selectDevice);
        }
    }

    /**
     * Delete selected device info.
     */
    public void deleteSelectDevices() {
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.error("daoSession == null do nothing");
            return;
        }
        SelectDeviceDao selectDeviceDao = daoSession.getSelectDeviceDao();
        if (selectDeviceDao == null) {
            LogUtils.error("selectDeviceDao == null do nothing");
            return;
        }
        String user = RKAccountCenter.getInstance().getUserId();
        List<SelectDevice> selectDevices = selectDeviceDao.queryBuilder()
                .where(SelectDeviceDao.Properties.User.eq(user))
                .build()
                .list();
        if (CollectionUtils.isEmpty(selectDevices)) {
            return;
        }
        // Removes every row for the current user, one delete per row.
        for (SelectDevice device : selectDevices) {
            LogUtils.info("Stat to delete the device id: " + device.getDeviceId() + "; user: " + device.getUser());
            selectDeviceDao.delete(device);
        }
    }

    @Nullable
    private SelectDevice findSelectDevice(@NonNull String user) {
        List<SelectDevice> list = querySelectDevices(user);
        // Only the first matching row is used. null means no row was found or the session was
        // unavailable.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return null;
        }
        return list.get(0);
    }

    @Nullable
    private List<SelectDevice> querySelectDevices(@NonNull String user) {
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.error("daoSession == null do nothing");
            return null;
        }
        SelectDeviceDao selectDeviceDao = daoSession.getSelectDeviceDao();
        if (selectDeviceDao == null) {
            LogUtils.error("selectDeviceDao == null do nothing");
            return null;
        }
        return selectDeviceDao.queryBuilder()
                .where(SelectDeviceDao.Properties.User.eq(user))
                .build()
                .list();
    }

}
