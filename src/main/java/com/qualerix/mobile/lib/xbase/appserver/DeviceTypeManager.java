/*
 * Answers device type queries (image URL, BLE prefix, settings lists) from the device type list
 * held by the config cache. Two loading paths share the deviceTypeList field. getDeviceTypeList
 * reuses a non-empty held list, otherwise tries the cache's get and then its load, and refreshes
 * the default type. fetchDeviceTypeList and the settings getters reload on every call and
 * overwrite the field without touching the default. getDeviceType falls back to the default type,
 * while the name lookup, getDefaultDeviceType and the settings getters return null when nothing
 * matches.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Looks up device type info from the config cache.
 */

public class DeviceTypeManager {

    private static volatile DeviceTypeManager instance;

    private static AtomicLong preRequestTime = new AtomicLong();

    /**
     * Several methods overwrite this field, so whichever ran last decides what getDeviceTypeList
     * reuses.
     */
    private List<DeviceTypeInfoBean> deviceTypeList;

    /**
     * Only updateDefaultType sets this.
     */
    private DeviceTypeInfoBean defaultDeviceType;

    /**
     * instance.
     */
    static DeviceTypeManager getInstance(){
        if (instance == null) {
            synchronized (DeviceTypeManager.class) {
                if (instance == null) {
                    instance = new DeviceTypeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty ids, an empty list and unknown ids all fall back to the default type, which may be
     * null until a list containing the "qualerix" type has been loaded.
     */
    public DeviceTypeInfoBean getDeviceType(String typeId) {

        if (TextUtils.isEmpty(typeId)) {
            return defaultDeviceType;
        }

        // Going through getDeviceTypeList means a lookup by id also refreshes defaultDeviceType.
        List<DeviceTypeInfoBean> list = getDeviceTypeList();

        if (CollectionUtils.isEmpty(list)) {
            return defaultDeviceType;
        }

        for (DeviceTypeInfoBean d : list) {
            if (typeId.equals(d.getTypeId())) {
                return d;
            }
        }
        // Only an id missing from a non-empty list is reported under DEVICE_TYPE_ID_UNKNOWN; empty
        // ids and empty lists fall back without a report.
        LogReporter.Companion.getInstance().logDevice(LogTopic.DEVICE_TYPE_ID_UNKNOWN, "", typeId);
        return defaultDeviceType;
    }

    public DeviceTypeInfoBean getDeviceTypeByName(String typeName) {

        if (TextUtils.isEmpty(typeName)) {
            return null;
        }

        // Reloads from the cache on each call instead of reusing the held list, and matches on the
        // type name rather than the id.
        List<DeviceTypeInfoBean> list = fetchDeviceTypeList();

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        for (DeviceTypeInfoBean d : list) {
            if (typeName.equals(d.getTypeName())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Uses the lookup that falls back to the default, so an unknown id gets the default type's
     * image, and "" only when there is no default either.
     */
    public String getDeviceImageUrl(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDeviceType(typeId);
        if (deviceTypeInfo == null) {
            return "";
        }
        return deviceTypeInfo.getImageUrl();
    }

    /**
     * Needs an exact id match; with no match it returns "" rather than the default type's image.
     */
    public String getDefaultImageUrl(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDefaultDeviceType(typeId);
        if (deviceTypeInfo == null) {
            return "";
        }
        return deviceTypeInfo.getImageUrl();
    }

    public String getBlePrefix(String typeId) {
        DeviceTypeInfoBean deviceTypeInfo = getDeviceType(typeId);
        if (deviceTypeInfo == null) {
            return "";
        }
        return deviceTypeInfo.getBlePrefix();
    }

    /**
     * 获取设备类型列表.
     */
    public List<DeviceTypeInfoBean> getDeviceTypeList() {
        // First tries the list the cache already holds, then an explicit load. Both may be empty,
        // and then updateDefaultType leaves the default unchanged.
        if (CollectionUtils.isEmpty(deviceTypeList)) {
            deviceTypeList = CacheManager.getConfigCache().getDeviceTypeList();
        }
        if (CollectionUtils.isEmpty(deviceTypeList)) {
            deviceTypeList = CacheManager.getConfigCache().loadDeviceTypeList();
        }
        updateDefaultType();
        return deviceTypeList;
    }

    /**
     * typeId must be non-null, because equals is called on it during the scan.
     */
    public List<DeviceSettingBean> getQuickSettingList(String typeId){
        deviceTypeList = CacheManager.getConfigCache().loadDeviceTypeList();
        if (CollectionUtils.isEmpty(deviceTypeList)) {
            return null;
        }
        for (DeviceTypeInfoBean d : deviceTypeList) {
            if (typeId.equals(d.getTypeId())) {
                return d.getQuickSettingList();
            }
        }
        return null;
    }

    /**
     * Returns only the exact match for typeId, or null; it does not fall back to
     * defaultDeviceType.
     */
    public DeviceTypeInfoBean getDefaultDeviceType(String typeId) {
        deviceTypeList = fetchDeviceTypeList();

        if (CollectionUtils.isEmpty(deviceTypeList)) {
            LogUtils.debug("getDefaultDeviceTypeInfo deviceTypeInfoList is null");
            return null;
        }

        for (DeviceTypeInfoBean d : deviceTypeList) {
            if (typeId.equals(d.getTypeId())) {
                return d;
            }
        }
        return null;
    }

    public List<DeviceTypeInfoBean> fetchDeviceTypeList() {
        deviceTypeList = CacheManager.getConfigCache().loadDeviceTypeList();
        return deviceTypeList;
    }

    public List<List<DeviceSettingBean>> getSettingList(String typeId) {
        deviceTypeList = CacheManager.getConfigCache().loadDeviceTypeList();
        if (CollectionUtils.isEmpty(deviceTypeList)) {
            return null;
        }
        for (DeviceTypeInfoBean d : deviceTypeList) {
            if (typeId.equals(d.getTypeId())) {
                return d.getSettingList();
            }
        }
        return null;
    }

    /**
     * The first entry with type id "qualerix" becomes the default; without one the previous default
     * stays.
     */
    private void updateDefaultType() {
        if (CollectionUtils.isEmpty(deviceTypeList)) {
            LogUtils.error("DeviceTypeInfoAtom updateDefaultTypeInfo list is empty ");
            return;
        }
        for (DeviceTypeInfoBean d : deviceTypeList) {
            if (d != null && "qualerix".equals(d.getTypeId())) {
                defaultDeviceType = d;
                break;
            }
        }
    }
}
