/*
 * Base popup that inflates a subclass layout, sets itself up full screen and focusable, and then
 * runs the hooks configureWindow, bindViews and onViewReady in that order. showAtPosition lowers
 * the hosting activity's window alpha to 0.6 before showing, and dismiss brings it back to 1 and
 * clears dim-behind. The context is held weakly, so both methods return early when it is gone.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BasePopupWindow extends PopupWindow {

    protected View                     rootView;
    protected String                   backgroundStyle = "light";
    /**
     * Weak, so the popup does not keep the activity alive, and getContext may return null.
     */
    protected WeakReference<Context> contextRef;

    public BasePopupWindow(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        // Called during the base constructor before any subclass field is initialized, so it must
        // return a value that does not depend on those fields.
        if (getLayoutId() <= 0) {
            throw new PopupWindowException("The Layout id is invalid.");
        }

        rootView = View.inflate(context, getLayoutId(), null);
        initWindow();
        bindViews();
        onViewReady();
    }

    /**
     * init the popup window
     */
    private void initWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        // Runs after the defaults above, so a subclass setHeight replaces MATCH_PARENT.
        configureWindow();
    }

    protected abstract int getLayoutId();
    protected abstract void configureWindow();
    protected abstract void bindViews();
    protected void onViewReady() {
        // do nothing
        // subclass may override this method if need do some operations after view setup.
    }

    /**
     * Dims the activity and shows the window over its decor view.
     *
     * @param gravity gravity of the window
     * @param x       x offset
     * @param y       y offset
     */
    public void showAtPosition(int gravity, int x, int y) {
        if (contextRef == null) {
            LogUtils.warn("showAtLocation mContextWeak is null");
            return;
        }

        // Showing requires the context to be a live Activity that is not finishing.
        if (!(contextRef.get() instanceof Activity) || ((Activity) contextRef.get()).isFinishing()) {
            LogUtils.error("The context is invalid.");
            return;
        }

        Window window = ((Activity) contextRef.get()).getWindow();
        View view = window.peekDecorView();
        // The dim is applied before the window is shown.
        setWindowAlpha(0.6f, window);
        super.showAtLocation(view, gravity, x, y);
    }

    /**
     * Restores the activity alpha and hides the popup window.
     */
    @Override
    public void dismiss() {
        if (contextRef == null) {
            LogUtils.warn("showAtLocation mContextWeak is null");
            return;
        }
        // When the context has been collected, the method returns without calling super.dismiss,
        // so the popup is left as it is.
        if (contextRef.get() == null) {
            return;
        }
        Window window = ((Activity) contextRef.get()).getWindow();
        if (window == null) {
            return;
        }
        setWindowAlpha(1f, window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }

    protected Context getContext() {
        return contextRef.get();
    }

    @NonNull
    protected String getString3(@StringRes int resId) {
        // Falls back to an empty string once the context is gone, which keeps the NonNull
        // contract.
        return  getContext() != null ? getContext().getString(resId) : "";
    }

    /**
     * 设置窗口的透明度值
     */
    private void setWindowAlpha(float alpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        // A changed alpha only takes effect once the attributes are set back on the window.
        window.setAttributes(lp);
    }
}
