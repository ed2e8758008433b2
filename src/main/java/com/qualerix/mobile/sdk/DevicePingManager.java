/*
 * Collects device ping outcomes from EventBus events delivered on a background thread and passes
 * each one to a listener registered under that device id. A pong counts as online, a status event
 * carries its own online flag, and an error event carries a code and a message. Each outcome first
 * cancels and drops any pending timeout task for the id, then calls the listener once and removes
 * it.
 */
package com.qualerix.mobile.sdk;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.executor.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventErrorCode;
import com.qualerix.mobile.lib.xbase.device.callback.SettingChangeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DevicePingManager {

    public static String nickPrefix = "";
    /**
     * Synchronized maps because the subscriber methods run on EventBus background threads; both
     * maps are keyed by device id.
     */
    private Map<String, Future> timeoutTasks = Collections.synchronizedMap(new HashMap<String, Future>());
    private Map<String, SettingChangeListener> deviceListeners =
            Collections.synchronizedMap(new HashMap<String, SettingChangeListener>());


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDevicePong(EventDevicePong event) {
        if (event == null) {
            LogUtils.warn("The data is empty.");
            return;
        }

        notifyPingResult(event.getFrom(), true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPingDeviceSuccessEvent(EventDeviceStatus data) {
        if (data == null) {
            LogUtils.warn("The data is empty.");
            return;
        }

        notifyPingResult(data.getDeviceId(), data.isOnline());
    }

    private void notifyPingResult(String deviceId, boolean pingResult) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.warn("The deviceId is empty.");
            return;
        }

        // The size check skips the cancel and remove when no timeout task is pending for any
        // device.
        if (timeoutTasks != null && timeoutTasks.size() > 0) {
            TaskExecutor.getInstance().cancel(timeoutTasks.get(deviceId));
            timeoutTasks.remove(deviceId);
        }

        final SettingChangeListener callback = deviceListeners.get(deviceId);
        if (callback == null) {
            return;
        }
        // Listeners are one-shot and removed after the call, so a later result for the same id
        // finds none and returns at the null check.
        callback.onSwitchSettingChanged(deviceId, pingResult);
        deviceListeners.remove(deviceId);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPingDeviceErrorEvent(EventErrorCode data) {
        String deviceId = data.getDeviceId();
        TaskExecutor.getInstance().cancel(timeoutTasks.get(deviceId));
        timeoutTasks.remove(deviceId);
        SettingChangeListener callback = deviceListeners.get(deviceId);
        if (callback == null) {
            return;
        }
        callback.onStringSettingChanged(deviceId, data.getErrorCode(), data.getErrorMsg());
        deviceListeners.remove(deviceId);
    }


}
