/*
 * Registers and unregisters this phone with the app server's push-message endpoints, and tracks
 * the result in a static registered flag. register posts only when the flag is clear, an access
 * token exists and a device id is set. It sets the flag only when the server answers with success,
 * so a failed call can simply be repeated. unregister clears the flag before sending its request,
 * so a later register can run again whatever the server answers.
 */
package com.qualerix.mobile.lib.xbase.push;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PushChannelManager {

    private static volatile PushChannelManager instance;
    /**
     * Set only on a successful register response, and cleared at the start of unregister.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Starts as an empty string, and register does nothing while it is empty.
     */
    private static final AtomicReference<String> deviceId = new AtomicReference<>("");

    private PushChannelManager(){

    }

    public static PushChannelManager getInstance() {
        if (instance == null) {
            synchronized (PushChannelManager.class) {
                if (instance == null) {
                    instance = new PushChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 往RAPI服务器注册PushChannel
     */
    public void register() {
        LogUtils.debug("Start to register the PushChannel to RAPI");
        // This guard reads the flag, but the flag is set only when the response arrives. So it
        // stops a repeat register only after an earlier one has succeeded.
        if (isRegistered()) {
            LogUtils.warn("The PushChannel is Registered, so do nothing.");
            return;
        }

        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getAccessToken())) {
            LogUtils.warn("Currently not logged in. so do nothing.");
            return;
        }

        if (TextUtils.isEmpty(getDeviceId())) {
            LogUtils.warn("The Mobile DeviceId is empty. so do nothing.");
            return;
        }

        LogUtils.info("Start call to register the Push Channel.");
        // The body carries the device id and the fixed device type ANDROID, and is sent as JSON.
        String params = RapiParams.newBuilder()
                .add("deviceId", getDeviceId())
                .add("deviceType", "ANDROID")
                .build();

        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/pushmessage/register")
                .setJsonBody(params)
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        onRegisterSucceed(data);
                    }

                    public void onRegisterSucceed(String data) {
                        LogUtils.info("Register the Push Channel Succeed.");
                        setRegistered(true);

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Failure only logs. The flag stays false, so the next register call tries
                        // again.
                        LogUtils.error("Register the Push Channel Failed.");
                    }
                });
    }

    /**
     * 注销RAPI服务器注册的PushChannel
     */
    public synchronized void unregister() {
        // Synchronized, unlike register. The flag is cleared before the request, so a failed
        // unregister still counts as unregistered locally.
        if (!isRegistered()) {
            LogUtils.warn("The PushChannel is UnRegistered, so do nothing.");
            return;
        }
        setRegistered(false);

        LogUtils.info("Start call to unRegister the Push Channel.");
        // Posts to the unregister endpoint with no body parameters.
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/pushmessage/unregister")
                .prepare()
                .build()
                .enqueue(String.class, new HttpCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        onUnregisterSucceed(data);
                    }

                    public void onUnregisterSucceed(String data) {
                        LogUtils.debug("unRegister the Push Channel Succeed.");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("unRegister the Push Channel Failed.");
                    }
                });
    }

    private boolean isRegistered() {
        LogUtils.info("current PushChannel state: " + (registered.get() ? "Registered" : "Unregister"));
        return registered.get();
    }

    private void setRegistered(boolean isRegistered) {
        // getAndSet's previous value is discarded, so this acts as a plain set.
        registered.getAndSet(isRegistered);
        LogUtils.info("current PushChannel state updated: " + (registered.get() ? "Registered" : "Unregister"));
    }

    private String getDeviceId() {
        LogUtils.info("Get the mobile DeviceID: " + deviceId.get());
        // Returns the stored value, or an empty string when that value is null or empty.
        return !TextUtils.isEmpty(deviceId.get()) ? deviceId.get() : "";
    }
}
