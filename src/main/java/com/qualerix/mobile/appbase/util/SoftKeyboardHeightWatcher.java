/*
 * Reports the soft keyboard's height when it opens or closes on an activity by watching the
 * visible window frame height on each global layout. register attaches a new watcher to the decor
 * view and sets its listener; the layout listener it registers holds the watcher. A change counts
 * only when the visible height moves by more than a third of the screen height.
 */
package com.qualerix.mobile.appbase.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class SoftKeyboardHeightWatcher {
    /**
     * 42 percent of the screen height, computed once when the class loads.
     */
    public static int minKeyboardHeight = (int) (DisplayUtils.getScreenHeight() * 0.42);
    public interface OnKeyboardHeightListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    // 记录上一次的可视高度
    private int lastVisibleHeight;
    // 键盘高度回调
    private OnKeyboardHeightListener listener;
    // 需要监听键盘高度的 Activity 布局根结点
    private View rootView;
    private SoftKeyboardHeightWatcher(Activity activity) {
        final int screenHeight = DisplayUtils.getScreenHeight();
        // 通过 Activity 获取最外层布局结点
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // The first layout only records the starting visible height.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // 键盘的状态没有发生改变，直接返回
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                // 键盘弹起
                if (lastVisibleHeight - visibleHeight > screenHeight / 3) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // 键盘切换为收起状态
                if (visibleHeight - lastVisibleHeight > screenHeight / 3) {
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setListener(OnKeyboardHeightListener listener) {
        this.listener = listener;
    }

    public static void register(Activity activity, OnKeyboardHeightListener listener) {
        // Each call adds another layout listener, and none is removed here.
        new SoftKeyboardHeightWatcher(activity).setListener(listener);
    }
}
