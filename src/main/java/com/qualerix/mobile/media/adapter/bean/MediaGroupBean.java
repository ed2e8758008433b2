/*
 * Holds one media group's display data: its title, an icon drawable resource id, its list of
 * internal apps, a domain id and a default skill id. Lombok supplies the getters, setters and
 * builder used to create it.
 */
package com.qualerix.mobile.media.adapter.bean;

import android.support.annotation.DrawableRes;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class MediaGroupBean extends BaseBean {

    /**
     * 标题
     */
    private String title;

    /**
     * icon 资源
     */
    @DrawableRes
    private int icon;

    /**
     * 对应的应用集合
     */
    private List<InternalAppBean> appBeanList;

    /**
     * domain Id
     */
    private String domainId;

    /**
     * 默认技能id
     */
    private String defaultSkillId;
}
