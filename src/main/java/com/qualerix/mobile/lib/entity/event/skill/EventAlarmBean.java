package com.qualerix.mobile.lib.entity.event.skill;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * A device's alarm list with its alarm theme.
 */
@Getter
@Setter
@Builder
public class EventAlarmBean extends BaseBean {

    private String from;
    private int topic;
    private String topicName;
    private List<AlarmContentBean> alarmList;
}
