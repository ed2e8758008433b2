package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * The new time of an _update_alarm intent; unlike AlarmDateTime its parts are strings.
 */
@Setter
public class AlarmSpecificTime extends BaseBean {

    private String absYear;
    private String absMonth;
    private String absDay;
    private String absHour;
    private String absMinute;
    private String repeatType;
    private String ext;
}
