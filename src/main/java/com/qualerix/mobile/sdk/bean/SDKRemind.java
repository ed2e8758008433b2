/*
 * Holds a reminder's date, time, repeat settings, text content and a map of extra string fields.
 * It can be written into an Android Parcel and read back. The Parcel has no field names, so
 * writeToParcel and the Parcel constructor must keep exactly the same order. Lombok supplies the
 * getters and setters.
 */
package com.qualerix.mobile.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SDKRemind extends BaseBean implements Parcelable, Cloneable {
    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String repeatType;
    private String repeatText;
    private String content;
    /**
     * Starts as an empty map rather than null, so writeToParcel can take its size on a new
     * instance.
     */
    private Map<String, String> ext = new HashMap<>();

    public SDKRemind() {
    }

    protected SDKRemind(Parcel in) {
        id = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        repeatType = in.readString();
        repeatText = in.readString();
        content = in.readString();
        // The map arrives as a count followed by key and value pairs. For two entries the Parcel
        // holds 2, k1, v1, k2, v2, and the loop reads them back in that order.
        int size = in.readInt();
        ext = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            ext.put(key, value);
        }
    }

    /**
     * Android reads this static field to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<SDKRemind> CREATOR = new Creator<SDKRemind>() {
        @Override
        public SDKRemind createFromParcel(Parcel in) {
            return new SDKRemind(in);
        }

        @Override
        public SDKRemind[] newArray(int size) {
            return new SDKRemind[size];
        }
    };

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(year);
        parcel.writeInt(month);
        parcel.writeInt(day);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeString(repeatType);
        parcel.writeString(repeatText);
        parcel.writeString(content);

        // The count goes first so the reading constructor knows how many pairs follow.
        parcel.writeInt(ext.size());
        for (Map.Entry<String, String> entry : ext.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    // Builds by filling in a single instance held by the builder.
    public static final class Builder {
        private SDKRemind remind = new SDKRemind();

        private Builder() {
        }
    }
}
