package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A skill category of the discovery page: its name and icon.
 */
@Getter
@Setter
public class SkillCategoryData extends BaseBean {

    private String name;
    private String iconUrl;
}
