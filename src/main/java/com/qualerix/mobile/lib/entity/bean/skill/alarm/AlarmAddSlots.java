package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * Slots of a _setup_alarm intent: the time as a JSON AlarmDateTime, and that the phone set it.
 */
@Setter
public class AlarmAddSlots extends BaseBean {

    private String dateTime;
    private boolean isPhone;

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }
}
