package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One domain of a device's default skills with the skills in it.
 */
@Getter
@Setter
public class DomainInfoBean extends BaseBean {

    private DomainBean domain;
    private List<SkillItemBean> skill;
}
