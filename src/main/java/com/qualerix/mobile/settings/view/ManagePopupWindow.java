/*
 * Offers modify and delete actions for one contact in a popup. BasePopupWindow calls the layout,
 * window setup and view binding hooks implemented here, and onViewReady wires the two rows. A
 * caller builds it with Builder, which writes the contact and listener straight into the new
 * window.
 */
package com.qualerix.mobile.settings.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.lib.entity.bean.settings.ContactBean;
import com.qualerix.mobile.settings.R;

public class ManagePopupWindow extends BasePopupWindow {

    private LinearLayout modifyView;
    private LinearLayout deleteView;

    private Context context;
    private ContactActionListener listener;
    private ContactBean contact;

    public ManagePopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.correct_popupwindow_manage;
    }

    @Override
    protected void configureWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.toggle_dialog_anim);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        setBackgroundDrawable(new PaintDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    protected void bindViews() {
        modifyView = rootView.findViewById(R.id.home_pop_asr_error_modify);
        deleteView = rootView.findViewById(R.id.home_pop_asr_error_delete);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and either row always dismisses the popup. The contact
                // is passed as it was set, or null if the builder never set one.
                if (listener != null) {
                    listener.onModifyContact(contact);
                }
                dismiss();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteContact(contact);
                }
                dismiss();
            }
        });

    }

    public interface ContactActionListener {

        void onModifyContact(ContactBean contactBean);

        void onDeleteContact(ContactBean contactBean);

    }

    /**
     * Sets the contact and the listener on a new popup.
     */
    public static class Builder {

        private ManagePopupWindow popupWindow;

        /**
         * Each Builder owns exactly one window, so calling build twice returns the same instance.
         */
        public Builder(Context context) {
            popupWindow = new ManagePopupWindow(context);
        }

        public Builder setContact(ContactBean contact) {
            popupWindow.contact = contact;
            return this;
        }

        public Builder setListener(ContactActionListener listener) {
            popupWindow.listener = listener;
            return this;
        }

        public ManagePopupWindow build() {
            return popupWindow;
        }
    }
}
