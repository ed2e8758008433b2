/*
 * Sends alarm queries and changes for a device to the cloud alarm service over HTTP, and keeps the
 * last queried alarm list per device in alarmCache. Each request is built by CloudRequestHelper
 * from an action, the device's id and type id, auth info and a signature, then posted to the
 * environment's alarm URL. queryAlarms fills the cache; add, update and delete edit the cached
 * list after the server reports success, and only for a device that was queried first. After a
 * success the listener gets the cached bean, and when one exists a newly built EventAlarmBean is
 * posted on the default EventBus.
 */
package com.qualerix.mobile.skill.alarm;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.lib.entity.bean.skill.cloud.AlarmAddData;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudResponse;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.skill.a.listener.OnAlarmOperationListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmSkillManager {

    /**
     * Same double-checked, volatile singleton pattern as the channel sender; getInstance is
     * package-private.
     */
    private static volatile AlarmSkillManager instance;

    /**
     * Holds the last alarm list per device id. It is filled only by queryAlarms and then edited in
     * place by the add, update and delete success paths. A device that was never queried has no
     * entry, so those paths report null to the listener and post no event.
     */
    private Map<String, EventAlarmBean> alarmCache = new HashMap<>();

    private AlarmSkillManager() {
    }

    static AlarmSkillManager getInstance() {
        if (instance == null) {
            synchronized (AlarmSkillManager.class) {
                if (instance == null) {
                    instance = new AlarmSkillManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the device up first; an unknown id fails synchronously with ERROR_DEVICE_NOT_FOUND and
     * sends nothing.
     */
    public void queryAlarms(final String deviceId, final OnAlarmOperationListener l) {
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            LogUtils.debug("device = " + deviceId + " is null");
            if (l != null) {
                l.onError("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        // A query carries no params. The chain order build, fillAuthInfo, sign, toJsonStr is the
        // same in every request in this class.
        String jsonStr = new CloudRequestHelper.Builder()
                .setAction("_query_alarm")// intent
                .deviceId(rkDevice.getId())// deviceId
                .deviceTypeId(rkDevice.getDevice_type_id())
                .domain("com.qualerix.alarm").version("1.0.0")
                .build()
                .fillAuthInfo()
                .sign().toJsonStr();
        LogUtils.debug("getAlarmList requestJson = " + jsonStr);
        // Given the type, the cloud adapter hands the callback the data as an EventAlarmBean.
        HttpClient.post().url(EnvProvider.getAppEnv().getAlarmUrl()).body(jsonStr).build().enqueue(EventAlarmBean.class,
                new HttpCallback() {
                    @Override
                    public void onSucceed(Object rspObj) {
                        EventAlarmBean eventAlarmBean = (EventAlarmBean) rspObj;

                        handleAlarmList(eventAlarmBean);
                    }

                    public void handleAlarmList(EventAlarmBean eventAlarmBean) {
                        LogUtils.debug("getAlarmList onSucceed = " + eventAlarmBean.toString());
                        // from is overwritten with the queried device id before caching, so the
                        // cache entry and both notifications name this device whatever the server
                        // returned.
                        eventAlarmBean.setFrom(deviceId);
                        // Replaces any earlier list for this device; later add, update and delete
                        // successes edit this entry.
                        alarmCache.put(deviceId, eventAlarmBean);

                        if (l != null) {
                            // The listener receives the same object that was just cached. The bus
                            // gets a separately built bean with the same from, topic, topicName
                            // and alarm list.
                            l.onOperationAlarmSucceed(eventAlarmBean);
                        }

                        EventAlarmBean eventAlarmBeanNew = EventAlarmBean.builder()
                                .from(eventAlarmBean.getFrom())
                                .topic(eventAlarmBean.getTopic())
                                .topicName(eventAlarmBean.getTopicName())
                                .alarmList(eventAlarmBean.getAlarmList())
                                .build();
                        EventBus.getDefault().post(eventAlarmBeanNew);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Failures reach only the listener; the cache and the bus are left
                        // untouched.
                        LogUtils.debug("getAlarmList failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        if (l != null) {
                            l.onError(errorCode, errorMsg);
                        }
                    }
                });
    }


    /**
     * Validation order is device first, then content. Each failure calls onError once and returns
     * without a request.
     */
    public void addAlarm(final String deviceId, final AlarmContentBean alarmContent, final OnAlarmOperationListener l) {
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            if (l != null) {
                l.onError("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }

        if (alarmContent == null) {
            LogUtils.error("addAlarm AlarmContentBean is null so failed ");
            if (l != null) {
                l.onError("ERROR_ALARM_CONTENT_EMPTY", "ERROR_ALARM_CONTENT_EMPTY");
            }
            return;
        }

        // This mutates the caller's bean: a zero year, month or day becomes today's, and a past
        // one-off time may move to tomorrow. The request, the cached entry and the caller
        // therefore all see the adjusted date.
        fillDefaultDateTime(alarmContent);

        String jsonStr = new CloudRequestHelper.Builder()
                .setAction("_setup_alarm")// intent
                .params(buildAlarmParams(alarmContent))
                .deviceId(rkDevice.getId())// deviceId
                .deviceTypeId(rkDevice.getDevice_type_id())
                .domain("com.qualerix.alarm").version("1.0.0")
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        LogUtils.debug("add alarm requestJson = " + jsonStr);
        HttpClient.post().url(EnvProvider.getAppEnv().getAlarmUrl()).body(jsonStr).build().enqueue(AlarmAddData.class,
                new HttpCallback() {
                    @Override
                    public void onSucceed(Object rspObj) {
                        AlarmAddData data = (AlarmAddData) rspObj;
                        handleAddAlarm(data);
                    }

                    public void handleAddAlarm(AlarmAddData data) {
                        String alarmId = data.getAlarmId();
                        LogUtils.debug("add alarm onSucceed alarmId = " + alarmId);
                        // An empty alarmId from the server is reported as ERROR_ALARM_ID_EMPTY
                        // even though the HTTP call succeeded, and nothing is cached.
                        if (TextUtils.isEmpty(alarmId)) {
                            LogUtils.debug("alarmId is empty");
                            if (l != null) {
                                l.onError("ERROR_ALARM_ID_EMPTY", "ERROR_ALARM_ID_EMPTY");
                            }
                            return;
                        }
                        // The id from the server is written into the caller's bean, and that same
                        // bean object is then appended to the cached list.
                        alarmContent.setAlarmId(alarmId);
                        addCacheAlarm(deviceId, alarmContent);

                        if (l != null) {
                            // The listener gets the cached bean, which is null when this device
                            // was never queried; the event below is skipped in that case.
                            l.onOperationAlarmSucceed(alarmCache.get(deviceId));
                        }

                        if (alarmCache.get(deviceId) == null) {
                            return;
                        }

                        EventAlarmBean eventAlarmBeanNew = EventAlarmBean.builder()
                                .from(deviceId)
                                .topic(TextUtils.isEmpty(alarmContent.getTopicId()) ? 0 : Integer.valueOf(alarmContent.getTopicId()))
                                .topicName(alarmContent.getTopicName())
                                .alarmList(alarmCache.get(deviceId).getAlarmList())
                                .build();
                        EventBus.getDefault().post(eventAlarmBeanNew);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.debug("add alarm onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
                        if (l != null) {
                            l.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * The device is checked before the alarm id; either failure calls onError once with its own
     * code.
     */
    public void deleteAlarm(final String deviceId, final String alarmId, final OnAlarmOperationListener l) {
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            LogUtils.error("deleteAlarm device is null so failed ");
            if (l != null) {
                l.onError("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        if (TextUtils.isEmpty(alarmId)) {
            LogUtils.error("deleteAlarm alarmId is empty so failed ");
            if (l != null) {
                l.onError("ERROR_ALARM_ID_EMPTY", "ERROR_ALARM_ID_EMPTY");
            }
            return;
        }
        String requestJson = new CloudRequestHelper.Builder()
                .setAction("_cancel_alarm")
                .addParam("alarmId", alarmId)
                .deviceId(rkDevice.getId())
                .deviceTypeId(rkDevice.getDevice_type_id())
                .domain("com.qualerix.alarm").version("1.0.0")
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        // The parsed data is not used.
        HttpClient.post().url(EnvProvider.getAppEnv().getAlarmUrl()).body(requestJson).build().enqueue(AlarmAddData.class,
                new HttpCallback() {
                    @Override
                    public void onSucceed(Object rspObj) {
                        AlarmAddData data = (AlarmAddData) rspObj;

                        handleDeleteAlarm(data);
                    }

                    public void handleDeleteAlarm(AlarmAddData data) {
                        // Drops every cached entry with this id, then reports to the listener and
                        // posts to the bus in the same way as updateAlarm.
                        deleteCacheAlarm(deviceId, alarmId);

                        if (l != null) {
                            l.onOperationAlarmSucceed(alarmCache.get(deviceId));
                        }

                        if (alarmCache.get(deviceId) == null) {
                            return;
                        }

                        EventAlarmBean eventAlarmBeanNew = EventAlarmBean.builder()
                                .from(deviceId)
                                .topic(alarmCache.get(deviceId).getTopic())
                                .topicName(alarmCache.get(deviceId).getTopicName())
                                .alarmList(alarmCache.get(deviceId).getAlarmList())
                                .build();
                        EventBus.getDefault().post(eventAlarmBeanNew);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.debug("deleteAlarm onFailed errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
                        if (l != null) {
                            l.onError(errorCode, errorMsg);
                        }
                    }
                });
    }


    /**
     * The bean needs a non-empty alarmId, because the cached entry to update is found by that id.
     * A null bean or an empty id fails with ERROR_ALARM_IS_INVALID.
     */
    public void updateAlarm(final String deviceId, final AlarmContentBean alarmContent, final OnAlarmOperationListener l) {
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            if (l != null) {
                l.onError("ERROR_DEVICE_NOT_FOUND", "ERROR_DEVICE_NOT_FOUND");
            }
            return;
        }
        if (alarmContent == null || TextUtils.isEmpty(alarmContent.getAlarmId())) {
            LogUtils.error("addAlarm AlarmContentBean is null or alarmId is empty so failed ");
            if (l != null) {
                l.onError("ERROR_ALARM_IS_INVALID", "ERROR_ALARM_IS_INVALID");
            }
            return;
        }

        // Defaults are filled before the params are built, so the server and the cache get the
        // same adjusted date.
        fillDefaultDateTime(alarmContent);

        String requestJson = new CloudRequestHelper.Builder()
                .setAction("_update_alarm")// intent
                .params(buildAlarmParams(alarmContent))
                .deviceId(rkDevice.getId())// deviceId
                .deviceTypeId(rkDevice.getDevice_type_id())
                .domain("com.qualerix.alarm").version("1.0.0")
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        LogUtils.debug("update alarm requestJson = " + requestJson);
        // Unlike the other requests, no result type is given, and the success object is cast to
        // CloudResponse; its contents are not read.
        HttpClient.post().url(EnvProvider.getAppEnv().getAlarmUrl()).body(requestJson).build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object rspObj) {
                CloudResponse cloudResponse = (CloudResponse) rspObj;
                handleUpdateAlarm(cloudResponse);
            }

            public void handleUpdateAlarm(CloudResponse cloudResponse) {
                LogUtils.debug("update alarm onSucceed .....");
                // The cached entry is edited from the caller's bean, not from the response.
                updateCacheAlarm(deviceId, alarmContent);

                if (l != null) {
                    l.onOperationAlarmSucceed(alarmCache.get(deviceId));
                }

                if (alarmCache.get(deviceId) == null) {
                    return;
                }

                EventAlarmBean eventAlarmBeanNew = EventAlarmBean.builder()
                        .from(deviceId)
                        .topic(alarmCache.get(deviceId).getTopic())
                        .topicName(alarmCache.get(deviceId).getTopicName())
                        .alarmList(alarmCache.get(deviceId).getAlarmList())
                        .build();
                EventBus.getDefault().post(eventAlarmBeanNew);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.debug("update alarm onFailed errorCode = " + errorCode + " ;errorMsg=" + errorMsg);
                if (l != null) {
                    l.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Targets DeviceManager's current device rather than a passed id, and sends i as the topicId
     * string. There is no listener, so a missing device or a failed request is only logged.
     */
    public void selectAlarmTheme(int i) {
        RKDevice rkDevice = DeviceManager.getInstance().getCurrentDevice();
        if (rkDevice == null) {
            LogUtils.debug("current device is null");
            return;
        }
        String requestJson = new CloudRequestHelper.Builder()
                .setAction("update_theme")
                .deviceId(rkDevice.getId())// deviceId
                .deviceTypeId(rkDevice.getDevice_type_id())
                .addParam("topicId", String.valueOf(i))
                .domain("com.qualerix.alarm").version("1.0.0")
                .build()
                .fillAuthInfo()
                .sign()
                .toJsonStr();

        LogUtils.debug("selectAlarmTheme requestJson = " + requestJson);
        HttpClient.post().url(EnvProvider.getAppEnv().getAlarmUrl()).body(requestJson).build().enqueue(AlarmTopic.class,
                new HttpCallback() {
                    @Override
                    public void onSucceed(Object rspObj) {
                        AlarmTopic topic = (AlarmTopic) rspObj;
                        handleAlarmTopic(topic);
                    }

                    // The new theme comes from the response's topicId and name, while the alarm
                    // list comes from the cache; the cached entry's own topic is not changed.
                    public void handleAlarmTopic(AlarmTopic topic) {
                        LogUtils.debug("getAlarmList onSucceed =" + topic.toString());
                        // A speaker whose alarms come over the channel has no list cached here; it
                        // reports its list with the new theme itself.
                        EventAlarmBean cached = alarmCache.get(rkDevice.getId());
                        if (cached == null) {
                            return;
                        }

                        EventAlarmBean eventAlarmBeanNew = EventAlarmBean.builder()
                                .from(rkDevice.getId())
                                .topic(topic.getTopicId())
                                .topicName(topic.getName())
                                .alarmList(cached.getAlarmList())
                                .build();
                        EventBus.getDefault().post(eventAlarmBeanNew);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.debug("selectAlarmTheme failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    // ============================ 内部方法 ======================================


    private void updateCacheAlarm(String deviceId, AlarmContentBean updateAlarm) {
        // Returns quietly when the id is empty, the device has no cached entry or its list is
        // empty. No error reaches the caller, whose server-side update has already succeeded.
        if (updateAlarm == null || TextUtils.isEmpty(deviceId)) {
            LogUtils.error("updateCacheAlarm updateAlarm or deviceId is null");
            return;
        }
        EventAlarmBean eventAlarmBean = alarmCache.get(deviceId);
        if (eventAlarmBean == null) {
            return;
        }

        List<AlarmContentBean> alarmList = eventAlarmBean.getAlarmList();
        if (CollectionUtils.isEmpty(alarmList)) {
            return;
        }

        String alarmId = updateAlarm.getAlarmId();
        if (TextUtils.isEmpty(alarmId)) {
            LogUtils.error("updateCacheAlarm alarmId is empty");
            return;
        }

        for (AlarmContentBean alarmContentBean : alarmList) {
            if (alarmId.equals(alarmContentBean.getAlarmId())) {
                // Copies repeat, date and time only; repeatType, second, topic and ext on the
                // cached entry keep their old values. The loop stops at the first matching id.
                alarmContentBean.setRepeat(updateAlarm.getRepeat());
                alarmContentBean.setYear(updateAlarm.getYear());
                alarmContentBean.setMonth(updateAlarm.getMonth());
                alarmContentBean.setDay(updateAlarm.getDay());
                alarmContentBean.setHour(updateAlarm.getHour());
                alarmContentBean.setMinute(updateAlarm.getMinute());
                break;
            }
        }
    }


    private void addCacheAlarm(String deviceId, AlarmContentBean newAlarm) {
        // Appends with no check for an entry that already has the same id. A device without a
        // cached list is skipped, so the new alarm is cached only after the next queryAlarms.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        EventAlarmBean eventAlarmBean = alarmCache.get(deviceId);
        if (eventAlarmBean == null) {
            return;
        }
        eventAlarmBean.getAlarmList().add(newAlarm);
    }

    private void deleteCacheAlarm(String deviceId, String alarmId) {
        if (TextUtils.isEmpty(alarmId) || TextUtils.isEmpty(deviceId)) {
            LogUtils.error("deleteCacheAlarm alarmId or deviceId is empty");
            return;
        }

        EventAlarmBean eventAlarmBean = alarmCache.get(deviceId);
        if (eventAlarmBean == null) {
            LogUtils.error("deleteCacheAlarm eventAlarmBean is null");
            return;
        }

        List<AlarmContentBean> alarmList = eventAlarmBean.getAlarmList();
        if (CollectionUtils.isEmpty(alarmList)) {
            return;
        }

        // An explicit Iterator lets entries be removed during the loop without
        // ConcurrentModificationException. Unlike updateCacheAlarm there is no break, so every
        // entry with the id is removed.
        for (Iterator<AlarmContentBean> iterator = alarmList.iterator(); iterator.hasNext(); ) {
            AlarmContentBean alarmContentBean = iterator.next();
            if (alarmId.equals(alarmContentBean.getAlarmId())) {
                LogUtils.debug("deleteCacheAlarm alarmId=" + alarmId);
                iterator.remove();
            }
        }
    }

    /**
     * 组装请求体的参数
     */
    private Map<String, Object> buildAlarmParams(AlarmContentBean alarmContentBean) {
        // A null bean yields a null map, though both callers pass a bean already checked for null.
        if (alarmContentBean == null) {
            return null;
        }

        // Every field is put even when it is null or zero, and the map is handed as it is to the
        // builder's params.
        Map<String, Object> map = new HashMap<>();
        map.put("alarmId", alarmContentBean.getAlarmId());
        map.put("year", alarmContentBean.getYear());
        map.put("month", alarmContentBean.getMonth());
        map.put("day", alarmContentBean.getDay());
        map.put("hour", alarmContentBean.getHour());
        map.put("minute", alarmContentBean.getMinute());
        map.put("repeat", alarmContentBean.getRepeat());
        map.put("repeatType", alarmContentBean.getRepeatType());
        map.put("second", alarmContentBean.getSecond());
        map.put("topicId", alarmContentBean.getTopicId());
        map.put("topicName", alarmContentBean.getTopicName());

        return map;
    }

    private void fillDefaultDateTime(AlarmContentBean bean) {
        // Null is ignored. A zero year, month or day means unset and is replaced by today's value,
        // with the month made one-based to match the bean.
        if (bean == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        if (bean.getYear() == 0) {
            bean.setYear(currentYear);
        }

        if (bean.getMonth() == 0) {
            bean.setMonth(currentMonth);
        }

        if (bean.getDay() == 0) {
            bean.setDay(currentDay);
        }

        // The past-time check runs only when the resulting date is today, so a chosen date in the
        // past is sent unchanged. Only a one-off alarm (empty repeatType) is moved.
        if (currentDay == bean.getDay() && currentMonth == bean.getMonth() && currentYear == bean.getYear()) {
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int selectedHour = bean.getHour();
            int selectedMinute = bean.getMinute();
            if ("".equals(bean.getRepeatType())) {// 如果是完全没设置重复
                // E.g. at 09:05 (545 minutes) an alarm at 09:00 (540) or 09:05 (545) moves to
                // tomorrow, while 09:06 (546) stays today.
                if (selectedHour * 60 + selectedMinute <= currentHour * 60 + currentMinute) {
                    LogUtils.warn("selectTime < currentTime so day ++ auto");
                    // Tomorrow, rolling over into the next month or year.
                    calendar.add(Calendar.DATE, 1);
                    // calendar still holds the current time, so the add yields tomorrow's date.
                    // The new month is made one-based like the defaults above.
                    bean.setYear(calendar.get(Calendar.YEAR));
                    bean.setMonth(calendar.get(Calendar.MONTH) + 1);
                    bean.setDay(calendar.get(Calendar.DATE));
                }
            }
        }
    }
}
