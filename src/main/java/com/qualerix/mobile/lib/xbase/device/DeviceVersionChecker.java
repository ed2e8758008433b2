/*
 * Asks the app service's OTA endpoint about a device's system version and hands only the changelog
 * text to the caller. A single lazily created instance is used through getInstance. Argument
 * errors and HTTP failures go to onFailed. Any successful response, including an empty or
 * unparsable one, goes to onGetDeviceVersionContentSucceed, possibly with null.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceVersionCallback;

public class DeviceVersionChecker {

    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block in getInstance.
     */
    private volatile static DeviceVersionChecker instance;

    /**
     * Package-private, so only classes in this package reach the singleton. The second null check
     * inside the lock keeps two racing threads from each creating an instance.
     */
    static DeviceVersionChecker getInstance() {
        if (null == instance) {
            synchronized (DeviceVersionChecker.class) {
                if (null == instance) {
                    instance = new DeviceVersionChecker();
                }
            }
        }
        return instance;
    }


    /**
     * 确定目标设备的系统版本信息
     *
     * @param deviceId
     */
    public void checkDeviceVersion(final String deviceId, @NonNull final DeviceVersionCallback
            callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            // The argument name reported here is "qualerixId", matching the query parameter, unlike
            // "rokiId" in DeviceController.
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "qualerixId"));
            return;
        }
        // This is an asynchronous GET with the device id as the only query parameter.
        HttpClient.get().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/ota/checkMobile")
                .param("qualerixId", deviceId)
                .build()
                .call().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object data) {
                final String res = (String) data;
                LogUtils.debug("getDeviceVersionContent success, data = " + res);
                // An empty body still counts as success and yields null, so callers must read null
                // as "no version info" rather than as an error.
                if (TextUtils.isEmpty(res)) {
                    LogUtils.info("get Device versionInfo success with empty result");
                    callback.onGetDeviceVersionContentSucceed(null);
                } else {
                    final VersionInfo info = JsonUtils.fromJson(res, VersionInfo.class);
                    // A body that JsonUtils parses to null is treated the same as an empty body:
                    // success with null.
                    if (null == info) {
                        callback.onGetDeviceVersionContentSucceed(null);
                    } else {
                        // Only the changelog leaves this class; the other fields of VersionInfo
                        // are dropped.
                        callback.onGetDeviceVersionContentSucceed(info.getChangelog());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.error("get versionInfo " + "failed for device: " + deviceId + " with " +
                        "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                // Transport or server failures forward the HTTP layer's errorCode and errorMsg
                // unchanged.
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }
}
