/*
 * Calls the cloud alarm HTTP endpoint to query and cancel reminders, and keeps the last queried
 * list for each device in remindCache. A successful query stores the response under its device id,
 * notifies the optional listener and posts an EventRemindBean on the default EventBus. A
 * successful cancel removes the matching reminder from that cached list and posts what remains.
 * The list posted after a delete therefore depends on an earlier query for the same device.
 * Requests are signed through CloudRequestHelper with the device's id and type id.
 */
package com.qualerix.mobile.skill.alarm;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.skill.a.listener.OnRemindOperationListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提醒后台请求类
 */
public class AlarmRemindManager {

  /**
   * Keyed by device id, it holds the last EventRemindBean returned by getRemindList for that
   * device, and deleteCacheRemind edits it in place.
   */
  private Map<String, EventRemindBean> remindCache = new HashMap<>();

  private static volatile AlarmRemindManager instance;

  private AlarmRemindManager() {

  }

  static AlarmRemindManager getInstance() {
    if (instance == null) {
      synchronized (AlarmRemindManager.class) {
        if (instance == null) {
          instance = new AlarmRemindManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取提醒列表
   *
   * @param deviceId 设备id
   */
  public void getRemindList(final String deviceId, OnRemindOperationListener listener) {
    // An unknown device ends the call with only a log line, and the listener gets neither success
    // nor error.
    RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
    if (device == null) {
      LogUtils.debug("device = " + deviceId + " is null");
      return;
    }
    String requestJson = new CloudRequestHelper.Builder()
       .setAction("_query_remind")
       .deviceId(device.getId())
       .deviceTypeId(device.getDevice_type_id())
       .domain("com.qualerix.alarm")
       .params(null)
       .version("1.0.0")
       .build()
       .fillAuthInfo()
       .sign()
       .toJsonStr();
    LogUtils.debug("getRemindList requestJson = " + requestJson);
    ((BodyRequest) HttpClient.post()
       .url(EnvProvider.getAppEnv().getAlarmUrl()))
       .body(requestJson)
       .build()
       .execute()
       .enqueue(EventRemindBean.class, new HttpCallback<EventRemindBean>() {
      @Override
      public void onSucceed(EventRemindBean data) {
        LogUtils.debug("getRemindList onSucceed = " + data.toString());
        // The response is tagged with the requesting device id before caching, so the cached entry
        // and the posted event both carry it.
        data.setFrom(deviceId);
        remindCache.put(deviceId, data);
        //监听处理结果,处理发送给界面层列表
        if (listener != null) {
          listener.onOperationRemindSucceed(data);
        }
        // A new event carrying only the source and the list is posted, not the response object
        // itself.
        EventRemindBean eventRemindBean = EventRemindBean.builder()
           .from(data.getFrom()).remindList(data.getRemindList()).build();
        EventBus.getDefault().post(eventRemindBean);
      }

      @Override
      public void onFailure(String errorCode, String errorMsg) {
        LogUtils.debug("getRemindList failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
        if (listener != null) {
          listener.onError(errorCode, errorMsg);
        }
      }
    });
  }

  /**
   * 删除提醒
   *
   * @param deviceId
   * @param alarmId
   * @param listener 删除结果数据
   */
  public void deleteRemind(final String deviceId, String alarmId, final OnRemindOperationListener listener) {
    // As in getRemindList, a missing device or an empty alarm id returns early without calling the
    // listener.
    RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
    if (device == null) {
      LogUtils.error("deleteRemind device is null so failed ");
      return;
    }

    if (TextUtils.isEmpty(alarmId)) {
      LogUtils.error("deleteRemind remindId is empty so failed ");
      return;
    }

    String requestJson = new CloudRequestHelper.Builder()
       .setAction("_cancel_remind")
       .addParam("alarmId", alarmId)
       .deviceId(device.getId())
       .deviceTypeId(device.getDevice_type_id())
       .domain("com.qualerix.alarm")
       .version("1.0.0")
       .build()
       .fillAuthInfo()
       .sign()
       .toJsonStr();

    ((BodyRequest) HttpClient.post()
       .url(EnvProvider.getAppEnv().getAlarmUrl()))
       .body(requestJson)
       .execute()
       .enqueue(AlarmAddData.class, new HttpCallback<AlarmAddData>() {
      @Override
      public void onSucceed(AlarmAddData data) {
        //删除cache
        deleteCacheRemind(deviceId, alarmId);

        //更新界面
        EventRemindBean cachedBean = remindCache.get(deviceId);
        // If the device was never queried, the event carries a null list. For example, if the
        // cache for device d1 holds reminders a and b, deleting a posts d1 with [b].
        EventRemindBean eventRemindBean = EventRemindBean.builder().from(deviceId)
           .remindList(cachedBean == null ? null : cachedBean.getRemindList()).build();

        if (listener != null) {
          listener.onOperationRemindSucceed(eventRemindBean);
        }

        EventBus.getDefault().post(eventRemindBean);
      }

      @Override
      public void onFailure(String errorCode, String errorMsg) {
        LogUtils.debug("deleteRemind onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
        if (listener != null) {
          listener.onError(errorCode, errorMsg);
        }
      }
    });
  }

  /**
   * 根据deviceId和remindId删除cache中的提醒数据
   *
   * @param deviceId
   * @param remindId
   */
  private void deleteCacheRemind(String deviceId, String remindId) {
    // Both ids must be non-empty. A device with no cached entry, or with an empty cached list, is
    // left unchanged.
    if (TextUtils.isEmpty(remindId)
       || TextUtils.isEmpty(deviceId)) {
      LogUtils.error("deleteCacheAlarm alarmId or deviceId is empty");
      return;
    }

    EventRemindBean eventRemindBean = remindCache.get(deviceId);
    if (eventRemindBean == null) {
      LogUtils.error("deleteCacheAlarm eventAlarmBean is null");
      return;
    }
    List<AlarmContentBean> reminds = eventRemindBean.getRemindList();
    if (CollectionUtils.isEmpty(reminds)) {
      return;
    }
    // The iterator removes entries from the cached list itself, and every entry whose alarm id
    // equals remindId is dropped, including duplicates. An entry with a null alarm id never
    // matches, because equals is called on remindId.
    Iterator<AlarmContentBean> iterable = reminds.iterator();
    while (iterable.hasNext()) {
      AlarmContentBean alarmContentBean = iterable.next();
      if (remindId.equals(alarmContentBean.getAlarmId())) {
        LogUtils.debug("deleteCacheRemind remindId=" + remindId);
        iterable.remove();
      }
    }
  }
}
