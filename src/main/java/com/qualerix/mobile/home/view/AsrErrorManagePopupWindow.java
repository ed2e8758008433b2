/*
 * Shows a bottom popup offering modify and delete actions for one AsrErrorCorrectBean. The Builder
 * constructs the window immediately, then setBean and setListener store what the two actions hand
 * back, and show places the popup at the bottom of the screen. Each action passes the stored bean
 * to the listener, if there is one, and then dismisses the popup.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;

public class AsrErrorManagePopupWindow extends BasePopupWindow {

    private LinearLayout modifyLayout;
    private LinearLayout deleteLayout;


    /**
     * Stays null unless setBean was called, in which case both callbacks receive null.
     */
    private AsrErrorCorrectBean bean;
    private ActionListener listener;

    public AsrErrorManagePopupWindow(@NonNull Context context) {
        super(context);
    }

    public void setActionListener(@NonNull ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void configureWindow() {

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        setAnimationStyle(R.style.toggle_dialog_anim);// 设置动画弹
        // On older platform versions a PopupWindow only closes on outside touches when it has a
        // background drawable, so an empty PaintDrawable is set.
        setBackgroundDrawable(new PaintDrawable());// 设置背景
        setFocusable(true);// 设置窗口获取焦点
        setOutsideTouchable(true);// 设置窗口在外部触屏关闭


    }

    @Override
    protected void bindViews() {
        modifyLayout = rootView.findViewById(R.id.home_pop_asr_error_modify);
        deleteLayout = rootView.findViewById(R.id.home_pop_asr_error_delete);
    }

    public void initWindow() {
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap only closes the popup.
                if (listener != null) {
                    listener.onModify(bean);
                }
                dismiss();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(bean);
                }
                dismiss();
            }
        });

    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_popupwindow_asr_error_manage;
    }

    public static class Builder {

        private AsrErrorManagePopupWindow popupWindow;

        /**
         * The window is created here, so every setter works on an already built popup, with no
         * separate create step as in the dialog builders.
         */
        public Builder(Context context) {
            popupWindow = new AsrErrorManagePopupWindow(context);
        }

        public Builder setBean(AsrErrorCorrectBean bean) {
            popupWindow.bean = bean;
            return this;
        }

        public Builder setListener(ActionListener listener) {
            popupWindow.setActionListener(listener);
            return this;
        }

        public Builder show() {
            popupWindow.initWindow();
            return this;
        }

        public AsrErrorManagePopupWindow build() {
            return popupWindow;
        }
    }

    /**
     * Both callbacks fire before the popup is dismissed, and each receives the bean set through
     * the builder.
     */
    public interface ActionListener {
        void onModify(AsrErrorCorrectBean bean);

        void onDelete(AsrErrorCorrectBean bean);
    }
}
