/*
 * Single-column picker popup whose items come from the caller through setDataSource. The right
 * button reports the first column's selected value to the listener if one is set, and both buttons
 * dismiss.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.MultiPicker;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

import java.util.List;

/**
 * 一个选择框
 */

public class OnePickerPopWindow extends BasePopupWindow {

    private MultiPicker picker;
    private ValueSelectedListener listener;

    public OnePickerPopWindow(@NonNull Context context) {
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
        // No data source is set here; setDataSource supplies the items.
        picker = (MultiPicker) rootView.findViewById(R.id.common_time_picker);
        picker.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onValueSelected(picker.getFirstValue());
                }
                dismiss();
            }
        });

        picker.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    public void show() {
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    public void showWithValue(String value) {
        // Only the first column gets an initial value, with null passed for the other two; the
        // window is shown afterwards.
        picker.setInitialValue(value, null, null);
        show();
    }

    public void setDataSource(final List<String> items) {
        picker.setDataSource(new MultiPicker.DataSource() {
            @Override
            public List<String> getFirstColumn() {
                // Returns the caller's list instance itself, so later changes to that list are
                // visible here.
                return items;
            }

            @Override
            public List<String> getSecondColumn() {
                // The second and third columns are null, so only the first column carries data.
                return null;
            }

            @Override
            public List<String> getThirdColumn() {
                return null;
            }
        });
    }

    public void setOnValueSelectedListener(ValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface ValueSelectedListener {
        void onValueSelected(String value);
    }
}
