/*
 * Chooses, for each call, between the cloud reminder API in AlarmRemindManager and the device
 * channel in AlarmRemindChannel, using AlarmTimeUtils.isCloudAlarmSupported on the given device
 * id. Both methods pass no listener or callback, so results reach callers only through those
 * classes' own notifications.
 */
package com.qualerix.mobile.skill.alarm;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;

public class AlarmRemindDispatcher {

  private static volatile AlarmRemindDispatcher instance;

  private AlarmRemindDispatcher() {
  }

  public static AlarmRemindDispatcher getInstance() {
    if (instance == null) {
      synchronized (AlarmRemindDispatcher.class) {
        if (instance == null) {
          instance = new AlarmRemindDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * 同步提醒列表
   *
   * @param deviceId
   */
  public void syncRemindList(String deviceId) {
    if (AlarmTimeUtils.isCloudAlarmSupported(deviceId)) {
      AlarmRemindManager.getInstance().getRemindList(deviceId, null);
    } else {
      AlarmRemindChannel.getInstance().requestRemindList(deviceId, null);
    }
  }

  public void deleteRemind(String deviceId, AlarmContentBean alarmContentBean) {
    if (AlarmTimeUtils.isCloudAlarmSupported(deviceId)) {
      // The cloud path deletes by alarm id, while the channel path sends the whole bean.
      AlarmRemindManager.getInstance().deleteRemind(deviceId, alarmContentBean.getAlarmId(),null);
    } else {
      AlarmRemindChannel.getInstance().deleteRemind(deviceId, alarmContentBean, null);
    }
  }
}
