/*
 * RKDevice models a device record keyed by its id, with a state string, a display nick, a
 * location, two config objects, network and identity strings, version info and battery data.
 * Several getters supply defaults instead of null. getNick derives and stores a nick from the type
 * name and id, getTypeName falls back to the app's vendor name, and getCustomConfig and
 * getLocation return fresh objects. equals and hashCode use only the id, so sets and maps can key
 * devices by it.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigV2;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Getter;
import lombok.Setter;

public class RKDevice extends BaseBean {

    /**
     * A source-retained annotation that groups the three allowed state strings. Marking state with
     * it is a hint for tooling and does not check values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

        String ONLINE = "online";
        String OFFLINE = "offline";
        String PING = "ping";
    }

    public static final String ALIEN = "Alien";

    /**
     * 设备id
     */
    @Getter
    @Setter
    private String id;
    // 设备状态
    @Getter
    @Setter
    @State
    private String state = State.OFFLINE;
    // 设备昵称
    private String nick;

    private RKDeviceLocation location = new RKDeviceLocation();
    // 自定义配置
    private CustomConfigBean customConfig;
    private CustomConfigV2 customConfigV2;

    // 设备类型名称
    @Setter
    private String typeName;
    @Getter
    @Setter
    private String ota;
    @Getter
    @Setter
    @Expose
    private String mac;
    @Getter
    @Setter @Expose
    private String master;
    @Getter
    @Setter
    @Expose
    private String ip;
    @Getter
    @Setter
    @Expose
    private String lan_ip;
    @Getter
    @Setter
    @Expose
    private String identity;
    @Getter
    @Setter @Expose
    private String cmiit;
    @Getter
    @Setter
    @Expose
    private String lng;
    @Getter
    @Setter
    @Expose
    private String tts;
    @Getter
    @Setter
    @Expose
    private String ttsList;
    @Getter
    @Setter
    @Expose
    private String device_type_id;
    @Getter
    @Setter
    @Expose
    private String sn;
    @Setter
    private VersionInfo versionInfo;
    @Getter
    @Setter
    private boolean cloudAlarmSupport; // 设备是否支持云端闹钟，默认不支持。
    @Getter
    @Setter
    private String custom_config;

    private DeviceBattery battery;

    public RKDevice() {
    }

    public RKDevice(String id) {
        this.id = id;
    }

    public String getNick() {
        if (TextUtils.isEmpty(nick)) {
            // The default nick is the type name plus the last 3 characters of the id, for example
            // id "ABC12345" gives typeName + "345"; a shorter id is taken whole. The result is
            // stored, so later calls return the cached nick.
            String temp = getTypeName() + (TextUtils.isEmpty(id) ? "" : id.substring(Math.max(0, id.length() - 3), id.length()));
            setNick(temp);
            return temp;
        }
        return nick;
    }

    /**
     * Unlike getNick, returns the stored nick as it is, which may be null or empty, and never
     * writes a default.
     */
    public String getDeviceNickName() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * A null or empty typeName yields the vendor name from AppInfoHolder, which also feeds the
     * default nick in getNick.
     */
    public String getTypeName() {
        return TextUtils.isEmpty(typeName) ? AppInfoHolder.Companion.getAppInfo().getVendorName() : typeName;
    }

    /**
     * The state "ping" makes both isOnline and isOffline return false, so the two checks are not
     * complements.
     */
    public boolean isOnline() {
        return state.equals(State.ONLINE);
    }

    public boolean isOffline() {
        return state.equals(State.OFFLINE);
    }

    public String getLanIp() {
        return lan_ip;
    }

    public void setLanIp(String lanIp) {
        this.lan_ip = lanIp;
    }

    // 为空时返回一个新的默认配置
    public CustomConfigBean getCustomConfig() {
        return customConfig != null ? customConfig : new CustomConfigBean();
    }

    public void setCustomConfig(CustomConfigBean customConfig) {
        this.customConfig = customConfig;
    }

    public RKDeviceLocation getLocation() {
        return location != null ? location : new RKDeviceLocation();
    }

    public void setLocation(RKDeviceLocation location) {
        this.location = location;
    }

    public CustomConfigV2 getCustomConfigV2() {
        return customConfigV2;
    }

    public void setCustomConfigV2(CustomConfigV2 customConfigV2) {
        this.customConfigV2 = customConfigV2;
    }

    /**
     * Two devices with the same id are equal whatever their state, nick or config, which keeps
     * equals in step with hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        } else {
            RKDevice devices = (RKDevice) obj;
            return this.id.equals(devices.id);
        }
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public DeviceBattery getBattery() {
        return battery;
    }

    public void setBattery(DeviceBattery battery) {
        this.battery = battery;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Builds on one RKDevice through its private fields. Fields that are not given keep their
     * declared defaults, such as state OFFLINE and a new RKDeviceLocation.
     */
    public static final class RKDeviceBuilder {
        private RKDevice device;

        public RKDeviceBuilder() {
            device = new RKDevice();
        }

        public RKDeviceBuilder state(String state) {
            device.state = state;
            return this;
        }

        public RKDeviceBuilder id(String id) {
            device.id = id;
            return this;
        }

        public RKDeviceBuilder nick(String nick) {
            device.nick = nick;
            return this;
        }

        public RKDeviceBuilder customConfig(CustomConfigBean customConfig) {
            device.customConfig = customConfig;
            return this;
        }

        public RKDeviceBuilder location(RKDeviceLocation location) {
            device.location = location;
            return this;
        }

        public RKDevice build() {
            return device;
        }
    }

    public static RKDevice.RKDeviceBuilder builder() {
        return new RKDevice.RKDeviceBuilder();
    }
}
