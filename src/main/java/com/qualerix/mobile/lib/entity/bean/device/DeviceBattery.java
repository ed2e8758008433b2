/*
 * Holds a battery snapshot: whether a battery is present, the charge percent as a float, whether
 * external power is connected, and the temperature. It is Parcelable, with writeToParcel and the
 * Parcel constructor sharing one field order, and getPercent reports the charge as a whole number.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * 设备电池状态信息
 */
public class DeviceBattery extends BaseBean implements Parcelable {

    /**
     * 是否有电池
     */
    private boolean hasBattery;
    /**
     * 剩余电量
     */
    private float percent;
    /**
     * 是否连接外接电源
     */
    private boolean isAcConnected;

    /**
     * Stored as a float; the int overload of setBatteryTemperature widens its argument into this
     * same field.
     */
    private float batteryTemperature;

    public DeviceBattery() {
    }

    public boolean isHasBattery() {
        return hasBattery;
    }

    public void setHasBattery(boolean hasBattery) {
        this.hasBattery = hasBattery;
    }

    public boolean isAcConnected() {
        return isAcConnected;
    }

    public void setAcConnected(boolean acConnected) {
        isAcConnected = acConnected;
    }

    /**
     * 返回向下取整后的整数百分比
     */
    public long getPercent() {
        // Subtracting 0.5 before Math.round gives the floor. 57.9 becomes 57.4 and rounds to 57,
        // while 57.0 becomes 56.5 and rounds half up back to 57.
        return Math.round(percent - 0.5);
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(float temperature) {
        this.batteryTemperature = temperature;
    }

    /**
     * 接收整数形式的温度值
     */
    public void setBatteryTemperature(int batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    @Override
    public String toString() {
        return "DeviceBattery{" +
                ", hasBattery=" + hasBattery +
                ", percent=" + percent +
                ", isAcConnected=" + isAcConnected +
                ", batteryTemperature=" + batteryTemperature +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero byte.
     * The four writes must match the read order in DeviceBattery(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.hasBattery ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.percent);
        dest.writeByte(this.isAcConnected ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.batteryTemperature);
    }

    protected DeviceBattery(Parcel in) {
        this.hasBattery = in.readByte() != 0;
        this.percent = in.readFloat();
        this.isAcConnected = in.readByte() != 0;
        this.batteryTemperature = in.readFloat();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; it hands each instance
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceBattery> CREATOR = new Parcelable.Creator<DeviceBattery>() {
        @Override
        public DeviceBattery createFromParcel(Parcel source) {
            return new DeviceBattery(source);
        }

        @Override
        public DeviceBattery[] newArray(int size) {
            return new DeviceBattery[size];
        }
    };
}
