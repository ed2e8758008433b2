/*
 * Bottom date-picker popup whose year, month and day columns are linked, so the days listed depend
 * on the chosen year and month. bindViews wires a related data source and two buttons: the left
 * one dismisses, and the right one builds a Date from the three selections, hands it to the
 * listener if one is set, then dismisses. setDate preselects a date's parts, formatted like the
 * column items, and shows the window.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.MultiPicker;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择框
 */

public class DatePickerPopWindow extends BasePopupWindow {

    private MultiPicker picker;
    private DateSelectedListener listener;

    public DatePickerPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_pop_timerpicker;
    }

    @Override
    protected void configureWindow() {
        // A 285 dp height replaces the base full-screen height, and show places the window at the
        // bottom.
        setHeight(DisplayUtils.dpToPx(285.0F));
        setAnimationStyle(R.style.toggle_dialog_anim);
    }

    @Override
    protected void bindViews() {
        picker = (MultiPicker) rootView.findViewById(R.id.common_time_picker);

        // This runs inside the base constructor; getString3 still works because contextRef is
        // assigned before bindViews.
        picker.setDataSourceRelate(createDataSource());

        picker.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        picker.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The calendar starts at the current instant, so only the year, month and day
                    // change and the time of day carries over.
                    Calendar calendar = Calendar.getInstance();
                    // Integer.valueOf needs the format resource to yield plain digits; the month
                    // is reduced by 1 because Calendar months start at 0, so a picked 3 becomes
                    // index 2.
                    calendar.set(Integer.valueOf(picker.getFirstValue()),
                            Integer.valueOf(picker.getSecondValue()) - 1,
                            Integer.valueOf(picker.getThirdValue()));

                    listener.onDateSelected(calendar.getTime());
                }
                dismiss();
            }
        });
    }

    public void show() {

        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The values are formatted with the same resource so they match the item strings, and the
        // month is shifted back to 1-based. This method also shows the window.
        picker.setInitialValue(String.format(getString3(R.string.common_date_picker_format), calendar.get(Calendar.YEAR)),
                String.format(getString3(R.string.common_date_picker_format), calendar.get(Calendar.MONTH) + 1),
                String.format(getString3(R.string.common_date_picker_format), calendar.get(Calendar.DATE)));

        show();
    }

    private MultiPicker.RelatedDataSource createDataSource() {
        return new MultiPicker.RelatedDataSource() {
            @Override
            public List<String> getFirstItems() {
                List<String> items = new ArrayList<>();

                int startYear = 1950;
                // The end year is read from the current date each time the items are built, and
                // the loop includes it, so in year Y there are Y minus 1949 entries.
                int endYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));

                for (int i = startYear; i <= endYear; i++) {
                    items.add(String.format(getString3(R.string.common_date_picker_format), i));
                }

                return items;
            }

            @Override
            public List<String> getSecondItems(String firstValue) {
                List<String> items = new ArrayList<>();
                // firstValue is ignored, so there are always twelve months.
                for (int i = 1, size = 12; i < size + 1; i++) {
                    items.add(String.format(getString3(R.string.common_date_picker_format), i));
                }

                return items;
            }

            @Override
            public List<String> getThirdItems(String firstValue, String secondValue) {
                List<String> items = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                // The day is set to 1 before the year and month so a current day past the target
                // month's length cannot roll into the next month: on the 31st, picking February
                // would otherwise land in March and list 31 days instead of 28 or 29.
                calendar.set(Calendar.DATE, 1);
                calendar.set(Calendar.YEAR, Integer.valueOf(firstValue));
                calendar.set(Calendar.MONTH, Integer.valueOf(secondValue) - 1);

                int daysNum = calendar.getActualMaximum(Calendar.DATE);
                for (int i = 1; i <= daysNum; i++) {
                    items.add(String.format(getString3(R.string.common_date_picker_format), i));
                }
                return items;
            }
        };
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    public interface DateSelectedListener {
        void onDateSelected(Date date);
    }
}
