/*
 * Shows an update prompt from its own layout, including a message view that scrolls within its own
 * bounds. The close icon dismisses, calls the close listener if one is set, then calls
 * UtTracker.reportUpdateDialog with false. Unlike the push dialog, initData does not resize the
 * window.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * 升级弹窗
 */
public class UpdateDialog extends BaseDialog {

    private TextView titleView;
    private TextView subtitleView;
    private Button actionButton;
    private ImageView cancelIcon;
    private TextView messageView;

    private OnCloseListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.Common_Dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_layout_dialog;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.update_layout_dialog_title);
        subtitleView = findViewById(R.id.update_layout_dialog_subtitle);
        actionButton = findViewById(R.id.update_layout_dialog_actionBtn);
        cancelIcon = findViewById(R.id.update_layout_dialog_cancel_iv);
        messageView = findViewById(R.id.update_layout_dialog_message);
        // With ScrollingMovementMethod, text longer than the view's height can be scrolled inside
        // the TextView without a surrounding ScrollView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        bindCancelClick();
    }

    private void bindCancelClick() {
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if(listener != null) {
                    listener.onClose(UpdateDialog.this, view);
                }

                // Runs after the listener, so it is skipped if the listener throws.
                UtTracker.reportUpdateDialog(false);
            }
        });
    }

    @Override
    public void initData() {
        // The attributes are written back unchanged, so the window size comes from the theme and
        // the layout.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
    }

    public interface OnCloseListener {
        void onClose(UpdateDialog dialog, View view);
    }
}
