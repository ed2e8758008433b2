/*
 * Carries the result of a voice account operation across Android Parcels: a success flag, a code,
 * a message and the account info. Lombok generates the builder and accessors. writeToParcel and
 * the Parcel constructor must handle fields in the same order, because a Parcel is read
 * sequentially and has no keys.
 */
package com.qualerix.mobile.lib.entity.event.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.bean.account.VoiceAccountInfo;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class EventVoiceAccount extends RCBaseBean implements Parcelable {

    private boolean success;
    private String code;
    private String msg;
    private VoiceAccountInfo voice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.voice, flags);
    }

    protected EventVoiceAccount(Parcel in) {
        this.success = in.readByte() != 0;
        this.code = in.readString();
        this.msg = in.readString();
        // VoiceAccountInfo's class loader is needed to instantiate the nested Parcelable. A null
        // voice written by writeParcelable comes back as null.
        this.voice = in.readParcelable(VoiceAccountInfo.class.getClassLoader());
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<EventVoiceAccount> CREATOR = new Creator<EventVoiceAccount>() {
        @Override
        public EventVoiceAccount createFromParcel(Parcel source) {
            return new EventVoiceAccount(source);
        }

        @Override
        public EventVoiceAccount[] newArray(int size) {
            return new EventVoiceAccount[size];
        }
    };
}
