package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The alarm themes to choose from.
 */
@Getter
@Setter
public class AlarmTopicResult extends BaseBean {

    private List<AlarmTopic> alarmTopicList;
}
