package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * Slots of a _cancel_remind intent: the reminder's id, time (JSON AlarmDateTime) and text.
 */
@Setter
public class RemindDeleteSlots extends BaseBean {

    private String id;
    private String dateTime;
    private String content;
}
