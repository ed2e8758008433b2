/*
 * Singleton that owns the user's device list and the selected device, keeping both in memory and
 * in the device cache on disk. Remote refreshes of the list are throttled to one every two
 * minutes. Each refresh is merged with locally known state and battery, stored, announced through
 * EventBus events, and followed by making sure a current device is chosen. The selected id is read
 * lazily from disk and written back on every change. Per-device domain info and per-app supported
 * device types live in in-memory maps. Accent operations only forward to request helpers, and
 * helper managers are reached through lazy static getters.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainBean;
import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;
import com.qualerix.mobile.lib.entity.event.device.EventCacheDeviceInfoChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceListChange;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceTypeInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.ActionCallback;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.DomainInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.DomainListCallback;
import com.qualerix.mobile.lib.xbase.device.callback.RequestCallback;
import com.qualerix.mobile.lib.xbase.device.callback.SimpleCallback;
import com.qualerix.mobile.lib.xbase.device.callback.SupportDeviceTypeCallback;
import com.qualerix.mobile.lib.xbase.device.callback.TaskCallback;
import com.qualerix.mobile.lib.xbase.device.stub.DeviceStubHolder;
import com.qualerix.mobile.lib.xbase.device.vtword.DeviceCustomConfigManager;
import com.qualerix.mobile.lib.xbase.device.wakeup.UserCustomConfigLoader;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 设备列表管理器
 */

public class DeviceManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceManager instance = null;
    /**
     * Epoch milliseconds of the last refresh that isUpdateDue let through. It is reset to 0 when a
     * fetch fails, which makes the next check pass at once.
     */
    private static AtomicLong lastUpdateTime = new AtomicLong(); // 上次更新时间
    private static AtomicLong lastRequestTime = new AtomicLong(); // 上次请求时间
    private UserCustomConfigLoader deviceDomain;

    /**
     * Serializes online-status updates against list merges, so a status change cannot land on a
     * list that is being replaced.
     */
    private final ReentrantLock deviceLock = new ReentrantLock();
    /**
     * Starts as an empty list so the first getCachedDevices call falls back to the disk copy.
     * setCachedDevices replaces it as a whole.
     */
    private final AtomicReference<List<RKDevice>> cachedDevices = new AtomicReference<>(Collections.<RKDevice>emptyList());
    /**
     * Null until a device is selected or the id is loaded from disk by getCurrentDeviceId.
     */
    private final AtomicReference<String> currentDeviceId = new AtomicReference<>();

    /**
     * Keyed by device id. Written from the fetchDefaultSkill callback and cleared by release.
     */
    private Map<String, List<DomainInfoBean>> domainInfoCache = new HashMap<>();
    /**
     * Filled by loadSupportDeviceTypes under the id it is given and read by isSupportedByType
     * under an app id. Once a key is present, loading is never repeated for it.
     */
    private Map<String, List<String>> supportDeviceTypeCache = new HashMap<>();
    private DeviceCustomConfigManager accentHelper;
    private DeviceStubHolder deviceConfigHelper;
    private DeviceHelper deviceAccentHelper;
    private DeviceController deviceStore;
    private DeviceCompatManager compatManager;

    /**
     * DeviceCompatManager's constructor reads its cache and starts a network request, so the first
     * getInstance call already sends that request.
     */
    private DeviceManager() {
        accentHelper = new DeviceCustomConfigManager();
        deviceConfigHelper = new DeviceStubHolder();
        deviceAccentHelper = new DeviceHelper();
        deviceStore = new DeviceController();
        compatManager = new DeviceCompatManager();
    }

    /**
     * 返回唯一的单例
     *
     * @return
     */
    public static DeviceManager getInstance() {
        // The outer check avoids locking on every call; the inner check stops two threads that
        // both saw null from building two instances.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();

                }
            }
        }

        return instance;
    }

    public static DeviceVersionChecker getDeviceHelper() {
        return DeviceVersionChecker.getInstance();
    }

    public static DevicePingManager getSkillHelper() {
        return DevicePingManager.getInstance();
    }

    /**
     * This getter and the ones below recreate their helper if the field is null and then return
     * it. deviceDomain is not built in the constructor, so the first getDomainHelper call creates
     * it.
     */
    public static DeviceCustomConfigManager getAccentHelper() {
        if (getInstance().accentHelper == null) {
            getInstance().accentHelper = new DeviceCustomConfigManager();
        }
        return getInstance().accentHelper;
    }


    public static DeviceController getDeviceStore() {
        if (getInstance().deviceStore == null) {
            getInstance().deviceStore = new DeviceController();
        }
        return getInstance().deviceStore;
    }


    public static UserCustomConfigLoader getDomainHelper() {
        if (getInstance().deviceDomain == null) {
            getInstance().deviceDomain = new UserCustomConfigLoader();
        }
        return getInstance().deviceDomain;
    }

    public static DeviceCompatManager getCompatManager() {
        if (getInstance().compatManager == null) {
            getInstance().compatManager = new DeviceCompatManager();
        }
        return getInstance().compatManager;
    }

    /**
     * 释放资源
     */
    public void release() {
        LogUtils.info("Start to release the device manager.");
        // Clears the current device, in memory and on disk, so it does not leak into the next login.
        setCurrentDevice(null);
        // Memory and disk both get the empty list. The next getCachedDevices call therefore finds
        // nothing, reads the empty disk copy, and schedules a throttled remote refresh.
        setCachedDevices(Collections.<RKDevice>emptyList());
        // These two maps exist only in memory, so clearing them is enough.
        domainInfoCache.clear();
        supportDeviceTypeCache.clear();
    }

    /**
     * 缓存中最多只有一台设备
     *
     * @return
     */
    public boolean isSingleDevice() {
        // An empty list also counts as a single device and returns true.
        List<RKDevice> devices = getCachedDevices();
        if (devices == null) {
            LogUtils.error("cacheDeviceList is null ");
            return false;
        }
        return devices.size() <= 1;
    }


    /**
     * 获取缓存Device
     *
     * @return
     */
    public RKDevice getCachedDevice(String deviceId) {
        LogUtils.debug("get cached devices qualerixId=" + deviceId);
        // Linear scan by id. An empty id, an empty list or no match all yield null.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // 缓存列表为空
        if (CollectionUtils.isEmpty(getCachedDevices())) {
            return null;
        }

        for (RKDevice rkDevice : getCachedDevices()) {
            if (deviceId.equals(rkDevice.getId())) {
                return rkDevice;
            }
        }
        return null;
    }

    /**
     * Request network to get a list of equipment.
     *
     * @param callback 回调
     *                 获取设备列表
     */
    public void fetchDeviceList(@NonNull final DeviceListCallback callback) {
        // The list_detail request is sent with the common parameters. On success the result is
        // merged on the main thread, and the callback then gets getCachedDevices, the stored list,
        // rather than the raw response.
        HttpClient.newRequest().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/list_detail")
                .withCommonParams().build()
                .requestList(RKDevice.class, new HttpCallback() {
                    // Both answers reach the callback on the main thread: the callers update pages.
                    @Override
                    public void onSucceed(final Object result) {
                        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                handleDeviceList((List<RKDevice>) result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorCode, final String errorMsg) {
                        LogUtils.error("get remote device list failed with errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errorCode, errorMsg);
                            }
                        });
                        // Clearing the timestamp makes the next isUpdateDue call pass, so a failed
                        // refresh can be retried without waiting two minutes.
                        lastUpdateTime.getAndSet(0);
                        LogReporter.Companion.getInstance().logDevice(LogTopic.DEVICE_LIST, "", "{\"errorCode\":" + errorCode +
                                "\"errorMsg\":" + errorMsg + "}");
                    }

                    public void handleDeviceList(List<RKDevice> deviceList) {
                        LogUtils.info("getDeviceList success, deviceList = " + deviceList);
                        // 没有缓存
                        if (CollectionUtils.isEmpty(deviceList)) {
                            clearCachedDevices();
                            callback.onGetDeviceListSucceed(getCachedDevices());
                            return;
                        }
                        updateDeviceList(deviceList);
                        callback.onGetDeviceListSucceed(getCachedDevices());
                    }
                });
    }

    /**
     * UpdateCacheFromRemote
     * 只做缓存
     */
    public void updateCacheFromRemote() {
        // isUpdateDue stamps the time when it passes, so calls within two minutes of a passing
        // call return here.
        if (!isUpdateDue()) {
            LogUtils.debug("The device list update time too short, so can't do it.");
            return;
        }
        LogUtils.debug("Start to update cache device list form remote.");
        // Runs on the executor with a callback that does nothing; all storing and events happen
        // inside fetchDeviceList.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fetchDeviceList(new DeviceListCallback() {
                    @Override
                    public void onGetDeviceListSucceed(List<RKDevice> deviceList) {

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {

                    }
                });
            }
        });
    }


    /**
     * 修改播报配置
     *
     * @param deviceId
     * @param content
     * @param callback
     */
    public void fetchAccentConfig(String deviceId, Accent content, SimpleCallback callback) {
        // This method and the accent methods below only pass their arguments to
        // DeviceAccentRequests; no state in this class changes.
        DeviceAccentRequests.changeTtsValue(deviceId, content, callback);
    }


    /**
     * 选中音色。
     *
     * @param deviceId
     * @param content
     * @param callback
     */
    public void fetchAccentInfo(String deviceId, Accent content, final ActionCallback callback) {
        DeviceAccentRequests.selectAccent(deviceId, content, callback);
    }

    public void refreshDevice(String deviceId) {
        DeviceAccentRequests.tryListeningTts(deviceId);
    }

    /**
     * 保存自定义音色。
     *
     * @param deviceId
     * @param nameValuePairs
     * @param callback
     */
    public void fetchAccentList(String deviceId, List<Accent> nameValuePairs, RequestCallback callback) {
        DeviceAccentRequests.saveCustomAccents(deviceId, nameValuePairs, callback);
    }

    /**
     * 删除用户自定义音色。
     *
     * @param deviceId
     * @param speaker
     * @param callback
     */
    public void fetchAccentStatus(@NonNull String deviceId, @NonNull Accent speaker, @NonNull TaskCallback callback) {
        DeviceAccentRequests.deleteCustomAccent(deviceId, speaker, callback);
    }

    /**
     * Update the online status of a cached device
     *
     * @param deviceId
     * @param state    online or offline
     * @return Whether to update to a device.
     */
    public boolean updateOnlineStatus(String deviceId, String state) {
        // Everything below runs under deviceLock, and the finally block releases it on every
        // return path.
        deviceLock.lock();
        try {
            if (TextUtils.isEmpty(deviceId)) {
                LogUtils.error("deviceId is null ");
                return false;
            }
            if (CollectionUtils.isEmpty(getCachedDevices())) {
                LogUtils.error("current local device list is empty. failed to update online status for device: " + deviceId);
                return false;
            }

            // The current device takes its own path: it posts both EventCurrentDeviceStatus and
            // EventDeviceStatus, while other devices post only EventDeviceStatus.
            if (getCurrentDevice() != null && deviceId.equals(getCurrentDeviceId())) {
                if (!state.equals(getCurrentDevice().getState())) {
                    LogUtils.debug("current Device id=" + deviceId + " status has update to :" + state);
                    setCurrentDeviceState(state);
                    // The flag is true only for the exact string "online"; any other state is
                    // reported as not online.
                    EventBus.getDefault().post(new EventCurrentDeviceStatus(deviceId, state.equals("online")));
                    EventBus.getDefault().post(new EventDeviceStatus(deviceId, state.equals("online")));
                }
                setCurrentDeviceState(state);
                // onDeviceStateChanged runs even when the state did not change, so every online
                // report for the current device requests its battery again.
                onDeviceStateChanged(getCurrentDevice());
                return true;
            }

            // Fallback for devices other than the current one. The first entry with a matching id
            // is updated in place.
            for (RKDevice device : getCachedDevices()) {
                if (deviceId.equals(device.getId())) {
                    LogUtils.info("device match: " + deviceId);
                    if (!state.equals(device.getState())) {
                        device.setState(state);
                        EventBus.getDefault().post(new EventDeviceStatus(deviceId, state.equals("online")));
                        LogUtils.info("device: " + deviceId + " online status has been updated to: " + state);
                    }
                    onDeviceStateChanged(device);
                    return true;
                }
            }
            LogUtils.info("device: " + deviceId + " is not found");
            return false;
        } finally {
            deviceLock.unlock();
        }
    }

    /**
     * Only a device whose state is "online" gets a battery request through DeviceController.
     */
    public void onDeviceStateChanged(RKDevice rkDevice) {
        if ("online".equals(rkDevice.getState())) {
            getDeviceStore().getBattery(rkDevice.getId());
        }
    }

    /**
     * 通过ID查找设备
     *
     * @param deviceId 设备id
     * @return
     */
    public RKDevice getDeviceById(String deviceId) {
        // Same lookup as getCachedDevice, but it logs a warning when the list is empty.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // 缓存列表为空
        if (CollectionUtils.isEmpty(getCachedDevices())) {
            LogUtils.warn("Not have a device by the deviceId.");
            return null;
        }

        for (RKDevice device : getCachedDevices()) {
            if (deviceId.equals(device.getId())) {
                return device;
            }
        }
        return null;
    }


    /**
     * 获取当前的设备类型
     *
     * @return
     */
    public String getCurrentDeviceType() {
        // Returns "" when no current device is found, so callers comparing types never see null
        // from that case.
        RKDevice currentDevice = getCurrentDevice();
        if (currentDevice == null) {
            return "";
        }
        return currentDevice.getDevice_type_id();
    }

    /**
     * 获取当前设备ID
     */
    public String getCurrentDeviceId() {
        // Reads memory first, then falls back to the id stored on disk and keeps it. If disk has
        // nothing either, the next call reads disk again.
        String currentId = currentDeviceId.get();
        if (TextUtils.isEmpty(currentId)) {
            currentId = CacheManager.getDeviceCache().getSelectedDeviceId();
            currentDeviceId.getAndSet(currentId);
        }
        return currentId;
    }

    /**
     * 获取当前设备对象
     *
     * @return 返回当前的设备
     */
    public RKDevice getCurrentDevice() {
        // Finds the current device by matching the selected id against the cached list. If the
        // selected id is not in the list, null is returned even though an id is set.
        for (RKDevice device : getCachedDevices()) {
            if (getCurrentDeviceId().equals(device.getId())) {
                return device;
            }
        }
        return null;
    }


    /**
     * 删除设备
     *
     * @param deviceId
     */
    public void removeDevice(String deviceId) {
        List<RKDevice> caches;

        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.info("given deviceId to remove is invalid");
            return;
        }

        caches = getCachedDevices();
        // Removes the first entry with that id from the cached list object itself. The loop stops
        // right after remove because continuing to iterate a modified list throws
        // ConcurrentModificationException.
        for (RKDevice device : caches) {
            if (deviceId.equals(device.getId())) {
                caches.remove(device);
                break;
            }
        }

        // The shortened list is saved and "deviceDelete" is posted even when no entry matched the
        // id.
        CacheManager.getDeviceCache().saveDeviceList(caches);
        EventBus.getDefault().post(new EventDeviceListChange("deviceDelete"));
        // 删除的是当前设备并且要删除的设备不是唯一设备
        if (CollectionUtils.isNotEmpty(caches) && getCurrentDevice() == null) {
            LogUtils.debug("remove device same as cuurentDevice =" + deviceId + " so updateCurrent device");
            switchCurrentDevice(caches.get(0));
        }
    }

    /**
     * 设置当前设备
     *
     * @param currentDevice 设置当前的设备
     */
    private void setCurrentDevice(RKDevice currentDevice) {
        // Setting a device writes both the memory id and the disk record; clearing wipes both.
        if (currentDevice != null) {
            currentDeviceId.getAndSet(currentDevice.getId());
            CacheManager.getDeviceCache().saveSelectedDevice(currentDevice);
        } else {
            currentDeviceId.set(null);
            CacheManager.getDeviceCache().deleteSelectDevices();
        }
    }

    /**
     * 设置当前设备状态
     *
     * @param state "online" "offline"
     */
    private void setCurrentDeviceState(String state) {
        // Relies on getCurrentDevice being non-null; the only caller checks that first.
        getCurrentDevice().setState(state);
    }

    /**
     * 切换当前设备
     *
     * @param selectedDevice 设置选中的设备
     */
    public void switchCurrentDevice(@NonNull RKDevice selectedDevice) {
        String selectedDeviceId = selectedDevice.getId();
        LogUtils.debug("The selectedDeviceId: " + selectedDeviceId);
        if (TextUtils.isEmpty(selectedDeviceId)) {
            LogUtils.error("selectedDeviceId deviceId is null");
            return;
        }
        List<RKDevice> cachedDevices = getCachedDevices();
        // Membership is tested with contains, so the device must be equal to an entry in the
        // cached list; otherwise the selection is left untouched.
        if (CollectionUtils.isEmpty(cachedDevices) || !cachedDevices.contains(selectedDevice)) {
            LogUtils.info("the given device is not included. ignore");
            return;
        }
        LogUtils.debug("currentDevice ==" + selectedDevice.getId());

        String currentId = currentDeviceId.get();
        // isDeviceChanged is true when no id was stored or the same id is selected again, and the
        // event is posted only when it is false. Example: stored "A", select "B", and the event
        // goes out with "B"; stored empty, select "A", and it is saved with no event.
        boolean isDeviceChanged = TextUtils.isEmpty(currentId) || currentId.equals(selectedDeviceId);
        setCurrentDevice(selectedDevice);
        if (!isDeviceChanged) {
            EventBus.getDefault().post(new EventCurrentDeviceChange(getCurrentDeviceId()));
        }
    }

    /**
     * 获取设备列表
     *
     * @return
     */
    public List<RKDevice> getCachedDevices() {
        // When memory is empty, the disk list is loaded into memory and a throttled remote refresh
        // is requested. A null from disk is returned as an empty list. With no devices this disk
        // read happens on every call, while the network is hit at most every two minutes.
        LogUtils.debug("get cached devices list.");
        List<RKDevice> devices = cachedDevices.get();
        if (CollectionUtils.isEmpty(devices)) {
            devices = CacheManager.getDeviceCache().getDeviceList();
            cachedDevices.getAndSet(devices);
            updateCacheFromRemote();
        }
        return devices == null ? Collections.<RKDevice>emptyList() : devices;
    }

    /**
     * Determine whether the update time satisfies the conditions for a network.
     * 判断是否可以请求网络
     *
     * @return
     */
    private synchronized static boolean isUpdateDue() {
        // Static and synchronized, so when two callers race, only one of them can pass within a
        // window. Example: last stamp 1,000,000 and now 1,100,000 gives a 100,000 ms gap, not over
        // 120,000, so it returns false with no stamp change. At 1,130,001 it returns true and
        // stores that time. With a stamp of 0, the check always passes.
        Long updateTime = System.currentTimeMillis();
        Long PreUpdateTime = lastUpdateTime.get();
        LogUtils.debug("The updateTime: " + updateTime + " ;PreUpdateTime: " + PreUpdateTime);
        boolean laterThanThreshold = updateTime - PreUpdateTime > 120000L;
        if (laterThanThreshold) {
            lastUpdateTime.set(updateTime);
        }
        LogUtils.debug("This is can update network?  " + laterThanThreshold);
        return laterThanThreshold;
    }

    /**
     * 设置设备缓存列表更新缓存和DB
     *
     * @param deviceList 设备列表
     */
    private void setCachedDevices(@NonNull List<RKDevice> deviceList) {
        // Memory and disk are written together, so a later cold start sees the same list.
        LogUtils.debug("Set to the devices list.");
        cachedDevices.getAndSet(deviceList);
        CacheManager.getDeviceCache().saveDeviceList(deviceList);
    }

    /**
     * 清除设备Cache
     */
    private void clearCachedDevices() {
        // getCachedDevices may read disk here, so a list that is empty in memory but present on
        // disk still gets cleared.
        if (CollectionUtils.isEmpty(getCachedDevices())) {
            LogUtils.info("local device list is already empty. no need to clear");
            return;
        }
        // 移除当前Device
        setCurrentDevice(null);
        // 要移除所有的设备
        setCachedDevices(Collections.<RKDevice>emptyList());
        // Posted only when something was actually cleared, because the early return above skips
        // it.
        EventBus.getDefault().post(new EventDeviceListChange("deviceClear"));
    }

    private void updateDeviceList(@NonNull List<RKDevice> fetchedDeviceList) {
        int localDeviceCount;
        deviceLock.lock();
        try {
            // The count before the merge decides below whether the list-change event is posted.
            localDeviceCount = getCachedDevices().size();
            if (CollectionUtils.isEmpty(fetchedDeviceList)) {
                clearCachedDevices();
                return;
            }

            //新拉取的设备列表，与本地数据合并，补充设备状态和电量。
            for (RKDevice newDevice : fetchedDeviceList) {

                // Sets the type name and cloud alarm support from the app server's device type
                // list before the device is stored.
                fillDeviceType(newDevice);

                String newDeviceId = newDevice.getId();
                // Copies the locally known state and battery onto the fresh object with the same
                // id, because the fresh object replaces the old one in the cache.
                for (RKDevice device : getCachedDevices()) {
                    if (newDeviceId.equals(device.getId())) {
                        newDevice.setState(device.getState());
                        newDevice.setBattery(device.getBattery());

                        break;
                    }
                }
            }
            //添加到到内存中和本地DB中。
            setCachedDevices(fetchedDeviceList);

            // "deviceAllChange" is posted only when the count differs. Swapping one device for
            // another keeps the count, so only the per-device events below are posted.
            if (localDeviceCount != fetchedDeviceList.size()) {
                EventBus.getDefault().post(new EventDeviceListChange("deviceAllChange"));
            }

            for (RKDevice newDevice : fetchedDeviceList) {
                EventBus.getDefault().post(new EventCacheDeviceInfoChange(newDevice.getId()));
            }

            // Runs after the new list is stored so that getCurrentDevice and switchCurrentDevice
            // work on the fresh objects.
            ensureCurrentDevice(fetchedDeviceList);

        } finally {
            deviceLock.unlock();
            // Runs in finally after the unlock, so a device status check follows every merge
            // attempt, including the empty-list return and thrown exceptions.
            getSkillHelper().checkAllDeviceStatus();

        }
    }

    /**
     * The first type entry with a matching non-empty type id wins. An empty type list or no match
     * leaves the device unchanged.
     */
    public void fillDeviceType(RKDevice device) {
        if (device == null) {
            return;
        }
        List<DeviceTypeInfoBean> deviceTypeInfoBeans = AppServerProvider.getDeviceTypeManager().getDeviceTypeList();
        if (CollectionUtils.isEmpty(deviceTypeInfoBeans)) {
            return;
        }

        for (DeviceTypeInfoBean deviceTypeInfoBean : deviceTypeInfoBeans) {
            String deviceTypeId = deviceTypeInfoBean.getTypeId();
            if (!TextUtils.isEmpty(deviceTypeId) && deviceTypeId.equals(device.getDevice_type_id())) {
                device.setTypeName(deviceTypeInfoBean.getTypeName());
                device.setCloudAlarmSupport(deviceTypeInfoBean.isCloudAlarmSupport());
                break;
            }
        }
    }

    /**
     * 确定当前的设备缓存
     */
    private void ensureCurrentDevice(List<RKDevice> fetchedDeviceList) {
        if (CollectionUtils.isEmpty(fetchedDeviceList)) {
            return;
        }
        // contains uses equals, so the current device is kept only when the fresh list holds an
        // equal entry.
        if (getCurrentDevice() != null && fetchedDeviceList.contains(getCurrentDevice())) {
            LogUtils.debug("Has been set current device.");
            return;
        }
        // Otherwise the order is: the id stored on disk if it is in the list, and failing that the
        // first cached device. Example: disk holds "B" and the list is [A, B], so B becomes
        // current.
        String deviceId = CacheManager.getDeviceCache().getSelectedDeviceId();
        if (getCurrentDevice() == null && TextUtils.isEmpty(deviceId)) {
            switchCurrentDevice(getCachedDevices().get(0));
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            switchCurrentDevice(getCachedDevices().get(0));
            return;
        }
        for (RKDevice device : getCachedDevices()) {
            if (device.getId().equals(deviceId)) {
                switchCurrentDevice(device);
                return;
            }
        }

        switchCurrentDevice(getCachedDevices().get(0));
    }

    // 查询默认的技能
    public void queryDomainInfo(final String domainId, final DomainInfoCallback callback) {
        // A current device id is required. The cached entries for that device are searched by
        // domain id before any request is made.
        final String deviceId = getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            callback.onFailed("-1", "currentDeviceId empty");
            return;
        }
        List<DomainInfoBean> cachedList = domainInfoCache.get(deviceId);
        if (!CollectionUtils.isEmpty(cachedList)) {//如果缓存中有，则直接返回，否则去服务端请求
            for (DomainInfoBean domainInfoBean : cachedList) {
                DomainBean domain = domainInfoBean.getDomain();
                if (domain != null && domainId.equals(domain.getDomainId())) {
                    callback.onGetDomainInfoSucceed(domainInfoBean);
                    return;
                }
            }
        }
        // The request carries the domain, the device and the current device type. The callback is
        // posted through TaskExecutor on both success and failure.
        DeviceSkillRequests.fetchDefaultSkill(domainId, deviceId, getCurrentDeviceType(), new DomainListCallback() {
            @Override
            public void onGetDomainListSucceed(final List<DomainInfoBean> data) {
                DomainInfoBean match = null;
                for (final DomainInfoBean domainInfo : data) {
                    final DomainBean domain = domainInfo.getDomain();
                    if (domain != null && domainId.equals(domain.getDomainId())) {
                        match = domainInfo;
                        break;
                    }
                }
                // The callback gets one result: the entry for domainId, or "not found".
                final DomainInfoBean domainInfo = match;
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (domainInfo != null) {
                            callback.onGetDomainInfoSucceed(domainInfo);
                            return;
                        }
                        callback.onFailed("-1", "not found domainInfo");
                    }
                });
                LogUtils.error("--------------------------------");
                // The whole returned list is cached under the device id captured before the
                // request, not under whatever device is current when the answer arrives.
                cacheDomainInfo(deviceId, data);
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errorCode, errorMsg);
                    }
                });

            }
        });
    }

    /**
     * Merge rules: a new device id stores the received list itself; an existing empty list takes
     * all entries; otherwise only entries whose domain id is not cached yet are appended. Entries
     * with no domain or an empty id are skipped. Example: cached [d1] and data [d1, d2] gives [d1,
     * d2].
     */
    private void cacheDomainInfo(String deviceId, List<DomainInfoBean> data) {
        if (!TextUtils.isEmpty(deviceId) && !CollectionUtils.isEmpty(data)) {
            List<DomainInfoBean> cachedList = domainInfoCache.get(deviceId);
            if (cachedList == null) {
                domainInfoCache.put(deviceId, data);
            } else {

                if (cachedList.size() == 0) {
                    cachedList.addAll(data);
                } else {
                    for (DomainInfoBean bean : data) {
                        DomainBean domain = bean.getDomain();
                        if (domain == null) {
                            continue;
                        }
                        String domainId = domain.getDomainId();
                        boolean domainExit = false;
                        if (TextUtils.isEmpty(domainId)) {
                            continue;
                        }

                        for (DomainInfoBean cachedBean : cachedList) {
                            DomainBean cachedDomain = cachedBean.getDomain();
                            if (cachedDomain == null) {
                                continue;
                            }
                            String cachedDomainId = cachedDomain.getDomainId();
                            if (!TextUtils.isEmpty(cachedDomainId) && domainId.equals(cachedDomainId)) {
                                domainExit = true;
                            }
                        }
                        if (!domainExit) {
                            LogUtils.debug("new domainInfo found so cache domainId=" + bean.getDomain().getDomainId());
                            cachedList.add(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断应用是否兼容当前设备
     *
     * @param internalAppBean
     * @return
     */
    public Boolean isAppSupported(InternalAppBean internalAppBean) {
        // Three outcomes: null means unknown, because there is no app id or no loaded type list;
        // when both answers are known they are ORed; when only one is known, that one is returned.
        // Example: native false and cloud true gives true; native null and cloud false gives
        // false.
        if (internalAppBean == null) {
            return null;
        }
        Boolean isSupportedNative = isSupportedByType(internalAppBean.getNativeAppId());
        Boolean isSupportedCloud = isSupportedByType(internalAppBean.getCloudAppId());
        if (isSupportedNative == null && isSupportedCloud == null) {
            return null;
        }
        if (isSupportedNative != null && isSupportedCloud != null) {
            return isSupportedNative || isSupportedCloud;
        }
        return isSupportedNative == null ? isSupportedCloud : isSupportedNative;
    }

    /**
     * Returns null when there is no app id or no loaded type list for it. Otherwise it is true if
     * any trimmed entry equals the current device type, and false if none does.
     */
    private Boolean isSupportedByType(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        List<String> supportedTypes = supportDeviceTypeCache.get(appId);
        if (CollectionUtils.isEmpty(supportedTypes)) {
            return null;
        }
        String currentDeviceType = getCurrentDeviceType();
        for (String deviceType : supportedTypes) {
            if (!TextUtils.isEmpty(deviceType) && deviceType.trim().equals(currentDeviceType)) {
                return true;
            }
        }
        return false;
    }

    public void loadSupportDeviceTypes(final String deviceTypeId) {
        if (TextUtils.isEmpty(deviceTypeId)) {
            return;
        }
        // Any stored entry, even an empty list, stops a new request. A failed request stores
        // nothing, so a later call tries again.
        if (supportDeviceTypeCache.get(deviceTypeId) != null) {
            return;
        }

        DeviceSkillRequests.fetchSupportDeviceTypes(deviceTypeId, new SupportDeviceTypeCallback() {
            @Override
            public void onGetSupportDeviceTypeSucceed(List<String> data) {
                supportDeviceTypeCache.put(deviceTypeId, data);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });

    }
}
