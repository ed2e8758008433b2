package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A card of the skill discovery page: a skill list, a recommended skill or slogans, with the
 * link of its "more" action.
 */
@Getter
@Setter
public class SkillCardData extends BaseBean {

    private String id;
    private String title;
    private String description;
    private String imageUrl;
    private String linkUrl;
    private String more;
    private SkillItemBean skill;
    private List<SkillItemBean> skills;
    private List<String> slogans;
}
