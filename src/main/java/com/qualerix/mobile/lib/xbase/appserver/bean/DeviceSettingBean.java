/*
 * Describes one device setting entry: display text and icon, what happens when it is used (action,
 * link, switch action), version bounds, flags for feature and online-only use, the current value
 * and switch status, and free-form extra data. Lombok supplies setters, toString and a builder,
 * and the getters are hand-written.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Builder;
import lombok.Setter;
import lombok.ToString;

@ToString
@Builder
public class DeviceSettingBean extends BaseBean {
    /**
     * With SOURCE retention the annotation is dropped after compiling and only marks intent; its
     * constants are the plain strings expected in action, and DEFAULT is lower case unlike the
     * rest, so exact-case comparisons matter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        String LINK = "LINK", SWITCH = "SWITCH", DIALOG = "DIALOG", UPDATE = "UPDATE", DEFAULT = "default";
    }

    @Setter private String type;
    @Setter private String name;
    @Setter private String description;
    @Setter private String action;
    @Setter private String linkUrl;
    @Setter private String switchAction;
    @Setter private String iconUrl;
    @Setter private String minVersion;
    @Setter private String maxVersion;
    @Setter private boolean feature;
    @Setter private boolean needOnline;
    @Setter private String value;
    @Setter private String switchStatus;
    /**
     * Typed as Object, so readers must check its type and cast it themselves.
     */
    @Setter private Object extraData;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSwitchAction() {
        return switchAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public boolean isFeature() {
        return feature;
    }

    public boolean isNeedOnline() {
        return needOnline;
    }

    public String getValue() {
        return value;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public Object getExtraData() {
        return extraData;
    }
}
