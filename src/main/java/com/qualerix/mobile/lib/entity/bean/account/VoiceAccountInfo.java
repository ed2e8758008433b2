/*
 * Voiceprint account entry that can pass between Android components as a Parcelable, written out
 * and read back as four strings, with CREATOR rebuilding it.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 声纹账号信息
 */
@Setter
@Getter
@ToString
public class VoiceAccountInfo extends BaseBean implements Parcelable {

    /**
     * 声纹账号id
     */
    String voiceAccountId;

    /**
     * 声纹账号名称
     */
    String voiceName;

    /**
     * 声纹账号、模型状态
     */
    String status;

    /**
     * 声纹模型url地址
     */
    String modelUrl;

    /**
     * Writes the four fields in a fixed order. The Parcel constructor must read them back in this
     * same order, since Parcel strings carry no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceAccountId);
        dest.writeString(this.voiceName);
        dest.writeString(this.status);
        dest.writeString(this.modelUrl);
    }

    public VoiceAccountInfo() {
    }

    protected VoiceAccountInfo(Parcel in) {
        this.voiceAccountId = in.readString();
        this.voiceName = in.readString();
        this.status = in.readString();
        this.modelUrl = in.readString();
    }

    /**
     * Zero, because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel; newArray returns
     * an array filled with nulls.
     */
    public static final Parcelable.Creator<VoiceAccountInfo> CREATOR = new Parcelable.Creator<VoiceAccountInfo>() {
        @Override
        public VoiceAccountInfo createFromParcel(Parcel source) {
            return new VoiceAccountInfo(source);
        }

        @Override
        public VoiceAccountInfo[] newArray(int size) {
            return new VoiceAccountInfo[size];
        }
    };
}
