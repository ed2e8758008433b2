/*
 * A value holder with four strings and two flags, created through the Lombok builder and read
 * through hand-written getters.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Setter;

@Setter
@Builder
public class DeviceCardAction extends BaseBean {
    private String name;
    private String type;
    private String iconUrl;
    private String linkedUrl;
    private boolean needOnline;
    private boolean showDot;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public boolean isNeedOnline() {
        return needOnline;
    }

    public boolean isShowDot() {
        return showDot;
    }
}
