/*
 * Callback for one alarm operation: success passes the alarm event bean, and failure passes a code
 * and a message.
 */
package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;

public interface OnAlarmOperationListener {

    void onOperationAlarmSucceed(EventAlarmBean alarmDataBean);

    void onError(String code, String msg);
}
