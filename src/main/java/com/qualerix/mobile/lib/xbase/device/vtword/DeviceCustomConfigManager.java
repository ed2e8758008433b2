/*
 * Reads and writes a device's custom config against the app service and keeps the result on the
 * RKDevice held by DeviceManager; the config covers vt words, four on/off switches and night mode.
 * Reads fetch the device_all_info entry under namespace custom_config, parse it into a
 * CustomConfigBean and cache it on the device. Later night mode and vt word reads use that cache
 * first, then fall back to the device's raw custom_config string. Writes go through
 * NightModeUpdater and DeviceSwitchUpdater, and the cached config changes only after they report
 * success, just before the caller's callback runs.
 */
package com.qualerix.mobile.lib.xbase.device.vtword;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.ActiveWordCallback;
import com.qualerix.mobile.lib.xbase.device.callback.CompleteCallback;
import com.qualerix.mobile.lib.xbase.device.callback.CustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.NightModeCallback;
import com.qualerix.mobile.lib.xbase.device.callback.TextCallback;

import java.util.List;

public class DeviceCustomConfigManager {
    private NightModeUpdater nightModeUpdater = new NightModeUpdater();
    /**
     * Serves getDeviceInfoText, sendDeviceChannelMessage and getActiveWord, which only delegate to
     * it.
     */
    private VtWordManager deviceUpdater = new VtWordManager();
    private final DeviceSwitchUpdater switchUpdater =
            new DeviceSwitchUpdater();

    public DeviceCustomConfigManager() {
    }

    /**
     * Looks up the device to get its type id, then fetches its custom config asynchronously. Both
     * argument failures report miss_argument at once; otherwise the result arrives through the
     * HTTP callback.
     */
    public void getCustomConfig(final String deviceId, @NonNull final CustomInfoCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument", "given deviceId is invalid");
        } else {
            RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
            // An id that DeviceManager does not know fails like an empty one, because the request
            // needs the device type id.
            if (device == null) {
                callback.onFailed("miss_argument", "given deviceId is invalid");
                return;
            }

            HttpRequest request = HttpClient.get()
                    .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/device_all_info")
                    .param("deviceTypeId", device.getDevice_type_id())
                    .param("deviceId", deviceId)
                    .param("namespace", "custom_config")
                    .build();
            request.newCall().enqueue(String.class, new HttpCallback<String>() {
                @Override
                public void onSucceed(String data) {
                    this.handleResponse(data);
                }

                void handleResponse(String data) {
                    LogUtils.debug("getCustomConfig success, response = " + data);
                    // An empty body still counts as success: the device gets a fresh empty config,
                    // and the caller gets a separate new empty bean.
                    if (TextUtils.isEmpty(data)) {
                        DeviceCustomConfigManager.saveCustomConfigLocally(deviceId, new CustomConfigBean());
                        callback.onGetCustomInfoSucceed(new CustomConfigBean());
                    } else {
                        CustomConfigBean customConfig = new CustomConfigBean();
                        String vtWords = JsonUtils.getString(data, "vt_words");
                        List<CustomVtWordBean> vtWordBeanList = JsonUtils.fromJsonList(vtWords, CustomVtWordBean.class);
                        // Each switch entry combines its current action with an older value read
                        // from a second key; gsensor passes an empty second key, so its oldAction
                        // stays unset.
                        CustomInfoBean standbyLight = DeviceCustomConfigManager.buildCustomInfo(data, "standbyLight", "lightswitch");
                        CustomInfoBean wakeupSoundEffects = DeviceCustomConfigManager.buildCustomInfo(data, "wakeupSoundEffects", "awakeswitch");
                        CustomInfoBean continuousDialog = DeviceCustomConfigManager.buildCustomInfo(data, "continuousDialog", "pickupswitch");
                        CustomInfoBean gsensor = DeviceCustomConfigManager.buildCustomInfo(data, "gsensor", "");
                        String nightModeStr = JsonUtils.getString(data, "nightMode");
                        // Night mode stays null when the field is absent, letting getNightMode
                        // fall back to the raw string.
                        if (!TextUtils.isEmpty(nightModeStr)) {
                            NightModeBean nightModeBean = JsonUtils.fromJson(nightModeStr, NightModeBean.class);
                            customConfig.setNightMode(nightModeBean);
                        }

                        customConfig.setVt_words(vtWordBeanList);
                        customConfig.setStandbyLight(standbyLight);
                        customConfig.setWakeupSoundEffects(wakeupSoundEffects);
                        customConfig.setContinuousDialog(continuousDialog);
                        customConfig.setGsensor(gsensor);
                        LogUtils.debug("get custom config success for device: " + deviceId + ", customConfig: " + JsonUtils.toJson(customConfig));
                        // The config is cached before the callback, so code run from
                        // onGetCustomInfoSucceed already sees it on the device.
                        DeviceCustomConfigManager.saveCustomConfigLocally(deviceId, customConfig);
                        callback.onGetCustomInfoSucceed(customConfig);
                    }

                }

                @Override
                public void onFailure(String code, String errMsg) {
                    LogUtils.error("ErrorMag: " + errMsg);
                    callback.onFailed(code, errMsg);
                }
            });
        }
    }

    /**
     * Answers synchronously, from the cached night mode when there is one, otherwise by parsing
     * the nightMode field of the raw custom_config string. A device with no stored night mode
     * yields success with null, not a failure; only an empty id or an unknown device fails, with
     * code -1.
     */
    public void getNightMode(String deviceId, NightModeCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("getNightMode deviceId is empty");
            callback.onFailed("-1", "deviceId is empty");
        } else {
            RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
            if (device == null) {
                callback.onFailed("-1", "the device is null");
            } else if (device.getCustomConfig() != null && device.getCustomConfig().getNightMode() != null) {
                callback.onGetDeviceNightModeSucceed(device.getCustomConfig().getNightMode());
            } else {
                String custom_config;
                if (TextUtils.isEmpty(device.getCustom_config())) {
                    callback.onGetDeviceNightModeSucceed(null);
                } else {
                    custom_config = JsonUtils.getString(device.getCustom_config(), "nightMode");
                    // A parsed bean is stored on the device's custom config, so the next call
                    // takes the cached branch instead of parsing again.
                    if (!TextUtils.isEmpty(custom_config)) {
                        NightModeBean bean = JsonUtils.fromJson(custom_config, NightModeBean.class);
                        device.getCustomConfig().setNightMode(bean);
                        callback.onGetDeviceNightModeSucceed(bean);
                    } else {
                        callback.onGetDeviceNightModeSucceed(null);
                    }
                }
            }
        }
    }

    /**
     * The device is looked up before the request so its cache can be updated on success; for an
     * unknown id the updater itself reports device_not_found.
     */
    public void updateNightMode(final String deviceId, final NightModeBean nightMode, final CompleteCallback callback) {
        final RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        this.nightModeUpdater.updateNightMode(deviceId, nightMode, new CompleteCallback() {
            @Override
            public void onSucceed() {
                // The cached night mode is set only after the server accepts the change, so a
                // failed update leaves the old value in place.
                if (device != null) {
                    device.getCustomConfig().setNightMode(nightMode);
                }

                callback.onSucceed();
            }

            @Override
            public void onFailed(String code, String errMsg) {
                callback.onFailed(code, errMsg);
            }
        });
    }

    /**
     * Delegates to setVtWords on the VtWordManager; the result comes back through the
     * TextCallback.
     */
    public void getDeviceInfoText(@NonNull String current_device_full_name, String deviceId, String customInfo, String iotDeviceId, TextCallback callback) {
        this.deviceUpdater.setVtWords(current_device_full_name, deviceId, customInfo, iotDeviceId, callback);
    }

    /**
     * Forwards all three strings to cancelVtWord on the VtWordManager, which reports through the
     * ChannelCallback.
     */
    public void sendDeviceChannelMessage(@NonNull String deviceId, @NonNull String action, @NonNull String deviceIdStr, ChannelCallback callback) {
        this.deviceUpdater.cancelVtWord(deviceId, action, deviceIdStr, callback);
    }

    /**
     * Saves one switch through DeviceSwitchUpdater; on success the cached config entry is updated
     * before the listener is told.
     */
    public void updateDeviceSwitch(final String deviceId, final String switchName, final String action, final CompleteCallback callbackListener) {
        this.switchUpdater.updateDeviceSwitch(deviceId, switchName, action, new CompleteCallback() {
            @Override
            public void onSucceed() {
                DeviceCustomConfigManager.this.applySwitchAction(deviceId, switchName, action);
                callbackListener.onSucceed();
            }

            @Override
            public void onFailed(String code, String errMsg) {
                callbackListener.onFailed(code, errMsg);
            }
        });
    }

    /**
     * Delegates the activation word lookup to checkActiveWord on the VtWordManager.
     */
    public void getActiveWord(@NonNull String deviceId, @NonNull ActiveWordCallback callback) {
        this.deviceUpdater.checkActiveWord(deviceId, callback);
    }

    /**
     * Returns the txt of the last vt word, taken from the cached list if it has entries, else
     * parsed from the raw custom_config. For example, a list [a, b, c] yields c's text. No words
     * anywhere yields success with an empty string; only an unknown device fails.
     */
    public void getLatestVtWord(String deviceId, TextCallback callback) {
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            callback.onFailed("-1", "current device is null");
        } else {
            List vtWordBeans;
            if (CollectionUtils.isNotEmpty(device.getCustomConfig().getVt_words())) {
                vtWordBeans = device.getCustomConfig().getVt_words();
                callback.onSucceed(((CustomVtWordBean) vtWordBeans.get(vtWordBeans.size() - 1)).getTxt());
            } else if (TextUtils.isEmpty(device.getCustom_config())) {
                callback.onSucceed("");
            } else {
                // Words parsed here are stored on the cached config, so later calls take the first
                // branch.
                vtWordBeans = JsonUtils.fromJsonList(JsonUtils.getString(device.getCustom_config(), "vt_words"), CustomVtWordBean.class);
                if (CollectionUtils.isNotEmpty(vtWordBeans)) {
                    device.getCustomConfig().setVt_words(vtWordBeans);
                    callback.onSucceed(((CustomVtWordBean) vtWordBeans.get(vtWordBeans.size() - 1)).getTxt());
                } else {
                    callback.onSucceed("");
                }
            }
        }
    }

    /**
     * Copies a saved switch state into the cached config: it finds or creates the matching
     * CustomInfoBean, puts it back on the config, and sets both action and oldAction to the new
     * action so the two agree. An unknown device, an empty name or an unmatched name changes
     * nothing.
     */
    private void applySwitchAction(String deviceId, String switchName, String action) {
        CustomInfoBean bean = null;
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device != null && !TextUtils.isEmpty(switchName)) {
            // Maps the switch name to the custom config entry it updates
            byte switchIndex = -1;
            // Each case confirms the name with equals, so a different name that shares a hash code
            // leaves switchIndex at -1.
            switch (switchName.hashCode()) {
                case -660818327:
                    if (switchName.equals("standbyLight")) {
                        switchIndex = 0;
                    }
                    break;
                case 312617697:
                    if (switchName.equals("gsensor")) {
                        switchIndex = 3;
                    }
                    break;
                case 451605815:
                    if (switchName.equals("continuousDialog")) {
                        switchIndex = 2;
                    }
                    break;
                case 838794706:
                    if (switchName.equals("wakeupSoundEffects")) {
                        switchIndex = 1;
                    }
            }

            // Index 0 is standbyLight, 1 wakeupSoundEffects, 2 continuousDialog and 3 gsensor; -1
            // matches no case and leaves bean null.
            switch (switchIndex) {
                case 0:
                    bean = device.getCustomConfig().getStandbyLight();
                    // A missing entry is created, so a switch saved for the first time is still
                    // recorded.
                    if (bean == null) {
                        bean = new CustomInfoBean();
                    }

                    device.getCustomConfig().setStandbyLight(bean);
                    break;
                case 1:
                    bean = device.getCustomConfig().getWakeupSoundEffects();
                    if (bean == null) {
                        bean = new CustomInfoBean();
                    }

                    device.getCustomConfig().setWakeupSoundEffects(bean);
                    break;
                case 2:
                    bean = device.getCustomConfig().getContinuousDialog();
                    if (bean == null) {
                        bean = new CustomInfoBean();
                    }

                    device.getCustomConfig().setContinuousDialog(bean);
                    break;
                case 3:
                    bean = device.getCustomConfig().getGsensor();
                    if (bean == null) {
                        bean = new CustomInfoBean();
                    }

                    device.getCustomConfig().setGsensor(bean);
            }

            // bean is null here only when the name matched none of the four switches.
            if (bean != null) {
                bean.setAction(action);
                bean.setOldAction(action);
            }

        }
    }

    /**
     * Replaces the config on the device returned by getCachedDevice; if that lookup finds nothing,
     * only a warning is logged, and getCustomConfig still passes the parsed config to its caller.
     */
    private static void saveCustomConfigLocally(String deviceId, CustomConfigBean customConfig) {
        RKDevice device = DeviceManager.getInstance().getCachedDevice(deviceId);
        if (device == null) {
            LogUtils.warn("Can't find the device by the deviceId: " + deviceId);
        } else {
            LogUtils.debug("The custom config has been updated for device: " + deviceId);
            device.setCustomConfig(customConfig);
        }

    }

    /**
     * Builds one switch entry: action comes from key1's value by a substring test, and oldAction
     * is key2's raw value. A value containing "open" gives open, and one containing only "close"
     * gives close. Because "open" is tested first, a value containing both yields open, and a
     * value with neither leaves action unset.
     */
    private static CustomInfoBean buildCustomInfo(String data, String key1, String key2) {
        CustomInfoBean customInfoBean = new CustomInfoBean();
        String value = JsonUtils.getString(data, key1);
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("open")) {
                customInfoBean.setAction("open");
            } else if (value.contains("close")) {
                customInfoBean.setAction("close");
            }
        }

        if (!TextUtils.isEmpty(key2)) {
            customInfoBean.setOldAction(JsonUtils.getString(data, key2));
        }

        return customInfoBean;
    }
}
