/*
 * Holds the skill discovery home payload as three lists that are set independently: banners, skill
 * cards and categories. Each getter returns its list exactly as stored, without copying or
 * replacing null, so a list that was never set reads back as null.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.BannerBean;

import java.util.List;

public class SkillHomeResponse extends BaseBean {

    private List<BannerBean> banners;
    private List<SkillCardData> cards;
    private List<SkillCategoryData> categories;

    /**
     * Setter method
     */

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setCards(List<SkillCardData> cards) {
        this.cards = cards;
    }

    public void setCategories(List<SkillCategoryData> categories) {
        this.categories = categories;
    }

    /**
     * Getter method
     */

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<SkillCategoryData> getCategories() {
        return categories;
    }

    public List<SkillCardData> getCards() {
        return cards;
    }
}
