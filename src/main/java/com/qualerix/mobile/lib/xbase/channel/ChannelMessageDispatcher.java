/*
 * Routes each incoming channel message by its topic to a handler that parses the JSON text into a
 * typed bean and posts a matching event on the default EventBus. The source device id and
 * receiving account id come from the message envelope and are copied into most events as from and
 * to. Several topics also post a device-adjust event for the sender, and every topic that passes
 * the empty check ends by posting the raw message bean itself. Forward and event topics branch a
 * second time on a field inside the payload. Battery messages may update a cached device before
 * any event is posted.
 */
package com.qualerix.mobile.lib.xbase.channel;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.AlarmForward;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelMessageBean;
import com.qualerix.mobile.lib.entity.bean.channel.EventMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;
import com.qualerix.mobile.lib.entity.bean.device.BluetoothEventTemplate;
import com.qualerix.mobile.lib.entity.bean.device.DeviceBattery;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.StartSysUpgradeBean;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCCustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmResponseBean;
import com.qualerix.mobile.lib.entity.event.account.EventVoiceAccount;
import com.qualerix.mobile.lib.entity.event.channel.EventAdjustDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventDevicePong;
import com.qualerix.mobile.lib.entity.event.channel.EventLogin;
import com.qualerix.mobile.lib.entity.event.device.BatteryEvent;
import com.qualerix.mobile.lib.entity.event.device.BluetoothEvent;
import com.qualerix.mobile.lib.entity.event.device.EventCustomConfigChange;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceReset;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStartSysUpgrade;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.entity.event.media.EventMediaV3;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

/**
 * Stateless, package-private holder of static methods; dispatch is the only non-private entry
 * point, and every other method is a private step reached from it.
 */
class ChannelMessageDispatcher {

    static void dispatch(ChannelMessageBean messageBean) {

        // Messages with no topic or no text are dropped with a warning before any event, including
        // the raw bean, is posted.
        if (messageBean == null || TextUtils.isEmpty(messageBean.getTopic()) || TextUtils.isEmpty(
                messageBean.getText())) {
            LogUtils.warn("The MQTT message is empty. so do noting.");
            return;
        }

        String msgTopic = messageBean.getTopic();
        // The log line dereferences both the source and the receiving device, so a message that
        // passes the empty check must carry both.
        LogUtils.debug("HandleMessage topic: " + msgTopic + " ;From: "
                + messageBean.getSourceDevice().getDeviceId() + " ;To: "
                + messageBean.getReviceDevice().getAccountId() + " ;Text: "
                + messageBean.getText());
            // The topic is lower-cased before matching, so "Card" and "CARD" both reach the card
            // branch.
            switch (msgTopic.toLowerCase()) {
                case "login": {
                    postLogin(messageBean);
                    break;
                }
                case "version": {
                    postDevicePong(messageBean);
                    break;
                }
                case "sys_update_available": {
                    postSysUpdate(messageBean);
                    break;
                }
                case "reset_settings": {
                    postSysReset(messageBean);
                    break;
                }
                case "sys_update": {
                    postSysStartUpdate(messageBean);
                    break;
                }
                // The card bean is posted first, then the adjust event, and then the whole message
                // is serialized to JSON and sent to the log reporter.
                case "card": {
                    postCard(messageBean);
                    // The adjust event is posted after the topic handler whether or not that
                    // handler dropped the payload, because handlers return void and report nothing
                    // back.
                    postDeviceAdjust(messageBean);
                    LogReporter.Companion.getInstance()
                            .log(LogTopic.CHANNEL_MESSAGE, "card", JsonUtils.toJson(messageBean));
                    break;
                }

                case "forward":
                    dispatchForward(messageBean);
                    postDeviceAdjust(messageBean);
                    break;

                case "event":
                    dispatchEvent(messageBean);
                    postDeviceAdjust(messageBean);
                    break;

                case "custom_config":
                    dispatchCustomConfig(messageBean);
                    postDeviceAdjust(messageBean);
                    break;
                case "get_battery":
                    dispatchBattery(messageBean);
                    postDeviceAdjust(messageBean);
                    break;

                // Like login, version and the system topics, voice account creation posts no
                // device-adjust event.
                case "create_voice_account":
                    dispatchVoiceAccount(messageBean);
                    break;
                // Unknown topics are only posted as the raw bean and logged with an empty tag; the
                // return skips the shared post below, so the bean is not posted twice.
                default:
                    EventBus.getDefault().post(messageBean);
                    LogReporter.Companion.getInstance()
                            .log(LogTopic.CHANNEL_MESSAGE, "", JsonUtils.toJson(messageBean));
                    return;
            }
        // Every recognized topic also posts the raw message after its specific events, so
        // subscribers to the generic bean still receive it.
        EventBus.getDefault().post(messageBean);
    }

    /**
     * Wraps the sender id, the receiving account and the raw text of a version reply into a pong
     * event, without parsing the text.
     */
    private static void postDevicePong(ChannelMessageBean messageBean) {

        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        String msgTxt = messageBean.getText();

        EventDevicePong eventDevicePong = EventDevicePong.builder().from(msgFrom).to(msgTo)
                .text(msgTxt).build();
        LogUtils.debug("Post the device pong Event from: " + msgFrom + " to" + msgTo
                + "  msgTxt: " + msgTxt);
        EventBus.getDefault().post(eventDevicePong);

    }

    /**
     * Posts an event that carries only the sender's device id; it follows the card, forward,
     * event, custom_config and get_battery handlers.
     */
    private static void postDeviceAdjust(ChannelMessageBean messageBean) {
        EventAdjustDevice eventEventAdjustDevice =
                EventAdjustDevice.builder().deviceId(messageBean.getSourceDevice().getDeviceId()).build();
        LogUtils.debug("Post the device adjust Event deviceId: " + eventEventAdjustDevice.getDeviceId());
        EventBus.getDefault().post(eventEventAdjustDevice);
    }

    /**
     * The login text is passed through unparsed, and only the sender id is attached, not the
     * receiving account.
     */
    private static void postLogin(ChannelMessageBean messageBean) {
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTxt = messageBean.getText();
        EventLogin eventLogin = EventLogin.builder().form(msgFrom).text(msgTxt).build();
        LogUtils.debug("Post the login Event from: " + msgFrom + " ;msgTxt: " + msgTxt);
        EventBus.getDefault().post(eventLogin);
    }

    private static void postSysUpdate(ChannelMessageBean messageBean) {
        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        VersionInfo versionInfo = null;
        // When the text is empty, versionInfo stays null and the event is still posted; a parse
        // that returns null is posted the same way.
        if (!TextUtils.isEmpty(msgTxt)) {
            versionInfo = JsonUtils.fromJson(msgTxt, VersionInfo.class);
        }
        EventDeviceSysUpdate eventDeviceSysUpdate =
                EventDeviceSysUpdate.builder()
                        .from(msgFrom)
                        .to(msgTo)
                        .versionInfo(versionInfo)
                        .build();
        LogUtils.info("Post the sys update Event from: " + msgFrom + " to" + msgTo + "  msgTxt: " + msgTxt);
        EventBus.getDefault().post(eventDeviceSysUpdate);
    }

    private static void postSysStartUpdate(ChannelMessageBean messageBean) {
        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        StartSysUpgradeBean startSysUpgradeBean = null;
        // Same pattern as the sys update path: an empty text or a failed parse leaves the upgrade
        // bean null, and the event is still posted.
        if (!TextUtils.isEmpty(msgTxt)) {
            startSysUpgradeBean = JsonUtils.fromJson(msgTxt, StartSysUpgradeBean.class);
        }
        EventDeviceStartSysUpgrade eventDeviceStartSysUpgrade =
                EventDeviceStartSysUpgrade.builder()
                        .from(msgFrom)
                        .to(msgTo)
                        .startSysUpgradeBean(startSysUpgradeBean)
                        .build();
        LogUtils.info("Post the sys start to update Event from: " + msgFrom + " to" + msgTo + "  msgTxt: " + msgTxt);
        EventBus.getDefault().post(eventDeviceStartSysUpgrade);
    }

    private static void postSysReset(ChannelMessageBean messageBean) {
        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        // The reset status is the raw message text, not parsed JSON.
        EventDeviceReset eventDeviceReset =
                EventDeviceReset.builder()
                        .from(msgFrom)
                        .to(msgTo)
                        .status(msgTxt)
                        .build();
        LogUtils.info("Post the sys reset Event from: " + msgFrom + " to" + msgTo + "  msgTxt: " + msgTxt);
        EventBus.getDefault().post(eventDeviceReset);
    }

    private static void postCard(ChannelMessageBean messageBean) {
        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        String msgTopic = messageBean.getTopic();

        LogUtils.info("Post the card message from: " + msgFrom + "  topic: " + msgTopic + "  content: " + msgTxt);
        CardMsgBean cardMessageBean = CardMsgBean.builder()
                .msgTxt(msgTxt)
                .topic(msgTopic)
                .msgStamp(new Date())
                .from(msgFrom)
                .to(msgTo)
                .build();

        EventBus.getDefault().post(cardMessageBean);

    }

    /**
     * Only the "com.qualerix.alarm1" domain is acted on. Other domains, a payload that fails to
     * parse, and an empty domain or content are all dropped without posting anything.
     */
    private static void dispatchForward(ChannelMessageBean messageBean) {

        // The payload is parsed as a forward envelope whose content is typed as a String; that
        // string is itself JSON and is decoded later in handleAlarmMsg.
        ForwardMessage<String> forwardBean = JsonUtils.fromGenericJson(messageBean.getText(), ForwardMessage.class, String.class);
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();


        if (forwardBean == null || TextUtils.isEmpty(forwardBean.getDomain())) {
            LogUtils.error("dispatcheForward forwardBean is null or domain is null do nothing.");
            return;
        }
        String domainTxt = forwardBean.getDomain();

        if (TextUtils.isEmpty(domainTxt)) {
            LogUtils.error("domain is empty !");
            return;
        }
        String contentTxt = forwardBean.getContent();

        if (TextUtils.isEmpty(contentTxt)) {
            LogUtils.error("content is empty ignore ");
            return;
        }
        LogUtils.info("dispatcheForward domain: " + domainTxt + " ;from: " + msgFrom + " ;to: " + msgTo + " ;content:" + contentTxt);
        // Domain matching is exact and case-sensitive.
        switch (domainTxt) {
            // 闹钟提醒
            case "com.qualerix.alarm1":
                // 转化为AlarmForward
                AlarmForward alarmForward = AlarmForward.builder()
                        .content(contentTxt)
                        .from(msgFrom)
                        .to(msgTo)
                        .domain(domainTxt)
                        .build();
                handleAlarmMsg(alarmForward);
                break;

            default:
                break;
        }
    }

    /**
     * Parses the text as an event envelope and requires both event and type to be non-empty; the
     * type then selects media, volume or bluetooth handling.
     */
    private static void dispatchEvent(ChannelMessageBean messageBean) {
        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        if (TextUtils.isEmpty(msgTxt)) {
            LogUtils.error("dispatcheEvent msgTxt is empty");
            return;
        }
        EventMsgBean eventMsgBean = JsonUtils.fromJson(msgTxt, EventMsgBean.class);
        if (eventMsgBean == null) {
            LogUtils.error("dispatcheEvent eventMsgBean is null ");
            return;
        }

        String eventTxt = eventMsgBean.getEvent();
        if (TextUtils.isEmpty(eventTxt)) {
            LogUtils.error("dispatcheEvent event is null ignore");
            return;
        }
        String typeTxt = eventMsgBean.getType();
        if (TextUtils.isEmpty(typeTxt)) {
            LogUtils.error(" dispatcheEvent eventMsgBean type is null");
            return;
        }
        // The template stays raw JSON here and each branch parses it into its own template type,
        // so an empty template is handled by the branch.
        String templateTxt = eventMsgBean.getTemplate();
        // Type matching is exact and case-sensitive, and any type other than the three listed is
        // dropped.
        switch (typeTxt) {
            case "Media":
                String appIdTxt = eventMsgBean.getAppid();
                // Only media events require an app id; volume and bluetooth events go ahead
                // without one.
                if (TextUtils.isEmpty(appIdTxt)) {
                    LogUtils.error("dispatcheEvent appId is empty media event msg ignore");
                    return;
                }
                postMediaEvent(msgFrom, msgTo, appIdTxt, templateTxt, eventTxt, eventMsgBean.getVersion());

                break;
            case "Volume":

                handleVolumeEvent(msgFrom, msgTo, templateTxt, eventTxt);
                break;
            case "Bluetooth":
                postBluetoothEvent(msgFrom, msgTo, templateTxt, eventTxt);
                break;
            default:
                break;
        }
    }


    /**
     * 处理闹钟相关消息
     */
    private static void handleAlarmMsg(@NonNull AlarmForward alarmForward) {
        LogUtils.debug("HandleAlarmMsg is called; " + alarmForward.toString());
        // The forward content is a second JSON layer: an alarm response whose domain selects
        // alarms or reminders and whose info field holds a JSON array of alarm entries.
        AlarmResponseBean alarmResponseBean = JsonUtils.fromJson(alarmForward.getContent(), AlarmResponseBean.class);
        if (alarmResponseBean == null) {
            LogUtils.error("The alarmResponseBean is null.");
            return;
        }

        if (TextUtils.isEmpty(alarmResponseBean.getDomain())) {
            LogUtils.error("The domain is empty.");
            return;
        }

        String content = alarmResponseBean.getInfo();
        // Empty info is replaced by an empty string, so the array parse always receives a non-null
        // string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        List<AlarmContentBean> alarmList = JsonUtils.fromJsonArray(content, AlarmContentBean.class);
        // Both service domains use the same parsed list type; any other domain falls through the
        // switch and nothing is posted.
        switch (alarmResponseBean.getDomain()) {
            case "com.qualerix.alarm1.service":
                LogUtils.debug("Post the alarm list.");
                EventAlarmBean eventAlarmBean = EventAlarmBean.builder()
                        .from(alarmForward.getFrom())
                        .topic(alarmResponseBean.getTopic())
                        .topicName(alarmResponseBean.getTopicName())
                        .alarmList(alarmList)
                        .build();
                EventBus.getDefault().post(eventAlarmBean);
                break;

            case "com.qualerix.alarm1.remind.service":
                LogUtils.debug("Post the remind list.");
                // Reminders carry only the sender and the list; the topic fields of the response
                // are not passed on.
                EventRemindBean eventRemindBean = EventRemindBean.builder()
                        .from(alarmForward.getFrom())
                        .remindList(alarmList)
                        .build();
                EventBus.getDefault().post(eventRemindBean);
                break;
        }
    }

    private static void postMediaEvent(String from, String to, String appId, String template, String event, String version) {
        // A template that fails to parse drops the media event silently, with no log line.
        MediaEventTemplate mediaEventTemplate = JsonUtils.fromJson(template, MediaEventTemplate.class);
        if (mediaEventTemplate == null) {
            return;
        }

        EventMediaV3 eventMediaV3 = new EventMediaV3.Builder()
                .from(from)
                .to(to)
                .appid(appId)
                .event(event)
                .version(version)
                .template(mediaEventTemplate)
                .build();
        LogUtils.debug("Start to post the message: " + eventMediaV3.toString());
        EventBus.getDefault().post(eventMediaV3);
    }

    private static void handleVolumeEvent(String from, String to, String templateJSON, String event) {
        LogUtils.info("handleVolumeEvent from=" + from + " to=" + to + " template=" + templateJSON);
        // A volume event is posted only when its template parses; the event string is copied as
        // given.
        VolumeTemplate volumeTemplate = JsonUtils.fromJson(templateJSON, VolumeTemplate.class);
        if (volumeTemplate == null) {
            LogUtils.error("handleVolumeEvent  volumeTemplate is null ");
            return;
        }

        EventVolumeChange eventVolumeChange = EventVolumeChange.builder()
                .from(from)
                .to(to)
                .volumeTemplate(volumeTemplate)
                .event(event)
                .build();
        LogUtils.debug("Start to post the message: " + eventVolumeChange.toString());
        EventBus.getDefault().post(eventVolumeChange);
    }

    private static void dispatchCustomConfig(ChannelMessageBean messageBean) {

        String msgTxt = messageBean.getText();
        if (TextUtils.isEmpty(msgTxt)) {
            LogUtils.warn("The message is empty.");
            return;
        }
        // Only the vt_words field of the payload is used: it is read as a string value and then
        // parsed as a JSON array of RCCustomVtWordBean entries.
        String remoteChannelStr = JsonUtils.getStringValue(msgTxt, "vt_words");
        if (TextUtils.isEmpty(remoteChannelStr)) {
            LogUtils.warn("CustomConfig not contain vt_words string.");
            return;
        }

        // The change event carries no sender or receiver, only the parsed list.
        EventCustomConfigChange eventCustomConfigChange = new EventCustomConfigChange();
        eventCustomConfigChange.setVt_words(JsonUtils.fromJsonArray(remoteChannelStr, RCCustomVtWordBean.class));
        LogUtils.debug("post CustomConfig event:", eventCustomConfigChange.toString());
        EventBus.getDefault().post(eventCustomConfigChange);


    }

    private static void postBluetoothEvent(String from, String to, String templateJSON, String event) {
        // Unlike the media and volume paths, the parsed template is not checked here, so the event
        // is posted with whatever the parse returns.
        BluetoothEventTemplate template = JsonUtils.fromJson(templateJSON, BluetoothEventTemplate.class);
        // The event string is non-empty here because dispatchEvent returns early otherwise.
        LogUtils.debug("receive bluetooth event, event:", event.toString());

        BluetoothEvent bluetoothEvent = new BluetoothEvent();
        bluetoothEvent.setFrom(from);
        bluetoothEvent.setTo(to);
        bluetoothEvent.setEvent(event);
        bluetoothEvent.setTemplate(template);

        EventBus.getDefault().post(bluetoothEvent);

    }

    private static void dispatchBattery(ChannelMessageBean messageBean) {

        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        if (TextUtils.isEmpty(msgTxt)) {
            LogUtils.error("dispatchBattery msgTxt is empty");
            return;
        }
        // The battery text must parse into a bean before postBatteryEvent decides whether anything
        // changed.
        DeviceBattery battery = JsonUtils.fromJson(msgTxt, DeviceBattery.class);
        if (battery == null) {
            LogUtils.error("dispatchBattery battery is null ");
            return;
        }

        postBatteryEvent(msgFrom, msgTo, battery);
    }

    private static void dispatchVoiceAccount(ChannelMessageBean messageBean) {

        String msgTxt = messageBean.getText();
        String msgFrom = messageBean.getSourceDevice().getDeviceId();
        String msgTo = messageBean.getReviceDevice().getAccountId();
        if (TextUtils.isEmpty(msgTxt)) {
            LogUtils.error("dispatchVoiceAccount msgTxt is empty");
            return;
        }
        // The payload is parsed directly into the event that will be posted, so every field except
        // from and to comes from the message text.
        EventVoiceAccount accountEvent = JsonUtils.fromJson(msgTxt, EventVoiceAccount.class);
        if (accountEvent == null) {
            LogUtils.error("dispatchVoiceAccount json parse error ");
            return;
        }

        // 创建成功时更新语音账号
        if (accountEvent.isSuccess()) {
            // The account is added before the event is posted.
            RKAccountCenter.getVoiceAccountHelper().addVoiceAccount(accountEvent.getVoice());
        }

        // from and to are set from the envelope after parsing and replace any values the payload
        // carried.
        accountEvent.setFrom(msgFrom);
        accountEvent.setTo(msgTo);
        LogUtils.debug("post event dispatchVoiceAccount " + accountEvent);
        EventBus.getDefault().post(accountEvent);
    }


    /**
     * Posts a battery event only for the cached device whose id equals the sender and whose stored
     * percent differs or is absent, updating that device in place first. For example, a cached 80
     * with an incoming 80 posts nothing, while an incoming 75 replaces the stored battery and
     * posts. A sender missing from the cache, or an empty cache, posts nothing.
     */
    private static void postBatteryEvent(String from, String to, DeviceBattery battery) {
        LogUtils.debug("receive battery event,battery:", battery.toString());
        List<RKDevice> cachedDevices = DeviceManager.getInstance().getCachedDevices();
        if (CollectionUtils.isEmpty(cachedDevices)) {
            LogUtils.debug("cache device list is empty, do nothing");
            return;
        }

        for (RKDevice rkDevice : cachedDevices) {
            if (from.equals(rkDevice.getId())) {

                // The empty branch means an unchanged percent is ignored; a stored battery of null
                // always counts as a change.
                if (rkDevice.getBattery() != null && rkDevice.getBattery().getPercent() == battery.getPercent()) {

                } else {
                    rkDevice.setBattery(battery);
                    BatteryEvent mediaEvent = new BatteryEvent();
                    mediaEvent.setFrom(from);
                    mediaEvent.setTo(to);
                    mediaEvent.setBattery(battery);
                    EventBus.getDefault().post(mediaEvent);
                    LogUtils.debug("post event ", mediaEvent.toString());
                }
                // Stops at the first device with a matching id, so later duplicates are never
                // touched.
                break;
            }
        }
    }


}
