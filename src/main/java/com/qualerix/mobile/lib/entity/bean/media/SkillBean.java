package com.qualerix.mobile.lib.entity.bean.media;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * The skill that plays on a device and its play template (JSON as a string).
 */
@Getter
@Setter
public class SkillBean extends BaseBean {

    private String skillId;
    private String template;
}
