/*
 * Resizes every tab in a TabLayout to the width of its text, with no padding and a 17dp gap after
 * each, so the tabs sit tightly side by side. The work is posted to run after the current layout
 * pass. Each tab's text view is reached through reflection on a private field.
 */
package com.qualerix.mobile.appbase.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

import java.lang.reflect.Field;

/**
 * 获取TextView的宽度，然后调用方法设置Tab的宽度
 */

public class TabLayoutPadding {
    public static void adjustTabPadding(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int leftPadding = DisplayUtils.dpToPx(17);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        int defStrPadding = 0;
                        tabView.setPadding(defStrPadding, defStrPadding, defStrPadding, defStrPadding);
                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A text view not yet laid out has width 0, so it is measured with
                        // unspecified specs to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab的宽度和外边距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = defStrPadding;
                        // Margins are 0 on the left and 17dp on the right, so the gap follows
                        // every tab, including the last.
                        params.rightMargin = leftPadding;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
