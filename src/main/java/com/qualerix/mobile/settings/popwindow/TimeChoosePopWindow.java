/*
 * Shows a bottom popup with a TimePicker and reports the confirmed time to a TimeSelectListener as
 * text in the form "H:MM". bindViews looks up the cancel and OK labels and creates the picker, and
 * onViewReady wires their listeners. The hour and minute fields follow the picker through its
 * change listener and through setTime, and the OK handler formats those fields rather than reading
 * the picker. The picker is only assigned in bindViews, so setTime must not be called before the
 * views are bound.
 */
package com.qualerix.mobile.settings.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qualerix.mobile.appbase.util.PickerUtils;
import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.settings.R;

public class TimeChoosePopWindow extends BasePopupWindow {
    private TextView cancelText, okText;
    private TimePicker timePicker;
    /**
     * Both fields start at 0, so confirming without any change or setTime call yields "0:00". The
     * hour is always 0–23, even when the picker shows a 12-hour view.
     */
    private int hour, minute;
    private TimeSelectListener listener;

    public TimeChoosePopWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets the fields directly as well as the picker, so the OK result is right even if the picker
     * fires no change event.
     */
    public void setTime(int h, int m) {
        this.hour = h;
        this.minute = m;
        timePicker.setCurrentHour(h);
        timePicker.setCurrentMinute(m);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_popwindow_time_choose;
    }

    @Override
    protected void configureWindow() {
        // Fixed height of 285dp, converted to pixels for the current screen density.
        setHeight(DisplayUtils.dpToPx(285f));
        setAnimationStyle(R.style.toggle_dialog_anim);
        setBackgroundDrawable(new PaintDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    protected void bindViews() {
        cancelText = (TextView) rootView.findViewById(R.id.settings_popwindow_time_choose_cancle_txt);
        okText = (TextView) rootView.findViewById(R.id.settings_popwindow_time_choose_ok_txt);
        initTimePicker();
    }

    @Override
    protected void onViewReady() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the minute is zero-padded. Hour 9 and minute 5 give "9:05", and 21:30
                    // stays "21:30".
                    String minuteStr = minute + "";
                    if (minute < 10) {
                        minuteStr = "0" + minuteStr;
                    }
                    listener.onTimeSelected(hour + ":" + minuteStr);
                }
                // The window closes whether or not a listener was set.
                dismiss();
            }
        });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                LogUtils.error("Hour=" + hourOfDay + " minute=" + minute);
                // The outer-class prefix is needed because the callback parameter named minute
                // hides the field.
                TimeChoosePopWindow.this.hour = hourOfDay;
                TimeChoosePopWindow.this.minute = minute;
            }
        });
    }

    public void initWindow() {
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    private void initTimePicker() {
        timePicker = (TimePicker) rootView.findViewById(R.id.settings_popwindow_time_choose_timepicker);

        // The picker only follows the system 12/24-hour setting for display, and the values it
        // reports stay in 24-hour form.
        if (is24HourFormat(this.getContext())) {
            LogUtils.debug("system is 24 hour");
            timePicker.setIs24HourView(true);
        } else {
            LogUtils.debug("system is 12 hour");
            timePicker.setIs24HourView(false);
        }

        PickerUtils.setColors(timePicker, Color.parseColor("#4C4C4C"), Color.parseColor("#4C4C4C"));
    }

    private boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public void setTimeSelectListener(@Nullable TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }
}
