package com.qualerix.mobile.lib.entity.bean.skill.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the cloud _setup_alarm: the new alarm's id.
 */
@Getter
@Setter
public class AlarmAddData extends BaseBean {

    private String alarmId;
}
