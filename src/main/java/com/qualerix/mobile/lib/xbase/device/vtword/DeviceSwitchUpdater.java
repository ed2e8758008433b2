/*
 * Saves one named on/off switch for a device to the app service, then tells the device over the
 * channel. The request sends the switch under namespace custom_config in kvMap. Only after the
 * server answers does it run the callback and then publish the same change with topic
 * custom_config. Empty arguments or an unknown device fail before any request is made.
 */
package com.qualerix.mobile.lib.xbase.device.vtword;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.CompleteCallback;

import java.util.HashMap;

public class DeviceSwitchUpdater {
    /**
     * Package-private; DeviceCustomConfigManager calls it and updates its own cache from the
     * success callback.
     */
    void updateDeviceSwitch(final String deviceId, final String switchName, final String action, final CompleteCallback callback) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(switchName) || TextUtils.isEmpty(action)) {
            LogUtils.error("updateDeviceSwitch given deviceId is invalid");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }
        // The device must be known because its type id goes into the request.
        if (DeviceManager.getInstance().getDeviceById(deviceId) == null) {
            LogUtils.error("updateDeviceSwitch can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }

        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("action", action);
        // For the server, the action map is first turned into JSON text and stored as the switch's
        // value; for example, switch standbyLight with action open gets the string
        // {"action":"open"}.
        String customParams = JsonUtils.toJson(requestMap);
        String kvMap = RapiParams.newBuilder().add(switchName, customParams).build();
        // The channel payload adds the map itself under the switch name instead of its JSON text;
        // it is built now so the callback can use it.
        final String updatePayload = RapiParams.newBuilder()
                .add(switchName, requestMap).build();
        BodyRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info");
        request.param("deviceTypeId",
                        DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("namespace", "custom_config")
                .param("kvMap", kvMap)
                .build()
                .newCall()
                .enqueue(String.class, new HttpCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        this.handleResponse(data);
                    }

                    // The callback runs before the publish, so a caller's cache update happens
                    // first; publish gets a null callback, so its outcome is never reported.
                    void handleResponse(String data) {
                        LogUtils.info("updateDeviceSwitch successful ");
                        callback.onSucceed();
                        DeviceSwitchUpdater.notifyDeviceUpdate(deviceId, updatePayload);
                    }

                    @Override
                    public void onFailure(String code, String errMsg) {
                        LogUtils.info("updateDeviceSwitch failed errorMsg=" + errMsg);
                        callback.onFailed(code, errMsg);
                    }
                });
    }

    private static void notifyDeviceUpdate(final @NonNull String deviceId, final String payload) {
        LogUtils.debug("notifyDeviceUpdate deviceId=" + deviceId + " ; " + payload);
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .msgText(payload)
                .msgTopic("custom_config")
                .build();
        ChannelManager.getInstance().publish(channelPublishBean, null);
    }
}
