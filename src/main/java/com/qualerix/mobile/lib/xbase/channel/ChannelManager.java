/*
 * A process-wide singleton that sends messages to devices over MQTT and holds the connection state
 * that ChannelService writes. Callers use publishToDevice or publish. A publish goes straight to
 * the live client, or it is queued with its callback when the status is not complete or the client
 * is gone, and the service is then started. ChannelService sets the client, the register result
 * and the status string, and it calls flushPublishCache once the subscription succeeds, which
 * replays the queue through publish. The static lock serializes stopService against the background
 * release done by disconnectClient.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.base.util.UuidUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelDeviceBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * @file ChannelManager.java
 * @brief MQTT 频道管理类：负责 Mqtt 频道的开启，初始化，在这里进行网络模块服务的状态监测
 */
public class ChannelManager {

    /**
     * Published through double-checked locking in getInstance; volatile stops another thread from
     * seeing a partly built instance.
     */
    private static volatile ChannelManager instance;

    /**
     * The current MQTT client, created by ChannelService.connectMqtt and set to null by
     * disconnectClient; publish copies it to a local before use because it can change on another
     * thread.
     */
    private MqttAndroidClient client;

    /**
     * Publishes waiting for a connection; copy-on-write, so flushPublishCache iterates a snapshot
     * while background publishes append to it.
     */
    private CopyOnWriteArrayList<ChannelPublishCacheBean> publishCache;

    /**
     * Channel credentials from the last successful register request; ChannelService clears them
     * when it is destroyed.
     */
    private ChannelRegisterResult registerResult;

    /**
     * Shared by stopService and the release inside disconnectClient; this is a different lock from
     * the one ChannelService holds during connect.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Kept by startService so stopService stops the same service; it stays null until the first
     * start, and stopService only logs in that case.
     */
    private Intent serviceIntent;

    /**
     * Connection phase that ChannelService moves between idle, connecting, wait and complete;
     * publish sends directly only when it reads complete.
     */
    private AtomicReference<String> status = new AtomicReference<>("idle");

    private ChannelManager() {
        this.publishCache = new CopyOnWriteArrayList<>();
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public void startService() {
        LogUtils.debug("Start to the MQTT Service.");
        final Context context = LibInitializer.getInstance().getApplication();
        serviceIntent = new Intent(context, ChannelService.class);
        // Each call sends another start request, and the service's connect ignores it when
        // already complete or connecting.
        context.startService(serviceIntent);
    }

    /**
     * Stops the service under the lock, and ChannelService.onDestroy then clears the register
     * result, releases the client and moves the status to idle.
     */
    public void stopService() {
        lock.lock();
        try {
            if (serviceIntent == null) {
                LogUtils.warn("Release the MQTT but intent is null");
                return;
            }
            LogUtils.debug("Release the MQTT");
            LibInitializer.getInstance().getApplication().stopService(serviceIntent);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Wraps a raw value for one device: value is serialized to JSON as the message text, topicId
     * becomes the message topic, and publish does the rest. The failures checked here reach the
     * callback on the calling thread.
     */
    public void publishToDevice(@NonNull final String deviceId,
                                @NonNull final String topicId,
                                @NonNull final Object value,
                                final ChannelCallback callback) {

        if (!NetworkUtils.isConnected()) {
            LogUtils.warn("The net work is not connect.");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // @NonNull is only an annotation, so a null or empty id is still rejected here at runtime.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("The deviceId is invalid.");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        final ChannelPublishBean publishBean = ChannelPublishBean.builder()
                .deviceId(deviceId)
                .msgText(JsonUtils.toJson(value))
                .msgTopic(topicId)
                .build();

        publish(publishBean, callback);
    }

    /**
     * MQTT 发送数据到远端
     * @param publishBean 发送的消息内容
     * @param callback 发送结果的回调
     */
    public void publish(final ChannelPublishBean publishBean,
                        final ChannelCallback callback) {

        // This network check runs on the calling thread, so this failure is reported
        // synchronously; every later outcome arrives asynchronously.
        if (!NetworkUtils.isConnected()) {
            LogUtils.warn("The net work is not connect.");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // Everything after the network check runs in the background, because it reads account and
        // device data and serializes and sends the message.
        TaskExecutor.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                if (publishBean == null || publishBean.isInvalid()) {
                    LogUtils.error("The MQTT publish data is invalid.");
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }

                final String accountId = RKAccountCenter.getInstance().getUserId();
                if (TextUtils.isEmpty(accountId)) {
                    LogUtils.warn("The accountId is invalid.");
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }

                // Read once into a local, so a concurrent disconnectClient that nulls the field
                // cannot cause a null dereference between the check and the publish.
                final MqttAndroidClient mqttClient = client;
                if ("complete".equals(getStatus())
                        && mqttClient != null
                        && mqttClient.isConnected()) {
                    LogUtils.debug("Start to publish MQTT message.");

                    // 缺少设备类型时，从本地设备列表中补全
                    String deviceTypeId = publishBean.getDeviceTypeId();
                    if (TextUtils.isEmpty(deviceTypeId)) {
                        RKDevice device = DeviceManager.getInstance().getDeviceById(publishBean.getDeviceId());
                        // If the device is not in the local list, the type stays as the bean had
                        // it.
                        if (device != null) {
                            deviceTypeId = device.getDevice_type_id();
                            publishBean.setDeviceTypeId(deviceTypeId);
                        }
                    }

                    // Built from the account, the device type and the device id; for example,
                    // account 7, type t1 and device d9 give u/7/deviceType/t1/deviceId/d9/rc.
                    final String topic = String.format("u/%1$s/deviceType/%2$s/deviceId/%3$s/rc", accountId, publishBean.getDeviceTypeId(), publishBean.getDeviceId());
                    LogUtils.debug("The publish topic: " + topic);

                    // Envelope with fresh message and request ids, type 300, the caller's text and
                    // topic, the account as the source and the target device as the receiver; it
                    // is built after the type lookup, so the receiver carries any filled-in type.
                    final String mqttStr = JsonUtils.toJson(ChannelMessageBean.builder()
                            .messageId(UuidUtils.generateUuid())
                            .reqId(UuidUtils.generateUuid())
                            .type("300")
                            .text(publishBean.getMsgText())
                            .topic(publishBean.getMsgTopic())
                            .sourceDevice(ChannelDeviceBean.builder()
                                    .accountId(accountId)
                                    .build())
                            .reviceDevice(ChannelDeviceBean.builder()
                                    .accountId(accountId)
                                    .deviceId(publishBean.getDeviceId())
                                    .deviceTypeId(publishBean.getDeviceTypeId())
                                    .build())
                            .build());
                    LogUtils.debug("The data is ready to publish. mqttStr: " + mqttStr);

                    final MqttMessage mqttMessage = new MqttMessage();
                    mqttMessage.setId(DeviceUtils.randomId());
                    // QoS 1 asks the broker for at-least-once delivery, so a receiver can get the
                    // same message more than once.
                    mqttMessage.setQos(1);
                    mqttMessage.setPayload(mqttStr.getBytes());

                    try {
                        // Success is posted to the UI thread, while failure calls the callback
                        // directly on the listener's thread.
                        mqttClient.publish(topic, mqttMessage, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                LogUtils.debug("The MQTT publish is success.");

                                if (callback == null) {
                                    return;
                                }
                                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSucceed();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                LogUtils.debug("The MQTT publish is failure.");

                                if (callback == null) {
                                    return;
                                }
                                callback.onFailed();
                            }
                        });
                    } catch (MqttException e) {
                        // A synchronous publish error is reported through the same callback as an
                        // asynchronous failure.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                } else {
                    // Not connected or not yet subscribed: the request and its callback are kept
                    // until flushPublishCache replays them after the next successful subscribe,
                    // and the callback is not invoked until then.
                    LogUtils.warn("The MQTT is not connected. so add message to the message queue.");
                    if (publishCache == null) {
                        publishCache = new CopyOnWriteArrayList<>();
                    }
                    publishCache.add(ChannelPublishCacheBean.builder()
                            .publishBean(publishBean)
                            .callback(callback)
                            .build());

                    // The service is started only with a valid user and a network; without a valid
                    // user, connect resets the status to idle and returns.
                    if (RKAccountCenter.getInstance().isUserValid() && NetworkUtils.isConnected()) {
                        startService();
                    }
                }
            }
        });

    }

    /**
     * Replays each cached request through publish, which checks the status again on a background
     * thread, and entries without a publish bean are skipped. The list is cleared after the loop,
     * and ChannelService sets the status to complete before calling this, so the replayed
     * publishes send instead of queueing.
     */
    void flushPublishCache() {
        if (publishCache == null || publishCache.size() < 1) {
            return;
        }
        for (ChannelPublishCacheBean cacheBean : publishCache) {
            if (cacheBean != null && cacheBean.getPublishBean() != null) {
                publish(cacheBean.getPublishBean(), cacheBean.getCallback());
            }
        }
        publishCache.clear();
    }

    /**
     * Returns the current phase; ChannelService compares it with complete, connecting and wait to
     * decide whether to connect or retry.
     */
    @Nullable
    String getStatus() {
        if (status == null) {
            LogUtils.debug("The mqtt status is null, so create it.");
            status = new AtomicReference<>("idle");
        }
        final String value = status.get();
        LogUtils.debug("Get the MQTT status: " + value);
        return value;
    }

    /**
     * Swaps in the new phase atomically and logs the old one; arming or cancelling the connect
     * timeout is left to ChannelService.updateStatus.
     */
    void setStatus(@Nullable final String value) {
        if (status == null) {
            LogUtils.debug("The mqtt status is null, so create it.");
            status = new AtomicReference<>("idle");
        }
        final String oldValue = status.getAndSet(value);
        LogUtils.debug("Update the MQTT status: " + oldValue + " to " + value);
    }

    MqttAndroidClient getClient() {
        return client;
    }

    void setRegisterResult(ChannelRegisterResult result) {
        registerResult = result;
    }

    public ChannelRegisterResult getRegisterResult() {
        return registerResult;
    }

    /**
     * Set by ChannelService after it builds a new client and before it connects with it.
     */
    void setClient(MqttAndroidClient value) {
        client = value;
    }

    /**
     * Releases the current client in the background under the lock. The callback is cleared first,
     * so the service stops getting events such as connectionLost from this client; the client is
     * disconnected if still connected, and the field is nulled in finally even when disconnect
     * throws. The work is queued, so the client can still be set right after this returns.
     */
    void disconnectClient() {
        LogUtils.debug("Start to clear the MQTT Client.");
        TaskExecutor.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    LogUtils.debug("Start to release the MQTT.");
                    if (client == null) {
                        LogUtils.warn("The mqtt client is empty.");
                        return;
                    }
                    try {
                        client.setCallback(null);
                        if (client.isConnected()) {
                            LogUtils.debug("The MQTT is connected. so to disconnect.");
                            client.disconnect();
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } finally {
                        client = null;
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

}
