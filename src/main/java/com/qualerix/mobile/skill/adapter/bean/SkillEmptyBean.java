package com.qualerix.mobile.skill.adapter.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What an empty alarm or reminder list shows: a picture and two lines of text.
 */
@Getter
@AllArgsConstructor
public class SkillEmptyBean {

    private int resId;
    private String title;
    private String subTitle;
}
