/*
 * Routes alarm list, add, delete and time-update requests to one of two back ends, chosen per call
 * by AlarmTimeUtils.isCloudAlarmSupported: AlarmSkillManager for the cloud path and
 * AlarmChannelSender for the device-channel path. The list query uses the device id it is given.
 * The add, delete and update calls use DeviceManager's current device id and stop with a debug log
 * if that id is empty. Every call passes a null callback, so no result comes back to the caller
 * here.
 */
package com.qualerix.mobile.skill.alarm;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;

/**
 * 闹钟主分发类
 */
public class AlarmDispatcher {

  private static volatile AlarmDispatcher instance;

  private AlarmDispatcher() {

  }

  /**
   * Double-checked locking: the volatile field makes an instance created inside the lock visible
   * to threads that read it without locking.
   */
  public static AlarmDispatcher getInstance() {
    if (instance == null) {
      synchronized (AlarmDispatcher.class) {
        if (instance == null) {
          instance = new AlarmDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * 获取闹钟列表信息
   *
   * @param deviceId
   */
  public void getRemindList(String deviceId) {
    // Unlike the other methods, the given id is used as is and is not checked for emptiness here.
    if (AlarmTimeUtils.isCloudAlarmSupported(deviceId)) {
      AlarmSkillManager.getInstance().queryAlarms(deviceId,null);
    } else {
      AlarmChannelSender.getInstance().requestAlarmList(deviceId,null);
    }
  }

  /**
   * 添加闹钟
   *
   * @param alarmContentBean
   * @param alarmType
   */
  public void addRemind(AlarmContentBean alarmContentBean, String alarmType) {
    String activeDeviceId = DeviceManager.getInstance().getCurrentDeviceId();
    if (TextUtils.isEmpty(activeDeviceId)) {
      LogUtils.debug("current deviceId is empty");
      return;
    }

    if (AlarmTimeUtils.isCloudAlarmSupported(activeDeviceId)) {
      AlarmSkillManager.getInstance().addAlarm(activeDeviceId,alarmContentBean,null);
    } else {
      // The channel path receives only the hour, the minute and the text form of alarmType, not
      // the whole bean.
      AlarmChannelSender.getInstance().addAlarm(activeDeviceId, alarmContentBean.getHour()
          , alarmContentBean.getMinute(), AlarmTimeUtils.getTextByCode(alarmType),null);
    }
  }

  /**
   * 删除闹钟
   *
   * @param alarmContentBean
   */
  public void deleteRemind(AlarmContentBean alarmContentBean) {
    if (alarmContentBean == null) {
      LogUtils.debug("alarmContentBean is null");
      return;
    }

    String activeDeviceId = DeviceManager.getInstance().getCurrentDeviceId();
    if (TextUtils.isEmpty(activeDeviceId)) {
      LogUtils.debug("current deviceId is empty");
      return;
    }
    
    if (AlarmTimeUtils.isCloudAlarmSupported(activeDeviceId)) {
      // The cloud path identifies the alarm only by its alarm id, while the channel path receives
      // the whole bean.
      AlarmSkillManager.getInstance().deleteAlarm(activeDeviceId,alarmContentBean.getAlarmId(),null);
    } else {
      AlarmChannelSender.getInstance().deleteAlarm(activeDeviceId, alarmContentBean,null);
    }
  }


  /**
   * 更新闹钟时间
   *
   * @param alarmContentBean
   * @param hour             小时
   * @param minute           分钟
   * @param alarmType        闹钟的类型：每天，每周等
   */
  public void updateRemindTime(AlarmContentBean alarmContentBean, int hour, int minute, String alarmType) {
    String activeDeviceId = DeviceManager.getInstance().getCurrentDeviceId();
    if (TextUtils.isEmpty(activeDeviceId)) {
      LogUtils.debug("current deviceId is empty");
      return;
    }

    // On the cloud path the caller's bean is edited in place, so it holds the new hour, minute and
    // repeat values after the call.
    if (AlarmTimeUtils.isCloudAlarmSupported(activeDeviceId)) {
      alarmContentBean.setHour(hour);
      alarmContentBean.setMinute(minute);
      alarmContentBean.setRepeat(alarmType);
      alarmContentBean.setRepeatType(AlarmTimeUtils.getTextByCode(alarmType));
      AlarmSkillManager.getInstance().updateAlarm(activeDeviceId,alarmContentBean,null);
    } else {
      // Here the new values are set on a clone, and both the original bean and the edited clone
      // are passed to the sender.
      AlarmContentBean newAlarmBean = (AlarmContentBean) alarmContentBean.clone();
      newAlarmBean.setHour(hour);
      newAlarmBean.setMinute(minute);
      newAlarmBean.setRepeat(alarmType);
      // repeatType is the text form of the alarmType code.
      newAlarmBean.setRepeatType(AlarmTimeUtils.getTextByCode(alarmType));
      AlarmChannelSender.getInstance().updateAlarm(activeDeviceId, alarmContentBean, newAlarmBean,null);
    }
  }
}
