package com.qualerix.mobile.binder.adatper.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;

/**
 * Device bean
 * Device item model
 * <p>
 */

public class DeviceBean extends BaseBean {
    /**
     * Link url
     */
    @Setter
    private String linkUrl;

    /**
     * New icon isNew
     */
    @Setter
    private boolean isNew;

    /**
     * Hand-written getter, since the class has only Lombok setters.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Named isNew rather than getIsNew, matching the boolean getter convention.
     */
    public boolean isNew() {
        return isNew;
    }
}
