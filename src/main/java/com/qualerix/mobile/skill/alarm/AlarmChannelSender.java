/*
 * Builds alarm requests for a device and sends each one as a "forward" message through
 * ChannelManager.publishToDevice, from the signed-in user's id to the target qualerixId. Listing
 * sends a ServiceRequestBean that names a get-alarms service. Cancel, setup and update instead
 * serialize an NlpBean (domain, intent, version 1.0) whose slots carry the alarm date-time as
 * nested JSON strings. Each public method checks its inputs first. On a bad call it fires
 * channelCallback.onFailed (when the callback is non-null) and sends nothing; otherwise the
 * callback is handed to the channel. One shared instance is reached through getInstance.
 */
package com.qualerix.mobile.skill.alarm;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmAddSlots;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDateTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDeleteSlots;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmSpecificTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmUpdateSlots;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * 发送每个domain对应的channel协议
 */
public class AlarmChannelSender {

    /**
     * Lazily created singleton; volatile, so under the double-checked locking in getInstance a
     * thread that sees it non-null also sees a fully built object.
     */
    private static volatile AlarmChannelSender instance;


    /**
     * Package-private. The second null check inside the class lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    static AlarmChannelSender getInstance() {
        if (instance == null) {
            synchronized (AlarmChannelSender.class) {
                if (instance == null) {
                    instance = new AlarmChannelSender();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so only getInstance creates the object.
     */
    private AlarmChannelSender() {

    }

    /**
     * 请求闹钟
     *
     * @param qualerixId
     * @param channelCallback
     */
    public void requestAlarmList(String qualerixId, ChannelCallback channelCallback) {
        LogUtils.info("requestAlarmList is called ");
        // An empty or null id fails at once: onFailed runs synchronously on the calling thread and
        // nothing is published.
        if (TextUtils.isEmpty(qualerixId)) {
            LogUtils.error("requestAlarmList qualerixId is null !");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }
        // The sender is the account's user id, read afresh on every call, so a change of account
        // affects the next message.
        String userId = RKAccountCenter.getInstance().getUserId();
        // Unlike the other requests, the content here is the ServiceRequestBean object itself
        // rather than a JSON string. Its domain is com.qualerix.alarm1, while the forward message
        // is tagged with the .service sub-domain.
        ServiceRequestBean service = ServiceRequestBean.builder()
                .service("com.qualerix.alarm1.service.IGetAlarmsService")
                .version("1")
                .domain("com.qualerix.alarm1")
                .build();

        ForwardMessage forwardMessage = ForwardMessage.builder()
                .from(userId)
                .to(qualerixId)
                .content(service)
                .domain("com.qualerix.alarm1.service")
                .getInfos("com.qualerix.alarm1.service")
                .build();
        // The callback is passed through unchanged, so success or failure of the publish is
        // reported by ChannelManager, not by this class.
        ChannelManager.getInstance().publishToDevice(qualerixId, "forward", forwardMessage, channelCallback);
    }

    /**
     * 删除闹钟
     *
     * @param qualerixId
     * @param alarmContentBean
     */
    public void deleteAlarm(String qualerixId, AlarmContentBean alarmContentBean, ChannelCallback channelCallback) {
        // The bean is checked before the id, so a call with both missing logs only the bean error;
        // either way onFailed fires once.
        if (alarmContentBean == null) {
            LogUtils.error("deleteAlarm alarmContentBean is null ");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(qualerixId)) {
            LogUtils.error("deleteAlarm qualerixId is null !");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }

        String userId = RKAccountCenter.getInstance().getUserId();

        // The cancel request names the alarm by its stored date and time fields rather than by an
        // alarm id.
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_cancel_alarm");
        nlpBean.setVersion("1.0");

        AlarmDeleteSlots slots = new AlarmDeleteSlots();
        AlarmDateTime dateTime = new AlarmDateTime();
        dateTime.setAbsYear(alarmContentBean.getYear());
        dateTime.setAbsMonth(alarmContentBean.getMonth());
        dateTime.setAbsDay(alarmContentBean.getDay());
        dateTime.setAbsHour(alarmContentBean.getHour());
        dateTime.setAbsMinute(alarmContentBean.getMinute());
        // The repeat type is sent the same way as in updateAlarm.
        dateTime.setRepeatType(alarmContentBean.getRepeatType());
        // The date-time is serialized to a JSON string and stored as a slot value, so the slot
        // holds nested JSON that is serialized again with the NlpBean below.
        slots.setDateTime(JsonUtils.toJson(dateTime));

        nlpBean.setSlots(slots);
        String msgStr = JsonUtils.toJson(nlpBean);
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .from(userId)
                .to(qualerixId)
                .content(msgStr)
                .domain("com.qualerix.alarm1")
                .build();
        ChannelManager.getInstance().publishToDevice(qualerixId, "forward", forwardMessage, channelCallback);
    }

    /**
     * @param qualerixId      不能为空
     * @param hour         小时 24h
     * @param minute       分钟 60m
     * @param day          重复类型
     * @param channelCallback
     */
    @Deprecated
    public void addAlarm(String qualerixId, int hour, int minute, String day, ChannelCallback channelCallback) {
        // Only the id is validated; hour, minute and day are used as given.
        if (TextUtils.isEmpty(qualerixId)) {
            LogUtils.error("addAlarm qualerixId is null !");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }

        String userId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_setup_alarm");
        nlpBean.setVersion("1.0");

        AlarmAddSlots slots = new AlarmAddSlots();

        // Today's date and time are read once. Calendar.MONTH is zero-based, which is why one is
        // added when the month is stored below.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);// 年
        int month = calendar.get(Calendar.MONTH);// 月
        int currentDay = calendar.get(Calendar.DATE);// 日
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // day_of_month starts as today and changes only when a one-off alarm is pushed to
        // tomorrow. A non-empty repeat value keeps today's date even if the time has passed, and a
        // null day is not treated as one-off because "".equals(null) is false.
        int day_of_month = currentDay;
        if ("".equals(day)) {// 如果是完全没设置重复
            // In minutes since midnight, a time at or before now moves the alarm to the next day,
            // rolling over into the next month or year.
            if (hour * 60 + minute <= currentHour * 60 + currentMinute) {
                // E.g. at 14:30 (870 minutes) an alarm for 14:30 also gives 870, so it is moved;
                // 14:31 (871) stays today. The three re-reads pick up whatever date the added day
                // produced.
                LogUtils.warn("time is illegal day auto ++");
                calendar.add(Calendar.DATE, 1);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day_of_month = calendar.get(Calendar.DATE);
            }

        }

        AlarmDateTime dateTime = new AlarmDateTime();
        dateTime.setAbsYear(year);
        dateTime.setAbsMonth(month + 1);
        dateTime.setAbsDay(day_of_month);
        dateTime.setAbsHour(hour);
        dateTime.setAbsMinute(minute);
        dateTime.setRepeatType(day);
        // Hours 0 to 11 map to MORNING; every other value, 12 to 23 and anything outside 0–23,
        // maps to AFTERNOON.
        if (hour >= 0 && hour < 12) {
            dateTime.setDayZone("MORNING");
        } else {
            dateTime.setDayZone("AFTERNOON");
        }
        slots.setDateTime(JsonUtils.toJson(dateTime));
        slots.setIsPhone(true);

        nlpBean.setSlots(slots);

        ForwardMessage forwardMessage = ForwardMessage.builder()
                .from(userId)
                .to(qualerixId)
                .domain("com.qualerix.alarm1")
                .content(JsonUtils.toJson(nlpBean))// slots
                .build();
        ChannelManager.getInstance().publishToDevice(qualerixId, "forward", forwardMessage, channelCallback);
    }

    /**
     * @param qualerixId         不能为空
     * @param alarmContentBean     原来的闹钟items
     * @param newAlarmContentBean 修改后的
     * @param channelCallback
     */
    public void updateAlarm(String qualerixId, AlarmContentBean alarmContentBean, AlarmContentBean newAlarmContentBean, ChannelCallback channelCallback) {
        // As in deleteAlarm, the original alarm is checked before the id, and each failure reports
        // onFailed once.
        if (alarmContentBean == null) {
            LogUtils.error("alarmContentBean is null ");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }

        if (TextUtils.isEmpty(qualerixId)) {
            LogUtils.error("qualerixId is null !");
            if (channelCallback != null) {
                channelCallback.onFailed();
            }
            return;
        }

        String userId = RKAccountCenter.getInstance().getUserId();
        NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean();
        nlpBean.setDomain("com.qualerix.alarm1");
        nlpBean.setIntent("_update_alarm");
        nlpBean.setVersion("1.0");


        // The update carries two slots: dateTime identifies the existing alarm by its old values,
        // in the same shape deleteAlarm sends, and specificTime gives the new values.
        AlarmUpdateSlots slots = new AlarmUpdateSlots();
        AlarmDateTime dateTime = new AlarmDateTime();
        dateTime.setAbsYear(alarmContentBean.getYear());
        dateTime.setAbsMonth(alarmContentBean.getMonth());
        dateTime.setAbsDay(alarmContentBean.getDay());
        dateTime.setAbsHour(alarmContentBean.getHour());
        dateTime.setAbsMinute(alarmContentBean.getMinute());
        dateTime.setRepeatType(alarmContentBean.getRepeatType());
        alarmContentBean.setExt(alarmContentBean.getExt());
        slots.setDateTime(JsonUtils.toJson(dateTime));


        AlarmSpecificTime specificTime = new AlarmSpecificTime();
        // specificTime takes every numeric field as a string via String.valueOf (hour 7 becomes
        // "7"), while dateTime receives them as ints. ext is sent only with the new values.
        specificTime.setAbsYear(String.valueOf(newAlarmContentBean.getYear()));
        specificTime.setAbsMonth(String.valueOf(newAlarmContentBean.getMonth()));
        specificTime.setAbsDay(String.valueOf(newAlarmContentBean.getDay()));
        specificTime.setAbsHour(String.valueOf(newAlarmContentBean.getHour()));
        specificTime.setAbsMinute(String.valueOf(newAlarmContentBean.getMinute()));
        specificTime.setRepeatType(newAlarmContentBean.getRepeatType());
        specificTime.setExt(newAlarmContentBean.getExt());
        slots.setSpecificTime(JsonUtils.toJson(specificTime));

        nlpBean.setSlots(slots);

        // The content is the whole NlpBean as one JSON string, with the slots already holding JSON
        // strings inside it.
        String content = JsonUtils.toJson(nlpBean);
        ForwardMessage forwardMessage = ForwardMessage.builder()
                .from(userId)
                .to(qualerixId)
                .domain("com.qualerix.alarm1")
                .content(content)// slots
                .build();
        ChannelManager.getInstance().publishToDevice(qualerixId, "forward", forwardMessage, channelCallback);
    }


}
