package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * Slots of an _update_alarm intent: the old time (JSON AlarmDateTime) and the new one (JSON
 * AlarmSpecificTime).
 */
@Setter
public class AlarmUpdateSlots extends BaseBean {

    private String dateTime;
    private String specificTime;
}
