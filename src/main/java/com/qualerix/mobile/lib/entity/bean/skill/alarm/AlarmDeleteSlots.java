package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * Slots of a _cancel_alarm intent: the alarm's time as a JSON AlarmDateTime.
 */
@Setter
public class AlarmDeleteSlots extends BaseBean {

    private String dateTime;
}
