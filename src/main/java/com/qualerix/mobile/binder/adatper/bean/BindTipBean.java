package com.qualerix.mobile.binder.adatper.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Bind tip bean
 * Bind tip item model
 * <p>
 */

public class BindTipBean extends BaseBean {
    /**
     * tip title text
     */
    @Setter
    @Getter
    private String tipTitle;

    /**
     * tip content text
     */
    @Getter
    @Setter
    private String tipContent;

    /**
     * Both texts are stored as given; null or empty values are not checked here.
     */
    public BindTipBean(String tipTitle, String tipContent) {
        this.tipTitle = tipTitle;
        this.tipContent = tipContent;
    }
}
