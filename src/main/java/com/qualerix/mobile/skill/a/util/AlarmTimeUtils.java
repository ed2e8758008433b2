/*
 * Turns repeat codes into display strings and formats picker times. Three parallel arrays are
 * zipped by index into two lookup maps when the class loads, so the code at CODES[i] maps to
 * LABELS[i] and TEXTS[i]. It also reads the system 24-hour setting and asks the device registry
 * whether a device supports cloud alarms.
 */
package com.qualerix.mobile.skill.a.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 闹钟时间辅助工具类
 */

public class AlarmTimeUtils {

    /**
     * Index i pairs with LABELS[i] and TEXTS[i], so all three arrays must keep the same length and
     * order. For example, "7" sits at index 2 and gives both label and text "Weekdays".
     */
    public static final String[] CODES = {
            "-1",
            "8",
            "7",
            "9",
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6"
    };

    public static final String[] LABELS = {
            "Never",
            "Every day",
            "Weekdays",
            "Weekends",
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday"
    };

    /**
     * The "-1" entry is empty, so getTextByCode("-1") yields an empty string while
     * getLabelByCode("-1") gives "Never".
     */
    public static final String[] TEXTS = {
            "",
            "Every day",
            "Weekdays",
            "Weekends",
            "Every Sunday",
            "Every Monday",
            "Every Tuesday",
            "Every Wednesday",
            "Every Thursday",
            "Every Friday",
            "Every Saturday"
    };

    private static HashMap<String, String> codeToLabel;
    private static HashMap<String, String> codeToText;

    static {
        // Static initializers run in source order, so this runs after the arrays above are filled;
        // placed above them, it would read null arrays.
        initMaps();
    }

    private static void initMaps() {
        codeToText = new HashMap<>();
        codeToLabel = new HashMap<>();

        for (int i = 0; i < CODES.length; i++) {
            codeToText.put(CODES[i], TEXTS[i]);
            codeToLabel.put(CODES[i], LABELS[i]);
        }
    }

    /**
     * 获取重复周期的文本描述
     */
    public static String getTextByCode(String code) {
        // A null or empty code returns null, and a code not in CODES also returns null from the
        // map.
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        return codeToText.get(code);
    }

    /**
     * 获取重复周期的label描述
     */
    public static String getLabelByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return codeToLabel.get(code);
    }

    /**
     * TimePicker中获取的是一个24小时是的时间，我们需要将它转换成为上下午的时间
     *
     * @param hour   当前小时
     * @param minute 当前分钟
     */
    public static String formatTimeWithPeriod(int hour, int minute) {
        StringBuffer sb = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // The calendar starts from the current moment, with only hour and minute replaced; AM_PM 0
        // is AM. Hour 13, minute 5 gives "PM 01:05", and hour 0 gives "AM 12:00" because hh runs
        // from 01 to 12.
        int apm = calendar.get(Calendar.AM_PM);
        sb.append(apm == 0 ? "AM" : "PM").append(" ");
        Date date = calendar.getTime();
        String minuteHour = new SimpleDateFormat("hh:mm").format(date);
        sb.append(minuteHour);
        return sb.toString();
    }

    /**
     * 根据TimerPicker获取的时间来构建时间字符串
     */
    public static String formatTime12(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, so the calendar keeps its current AM_PM; the output has no
        // marker, e.g. 3 and 7 give "03:07".
        calendar.set(Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, minute);
        Date date = calendar.getTime();
        return new SimpleDateFormat("hh:mm").format(date);
    }


    /**
     * true代表24小时制；false代表12小时制。
     */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }


    /**
     * 当前设备是否能设置闹钟
     */
    public static boolean isCloudAlarmSupported(String deviceId) {

        // Returns false for an empty id or for a device the registry doesn't know.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            return false;
        }
        return device.isCloudAlarmSupport();
    }
}
