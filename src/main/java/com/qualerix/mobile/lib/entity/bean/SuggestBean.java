package com.qualerix.mobile.lib.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A suggested phrase to send to the device; tts tells whether the device speaks the answer.
 */
@Getter
@Setter
@NoArgsConstructor
public class SuggestBean extends BaseBean implements Parcelable {

    private String speak;
    private boolean tts;

    protected SuggestBean(Parcel in) {
        this.speak = in.readString();
        this.tts = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.speak);
        dest.writeByte(this.tts ? (byte) 1 : (byte) 0);
    }

    public static final Creator<SuggestBean> CREATOR = new Creator<SuggestBean>() {
        @Override
        public SuggestBean createFromParcel(Parcel source) {
            return new SuggestBean(source);
        }

        @Override
        public SuggestBean[] newArray(int size) {
            return new SuggestBean[size];
        }
    };
}
