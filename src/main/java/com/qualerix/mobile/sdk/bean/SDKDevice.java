/*
 * Device record with online state, id, nickname, custom configuration and location, convertible to
 * and from RKDevice. A new instance starts offline with empty config and location objects. A
 * missing nickname is derived from a nick prefix plus the id's last three characters and stored on
 * first read. Equality and hash use the device id alone, so two records with the same id match
 * whatever their state or nickname.
 */
package com.qualerix.mobile.sdk.bean;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.device.DevicePingManager;

public class SDKDevice extends BaseBean {


    /**
     * Device online status.
     * online
     * offline
     */
    private String state;

    /**
     * Unique identification number of the device.
     */
    private String deviceId;

    /**
     * Device nickname.
     */
    private String deviceNick;

    /**
     * Custom configuration
     */
    private CustomConfigBean customConfig;

    private RKDeviceLocation location;

    public void setCustomConfig(CustomConfigBean customConfig) {
        this.customConfig = customConfig;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public void setLocation(RKDeviceLocation location) {
        this.location = location;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * These defaults hold only until a setter or DeviceBuilder overwrites them, and the builder
     * copies values as given, nulls included.
     */
    public SDKDevice() {
        state = "offline";
        customConfig = new CustomConfigBean();
        location = new RKDeviceLocation();
    }

    @Override
    public String toString() {
        // Reads the nickname field directly, so an unset nickname prints as null instead of being
        // derived.
        return "SDKDevice(" +
                "state=" + getState() +
                ", deviceId=" + getDeviceId() +
                ", deviceNick=" + deviceNick +
                ", customConfig=" + getCustomConfig() +
                ", location=" + getLocation() +
                ")";
    }

    public String getState() {
        return state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CustomConfigBean getCustomConfig() {
        return customConfig;
    }

    public RKDeviceLocation getLocation() {
        return location;
    }

    /**
     * Lazily derives and caches a nickname. With nickPrefix "Qualerix-" and id "ABC123", the result
     * is "Qualerix-123"; a shorter id is taken whole, and no id gives the prefix alone.
     */
    public String getDeviceNick() {
        if (TextUtils.isEmpty(deviceNick)) {
            String nick = DevicePingManager.nickPrefix + (TextUtils.isEmpty(deviceId) ? ""
                    : deviceId.substring(Math.max(0, deviceId.length() - 3), deviceId.length()));
            // Stores the derived name, so later calls return it even if nickPrefix or deviceId
            // change afterwards.
            setDeviceNick(nick);
            return nick;
        } else {
            return deviceNick;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SDKDevice device = (SDKDevice) o;

        return deviceId.equals(device.deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    public boolean isOnline() {
        // Exact, case-sensitive match: "online" counts as online, while "Online" or "offline" does
        // not.
        return state.equals("online");
    }

    public static SDKDevice rkDeviceMappingToSDKDevice(RKDevice rkDevice) {
        if (rkDevice == null) {
            return null;
        }
        // Every RKDevice value is copied over the constructor defaults, so a null state or config
        // from RKDevice replaces "offline" or the empty bean.
        return sdkBuilder()
                .setState2(rkDevice.getState())
                .setDeviceId2(rkDevice.getId())
                .setDeviceNick2(rkDevice.getDeviceNickName())
                .setCustomConfig2(rkDevice.getCustomConfig())
                .setLocation2(rkDevice.getLocation()).build();
    }

    public static RKDevice sdkDeviceMappingToRKDevice(SDKDevice sdkDevice) {
        if (sdkDevice == null) {
            return null;
        }

        // The nickname comes through the getter, so a device without one hands RKDevice the
        // derived name and also caches it on this object.
        return RKDevice.builder().state(sdkDevice.getState())
                .id(sdkDevice.getDeviceId())
                .nick(sdkDevice.getDeviceNick())
                .customConfig(sdkDevice.getCustomConfig())
                .location(sdkDevice.getLocation()).build();
    }

    public static DeviceBuilder sdkBuilder() {
        return new DeviceBuilder();
    }

    /**
     * Writes fields directly and skips the setters; build returns the same instance each time, so
     * a setter called after build changes the device already returned.
     */
    public static final class DeviceBuilder {

        private SDKDevice device = new SDKDevice();

        public DeviceBuilder setState2(String state) {
            device.state = state;
            return this;
        }

        public DeviceBuilder setDeviceId2(String deviceId) {
            device.deviceId = deviceId;
            return this;
        }

        public DeviceBuilder setDeviceNick2(String deviceNick) {
            device.deviceNick = deviceNick;
            return this;
        }

        public DeviceBuilder setCustomConfig2(CustomConfigBean customConfig) {
            device.customConfig = customConfig;
            return this;
        }

        public DeviceBuilder setLocation2(RKDeviceLocation location) {
            device.location = location;
            return this;
        }

        public SDKDevice build() {
            return device;
        }
    }
}
