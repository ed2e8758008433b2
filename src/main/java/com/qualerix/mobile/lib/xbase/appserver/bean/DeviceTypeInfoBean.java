/*
 * Describes one device type: ids and names, BLE prefix, image, cloud alarm support, a flat
 * quick-settings list, and settingList as a list of setting groups. Lombok generates the getters
 * and setters.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class DeviceTypeInfoBean extends BaseBean {
    @Setter
    private String typeId;
    @Setter
    private String typeName;
    @Setter
    private String blePrefix;
    @Setter
    private boolean cloudAlarmSupport;
    @Setter
    private String  imageUrl;
    @Setter
    private String  cnName;

    @Setter
    private List<DeviceSettingBean> quickSettingList;
    @Setter
    private List<List<DeviceSettingBean>> settingList;
}
