/*
 * Sends a device's text-to-speech accent settings to the app service and copies each accepted
 * change into the cached device. changeTtsValue, selectAccent, saveCustomAccents and
 * deleteCustomAccent each check their arguments and look the device up through DeviceManager. Each
 * then posts to save_device_info under the basic_info namespace, with a kvMap holding either one
 * "tts" entry or a whole "ttsList". Only when the server accepts does the cached device get
 * updated through updateCachedAccent or updateCachedAccents, and only then is the caller's
 * onSucceed called. tryListeningTts instead publishes an "asr" message on the device channel and
 * reports nothing back.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.ActionCallback;
import com.qualerix.mobile.lib.xbase.device.callback.RequestCallback;
import com.qualerix.mobile.lib.xbase.device.callback.SimpleCallback;
import com.qualerix.mobile.lib.xbase.device.callback.TaskCallback;

import java.util.List;

/**
 * Holds only package-private static helpers and no state, so all shared data lives in
 * DeviceManager's device objects.
 */
class DeviceAccentRequests {
    /**
     * Change tts information for the special accent
     *
     * @param deviceId The unique identification of the device
     * @param accent   The new accent for changing
     * @param callback Simple callback
     */
    static void changeTtsValue(final String deviceId, final Accent accent, final SimpleCallback callback) {
        // A null or empty deviceId fails at once with code "miss_argument". The callback is used
        // without a null check, so callers must always pass one.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            // The format width of 1 never pads a non-empty label, so the message ends with the
            // label "rokiId" exactly as written.
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            LogUtils.error("changeTTSValue deviceId or accent is empty");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }

        // The accent is serialized with its declared Accent type and stored under the "tts" key.
        // The server stores that value as the device's current accent.
        String params = RapiParams.newBuilder().add("tts", JsonUtils.toJsonWithType(accent, Accent.class)).build();
        // getDeviceById is checked for null first, as in deleteCustomAccent.
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.error("changeTTSValue can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }
        // enqueue runs the request asynchronously, so this method returns before any callback
        // method fires.
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info")
                .addParam("deviceTypeId", device.getDevice_type_id())
                .addParam("deviceId", deviceId)
                .addParam("namespace", "basic_info")
                .addParam("kvMap", params)
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        // The response is requested as String.class, hence the cast. The body
                        // itself is not read.
                        handleChangeTtsSuccess((String) o);
                    }

                    public void handleChangeTtsSuccess(String result) {
                        LogUtils.info("changeTTSValue successful ");
                        // The cache is updated before onSucceed, so a caller that reads the cached
                        // device inside that callback already sees the new tts value.
                        updateCachedAccent(deviceId, accent);
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure the cache is left as it was and the server's code and message
                        // go to the caller unchanged.
                        LogUtils.info("changeTTSValue failed errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });

    }

    /**
     * Try to listen to the accent
     *
     * @param deviceId The unique identification of the device
     */
    static void tryListeningTts(final String deviceId) {
        // This method has no callback, so an empty deviceId is only logged.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("tryListeningTTS deviceId is empty");
            return;
        }

        // Builds a fixed "asr" message carrying a short Chinese greeting text for the given
        // device.
        ChannelPublishBean bean =
                ChannelPublishBean.builder()
                        .deviceId(deviceId)
                        .msgTopic("asr")
                        .msgText("你好")
                        .build();

        // The second argument is null, and the method returns nothing, so the caller never learns
        // whether publishing worked.
        ChannelManager.getInstance().publish(bean, null);
    }


    /**
     * Save the custom accents
     *
     * @param deviceId The unique identification of the device
     * @param accents  The new accent list for saving
     * @param callback Request callback
     */
    static void saveCustomAccents(final String deviceId, final List<Accent> accents, final RequestCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        // A null or empty list is rejected here, so this method cannot save an empty accent list.
        if (CollectionUtils.isEmpty(accents)) {
            LogUtils.warn("changeTTSValue deviceId or accent is empty");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "accents"));
            return;
        }

        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.error("saveCustomAccents can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }

        // The TypeToken keeps the List<Accent> element type for serialization. The whole list is
        // sent as "ttsList" and replaces the stored list rather than adding to it.
        String params = RapiParams.newBuilder()
                .add("ttsList", JsonUtils.toJsonWithType(accents, new TypeToken<List<Accent>>(){}.getType())).build();
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info")
                .addParam("deviceTypeId", device.getDevice_type_id())
                .addParam("deviceId", deviceId)
                .addParam("namespace", "basic_info")
                .addParam("kvMap", params)
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        handleSaveSuccess((String) o);
                    }

                    public void handleSaveSuccess(String result) {
                        LogUtils.info("saveCustomAccents successful ");
                        // The same list instance the caller passed in is written to the cache.
                        // Later changes the caller makes to that list do not reach the cache,
                        // because it stores a JSON string.
                        updateCachedAccents(deviceId, accents);
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.info("saveCustomAccents failed errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }


    /**
     * Select the special accent
     *
     * @param deviceId The unique identification of the device
     * @param accent   The special accent which should be selected
     * @param callback Action callback
     */
    static void selectAccent(final String deviceId, final Accent accent, final ActionCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            LogUtils.error("changeTTSValue accent is empty");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }

        // Sends exactly the same "tts" request as changeTtsValue. Only the callback type and the
        // log text differ.
        String params = RapiParams.newBuilder().add("tts", JsonUtils.toJsonWithType(accent, Accent.class)).build();
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.error("selectAccent can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info")
                .addParam("deviceTypeId", device.getDevice_type_id())
                .addParam("deviceId", deviceId)
                .addParam("namespace", "basic_info")
                .addParam("kvMap", params)
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        handleSelectSuccess((String)o);
                    }

                    public void handleSelectSuccess(String result) {
                        LogUtils.info("selectAccent successful ");
                        updateCachedAccent(deviceId, accent);
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.info("selectAccent failed errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }


    /**
     * Update cached device ttsList field
     *
     * @param deviceId The unique identification of the device
     * @param accents  The new ttsList for changing
     */
    private static void updateCachedAccents(String deviceId, List<Accent> accents) {
        // Uses getCachedDevice rather than getDeviceById. If the device is not cached, the update
        // is skipped, and the calling success handler still reports success.
        RKDevice device = DeviceManager.getInstance().getCachedDevice(deviceId);
        if (device == null) {
            LogUtils.warn("updateAccentsForCacheDevice Can't find the device by the deviceId: " + deviceId);
            return;
        }
        LogUtils.debug("basic info has been updated for device: " + deviceId + " nickName=" + device.getNick());
        // The cache keeps the list as a JSON string, which deleteCustomAccent later parses back
        // with JsonUtils.parseList.
        device.setTtsList(JsonUtils.listToJson(accents, Accent.class));
    }


    /**
     * Update cached device accent field
     *
     * @param deviceId The unique identification of the device
     * @param accent   The new accent for changing
     */
    private static void updateCachedAccent(String deviceId, Accent accent) {
        // Callers pass the accent they already checked, so this guard only matters for new
        // callers.
        if (accent == null) {
            LogUtils.error("updateAccentsForCacheDevice accent empty ");
            return;
        }

        RKDevice device = DeviceManager.getInstance().getCachedDevice(deviceId);
        if (device == null) {
            LogUtils.warn("updateAccentsForCacheDevice Can't find the device by the deviceId: " + deviceId);
            return;
        }

        LogUtils.debug("basic info has been updated for device: " + deviceId + " nickName=" + device.getNick());
        // Written with toJson rather than toJsonWithType, so the cached string comes from the
        // runtime type of the accent.
        device.setTts(JsonUtils.toJson(accent));
    }


    /**
     * Delete the custom accent from the accent list
     *
     * @param deviceId The unique identification of the device
     * @param accent   The target deleting accent
     * @param callback Task callback
     */
    static void deleteCustomAccent(final String deviceId, Accent accent, final TaskCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("deleteCustomAccent given deviceId is invalid");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "rokiId"));
            return;
        }

        if (accent == null) {
            LogUtils.error("deleteCustomAccent accent is empty");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "accent"));
            return;
        }

        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            LogUtils.error("deleteCustomAccent rkDevice is null");
            return;
        }

        if (TextUtils.isEmpty(rkDevice.getDevice_type_id())) {
            LogUtils.error("deleteCustomAccent deviceTypeId is null");
            return;
        }

        // Reads the device's current ttsList JSON and parses it into a list that is edited
        // locally. The server's list is not fetched.
        final List<Accent> accents = JsonUtils.parseList(DeviceManager.getInstance().getDeviceById(deviceId).getTtsList(), Accent.class);

        // A device with no stored accents fails with "miss_argument" for "accents", since there is
        // nothing to delete from.
        if (CollectionUtils.isEmpty(accents)) {
            LogUtils.warn("deleteCustomAccent accent list is empty");
            callback.onFailed("miss_argument", String.format("miss argument： %1$1s", "accents"));
            return;
        }

        // List.remove(Object) matches by Accent.equals and removes only the first match. For
        // example, deleting A from [A, B] sends [B]. If nothing matches, the unchanged list is
        // sent. Deleting the only accent sends an empty list, which saveCustomAccents itself would
        // reject.
        accents.remove(accent);
        String params = RapiParams.newBuilder()
                .add("ttsList", JsonUtils.toJsonWithType(accents, new TypeToken<List<Accent>>(){}.getType())).build();
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/save_device_info")
                .addParam("deviceTypeId", DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id())
                .addParam("deviceId", deviceId)
                .addParam("namespace", "basic_info")
                .addParam("kvMap", params)
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        handleDeleteSuccess((String)o);
                    }

                    public void handleDeleteSuccess(String result) {
                        LogUtils.info("deleteCustomAccent successful ");
                        // The shortened list is cached only after the server accepts it, so a
                        // failed delete leaves the cached list intact.
                        updateCachedAccents(deviceId, accents);
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.info("deleteCustomAccent failed errorMsg=" + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }

}
