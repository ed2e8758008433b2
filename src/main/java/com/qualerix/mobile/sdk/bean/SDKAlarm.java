/*
 * Alarm record holding date, time, topic, text, repeat settings and a free-form string map, passed
 * between Android components through a Parcel. Getters and setters hold no logic. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR connects
 * that constructor to the Parcelable protocol.
 */
package com.qualerix.mobile.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 闹钟对象
 */

public class SDKAlarm extends BaseBean implements Cloneable, Parcelable {

    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String alarmId;
    private String topicId;
    private String topicName;
    private String content;
    private String repeatType;
    private String repeatText;
    /**
     * Starts empty rather than null, so a freshly created alarm writes a count of 0 for it.
     */
    private Map<String, String> ext = new HashMap<>();

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRepeatText(String repeatText) {
        this.repeatText = repeatText;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getId() {
        return id;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getContent() {
        return content;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getRepeatText() {
        return repeatText;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public SDKAlarm() {
    }

    /**
     * Reading mirrors writeToParcel: six ints, six strings, then the map; a change to one order
     * must be made in the other, or every later field reads the wrong value.
     */
    protected SDKAlarm(Parcel in) {
        id = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        alarmId = in.readString();
        topicId = in.readString();
        topicName = in.readString();
        content = in.readString();
        repeatType = in.readString();
        repeatText = in.readString();
        // The map arrives as a count followed by that many key/value string pairs, so a count of 2
        // is followed by four strings.
        int extLength = in.readInt();
        ext = new HashMap<>(extLength);
        for (int i = 0; i < extLength; i++) {
            String key = in.readString();
            String value = in.readString();
            ext.put(key, value);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(alarmId);
        dest.writeString(topicId);
        dest.writeString(topicName);
        dest.writeString(content);
        dest.writeString(repeatType);
        dest.writeString(repeatText);
        // Written as its size, then each key and value in HashMap iteration order; entry order is
        // not kept, but the same pairs are read back into the map.
        dest.writeInt(ext.size());
        for (Map.Entry<String, String> entry : ext.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds nothing needing special handling, such as file
        // descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; newArray only allocates an empty array of the given length.
     */
    public static final Creator<SDKAlarm> CREATOR = new Creator<SDKAlarm>() {
        @Override
        public SDKAlarm createFromParcel(Parcel in) {
            return new SDKAlarm(in);
        }

        @Override
        public SDKAlarm[] newArray(int size) {
            return new SDKAlarm[size];
        }
    };

    public static AlarmBuilder builder() {
        return new AlarmBuilder();
    }

    /**
     * The private constructor is reached only through builder(), and each call starts from a new
     * alarm with default values.
     */
    public static final class AlarmBuilder {

        private SDKAlarm alarm;

        private AlarmBuilder() {
            alarm = new SDKAlarm();
        }

    }

}
