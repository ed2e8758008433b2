/*
 * Holds one settings entry's display data (name, icon and link addresses, type and a new flag).
 * Instances are created through the generated builder, and the setters can change each field
 * afterwards.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
public class SettingIndexBean extends BaseBean {
    @Setter
    private String name;
    @Setter
    private String iconUrl;
    @Setter
    private String linkUrl;
    @Setter
    private String type;
    @Setter
    private boolean isNew;

    /**
     * The constructor is package-private, so code in other packages creates instances through the
     * generated builder.
     */
    @Builder
    SettingIndexBean(String name, String iconUrl, String linkUrl, String type, boolean isNew) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.linkUrl = linkUrl;
        this.type = type;
        this.isNew = isNew;
    }
}
