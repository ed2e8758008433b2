/*
 * Turns vertical RecyclerView scrolling into a title bar progress value from 0 to 1. Each raw
 * delta and the clamped progress go to subclass callbacks. A running distance is kept within
 * 0..SCROLL_LIMIT, and the isFixed flag switches each time a scroll arrives with the distance
 * already at the limit.
 */
package com.qualerix.mobile.settings;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

public abstract class TitleBarMoveListener extends RecyclerView.OnScrollListener {
    public static final int MAX_PROGRESS_DISTANCE = DisplayUtils.dpToPx(44.0F);
    public static final int SCROLL_LIMIT = DisplayUtils.dpToPx(44.0F);

    private int scrolledDistance = 0;
    private boolean isFixed = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // While fixed, scroll is tracked only when item 0 is the first visible one. This needs a
        // LinearLayoutManager, or the cast throws.
        if (isFixed) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0)
                return;
            if (scrolledDistance < SCROLL_LIMIT) {
                LogUtils.debug(new String[]{"切换设备固定了 但是向上滑动了"});
                updateScroll(dy);
            } else {
                LogUtils.debug(new String[]{"所有状态还原了"});
                updateScroll(dy);
                isFixed = false;
            }
        } else {
            if (scrolledDistance < SCROLL_LIMIT) {
                updateScroll(dy);
            } else {
                updateScroll(dy);
                isFixed = true;
            }
        }
    }

    private void updateScroll(int dy) {
        scrolledDistance += dy;
        if (scrolledDistance >= SCROLL_LIMIT) {
            scrolledDistance = SCROLL_LIMIT;
        }
        if (scrolledDistance < 0) {
            scrolledDistance = 0;
        }
        // The distance is divided by MAX_PROGRESS_DISTANCE. For example, if that constant is 132
        // px, a distance of 66 gives 0.5 and 132 gives 1.
        float progress = ((scrolledDistance * 100f / MAX_PROGRESS_DISTANCE) / 100f);

        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        LogUtils.debug(new String[]{"onViewChange progress=" + progress + " ,mScrolledDistance="
            + scrolledDistance});
        // The raw dy is passed even when the distance was clamped; the progress follows it.
        onScrollDelta(dy);
        onProgressChange(progress);
    }

    public abstract void onScrollDelta(int delta);

    public abstract void onProgressChange(float progress);
}
