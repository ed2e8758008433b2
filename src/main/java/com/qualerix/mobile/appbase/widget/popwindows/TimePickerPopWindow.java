/*
 * Popup with two picker columns, each from 0 to 59, read as minutes and seconds. The right button
 * parses both selections, stores them, combines them into a total number of seconds, logs the
 * three numbers, passes them to the listener if one is set, then dismisses; the left button only
 * dismisses.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.MultiPicker;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择框
 */

public class TimePickerPopWindow extends BasePopupWindow {

    MultiPicker picker;

    private OnTimeSelectedListener listener;
    /**
     * Both hold the last confirmed selection and change only on the right button.
     */
    private int minutes;
    private int seconds;

    public TimePickerPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_pop_timerpicker;
    }

    @Override
    protected void configureWindow() {
        setHeight(DisplayUtils.dpToPx(285.0F));
        setAnimationStyle(R.style.toggle_dialog_anim);
    }

    @Override
    protected void bindViews() {
        picker = (MultiPicker) rootView.findViewById(R.id.common_time_picker);
        picker.setDataSource(new MultiPicker.DataSource() {
            @Override
            public List<String> getFirstColumn() {
                List<String> items = new ArrayList<>();
                int count = 60;
                // The items are plain decimal strings, which lets the right button parse them with
                // Integer.valueOf.
                for (int i = 0; i < count; i++) {
                    items.add(String.valueOf(i));
                }
                return items;
            }

            @Override
            public List<String> getSecondColumn() {
                List<String> items = new ArrayList<>();
                int count = 60;
                for (int i = 0; i < count; i++) {
                    items.add(String.valueOf(i));
                }
                return items;
            }

            @Override
            public List<String> getThirdColumn() {
                // The third column is null, so only two columns carry data.
                return null;
            }
        });

        picker.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        picker.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minutes = Integer.valueOf(picker.getFirstValue());
                seconds = Integer.valueOf(picker.getSecondValue());
                // Example: 2 minutes and 30 seconds give 2 × 60 + 30 = 150 total seconds.
                int secondsTotal = minutes * 60 + seconds;
                LogUtils.debug("totalSeconds: " + secondsTotal + " ;minute: "
                        + minutes + " ;second: " + seconds);

                if (listener != null) {
                    // The listener receives the total together with the two parts it was built
                    // from.
                    listener.onTimeSelected(secondsTotal, minutes, seconds);
                }
                dismiss();
            }
        });
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int totalSeconds, int minute, int second);
    }
}
