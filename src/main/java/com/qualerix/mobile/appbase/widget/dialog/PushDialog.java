/*
 * Shows a push prompt from its own layout in a window with a fixed width and wrapped height. The
 * close icon is the only view given a click handler here. That handler dismisses the dialog, calls
 * the close listener if one is set, then calls UtTracker.reportPushDialog with false.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * push 弹窗
 */
public class PushDialog extends BaseDialog {

    private TextView titleView;
    private TextView subtitleView;
    private Button actionButton;
    private ImageView cancelIcon;

    private OnCloseListener listener;

    public PushDialog(@NonNull Context context) {
        // Passes the common dialog style instead of theme 0, which the one-argument BaseDialog
        // constructor would use.
        super(context, R.style.Common_Dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.push_layout_dialog;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.push_layout_dialog_title);
        subtitleView = findViewById(R.id.push_layout_dialog_subtitle);
        actionButton = findViewById(R.id.push_layout_dialog_actionBtn);
        cancelIcon = findViewById(R.id.push_layout_dialog_cancel_iv);

        // Reads cancelIcon, so it has to stay after the lookups above.
        bindCancelClick();
    }

    private void bindCancelClick() {
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is dismiss, listener, then report, so a listener that throws skips the
                // report.
                dismiss();

                if(listener != null) {
                    listener.onClose(PushDialog.this, view);
                }

                UtTracker.reportPushDialog(false);
            }
        });
    }

    @Override
    public void initData() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is dpToPx of 270 and height wraps the content. The attributes are changed on the
        // returned object and then written back with setAttributes so the window applies them.
        params.width = DisplayUtils.dpToPx(270f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface OnCloseListener {
        void onClose(PushDialog dialog, View view);
    }
}
