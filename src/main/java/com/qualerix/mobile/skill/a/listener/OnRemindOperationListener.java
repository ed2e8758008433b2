/*
 * Callback for one reminder operation: success passes the remind event bean, and failure passes a
 * code and a message.
 */
package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;

public interface OnRemindOperationListener {

    void onError(String code, String msg);

    void onOperationRemindSucceed(EventRemindBean remindAlarmData);
}
