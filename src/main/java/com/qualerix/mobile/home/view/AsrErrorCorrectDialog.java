/*
 * Shows an editable correction for a speech-recognition result: a read-only origin text, an edit
 * box and cancel/OK actions, all wired through a nested fluent builder. The builder's create must
 * come first, since every other builder method dereferences the dialog it makes. The view setters
 * also need initViews to have run, because they touch fields it assigns. A text watcher keeps the
 * OK view greyed and unclickable while the edit box is empty. On OK, the edited text is filtered
 * and checked, and the result goes to TextCorrectListener as the cleaned text, an empty string or
 * "-1".
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.dialog.BaseDialog;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

public class AsrErrorCorrectDialog extends BaseDialog {

    /**
     * Kept so the builder can resolve colours and show the soft keyboard against the same context
     * the dialog was built with.
     */
    private Context context;

    private TextView originTextView;
    private EditText contentEditText;
    private TextView cancelView;
    private TextView okView;

    public AsrErrorCorrectDialog(@NonNull Context context) {
        super(context, R.style.Common_Dialog);

        this.context = context;
    }

    @Override
    public void initViews() {
        originTextView = findViewById(R.id.home_dialog_asr_error_correct_origin_text);
        contentEditText = findViewById(R.id.home_dialog_asr_error_correct_content);
        cancelView = findViewById(R.id.home_dialog_asr_error_correct_cancel);
        okView = findViewById(R.id.home_dialog_asr_error_correct_ok);
        // Must follow the assignments above, because the watcher is attached to contentEditText,
        // which is only set on the previous line.
        this.initTextWatcher();
    }

    @Override
    public void initData() {
        Window dialogWindow = getWindow();
        if (null == dialogWindow) {
            LogUtils.error("initWindow window is null");
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus dpToPx(104); for example, a 1080 px screen with
        // dpToPx(104) returning 312 gives a 768 px wide window.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(104);

        // 高度包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    private void initTextWatcher() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText call in setContent, so an emptied
                // box greys the OK view and any non-empty text restores the main colour.
                if (s.length() <= 0) {
                    okView.setTextColor(getColor(R.color.common_gray_text));
                    okView.setClickable(false);
                } else {
                    okView.setTextColor(getColor(R.color.qualerix_main_color));
                    okView.setClickable(true);
                }
            }
        });
    }

    public static AsrErrorCorrectDialogBuilder builder() {
        return new AsrErrorCorrectDialogBuilder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_dialog_asr_error_correct;
    }

    public static class AsrErrorCorrectDialogBuilder {

        private AsrErrorCorrectDialog dialog;

        private AsrErrorCorrectDialogBuilder() {
        }

        public AsrErrorCorrectDialogBuilder create(Context context) {
            dialog = new AsrErrorCorrectDialog(context);
            return this;
        }

        public AsrErrorCorrectDialogBuilder setOriginText(String originText) {
            // Throws if initViews has not run yet, since originTextView is still null until then.
            this.dialog.originTextView.setText(originText);
            return this;
        }

        public AsrErrorCorrectDialogBuilder setContent(String failText) {
            this.dialog.contentEditText.setText(failText);
            // Selecting the whole prefilled text lets the first keystroke replace the recognised
            // phrase, and the highlight colour makes that selection visible.
            Selection.selectAll(this.dialog.contentEditText.getText());
            this.dialog.contentEditText.setHighlightColor(
                    ContextCompat.getColor(dialog.context, R.color.default_text_selected_color));
            return this;
        }

        public AsrErrorCorrectDialogBuilder setCancelAction() {
            this.dialog.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; no listener is told about a cancel.
                    dialog.dismiss();
                }
            });
            return this;
        }

        /**
         * The OK click never dismisses the dialog itself, so closing it is left to the listener.
         * The listener gets "" when the text is empty, becomes empty after filtering, or fails
         * StringUtils.isChinese; it gets "-1" when nothing is left after the vendor name is
         * stripped; otherwise it gets the filtered text.
         */
        public AsrErrorCorrectDialogBuilder setOkAction(@NonNull final TextCorrectListener listener) {
            this.dialog.okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newAsrText = dialog.contentEditText.getText().toString();
                    if (TextUtils.isEmpty(newAsrText)) {
                        LogUtils.error("newAsrText is empty do nothing");
                        listener.onTextCorrected("");
                        return;
                    }

                    // 进行过滤
                    String targetText = StringUtils.removeSpecialChars(newAsrText)
                            .replaceAll(" ", "");
                    // Spaces are removed after removeSpecialChars, so input "打开 空调" becomes
                    // "打开空调"; input made only of spaces and characters dropped by
                    // removeSpecialChars ends here.
                    if (TextUtils.isEmpty(targetText)) {
                        LogUtils.error("newAsrText after trim empty do nothing");
                        listener.onTextCorrected("");
                        return;
                    }

                    // 判断新文案中是否有英文
                    if (!StringUtils.isChinese(targetText)) {
                        LogUtils.error("newAsrText is not all chinese");
                        listener.onTextCorrected("");
                        return;
                    }

                    // 去除开头的厂商名
                    String vendor_name = AppInfoHolder.Companion
                            .getAppInfo()
                            .getVendorName();
                    // Only a leading match is cut, and case is ignored: the first
                    // vendor_name.length() characters are dropped, so a two-character vendor name
                    // followed by 打开 leaves 打开.
                    if (StringUtils.startsWithIgnoreCase(targetText, vendor_name)) {
                        targetText = targetText.substring(vendor_name.length());
                    }

                    if (TextUtils.isEmpty(targetText)) {
                        LogUtils.debug("asr targetText is only have acme");
                        // The distinct value "-1" lets the listener separate input that was only
                        // the vendor name from input rejected by the earlier checks, which both
                        // send "".
                        listener.onTextCorrected("-1");
                        return;
                    }

                    listener.onTextCorrected(targetText);
                }
            });
            return this;
        }

        public AsrErrorCorrectDialogBuilder show() {
            KeyboardUtils.showSoftKeyboard(dialog.context, dialog.contentEditText);
            dialog.show();
            return this;
        }

        public AsrErrorCorrectDialog build() {
            // Returns the instance that create made, or null if create was never called.
            return this.dialog;
        }
    }

    public interface TextCorrectListener {
        void onTextCorrected(String targetText);
    }

}
