/*
 * Keeps the online state of cached devices current by asking the server for their status, and
 * falls back to pings published through ChannelManager. A channel-connect event checks every
 * cached device, and a login event checks one. Devices the server does not report, or whose OTA is
 * below the compat minimum, are pinged. Each ping schedules a 3-second check in offlineTasks,
 * keyed by device id. A pong removes that check and marks the device online; otherwise the check
 * pings again, up to 20 retries, and then marks the device offline.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelDeviceBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventAdjustDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.channel.EventLogin;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.entity.event.device.EventErrorCode;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.channel.ChannelRegisterResult;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceStatusCallback;
import com.qualerix.mobile.lib.xbase.helper.DeviceVersionUtils;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ping Device 管理器
 */
public class DevicePingManager {
    public static String nickPrefix = "";
    /**
     * A single thread, so offline checks run one after another in the order they were scheduled.
     */
    private ScheduledExecutorService scheduler;
    // deviceId->task
    private Map<String, FutureTask> offlineTasks;
    /**
     * Double-checked singleton. It is volatile so other threads see a fully built instance.
     */
    private volatile static DevicePingManager instance;

    private DevicePingManager() {
        offlineTasks = new HashMap<>();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Registering here means the event handlers below start receiving events only once
        // getInstance first builds the manager.
        EventBus.getDefault().register(this);
    }

    /**
     * Package-private, so only classes in this package can obtain the manager.
     */
    static DevicePingManager getInstance() {
        if (instance == null) {
            synchronized (DevicePingManager.class) {
                if (instance == null) {
                    instance = new DevicePingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 再次确认列表中的设备是否在线
     */
    public void checkAllDeviceStatus() {
        // Devices with no type id or no OTA are skipped without a ping. Devices below the compat
        // minimum are pinged inside isMqttSupported. All remaining devices go into one batch
        // status query.
        List<RKDevice> cachedDeviceList = DeviceManager.getInstance().getCachedDevices();
        List<ChannelDeviceBean> channelDeviceBeanList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(cachedDeviceList)) {
            LogUtils.debug("checkAllDeviceStatus cachedDeviceList size = " + cachedDeviceList.size());
            for (RKDevice rkDevice : cachedDeviceList) {
                if (rkDevice == null || !isMqttSupported(rkDevice)) {
                    continue;
                }
                channelDeviceBeanList.add(buildChannelDeviceBean(rkDevice));
            }
            // This runs even when every device was filtered out, in which case it sends an empty
            // device list.
            queryDeviceStatus(channelDeviceBeanList);

        } else {
            LogUtils.warn("checkAllDeviceStatus cachedDeviceList is empty please check");
        }
    }

    /**
     * 判断设备是否支持MQTT
     */
    private boolean isMqttSupported(RKDevice rkDevice) {
        // This is not a pure check. When a device's type matches a compat entry and its OTA is
        // below that entry's minimum, the method pings the device and logs it before returning
        // false.
        String deviceTypeId = rkDevice.getDevice_type_id();
        if (TextUtils.isEmpty(deviceTypeId)) {
            LogUtils.debug("deviceTypeId is empty");
            return false;
        }

        if (TextUtils.isEmpty(rkDevice.getOta())) {
            LogUtils.debug("deviceBasicInfo or ota is invalid");
            return false;
        }

        LogUtils.debug(rkDevice.getId() + " ota = " + rkDevice.getOta());
        List<DeviceCompatBean> deviceCompatBeans = DeviceManager.getCompatManager().getDeviceCompats();
        if (CollectionUtils.isEmpty(deviceCompatBeans)) {
            //兼容列表为空时视为支持
            return true;
        }
        for (DeviceCompatBean deviceCompatBean : deviceCompatBeans) {

            // A compareOtaPrefix result below zero means the device OTA is lower than the entry's
            // minimum. The method returns at the first matching entry that fails, so each call
            // pings at most once.
            if (deviceCompatBean.getDeviceTypeId().equals(deviceTypeId) && DeviceVersionUtils.compareOtaPrefix(rkDevice.getOta(), deviceCompatBean.getMiniVersion()) < 0) {//OTA版本低于给定值，特殊处理
                LogUtils.debug("this device is pebble, but ota lower than min ota, so don't support mqtt, start to ping");
                pingDevice(rkDevice);
                String param = JsonUtils.toJson(rkDevice);
                LogReporter.Companion.getInstance().logDevice(LogTopic.NONSUPPORT_MQTT_STATUS, "", param);
                return false;
            }
        }
        return true;
    }


    /**
     * 检测设备是否在线
     */
    public void checkDeviceStatus(String deviceId) {
        // Checks one device through the server query. An unsupported device gets no query, only
        // the ping that isMqttSupported may start.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.warn("The deviceId is empty.");
            return;
        }

        // The device is looked up in DeviceManager's cache. An id that is not cached, or a device
        // without a type id, is dropped silently.
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null || TextUtils.isEmpty(rkDevice.getDevice_type_id())) {
            return;
        }

        if (isMqttSupported(rkDevice)) {
            List<ChannelDeviceBean> list = new ArrayList<>();
            list.add(buildChannelDeviceBean(rkDevice));
            queryDeviceStatus(list);
        }
    }

    /**
     * 查询设备在线状态，未返回状态的设备改为ping
     *
     * @param channelDeviceBeanList 需要查询的设备列表
     */
    private void queryDeviceStatus(List<ChannelDeviceBean> channelDeviceBeanList) {
        // Collects the ids sent in the query. Ids the server reports are removed from this list,
        // and whatever remains is pinged afterwards.
        final List<String> deviceIds = new ArrayList<>();
        for (ChannelDeviceBean channelDeviceBean : channelDeviceBeanList) {
            if (channelDeviceBean == null || TextUtils.isEmpty(channelDeviceBean.getDeviceId())) {
                continue;
            }
            deviceIds.add(channelDeviceBean.getDeviceId());
        }

        requestDeviceStatus(channelDeviceBeanList, new DeviceStatusCallback() {
            @Override
            public void onGetDeviceStatusSucceed(List<ClientInfo> clientList) {
                for (ClientInfo clientInfo : clientList) {
                    if (clientInfo == null || TextUtils.isEmpty(clientInfo.getDeviceId())) {
                        continue;
                    }
                    // Removing each reported id leaves only the unreported devices for the ping
                    // loop. Every reported client is logged under DEVICE_OFFLINE, whether it is
                    // online or not.
                    deviceIds.remove(clientInfo.getDeviceId());
                    DeviceManager.getInstance().updateOnlineStatus(clientInfo.getDeviceId(), clientInfo.isOnline() ? "online" : "offline");
                    String param = JsonUtils.toJson(clientInfo);
                    LogReporter.Companion.getInstance().logDevice(LogTopic.DEVICE_OFFLINE, "", param);
                }

                if (CollectionUtils.isNotEmpty(deviceIds)) {
                    for (String deviceId : deviceIds) {
                        pingDeviceById(deviceId);
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Nothing is pinged on this path. In the empty-clients case, requestDeviceStatus
                // has already pinged the whole list before calling here.
                LogUtils.debug("getAccountClient info failed, errorCode = " + errorCode + ", errorMsg = " + errorMessage);
                String errorParams = "{errorCode:" + errorCode + " ;errorMsg:" + errorMessage + "}";
                LogReporter.Companion.getInstance().logNetwork(LogTopic.MQTT_DEVICE_STATUS, "", errorParams);
            }
        });
    }

    /**
     * Posts the device list as JSON to the device-status URL, with the channel's authorization
     * header and isContainOffline set to true. With no register result it returns without calling
     * the callback, so neither branch in queryDeviceStatus runs.
     */
    private void requestDeviceStatus(List<ChannelDeviceBean> channelDeviceBeanList, DeviceStatusCallback callback) {
        ChannelRegisterResult channelRegisterResult = ChannelManager.getInstance().getRegisterResult();
        if (channelRegisterResult == null) {
            LogUtils.debug("mqtt userName of token is inValid");
            return;
        }
        HttpClient.post().url(EnvProvider.getAppEnv().getDeviceStatusUrl())
                .addHeader("Authorization", channelRegisterResult.authorizationHeader())
                .addParam("devices", channelDeviceBeanList)
                .addParam("isContainOffline", true)
                .setBodyFormat("json")
                .prepare()
                .build()
                .enqueue(ClientInfoResponse.class, new HttpCallback<ClientInfoResponse>() {
                    @Override
                    public void onSucceed(ClientInfoResponse data) {
                        handleClientInfo(data);
                    }

                    public void handleClientInfo(ClientInfoResponse clientInfoResponse) {
                        LogUtils.debug("clientInfoResponse" + clientInfoResponse);
                        // A null response or an empty client list pings every device in the
                        // request, then reports failure with code -1.
                        if (clientInfoResponse == null || CollectionUtils.isEmpty(clientInfoResponse.getClients())) {
                            LogUtils.debug("clientInfoResponse is null");
                            pingDevices(channelDeviceBeanList);
                            callback.onFailed("-1", "clientInfoResponse or clients is null, start to ping");
                            return;
                        }
                        callback.onGetDeviceStatusSucceed(clientInfoResponse.getClients());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.debug("requestDeviceStatusFromServer failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }

    private void pingDevices(List<ChannelDeviceBean> channelDeviceBeanList) {
        if (CollectionUtils.isEmpty(channelDeviceBeanList)) {
            return;
        }
        // Null entries and entries with an empty id are skipped. Each remaining device goes
        // through the cache lookup in pingDeviceById.
        for (ChannelDeviceBean channelDeviceBean : channelDeviceBeanList) {
            if (channelDeviceBean == null || TextUtils.isEmpty(channelDeviceBean.getDeviceId())) {
                continue;
            }
            pingDeviceById(channelDeviceBean.getDeviceId());
        }
    }

    /**
     * Resolves the id against the device cache. Unknown ids are logged and not pinged. Every ping
     * started from outside begins at retry count 0.
     */
    public void pingDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.warn("The deviceId is empty.");
            return;
        }

        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            LogUtils.warn("Can't find the qualerix device from deviceId: " + deviceId);
            return;
        }
        sendPing(0, rkDevice);
    }

    private void pingDevice(RKDevice rkDevice) {
        sendPing(0, rkDevice);
    }

    /**
     * Synchronized so that the duplicate check on offlineTasks and the put in startOfflineTask
     * happen as one step. Each failed guard posts an EventErrorCode that names its reason.
     */
    private synchronized void sendPing(int count, RKDevice rkDevice) {
        if (rkDevice == null || TextUtils.isEmpty(rkDevice.getId())) {
            LogUtils.error("RCShakingHands sendACK deviceId is null");
            EventBus.getDefault().post(new EventErrorCode("", "ping_device_ID_EMPTY", "get device status fail,deviceId is empty"));
            return;
        }
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            LogUtils.error("RCShakingHands userId is empty ");
            EventBus.getDefault().post(new EventErrorCode(rkDevice.getId(), "ping_device_USER_ID_EMPTY", "get device status fail,userId is empty"));
            return;
        }

        String deviceId = rkDevice.getId();
        // Only one ping cycle runs per device. A second request while a check is pending is
        // rejected rather than restarting the count.
        if (offlineTasks.containsKey(rkDevice.getId())) {
            LogUtils.warn("RCShakingHands offlineTaskMap have same runnable running");
            EventBus.getDefault().post(new EventErrorCode(rkDevice.getId(), "ping_device_SAME_TASK_RUNNING", "get device status fail,same task is running"));
            return;
        }
        String deviceTypeId = rkDevice.getDevice_type_id();
        //设备为离线时，标记为ping状态并通知
        if ("offline".equals(rkDevice.getState())) {
            rkDevice.setState("ping");
            LogUtils.debug("device = " + deviceId + " start to ping");
            EventBus.getDefault().post(new EventDevicePingStatus(deviceId));
        }
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .deviceTypeId(deviceTypeId)
                .msgTopic("version")
                .msgText("1")
                .build();
        LogUtils.debug("-------ping------- deviceId =" + deviceId);
        // Publishes the version topic with text 1 and no callback. Whether the device answered is
        // judged only by a later EventDevicePong, not by this call.
        ChannelManager.getInstance().publish(channelPublishBean, null);
        // The check is scheduled after publishing, while this method still holds the lock.
        startOfflineTask(count, rkDevice);
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelConnect(EventChannelConnect data) {
        if (data == null) {
            return;
        }
        // Every channel connect re-runs the full check, including a fresh server query.
        checkAllDeviceStatus();
    }

    /**
     * 收到设备的PONG，则取消OFFLINE的定时任务
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicePong(EventDevicePong data) {
        if (data == null) {
            LogUtils.warn("The data is empty.");
            return;
        }

        // The device id comes from getFrom. A pong for a device with no pending check still marks
        // it online.
        final String deviceId = data.getFrom();
        LogUtils.debug(deviceId + "-----------PONG------------ version=" + data.getText());
        //收到PONG，则取消该离线定时任务
        removeOfflineTask(deviceId);
        //设备改变为在线
        DeviceManager.getInstance().updateOnlineStatus(deviceId, "online");
    }

    /**
     * 将不在线的设备调整为在线
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdjustDeviceStatus(EventAdjustDevice data) {
        if (data == null || TextUtils.isEmpty(data.getDeviceId())) {
            LogUtils.warn("The event is invalid.");
            return;
        }
        LogUtils.debug(data.getDeviceId() + "----------- Adjust------------");
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(data.getDeviceId());
        // Unlike a pong, this leaves any pending offline check in offlineTasks running.
        if (rkDevice != null
                && !rkDevice.isOnline()) {
            DeviceManager.getInstance().updateOnlineStatus(data.getDeviceId(), "online");
        }
    }


    /**
     * 当用户登录成功后，检测DeviceID
     *
     * @param data Login事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogin(EventLogin data) {
        // The device id to check is read from getForm.
        if (data == null || TextUtils.isEmpty(data.getForm())) {
            LogUtils.warn("The data is empty.");
            return;
        }

        LogUtils.debug("Receive the login event, so start to ping devices.");
        checkDeviceStatus(data.getForm());

    }

    /**
     * cancel(true) can interrupt a check already running on the scheduler. An id with no entry is
     * ignored.
     */
    private synchronized void removeOfflineTask(String deviceId) {
        LogUtils.info("RCConnection removeTask is called deviceId: " + deviceId);
        FutureTask task = offlineTasks.remove(deviceId);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Called only from sendPing while its lock is held, so the put cannot race with the duplicate
     * check.
     */
    private void startOfflineTask(int count, RKDevice rkDevice) {
        LogUtils.info("RCShakingHands startOffLineTask is called deviceId: " + rkDevice.getId());
        OffLineTask offline = new OffLineTask(count, rkDevice);
        FutureTask future = new FutureTask<>(offline);
        offlineTasks.put(rkDevice.getId(), future);
        // Fires once after 3000 ms unless removeOfflineTask cancels it first.
        scheduler.schedule(future, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs when no pong arrived within 3 seconds, and decides between another ping and marking the
     * device offline.
     */
    private class OffLineTask implements Callable {
        private int count;
        private RKDevice rkDevice;

        OffLineTask(int count, RKDevice rkDevice) {
            this.count = count;
            this.rkDevice = rkDevice;
        }

        public String runOfflineCheck() throws Exception {
            String deviceId = rkDevice.getId();
            LogUtils.warn("3s not have topic pong: " + deviceId + " ;count: " + count);
            // The task removes its own map entry before pinging again. If the entry stayed,
            // sendPing would see it and reject the retry as a duplicate.
            synchronized (DevicePingManager.this) {
                if (offlineTasks.containsKey(deviceId)) {
                    LogUtils.debug("removeTask is called deviceId: " + deviceId);
                    offlineTasks.remove(deviceId);
                }
            }

            // Retries continue while count is below 20. Counts 0 through 20 give 21 pings spaced 3
            // seconds apart, so a device that never answers is marked offline about 63 seconds
            // after the first ping.
            if (count < 20) {
                LogUtils.debug("The ping device: " + deviceId + " is failed, so retry to ping.");
                sendPing(++count, rkDevice);
                return null;
            } else {
                DeviceManager.getInstance().updateOnlineStatus(deviceId, "offline");
                String param = JsonUtils.toJson(rkDevice);
                LogReporter.Companion.getInstance().logDevice(LogTopic.DEVICE_OFFLINE, "", param);
            }
            return null;
        }

        @Override
        public Object call() throws Exception {
            return runOfflineCheck();
        }
    }

    /**
     * Tags each device with the current user's id as its account id.
     */
    private ChannelDeviceBean buildChannelDeviceBean(RKDevice device) {
        return ChannelDeviceBean.builder()
                .accountId(RKAccountCenter.getInstance().getUserId())
                .deviceTypeId(device.getDevice_type_id())
                .deviceId(device.getId())
                .build();
    }
}
