/*
 * A RecyclerView that keeps its own touch slop and uses it to decide whether a move gesture should
 * be taken from child views. Each down records the pointer and its position. A later move that
 * starts no drag reaches RecyclerView's interception only once it passes touchSlop along an axis
 * the layout manager can scroll.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {

    private int touchSlop;

    /**
     * Pointer whose movement is measured; -1 until the first down, then replaced on every down or
     * pointer-down, so the newest finger is followed.
     */
    private int activePointerId = -1;

    /**
     * Rounded position of the tracked pointer at its down, used as the origin for dx and dy on
     * later moves.
     */
    private int downX;

    private int downY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Keeps touchSlop in step with the slop RecyclerView now uses; other constants leave it
        // unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The tracked pointer is absent from this event, so the move is not intercepted
                // and RecyclerView never sees it.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    // Example with touchSlop 8 on a vertical-only list: dx 20, dy 5 gives false,
                    // since dy stays within the slop; dx 3, dy 12 gives true, since 12 exceeds 8.
                    final int dx = x - downX;
                    final int dy = y - downY;
                    final boolean startScroll;
                    final boolean canV = getLayoutManager().canScrollVertically();
                    final boolean canH = getLayoutManager().canScrollHorizontally();
                    // Intercept only once the move exceeds the slop in a direction the layout can scroll
                    startScroll = (canH && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canV))
                            || (canV && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canH));
                    // The && short-circuits, so RecyclerView only sees the move once the slop test
                    // passes, and may still decline it.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
        }
        // Up, cancel and pointer-up go to RecyclerView unchanged; activePointerId is not reset
        // here.
        return super.onInterceptTouchEvent(e);
    }

}
