/*
 * Tracks whether the soft keyboard is showing for a view and notifies a listener only when that
 * state flips. attach or listenToView must be called to hook the layout listener, and
 * setKeyboardListener can come before or after. On each global layout, the visible frame bottom is
 * compared with the screen height.
 */
package com.qualerix.mobile.appbase.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * 软键盘显示/隐藏监听工具类
 */

public class SoftKeyboardWatcher {

    private View rootView;
    /**
     * Starts false, so no callback fires until the keyboard is first judged visible.
     */
    boolean keyboardVisible;
    private OnKeyboardStateListener keyboardListener;


    ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect localRect = new Rect();
                    //获取当前可视窗口；如果屏幕底部被遮挡的高度 > 1/3屏幕高，视为键盘弹出；
                    rootView.getWindowVisibleDisplayFrame(localRect);
                    // Visible when more than a third of the screen is covered below the frame: on
                    // a 1920px screen, a frame bottom of 1200 leaves 720 > 640, so true.
                    boolean currentVisible = ((DisplayUtils.getScreenHeight() - localRect.bottom) > DisplayUtils.getScreenHeight() / 3);
                    if (currentVisible) {//已视为键盘弹出，否则已视为键盘隐藏
                        LogUtils.debug("键盘弹出");
                        if (!keyboardVisible) {
                            keyboardVisible = true;
                            notifyKeyboardState();
                        }
                    } else {
                        LogUtils.debug("键盘隐藏");
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            notifyKeyboardState();
                        }
                    }
                }
            };

    private void notifyKeyboardState() {
        if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(keyboardVisible);
        }
    }

    /**
     * Watches the content view under the decor view and returns this for chaining.
     */
    public SoftKeyboardWatcher attach(Activity activity) {
        listenToView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        return this;
    }

    public void listenToView(View view) {
        this.rootView = view;
        // rootView is replaced, so the frame is measured through the view given last.
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public SoftKeyboardWatcher setKeyboardListener(OnKeyboardStateListener listener) {
        keyboardListener = listener;
        return this;
    }

    public interface OnKeyboardStateListener {
        public void onKeyboardStateChanged(boolean visible);
    }
}
