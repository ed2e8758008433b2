package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

/**
 * One entry of a summary card ("items"): texts, an image ("rect" or round by imageType), the link
 * opened on tap and content lines.
 */
public class SummaryItemBean extends BaseBean {

    private String title;
    private String subtitle;
    private String imageUrl;
    private String imageType;
    private String linkUrl;
    private List<String> contents;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getContents() {
        return contents;
    }
}
