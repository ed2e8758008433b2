/*
 * Sends reminder requests to a device over ChannelManager's "forward" topic instead of the cloud
 * HTTP API. Both methods first check their input and call the callback's onFailed, when the
 * callback is non-null, if the target id or bean is missing. Otherwise they wrap a payload in a
 * ForwardMessage from the signed-in account's user id to the target id. The list query sends a
 * ServiceRequestBean object as content, while the delete sends a JSON string of a cancel-remind
 * NLP intent.
 */
package com.qualerix.mobile.skill.alarm;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.channel.ServiceRequestBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmDateTime;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.RemindDeleteSlots;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;

/**
 * 闹钟提醒接口：查询，删除
 */
public class AlarmRemindChannel {

  private static volatile AlarmRemindChannel instance;

  /**
   * Package-private, so code outside this package cannot obtain the instance directly.
   */
  static AlarmRemindChannel getInstance() {
    if (instance == null) {
      synchronized (AlarmRemindChannel.class) {
        if (instance == null) {
          instance = new AlarmRemindChannel();
        }
      }
    }
    return instance;
  }

  private AlarmRemindChannel() {

  }

  /**
   * 根据deviceId请求获取远程设备上的提醒列表
   *
   * @param qualerixId
   * @param callback
   */
  public void requestRemindList(String qualerixId, final ChannelCallback callback) {
    LogUtils.info("requestRemindList is called ");
    if (TextUtils.isEmpty(qualerixId)) {
      LogUtils.error("requestRemindList qualerixId is null !");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }

    // Read before the qualerixId check; this is harmless because the value is used only after that
    // check passes.
    String currentAccountId = RKAccountCenter.getInstance().getUserId();

    // The remind-service domain string is repeated in the request bean, in the message domain and
    // in getInfos.
    ServiceRequestBean requestBean = ServiceRequestBean.builder()
       .service("com.qualerix.alarm1.service.IGetRemindsService")
       .version("1")
       .domain("com.qualerix.alarm1.remind.service").build();

    ForwardMessage remindsForwardMessage = ForwardMessage.builder()
       .from(currentAccountId)
       .to(qualerixId)
       .domain("com.qualerix.alarm1.remind.service")
       .content(requestBean)
       .getInfos("com.qualerix.alarm1.remind.service")
       .build();

    // The callback, which may be null, goes straight to publishToDevice, and this method itself
    // calls it only on the early failure paths.
    ChannelManager.getInstance().publishToDevice(qualerixId, "forward", remindsForwardMessage, callback);
  }

  /**
   * 转发删除提醒
   * @param qualerixId
   * @param alarmContentBean
   * @param callback
   */
  public void deleteRemind(String qualerixId, AlarmContentBean alarmContentBean, final ChannelCallback callback) {
    // The user id is read before validation, but it is used only after both checks pass.
    String currentAccountId = RKAccountCenter.getInstance().getUserId();
    if (TextUtils.isEmpty(qualerixId)) {
      LogUtils.error("deleteRemind qualerixId is null !");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }

    if (alarmContentBean == null) {
      LogUtils.error("deleteRemind AlarmContentBean is null");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }

    //1. 封装删除提醒的nlp数据
    NlpMsgBean.MessageBean.NlpBean alarmRequestBean = new NlpMsgBean.MessageBean.NlpBean();
    alarmRequestBean.setDomain("com.qualerix.alarm1");
    alarmRequestBean.setIntent("_cancel_remind");
    alarmRequestBean.setVersion("1.0");

    RemindDeleteSlots remindDeleteSlots = new RemindDeleteSlots();
    // The slot id comes from getId(), not from the getAlarmId() value that the cloud delete uses.
    remindDeleteSlots.setId(String.valueOf(alarmContentBean.getId()));
    AlarmDateTime alarmDateTime = new AlarmDateTime();
    alarmDateTime.setAbsYear(alarmContentBean.getYear());
    alarmDateTime.setAbsMonth(alarmContentBean.getMonth());
    alarmDateTime.setAbsDay(alarmContentBean.getDay());
    alarmDateTime.setAbsHour(alarmContentBean.getHour());
    alarmDateTime.setAbsMinute(alarmContentBean.getMinute());
    alarmDateTime.setRepeatType(alarmContentBean.getRepeat());
    // The date-time is serialized to a JSON string and stored in the slots as text, so the final
    // payload nests JSON inside JSON.
    remindDeleteSlots.setDateTime(JsonUtils.toJson(alarmDateTime));
    remindDeleteSlots.setContent(alarmContentBean.getContent());
    alarmRequestBean.setSlots(remindDeleteSlots);

    // Unlike requestRemindList, which passes a bean object as content, this method serializes the
    // whole intent and sends it as a string.
    String v20Json = JsonUtils.toJson(alarmRequestBean);

    //2. 封装转发消息成ForwardMessage
    ForwardMessage alarmForwardMessage = ForwardMessage.builder()
       .from(currentAccountId)
       .to(qualerixId)
       .domain("com.qualerix.alarm1")
       .content(v20Json)
       .build();

    //3. 发送消息
    ChannelManager.getInstance().publishToDevice(qualerixId, "forward", alarmForwardMessage, callback);
  }
}
