/*
 * Writes a device's wakeup sound-effect action and type to the gateway's set-user-custom-config
 * endpoint. The action/type pair is serialized into a small JSON map and sent as the "value" of a
 * "wakeupSoundEffects" config entry, together with the device type and id taken from
 * DeviceManager. The callback is optional: UserCustomConfigLoader passes null when it writes
 * defaults, and every callback use here is guarded.
 */
package com.qualerix.mobile.lib.xbase.device.wakeup;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigBaseResponseV2;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.OperationCallback;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;

import java.util.HashMap;
import java.util.Map;

class WakeupActionUpdater {

    /**
     * An unknown device id returns without sending anything and without calling the callback.
     */
    public void setWakeupActionAndType(String deviceId, String action,
                                       String type, final OperationCallback callback) {
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        // Empty arguments are left out of the map instead of being sent as empty strings. For
        // example, action "open" with type "" gives the value {"action":"open"}.
        if (!TextUtils.isEmpty(action)) {
            data.put("action", action);
        }
        if (!TextUtils.isEmpty(type)) {
            data.put("type", type);
        }

        // The map is serialized to a string first, so "value" is sent as a JSON string nested
        // inside the request body.
        String value = JsonUtils.toJson(data);
        String body = HttpGWRequest.newBuilder()
                .add("deviceTypeId", device.getDevice_type_id())
                .add("deviceId", deviceId)
                .add("type", "wakeupSoundEffects")
                .add("value", value)
                .build().toJson();

        LogUtils.debug("setWakeupActionAndType called requestJson =" + body);
        HttpClient.post().url(GatewayUrls.ServiceUrls.setUserCustomConfigUrl)
                .jsonBody(body).build().newCall().enqueue(CustomConfigBaseResponseV2.class, new HttpCallback() {
            @Override
            public void onSucceed(Object o) {
                handleResult((CustomConfigBaseResponseV2) o);
            }

            public void handleResult(CustomConfigBaseResponseV2 data) {
                LogUtils.debug("setWakeupActionAndType data=" + data);

                // The response is only logged when there is no callback.
                if (callback == null) {
                    return;
                }
                if (!data.isSuccess()) {
                    callback.onFailed(data.getCode(), data.getMsg());
                    return;
                }
                callback.onSucceed();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.error("setWakeupActionAndType failed errorCode=" + errorCode + " errorMsGg=" + errorMsg);

                if (callback == null) {
                    return;
                }
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }
}
