package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * An alarm time as the device takes it: absolute date and time, the repeat text and the day
 * zone (MORNING or AFTERNOON).
 */
@Setter
public class AlarmDateTime extends BaseBean {

    private int absYear;
    private int absMonth;
    private int absDay;
    private int absHour;
    private int absMinute;
    private String repeatType;
    private String dayZone;
}
