package com.qualerix.mobile.account.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.error.ErrorMessages;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.base.json.JsonUtils;

/**
 * Base of the account pages: the state of their main button, the agreement text and the
 * messages of the account service's errors.
 */
public abstract class AccountBaseActivity extends QualerixActivity {

    public void setButtonClickable(Button button) {
        button.setEnabled(true);
    }

    public void setButtonUnclickable(Button button) {
        button.setEnabled(false);
    }

    /**
     * Shows text in textView with the characters from start to end (exclusive) in the main colour.
     */
    public void setProtocolSpans(String text, TextView textView, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getColorCompat(R.color.qualerix_main_color)),
                start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Shows the message of a failed account request: the service's error body carries its own
     * code ("-1606" ...), which wins over the HTTP status the callback got.
     */
    public void showAccountError(String errorCode, String errorMsg) {
        String code = JsonUtils.getString(errorMsg, "code");
        showToast(ErrorMessages.resolveErrorMessage(TextUtils.isEmpty(code) ? String.valueOf(errorCode) : code, errorMsg));
    }
}
