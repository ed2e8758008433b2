package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Content of the device's alarm forward: which list it is (domain), the list as a JSON array
 * string (info), and the alarm theme.
 */
@Getter
@Setter
public class AlarmResponseBean extends BaseBean {

    private String domain;
    private String info;
    private int topic;
    private String topicName;
}
