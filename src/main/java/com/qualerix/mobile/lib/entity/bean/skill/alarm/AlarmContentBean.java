package com.qualerix.mobile.lib.entity.bean.skill.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One alarm or reminder of a device. year, month and day 0 mean "not set"; repeat is the repeat
 * code, repeatType its text; date is the display text of the day.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AlarmContentBean extends BaseBean implements Parcelable, Cloneable {

    private long id;
    private String alarmId;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private String repeat;
    private String repeatType;
    private String topicId;
    private String topicName;
    private String content;
    private String date;
    private String ext;
    private String dayOfCode;
    private String dayLabel;

    protected AlarmContentBean(Parcel in) {
        this.id = in.readLong();
        this.alarmId = in.readString();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.second = in.readInt();
        this.repeat = in.readString();
        this.repeatType = in.readString();
        this.topicId = in.readString();
        this.topicName = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        this.ext = in.readString();
        this.dayOfCode = in.readString();
        this.dayLabel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeLong(this.id);
        dest.writeString(this.alarmId);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.second);
        dest.writeString(this.repeat);
        dest.writeString(this.repeatType);
        dest.writeString(this.topicId);
        dest.writeString(this.topicName);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.ext);
        dest.writeString(this.dayOfCode);
        dest.writeString(this.dayLabel);
    }

    public static final Creator<AlarmContentBean> CREATOR = new Creator<AlarmContentBean>() {
        @Override
        public AlarmContentBean createFromParcel(Parcel source) {
            return new AlarmContentBean(source);
        }

        @Override
        public AlarmContentBean[] newArray(int size) {
            return new AlarmContentBean[size];
        }
    };

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
