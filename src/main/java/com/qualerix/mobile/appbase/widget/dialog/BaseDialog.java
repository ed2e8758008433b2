/*
 * Gives dialog subclasses one setup order. The constructor inflates the layout id the subclass
 * returns, makes it the content view, then calls initViews and then initData. These hooks run
 * inside the superclass constructor, before any subclass field initializers have run, so the hooks
 * must not depend on those initializers.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.qualerix.mobile.lib.base.util.LogUtils;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected View contentView;

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        contentView = View.inflate(context, getLayoutId(), null);
        this.setContentView(contentView);

        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public void setWindowBackground(int color){
        // Without a window or decor view, the color is dropped and a message goes to LogUtils.warn
        // instead.
        if(getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundColor(color);
        } else {
            LogUtils.warn("This window is Empty, so do nothing.");
        }
    }

    protected int getColor(@ColorRes int id){
        return ContextCompat.getColor(getContext(), id);
    }

}
