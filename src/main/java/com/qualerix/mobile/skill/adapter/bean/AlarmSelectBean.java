package com.qualerix.mobile.skill.adapter.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the alarm repeat list: its label, its repeat code and whether it is the chosen one.
 */
@Getter
@Setter
public class AlarmSelectBean {

    private String name;
    private String type;
    private boolean choose;
}
