/*
 * Shows a popup together with a separate dim mask window that is added through WindowManager and
 * can be limited to a rectangle derived from anchor views. The anchor setters keep each view
 * weakly and compute one or more bounds from its window location. showMask re-applies anchors
 * whose bound is still 0, copies the four bounds into the mask's layout params and adds the mask
 * as a sub-window of the given view's window. showAsDropDown also slides the content in from
 * above. dismiss removes the mask at once, slides the content up and calls the base dismiss 100 ms
 * later, while the shown flag keeps the mask from being added or removed twice.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;

import java.lang.ref.WeakReference;

public abstract class BackgroundDarkPopupWindow extends BasePopupWindow {
    /**
     * Held weakly so the popup does not keep these views alive; the apply methods skip a reference
     * whose view has been collected.
     */
    private WeakReference<View> anchorView;
    private WeakReference<View> leftAnchor;
    private WeakReference<View> rightAnchor;
    private WeakReference<View> topAnchor;
    private WeakReference<View> bottomAnchor;
    /**
     * Mask bounds in window pixels, spanning leftBound to rightBound and topBound to bottomBound;
     * all four stay 0 until resetBounds or a setter runs.
     */
    private int bottomBound;
    private int topBound;
    private int rightBound;
    private int leftBound;
    private WindowManager windowManager;
    /**
     * Scratch buffer shared by every anchor setter, each of which reads it right after
     * getLocationInWindow fills it.
     */
    private int[] location = new int[2];
    /**
     * The value -1 selects the default DarkAnimation style in getMaskAnimationStyle.
     */
    private int animationStyle = -1;
    /**
     * True only while maskView is attached to the window manager.
     */
    private boolean shown = false;

    private int screenWidth;
    private int screenHeight;

    protected View maskView;

    /**
     * The base constructor runs the layout hooks before this class's field initializers, so
     * location, animationStyle and shown are not yet set during those hooks. An early return
     * leaves windowManager and maskView null, which the maskView checks below allow for.
     */
    public BackgroundDarkPopupWindow(Context context) {
        super(context);
        if (rootView == null) {
            return;
        }
        windowManager = (WindowManager) rootView.getContext().getSystemService(Context.WINDOW_SERVICE);
        maskView = new View(rootView.getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Translucent black by default; setMaskColor can replace it.
        maskView.setBackgroundColor(Color.parseColor("#a0000000"));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The screen size becomes the right and bottom bounds in resetBounds.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken) {
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags = adjustWindowFlags(lp.flags);
        // The sub-window type and the token of the view passed to showMask tie the mask to that
        // view's window; applyBounds replaces the MATCH_PARENT size set above.
        lp.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        lp.token = windowToken;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return lp;
    }

    // clears the popup related flags, then makes the mask neither focusable nor touchable
    private int adjustWindowFlags(int flags) {
        int cleared = Build.VERSION.SDK_INT >= 11 ? flags & ~0x868218 : flags & ~0x68218;
        // With NOT_TOUCHABLE, touches pass through the mask to the windows beneath it, and
        // NOT_FOCUSABLE leaves input focus with the popup.
        return cleared | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    private int getMaskAnimationStyle() {
        return animationStyle == -1 ? R.style.DarkAnimation : animationStyle;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Cancels a running slide before the show slide starts.
        rootView.clearAnimation();
        rootView.startAnimation(createShowAnimation());
        // The mask must be added before the popup is shown, because showMask returns early once
        // isShowing is true.
        showMask(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Unlike showAsDropDown, this path plays no slide animation.
        showMask(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void showMask(View token) {
        // Does nothing when the mask is already attached, when the popup is already showing, or
        // when there is no content view.
        if (shown || isShowing() || getContentView() == null) {
            return;
        }

        // Refreshes bounds that are still 0 from the stored anchor views before they are copied
        // into the layout params.
        applyAnchors();

        if (maskView != null) {
            final WindowManager.LayoutParams lp = createLayoutParams(token.getWindowToken());
            applyBounds(lp);
            lp.windowAnimations = getMaskAnimationStyle();
            windowManager.addView(maskView, lp);
            shown = true;
        }
    }

    /**
     * The four sides are applied first; the anchor view comes last, so when it applies it
     * overwrites all four bounds.
     */
    private void applyAnchors() {
        applyRightAnchor();
        applyLeftAnchor();
        applyTopAnchor();
        applyBottomAnchor();
        applyAnchorView();
    }

    private void applyRightAnchor() {
        if (rightAnchor != null) {
            View right = rightAnchor.get();
            if (right != null && rightBound == 0) {
                setRightAnchor(right);
            }
        }
    }

    private void applyLeftAnchor() {
        if (leftAnchor != null) {
            View left = leftAnchor.get();
            if (left != null && leftBound == 0) {
                setLeftAnchor(left);
            }
        }
    }

    private void applyTopAnchor() {
        if (topAnchor != null) {
            View top = topAnchor.get();
            if (top != null && topBound == 0) {
                setTopAnchor(top);
            }
        }
    }

    private void applyBottomAnchor() {
        if (bottomAnchor != null) {
            View bottom = bottomAnchor.get();
            if (bottom != null && bottomBound == 0) {
                setBottomAnchor(bottom);
            }
        }
    }

    private void applyAnchorView() {
        if (anchorView != null) {
            View anchor = anchorView.get();
            // Re-applied when either the right or the bottom bound is still 0.
            if (anchor != null && (rightBound == 0 || bottomBound == 0)) {
                setAnchorView(anchor);
            }
        }
    }

    /**
     * Example: bounds of left 0, top 200, right 1080 and bottom 1920 place the mask at 0,200 with
     * a size of 1080 by 1720.
     */
    private void applyBounds(WindowManager.LayoutParams lp) {
        lp.x = leftBound;
        lp.y = topBound;
        lp.width = rightBound - leftBound;
        lp.height = bottomBound - topBound;
    }

    @Override
    public void dismiss() {
        rootView.clearAnimation();
        rootView.startAnimation(createDismissAnimation());
        // The mask is removed synchronously so it vanishes while the content is still sliding out.
        if (maskView != null && shown) {
            windowManager.removeViewImmediate(maskView);
            shown = false;
        }

        // The base dismiss, which restores the activity alpha and closes the popup, waits 100 ms
        // to match the dismiss animation so the slide can play.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundDarkPopupWindow.super.dismiss();
            }
        }, 100L);
    }

    public void setMaskColor(int color) {
        if (maskView != null) {
            maskView.setBackgroundColor(color);
        }
    }

    /**
     * Bounds are reset to the full screen, and then every anchor reference is cleared and dropped,
     * so the next showMask re-applies nothing and the mask covers the whole screen.
     */
    public void clearAnchors() {
        resetBounds();
        if (leftAnchor != null) {
            leftAnchor.clear();
        }
        if (rightAnchor != null) {
            rightAnchor.clear();
        }
        if (topAnchor != null) {
            topAnchor.clear();
        }
        if (bottomAnchor != null) {
            bottomAnchor.clear();
        }
        if (anchorView != null) {
            anchorView.clear();
        }
        anchorView = null;
        bottomAnchor = null;
        topAnchor = null;
        rightAnchor = null;
        leftAnchor = null;
    }

    /**
     * On a 1080 by 1920 screen the mask becomes 1080 by 1920 at 0,0; if the constructor returned
     * early, the screen size is 0 and so is the size.
     */
    public void resetBounds() {
        leftBound = 0;
        rightBound = screenWidth;
        bottomBound = screenHeight;
        topBound = 0;
    }

    /**
     * All four bounds are taken from the view, so the mask covers exactly that view's rectangle.
     */
    public void setAnchorView(View view) {
        anchorView = new WeakReference<>(view);
        view.getLocationInWindow(location);
        leftBound = location[0];
        rightBound = location[0] + view.getWidth();
        bottomBound = location[1] + view.getHeight();
        topBound = location[1];
    }

    /**
     * The mask starts at the anchor's right edge: an anchor at x 40 with width 60 gives a
     * leftBound of 100.
     */
    public void setLeftAnchor(View leftAnchor) {
        this.leftAnchor = new WeakReference<>(leftAnchor);
        leftAnchor.getLocationInWindow(location);
        leftBound = location[0] + leftAnchor.getWidth();
    }

    public void setRightAnchor(View rightAnchor) {
        this.rightAnchor = new WeakReference<>(rightAnchor);
        rightAnchor.getLocationInWindow(location);
        // The mask ends at the anchor's left edge.
        rightBound = location[0];
    }

    public void setBottomAnchor(View bottomAnchor) {
        this.bottomAnchor = new WeakReference<>(bottomAnchor);
        bottomAnchor.getLocationInWindow(location);
        // The mask ends at the anchor's top edge.
        bottomBound = location[1];
    }

    public void setTopAnchor(View topAnchor) {
        this.topAnchor = new WeakReference<>(topAnchor);
        topAnchor.getLocationInWindow(location);
        // The mask starts below the anchor: an anchor at y 100 with height 150 gives a topBound of
        // 250.
        topBound = location[1] + topAnchor.getHeight();
    }

    public void setDarkAnimationStyle(int style) {
        this.animationStyle = style;
    }

    public Animation createShowAnimation() {
        // Slides from one own height above down to its resting place in 100 ms, and fillAfter
        // keeps the end position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }

    public Animation createDismissAnimation() {
        // Slides up by its own height, and fillAfter holds it there until the delayed base dismiss
        // closes the window.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }
}
