package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A skill category or project page: its title, image and one page of skills.
 */
@Getter
@Setter
public class SkillListResponse extends DiscoveryResponse {

    private String title;
    private String imgUrl;
    private ListsBean lists;

    @Getter
    @Setter
    public static class ListsBean extends BaseBean {
        private List<SkillItemBean> skills;
        private int pages;
    }
}
