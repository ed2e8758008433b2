/*
 * Receives the result of an alarm topic request: the list of topics on success, or an error code
 * and message.
 */
package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;

import java.util.List;

/**
 * get alarm topic result listener.
 */
public interface OnAlarmTopicListener {

    void onGetAlarmTopicSucceed(List<AlarmTopic> responseList);

    void onError(String code, String msg);
}
