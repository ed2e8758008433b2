package com.qualerix.mobile.media.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的viewPager
 */

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * When scrolling is off, never intercept, so child views still get their touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);

        }
        return false;
    }


    /**
     * If it returns true, the event is completely consumed, and the parent control does not respond to any screen callbacks
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     *
     * @param isScroll true(scroll) or false(no scroll)
     */
    public void setScroll(boolean isScroll){
        // Off by default. Programmatic setCurrentItem still works while this is off.
        scrollEnabled = isScroll;
    }
}
