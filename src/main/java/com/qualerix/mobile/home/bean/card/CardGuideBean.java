package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Guide card content (the card's template): an optional head (icon and title) and a body text.
 */
public class CardGuideBean extends BaseBean {

    private HeadBean head;
    private String content;

    public HeadBean getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public static class HeadBean extends BaseBean {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
