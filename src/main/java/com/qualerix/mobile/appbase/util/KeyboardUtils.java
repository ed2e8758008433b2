/*
 * Hides or shows the soft keyboard for a view. It first judges whether the keyboard looks open by
 * how far the root view's bottom extends below the visible frame.
 */
package com.qualerix.mobile.appbase.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * 键盘相关的工具类
 */

public class KeyboardUtils {

    public static int reservedCode = 787;

    /**
     * 关闭键盘事件
     */
    public static void hideSoftKeyboard(Context context, View editText) {
        // A null context or view does nothing, and hiding only happens when the keyboard is judged
        // open.
        if (context == null) {
            return;
        }
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && isKeyboardOpen(editText.getRootView())) {
            LogUtils.debug("hideSoftKeyboard is called ");
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View editText) {
        if (context == null) {
            return;
        }
        if (editText == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && !isKeyboardOpen(editText.getRootView())) {
            LogUtils.debug("showSoftKeyboard is called ");
            // The toggle is posted on the view 500ms later, and only when the keyboard is judged
            // closed, since toggling an open keyboard would hide it.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    private static boolean isKeyboardOpen(final View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Judged open when the root view's bottom lies more than 100dp below the visible frame
        // bottom; at density 3 that means over 300px.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * dm.density;
    }
}
