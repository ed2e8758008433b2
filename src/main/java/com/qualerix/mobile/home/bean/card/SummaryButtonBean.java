package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A foot button of a summary card ("buttons"): its title and the url it opens.
 */
public class SummaryButtonBean extends BaseBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
