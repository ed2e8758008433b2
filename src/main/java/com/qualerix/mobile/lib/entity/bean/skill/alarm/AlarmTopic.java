package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * An alarm theme: its id, name and the sound it plays.
 */
@Getter
@Setter
public class AlarmTopic extends BaseBean {

    private int topicId;
    private String name;
    private String mediaUrl;
}
