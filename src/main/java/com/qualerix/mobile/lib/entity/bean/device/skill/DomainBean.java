package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A skill domain and the skill it plays by default.
 */
@Getter
@Setter
public class DomainBean extends BaseBean {

    private String domainId;
    private String defSkillId;
}
