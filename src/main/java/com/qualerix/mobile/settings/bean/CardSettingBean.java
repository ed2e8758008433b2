/*
 * Holds one card in a settings list: an RKDevice, an optional list of DeviceSettingBean quick
 * settings, and a type string that marks the card as normal, add or more. The constructor sets the
 * device and the type, and the quick settings stay null until setQuickSettings is called.
 */
package com.qualerix.mobile.settings.bean;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CardSettingBean extends BaseBean{

    public void setQuickSettings(List<DeviceSettingBean> quickSettings) {
        this.quickSettings = quickSettings;
    }

    public void setRkDevice(RKDevice rkDevice) {
        this.rkDevice = rkDevice;
    }

    /**
     * Source retention drops this annotation at compile time, so setType and the constructor
     * accept any string at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String NORMAL = "normal";
        String ADD = "add";
        String MORE = "more";
    }

    private RKDevice rkDevice;

    private List<DeviceSettingBean> quickSettings;

    private String type = Type.NORMAL;

    public RKDevice getRkDevice() {
        return rkDevice;
    }

    public void setType(@Type String type) {
        this.type = type;
    }

    public CardSettingBean(RKDevice rkDevice, @Type String type) {
        this.rkDevice = rkDevice;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<DeviceSettingBean> getQuickSettings() {
        return quickSettings;
    }
}
