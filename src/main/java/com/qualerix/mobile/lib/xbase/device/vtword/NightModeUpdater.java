/*
 * Saves a device's night mode schedule (action, start time and end time) to the app service and,
 * once it is saved, publishes it to the device on the custom_config channel topic. Checks run in
 * order: empty device id, null night mode, unknown device. Each one fails with its own code and
 * message before any request is made. The success callback runs before the channel message is
 * sent, so a caller sees success even if the publish is then skipped.
 */
package com.qualerix.mobile.lib.xbase.device.vtword;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.CompleteCallback;

import java.util.HashMap;

public class NightModeUpdater {
    public NightModeUpdater() {
    }

    /**
     * Package-private; DeviceCustomConfigManager.updateNightMode calls it and updates its cache on
     * success.
     */
    void updateNightMode(final String deviceId, final NightModeBean nightMode, final CompleteCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("updateNightMode given rokiId is invalid");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
        } else if (nightMode == null) {
            LogUtils.error("updateNightMode nightModeBean is null");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "nightMode"));
        } else if (DeviceManager.getInstance().getDeviceById(deviceId) == null) {
            LogUtils.error("updateNightMode can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
        } else {
            // Only these three fields are sent; Gson turns the map into JSON text, which becomes
            // the nightMode value in kvMap.
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("action", nightMode.getAction());
            requestMap.put("startTime", nightMode.getStartTime());
            requestMap.put("endTime", nightMode.getEndTime());
            // The device type id and namespace custom_config match what DeviceCustomConfigManager
            // uses to read the config back.
            RapiParams.ParamsBuilder paramsBuilder = RapiParams.newBuilder().add("nightMode", (new Gson()).toJson(requestMap));
            BodyRequest request = HttpClient.post().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info");
            request.param("deviceTypeId", DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id()).param("deviceId", deviceId).param("namespace", "custom_config").param("kvMap", paramsBuilder.build()).build().newCall().enqueue(String.class, new HttpCallback<String>() {
                @Override
                public void onSucceed(String data) {
                    this.handleResponse(data);
                }

                void handleResponse(String data) {
                    LogUtils.info("updateNightMode request rapi successful ");
                    callback.onSucceed();
                    NightModeUpdater.this.sendNightModeToRc(deviceId, nightMode);
                }

                @Override
                public void onFailure(String code, String errMsg) {
                    LogUtils.info("updateNightMode request rapi failed errorMsg=" + errMsg);
                    callback.onFailed(code, errMsg);
                }
            });
        }
    }

    /**
     * Publishes only when getUserId returns a non-empty id and deviceId is non-empty; otherwise it
     * logs and returns. For example, start 22:00, end 07:00 and action open give { "nightMode": {
     * "startTime": "22:00", "endTime": "07:00", "action": "open"} }.
     */
    private void sendNightModeToRc(@NonNull String deviceId, @NonNull NightModeBean nightModeBean) {
        String userId = RKAccountCenter.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("Start to send nightMode data to RC.");
            ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(deviceId).msgText(String.format("{ \"nightMode\": { \"startTime\": \"%1$s\", \"endTime\": \"%2$s\", \"action\": \"%3$s\"} }", nightModeBean.getStartTime(), nightModeBean.getEndTime(), nightModeBean.getAction())).msgTopic("custom_config").build();
            // A null callback means the publish result is not reported back to anyone.
            ChannelManager.getInstance().publish(channelPublishBean, null);
        } else {
            LogUtils.error("sendNightModeToRc userId is empty so do nothing.");
        }

    }
}
