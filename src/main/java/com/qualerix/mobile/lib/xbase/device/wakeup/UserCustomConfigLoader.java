/*
 * Loads a device's user custom configuration, caching it on the RKDevice object that DeviceManager
 * returns. If the device already holds a config with wakeup sound effects, that config is returned
 * at once and no request is made. Otherwise the config is posted to the gateway, its wakeup JSON
 * string is parsed into WakeupSoundEffects with defaults filled in, and the result is stored on
 * the device before the callback runs. When the server returns no values, a default wakeup setting
 * is also pushed back through the shared WakeupActionUpdater.
 */
package com.qualerix.mobile.lib.xbase.device.wakeup;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigResponseV2;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigV2;
import com.qualerix.mobile.lib.entity.bean.device.customv2.WakeupSoundEffects;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.CustomConfigV2Callback;
import com.qualerix.mobile.lib.xbase.httpgw.GatewayUrls;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;

public class UserCustomConfigLoader {
    /**
     * Used only to write the default wakeup action when the server has no config stored.
     */
    private WakeupActionUpdater wakeupUpdater = new WakeupActionUpdater();

    /**
     * An unknown device id returns here without calling the callback.
     */
    public void getUserCustomConfig(String deviceId, final CustomConfigV2Callback callback) {
        final RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            return;
        }

        // A config cached without parsed wakeup effects counts as missing, so it is fetched again.
        if (hasCustomConfig(deviceId)) {
            callback.onGetCustomConfigSucceed(device.getCustomConfigV2());
            return;
        }

        String body = HttpGWRequest.newBuilder()
                .add("deviceTypeId", device.getDevice_type_id())
                .add("deviceId", deviceId)
                .add("voiceId", "")
                .build().toJson();

        LogUtils.debug("getUserCustomConfigByUser called requestJson =" + body);

        // voiceId is always sent as an empty string.
        HttpClient.post().url(GatewayUrls.ServiceUrls.userCustomConfigUrl)
                .jsonBody(body).build().newCall().enqueue(CustomConfigResponseV2.class, new HttpCallback() {
            @Override
            public void onSucceed(Object o) {
                handleResult((CustomConfigResponseV2) o);
            }

            public void handleResult(CustomConfigResponseV2 data) {
                LogUtils.debug("getUserCustomConfigByUser data" + data);

                // A null callback means the result is neither stored on the device nor passed on,
                // but the server default may already have been written.
                if (callback == null) {
                    return;
                }
                if (!data.isSuccess()) {
                    callback.onFailed(data.getCode(), data.getMsg());
                    return;
                }
                CustomConfigV2 ucc = data.getValues();
                // The write to the server is fire-and-forget (null callback), and the local config
                // goes ahead with defaults without waiting for it.
                if (ucc == null) {
                    ucc = new CustomConfigV2();
                    // 后台没值, 设置默认
                    wakeupUpdater.setWakeupActionAndType(deviceId, "open", "0", null);
                }
                // Parsing happens here, after the null check, so the cached config always holds
                // non-null wakeup effects, which is what hasCustomConfig tests for.
                ucc.setWakeup(parseWakeupEffects(ucc.getWakeupStr()));
                device.setCustomConfigV2(ucc);
                callback.onGetCustomConfigSucceed(ucc);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.error("getUserCustomConfigByUser failed errorCode=" + errorCode + " errorMsGg=" + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Always returns a non-null object. For example, "{\"type\":\"1\"}" has no action, so the
     * result becomes action "open" with type "0", and the parsed type is overwritten.
     */
    private WakeupSoundEffects parseWakeupEffects(String effectsStr) {
        WakeupSoundEffects effects = null;
        if (!TextUtils.isEmpty(effectsStr)) {
            effects = JsonUtils.fromJson(effectsStr, WakeupSoundEffects.class);
        }
        if (effects == null) {
            effects = new WakeupSoundEffects();
        }
        // Action and type are defaulted together, so an effect with no action never keeps a type
        // of its own.
        if (TextUtils.isEmpty(effects.getAction())) {
            effects.setAction("open");
            effects.setType("0");
        }
        return effects;
    }

    /**
     * Looks the device up again by id instead of reusing the caller's object.
     */
    private boolean hasCustomConfig(String deviceId) {
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.error("checkCustomConfig device is null");
            return false;
        }

        CustomConfigV2 ucc = device.getCustomConfigV2();
        if (ucc == null) {
            LogUtils.error("checkCustomConfig userCustomConfig is null");
            return false;
        }

        if (ucc.getWakeup() == null) {
            LogUtils.error("checkCustomConfig wakeupSoundEffects is null");
            return false;
        }
        return true;
    }
}
