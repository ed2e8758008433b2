/*
 * Records a type and a device type id together with the version range from miniVersion to
 * maxVersion, kept as plain strings. Lombok adds setters and toString, the getters are written by
 * hand, and TYPE holds the text "type".
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Setter;
import lombok.ToString;

@ToString
public class DeviceCompatBean extends BaseBean {

    public static final String TYPE = "type";

    @Setter private String type;
    @Setter private String deviceTypeId;
    @Setter private String miniVersion;
    @Setter private String maxVersion;

    public String getType() {
        return type;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }
}
