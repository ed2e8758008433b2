/*
 * Turns the vertical scroll of a RecyclerView with a LinearLayoutManager into callbacks for a
 * title bar: the raw delta and a progress from 0 to 1. A scroll offset is summed and kept between
 * 0 and 88dp, and a collapsed flag is set once the offset has reached that cap. While collapsed,
 * scrolls only count when the first visible item is position 0.
 */
package com.qualerix.mobile.appbase.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public abstract class TitleBarMoveListener extends RecyclerView.OnScrollListener {
    //standard tool bar height
    public final static int minBarHeight = DisplayUtils.dpToPx(44);
    //least scroll longer to change tool bar compact style
    public final static int maxScrollOffset = DisplayUtils.dpToPx(88);

    private int scrollOffset = 0;
    private boolean titleBarCollapsed = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (titleBarCollapsed) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                // The flag clears on the first counted scroll after the offset had reached the
                // cap.
                if (scrollOffset < maxScrollOffset) {
                    accumulateScroll(dy);
                } else {
                    accumulateScroll(dy);
                    titleBarCollapsed = false;
                }
            }
        } else {
            if (scrollOffset < maxScrollOffset) {
                accumulateScroll(dy);
            } else {
                accumulateScroll(dy);
                titleBarCollapsed = true;
            }
        }
    }

    private void accumulateScroll(int dy){

        //计算当前滚动总距离
        scrollOffset += dy;

        //限制在 [0, maxScrollOffset] 范围内
        if (scrollOffset >= maxScrollOffset) {
            scrollOffset = maxScrollOffset;
        }

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        // Progress is the offset divided by the 44dp bar height, clamped to 0..1, so it reaches 1
        // at half the 88dp cap: 22dp of scroll gives 0.5.
        float h = scrollOffset * 100f / minBarHeight;
        float progress = h / 100;

        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        // onScrollChanged and onScrollDelta both get the raw dy of this event, not the summed
        // offset.
        onScrollChanged(dy);
        onScrollDelta(dy);
        onProgressChanged(progress);
    }

    abstract public void onScrollChanged(int offset);

    abstract public void onScrollDelta(int delta);

    abstract public void onProgressChanged(float progress);
}
