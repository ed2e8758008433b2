/*
 * Runs the MQTT connection as an Android service: it fetches channel credentials over HTTP,
 * connects, and subscribes to the account's command and error topics. Each start request calls
 * connect in the background, which under a lock sets the status to connecting and posts the
 * register request. connectMqtt then builds the client, connectComplete subscribes, and
 * subscribeListener marks the status complete and replays queued publishes. Failures go through
 * reconnect, which holds the status at wait and retries after 5 seconds, while updateStatus arms a
 * 30 second timeout whenever the status becomes connecting. Incoming messages are deduplicated and
 * dispatched.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelDisconnect;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * @file ChannelService.java
 * @brief MQTT 服务
 */
public class ChannelService extends Service {

    /**
     * Static, so connect calls from overlapping onStartCommand runs are serialized and only one
     * of them moves the status to connecting.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Recently seen message ids for checkDuplicate; the list grows to just over 400 entries before
     * it is cut back.
     */
    private ArrayList<String> messageIds = new ArrayList<>();

    /**
     * Set in connectMqtt for the current connection; connectComplete subscribes to both topics,
     * and messageArrived sends error-topic messages to handleAccountError.
     */
    private String commandTopic = "";

    private String errorTopic = "";

    /**
     * Written in onDestroy and read on the HTTP callback thread, hence volatile; it stops a late
     * register result from creating a client after the service is gone.
     */
    private volatile boolean destroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("The MQTTService is start.");
        // Connecting does network and lock work, so it runs off the main thread; every start
        // request triggers an attempt, and connect itself skips duplicates.
        TaskExecutor.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("The MQTTService is destroy.");
        // Set first, so a register response still in flight is ignored instead of starting a new
        // connection.
        destroyed = true;
        // Status goes to idle before the client is dropped, which also cancels the connect timeout
        // armed by updateStatus("connecting"). The account's channel credential goes with it: the
        // next login registers its own.
        updateStatus("idle");
        ChannelManager.getInstance().setRegisterResult(null);
        ChannelManager.getInstance().disconnectClient();
        ReconnectScheduler.getInstance().stopReconnect();
        // Listeners hear that the channel is down even if it never reached complete.
        EventBus.getDefault().post(new EventChannelDisconnect());
        super.onDestroy();
    }

    // ===========================================================================
    // 连接过程
    // ===========================================================================

    private void connect() {

        // Held across the status checks and the switch to connecting; requestToken only enqueues
        // the HTTP call, so the lock is released before the response arrives.
        lock.lock();

        try {

            LogUtils.debug("Start to Connect the MQTT.");

            // Without a logged-in user nothing is attempted, and the status is reset so that a
            // later start can proceed.
            if (!RKAccountCenter.getInstance().isUserValid()) {
                LogUtils.warn("The account is invalid.");
                ChannelManager.getInstance().setStatus("idle");
                return;
            }
            // Repairs a complete status left over after the client was released, so the next check
            // does not skip connecting.
            if ("complete".equals(ChannelManager.getInstance().getStatus())
                    && ChannelManager.getInstance().getClient() == null) {
                LogUtils.debug("The MQTT status to complete but the client is null.");
                ChannelManager.getInstance().setStatus("idle");
            }

            // A wait status does not block here, so a start request made while a retry is pending
            // connects at once.
            if ("complete".equals(ChannelManager.getInstance().getStatus())
                    || "connecting".equals(ChannelManager.getInstance().getStatus())) {
                LogUtils.warn("The MQTT is complete or connecting. so don't have to connect again.");
                return;
            }

            // Drops any earlier client before new credentials are requested; the release itself
            // runs later on a background thread.
            ChannelManager.getInstance().disconnectClient();

            // Sets connecting while still holding the lock, so a parallel connect returns early;
            // this also arms the 30 second timeout.
            updateStatus("connecting");

            requestToken();

        } finally {
            lock.unlock();
        }
    }

    /**
     * 申请 Mqtt 链接的相关参数，通过 Http(s) 请求，在每次需要链接 MQTT 频道时请求
     */
    private void requestToken() {
        LogUtils.debug("\uD83C\uDF62 Step 1/3 --- Start to get the MQTT token.");

        // Device details sent as the extra JSON string: this device's id, the fixed mobile type
        // Android and the app version.
        final String extra = JsonUtils.newBuilder()
                .put("mobileId", DeviceUtils.getMobileId())
                .put("mobileType", "Android")
                .put("appVersion", AppInfoHolder.Companion.getAppInfo().getVersion())
                .build();

        LogUtils.debug("The mqtt extra: " + extra);

        ((BodyRequest) HttpClient.post().url(EnvProvider.getAppEnv().getChannelRegisterUrl()))
                .param("mobileId", "")
                .param("mobileTypeId", "")
                .param("accountId", RKAccountCenter.getInstance().getUserId())
                .param("token", RKAccountCenter.getInstance().getAccessToken())
                .param("extra", extra)
                .bodyType("json")
                .build()
                .enqueue(ChannelRegisterResult.class, new HttpCallback<ChannelRegisterResult>() {
                    // A valid result is stored on ChannelManager before connecting, so
                    // getRegisterResult returns the credentials in use; an empty or invalid result
                    // goes to reconnect.
                    @Override
                    public void onSucceed(ChannelRegisterResult channelRegisterResult) {
                        if (destroyed) {
                            LogUtils.debug("The MQTTService is destroyed, so ignore the register result.");
                            return;
                        }
                        if (channelRegisterResult != null
                                && !channelRegisterResult.isInvalid()) {
                            LogUtils.debug("The mqtt register is succeed, result: " + channelRegisterResult.toString());
                            ChannelManager.getInstance().setRegisterResult(channelRegisterResult);
                            connectMqtt(channelRegisterResult);
                        } else {
                            LogUtils.error("The mqtt register result is empty, so the register is failed.");
                            reconnect();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("The mqtt register is failed. ErrorCode: " + errorCode + " ;errorMsg: " + errorMsg);

                        // Each register failure is reported to the log service before the retry
                        // decision.
                        LogReporter.Companion.getInstance().logNetwork(LogTopic.MQTT_CONNECT_FAILED, "", "{errorCode: " + errorCode + " ;errorMsg: " + errorMsg + "}");

                        // A 403 means the access token was refused; the token is refreshed
                        // first, and only if that also fails is the login declared invalid, with
                        // no further retry.
                        if ("403".equals(errorCode)) {
                            LogUtils.debug("Start to refresh token.");
                            RKAccountCenter.getInstance()
                                    .refreshToken(new TokenRefreshCallback() {
                                        @Override
                                        public void onSucceed() {
                                            LogUtils.debug("The refresh token succeed.");
                                            reconnect();
                                        }

                                        @Override
                                        public void onFailed(String errorCode, String errorMsg) {
                                            LogUtils.error("The refresh token Failed. ", "errorCode: ", errorCode, " ;errorMsg: " + errorMsg);
                                            EventBus.getDefault().post(new EventUserLoginInvalid());
                                        }
                                    });
                        } else {
                            // Any other error code retries through reconnect after the usual 5
                            // second delay.
                            reconnect();
                        }
                    }
                });
    }

    /**
     * 创建 Mqtt 客户端，并申请连接
     *
     * @param channelRegisterResult 频道创建结果
     */
    private void connectMqtt(ChannelRegisterResult channelRegisterResult) {
        LogUtils.debug("\uD83C\uDF62 Step 2/3 --- Create the MQTTClient and connect the MQTT service.");
        try {
            // With a clean session the broker keeps no subscriptions between connections, so
            // connectComplete subscribes on every connect; the connection timeout is 10 seconds
            // and the keep-alive is 20 seconds.
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setCleanSession(true);
            mqttConnectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            mqttConnectOptions.setConnectionTimeout(10);
            mqttConnectOptions.setKeepAliveInterval(20);
            mqttConnectOptions.setUserName(channelRegisterResult.getUsername());
            mqttConnectOptions.setPassword(channelRegisterResult.getToken().toCharArray());

            // The register username doubles as the MQTT client id.
            ChannelManager.getInstance().setClient(new MqttAndroidClient(LibInitializer.getInstance().getApplication(),
                    EnvProvider.getAppEnv().getChannelAddress(), channelRegisterResult.getUsername()));
            // The callback is attached before connect, so connectComplete, which drives the
            // subscription, is delivered for this connection.
            ChannelManager.getInstance().getClient().setCallback(mqttCallback);

            String userId = RKAccountCenter.getInstance().getUserId();
            String username = channelRegisterResult.getUsername();
            // For example, user 42 and username abc give u/42/rc and u/42/abc/error.
            commandTopic = String.format("u/%s/rc", userId);
            errorTopic = String.format("u/%1$s/%2$s/error", userId, username);

            // Progress continues in connectListener on failure and in mqttCallback.connectComplete
            // on success.
            ChannelManager.getInstance().getClient().connect(mqttConnectOptions, null, connectListener);
        } catch (MqttException e) {
            // Client creation or a connect call that throws synchronously also ends in a retry.
            e.printStackTrace();
            reconnect();
        }
    }

    /**
     * Mqtt 登录状态监听：连接成功，连接失败
     */
    private IMqttActionListener connectListener = new IMqttActionListener() {
        // Success only logs here; subscribing is left to connectComplete.
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            LogUtils.debug("The MQTT connection is success");
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable e) {
            String errorInfo = "The MQTT connection is failure. exception: " + (e != null ? e.toString() : "");
            LogUtils.error(errorInfo);
            reconnect();

            LogReporter.Companion.getInstance()
                    .logNetwork(LogTopic.MQTT_CONNECT_FAILED, "", errorInfo);
        }
    };

    /**
     * Mqtt 回调函数
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended() {
        // Called by Paho after each successful connection; the client is checked because it may
        // have been released since.
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            LogUtils.debug("The MQTT connection completed.");

            if (ChannelManager.getInstance().getClient() == null
                    || !ChannelManager.getInstance().getClient().isConnected()) {
                reconnect();
                return;
            }

            // Both topics are subscribed in one request, each at QoS 1.
            final String[] topics = {commandTopic, errorTopic};
            final int[] qos = {1, 1};

            LogUtils.debug("\uD83C\uDF62 Step 3/3 --- Start to subscribe the MQTT channel.");

            try {
                LogUtils.debug("Start to subscribe the mqtt channel, topics: " + Arrays.toString(topics));

                // Checked again because disconnectClient may clear the client from another thread
                // after the first check; the client is read once for the check and the subscribe.
                final MqttAndroidClient mqttClient = ChannelManager.getInstance().getClient();
                if (mqttClient == null || !mqttClient.isConnected()) {
                    LogUtils.error("The mqttClient is null or mqtt is not connected.");
                    reconnect();
                    return;
                }

                mqttClient.subscribe(topics, qos, null, subscribeListener);
            } catch (MqttException e) {
                e.printStackTrace();
                reconnect();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection schedules a retry and tells listeners that the channel is down;
            // disconnectClient clears the callback before disconnecting, so a deliberate release
            // does not arrive here.
            String errorInfo = "The MQTT connection is lost, cause: " + (cause != null ? cause.toString() : "");
            LogUtils.error(errorInfo);
            reconnect();
            EventBus.getDefault().post(new EventChannelDisconnect());

            LogReporter.Companion.getInstance()
                    .logNetwork(LogTopic.MQTT_CONNECT_FAILED, "", errorInfo);
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            LogUtils.debug("The MQTT message topic: " + topic);
            // MqttMessage.toString gives the payload as text, so an empty payload is dropped.
            if (mqttMessage == null
                    || TextUtils.isEmpty(mqttMessage.toString())) {
                LogUtils.warn("The MQTT message is empty.");
                return;
            }

            final String content = mqttMessage.toString();
            LogUtils.debug("Message: " + content);
            // Error-topic messages are handled on the callback thread; all others are parsed and
            // dispatched in the background.
            if (topic.equals(errorTopic)) {
                handleAccountError(content);
            } else {
                TaskExecutor.getInstance().executeInBackground(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(content);
                    }
                });
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            LogUtils.debug("The MQTT is delivery completed");
        }

        // Only code 10002 is acted on, by declaring the login invalid and releasing the library;
        // other codes and unparseable payloads are ignored.
        private void handleAccountError(final String value) {
            ChannelAccountError accountError = JsonUtils.fromJson(value, ChannelAccountError.class);
            if (accountError != null) {
                if (accountError.getCode() == 10002) {
                    // The account is replace
                    LogUtils.debug("The account is replace");
                    EventBus.getDefault().post(new EventUserLoginInvalid());
                    LibInitializer.release();
                    return;
                }
            }

        }

        // Dispatches each new message id once, then checks the connection state; a message that
        // arrives while the status is not complete, or without a connected client, triggers a
        // reconnect.
        private void handleMessage(final String value) {
            ChannelMessageBean channelMessageBean = JsonUtils.fromJson(value, ChannelMessageBean.class);
            if (channelMessageBean == null) {
                LogUtils.warn("The MQTT message is empty.");
                return;
            }

            if (!checkDuplicate(channelMessageBean.getMessageId())) {
                ChannelMessageDispatcher.dispatch(channelMessageBean);
            }

            checkStatus();
        }

        // Synchronized on the callback object because messages are handled on several background
        // threads. Empty ids are never duplicates and are never recorded. When the list holds more
        // than 400 ids, the loop removes the oldest 201 (flag runs 0 to 200), so 401 entries drop
        // to 200 and then the new id makes 201.
        private synchronized boolean checkDuplicate(String messageId) {
            if (messageIds == null) {
                LogUtils.debug("The message id list is null, so create it.");
                messageIds = new ArrayList<>();
            }
            if (TextUtils.isEmpty(messageId)) {
                LogUtils.debug("The message is empty.");
                return false;
            } else if (messageIds.contains(messageId)) {
                LogUtils.debug("The message is repeat!");
                return true;
            } else if (messageIds.size() > 400) {
                Iterator it = messageIds.iterator();
                int flag = 0;
                while (it.hasNext() && flag <= 200) {
                    it.next();
                    it.remove();
                    flag ++;
                }
            }
            messageIds.add(messageId);
            return false;
        }

        // Any mismatch between the status, the client's presence and its connection starts a
        // reconnect, which returns at once while a retry is already waiting.
        private void checkStatus() {
            if (!"complete".equals(ChannelManager.getInstance().getStatus())
                    || ChannelManager.getInstance().getClient() == null
                    || !ChannelManager.getInstance().getClient().isConnected()) {
                reconnect();
            } else {
                LogUtils.debug("The mqttStatus is correct, so do nothing.");
            }
        }
    };

    /**
     * Mqtt 订阅回调：订阅成功，订阅失败
     */
    private IMqttActionListener subscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            LogUtils.debug("\uD83C\uDF89 Step Completed! --- The MQTT connection step is completed.");
            // Complete is set first because flushPublishCache replays through publish, which sends
            // only when the status reads complete; setting it also shuts down the connect timeout.
            updateStatus("complete");
            ReconnectScheduler.getInstance().stopReconnect();
            // 执行缓存的发送消息
            ChannelManager.getInstance().flushPublishCache();
            // 发送连接成功通知
            EventBus.getDefault().post(new EventChannelConnect());
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable e) {
            String errorInfo = "The MQTT subscribe is failure. exception: " + (e != null ? e.toString() : "");
            LogUtils.error(errorInfo);
            reconnect();

            LogReporter.Companion.getInstance()
                    .logNetwork(LogTopic.MQTT_CONNECT_FAILED, "", errorInfo);
        }
    };

    // ===========================================================================
    // 重连机制
    // ===========================================================================

    /**
     * Mqtt 的重连机制：断开 Mqtt 链接，5 秒之后重连 Mqtt
     */
    private void reconnect() {
        // While the status is wait, further calls return immediately, so overlapping failures
        // share one pending retry.
        LogUtils.debug("Call the reconnect MQTT.");
        if ("wait".equals(ChannelManager.getInstance().getStatus())) {
            LogUtils.debug("Currently in a wait state. so do nothing.");
            return;
        }

        LogUtils.debug("Start to reconnect MQTT");
        updateStatus("wait");
        // The current client is released, so the retry builds a new client with fresh credentials.
        ChannelManager.getInstance().disconnectClient();
        // With no network nothing is scheduled and the status goes back to idle; the next
        // startService, for example from a queued publish, tries again.
        if (!NetworkUtils.isConnected()) {
            LogUtils.warn("The network is not connect. so do noting.");
            updateStatus("idle");
            return;
        }

        ReconnectScheduler.getInstance().scheduleReconnect(new Runnable() {
            @Override
            public void run() {
                // The status is moved from wait to idle before connect, because connect only
                // continues from a state other than complete or connecting.
                ReconnectScheduler.getInstance().stopReconnect();
                updateStatus("idle");
                connect();
            }
        }, 5L, TimeUnit.SECONDS);
    }

    // ===========================================================================
    // Mqtt 连接超时看护：超时后触发重连
    // ===========================================================================

    void updateStatus(@Nullable String status) {
        // Every status change goes through here, so the 30 second connect timeout is armed on
        // connecting and shut down for any other value.
        ChannelManager.getInstance().setStatus(status);
        if ("connecting".equals(status)) {
            LogUtils.debug("\uD83D\uDC7C Start the channel connect guardian angel.");
            // Any earlier timer is shut down before the new one is scheduled, so a second
            // connecting does not leave an older timeout running.
            ReconnectScheduler.getInstance().shutdown();
            ReconnectScheduler.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("\uD83D\uDC7C The channel connect is timeout, so reconnect it.");
                    LogReporter.Companion.getInstance()
                            .logNetwork(LogTopic.MQTT_CONNECT_FAILED, "timeout", "The channel connect is timeout.");
                    // If the attempt has not reached complete within 30 seconds, the timer is
                    // stopped and reconnect moves the status to wait and restarts the sequence.
                    ReconnectScheduler.getInstance().shutdown();
                    reconnect();
                }
            }, 30L, TimeUnit.SECONDS);
        } else {
            LogUtils.debug("\uD83D\uDC7C Stop the channel connect guardian angel.");
            ReconnectScheduler.getInstance().shutdown();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound; it is controlled only through
        // ChannelManager.startService and stopService.
        return null;
    }
}
