package com.qualerix.mobile.appbase.util;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.lang.reflect.Field;

/**
 * Colours of the wheel pickers: the divider lines of a NumberPicker, and the text and dividers of
 * the wheels inside a TimePicker.
 */
public class PickerUtils {

    private PickerUtils() {
    }

    /**
     * The platform has no setter for the divider, so its drawable is replaced by reflection; a
     * platform without that field keeps its divider.
     */
    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(picker, new ColorDrawable(color));
            picker.invalidate();
        } catch (Exception e) {
            LogUtils.warn("The picker divider can't be coloured: " + e.getMessage());
        }
    }

    public static void setColors(TimePicker timePicker, int textColor, int dividerColor) {
        colorWheels(timePicker, textColor, dividerColor);
    }

    private static void colorWheels(View view, int textColor, int dividerColor) {
        if (view instanceof NumberPicker) {
            setDividerColor((NumberPicker) view, dividerColor);
            if (Build.VERSION.SDK_INT >= 29) {
                ((NumberPicker) view).setTextColor(textColor);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colorWheels(group.getChildAt(i), textColor, dividerColor);
            }
        }
    }
}
