/*
 * Confirms that a speech-recognition correction succeeded, showing the origin text and a checkbox
 * whose state is stored under the cache key "neverRemind". A nested builder creates the dialog and
 * wires its text and OK action. create must be called first, and the view setters need initViews
 * to have assigned the views. Tapping OK saves the checkbox state, passes the same state to
 * ConfirmListener, closes the dialog and reports the tap.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.dialog.BaseDialog;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

public class AsrErrorCorrectSuccessDialog extends BaseDialog {

    private Context context;

    private TextView originTextView;
    private LinearLayout checkboxLayer;
    private CheckBox checkBox;
    private TextView okView;

    public AsrErrorCorrectSuccessDialog(@NonNull Context context) {
        super(context, R.style.Common_Dialog);

        this.context = context;
    }

    @Override
    public void initViews() {
        originTextView = findViewById(R.id.home_dialog_asr_error_correct_success_origin_text);
        checkboxLayer = findViewById(R.id.home_dialog_asr_error_correct_success_checkbox_layer);
        checkBox = findViewById(R.id.home_dialog_asr_error_correct_success_checkbox);
        okView = findViewById(R.id.home_dialog_asr_error_success_correct_ok);
        // The whole row toggles the checkbox, so taps beside the box itself also flip it.
        checkboxLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    @Override
    public void initData() {
        Window dialogWindow = getWindow();
        if (null == dialogWindow) {
            LogUtils.error("initWindow window is null");
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sized the same way as the correction dialog: the screen width minus dpToPx(104), with
        // the height wrapping the content.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(104);

        // 高度包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public static AsrErrorCorrectSuccessDialogBuilder builder() {
        return new AsrErrorCorrectSuccessDialogBuilder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_dialog_asr_error_correct_success;
    }

    public static class AsrErrorCorrectSuccessDialogBuilder {

        private AsrErrorCorrectSuccessDialog dialog;

        private AsrErrorCorrectSuccessDialogBuilder() {
        }

        public AsrErrorCorrectSuccessDialogBuilder create(Context context) {
            dialog = new AsrErrorCorrectSuccessDialog(context);
            return this;
        }

        public AsrErrorCorrectSuccessDialogBuilder setOriginText(String originText) {
            dialog.originTextView.setText(originText);
            return this;
        }

        public AsrErrorCorrectSuccessDialogBuilder setOkAction(@NonNull final ConfirmListener listener) {
            this.dialog.okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before the listener runs, so code in onConfirm that reads
                    // "neverRemind" already sees the new choice.
                    CacheManager.getInstance()
                            .saveBoolean("neverRemind", dialog.checkBox.isChecked());
                    listener.onConfirm(dialog.checkBox.isChecked());
                    // Dismissed only after the listener returns; the tap is then reported with the
                    // OK button's label string.
                    dialog.dismiss();

                    // 上报点击事件
                    UtTracker.reportAsrCorNoMoreTip(dialog.context.getString(R.string.home_dialog_asr_error_correct_success_ok));
                }
            });
            return this;
        }

        public AsrErrorCorrectSuccessDialogBuilder show() {
            dialog.show();
            return this;
        }

        public AsrErrorCorrectSuccessDialog build() {
            // Returns null if create was never called.
            return dialog;
        }
    }

    /**
     * hadChecked is the checkbox state at the moment OK was tapped, the same value just written to
     * the cache.
     */
    public interface ConfirmListener {
        void onConfirm(boolean hadChecked);
    }

}
