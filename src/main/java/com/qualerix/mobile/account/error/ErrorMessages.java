/*
 * Turns a server error code and raw response body into text for the user. Three known codes map
 * straight to localized strings. Any other code parses the body as JSON and uses its message
 * field. An empty body, a failed parse or a blank message all give the generic network error
 * string.
 */
package com.qualerix.mobile.account.error;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.bean.ErrorBean;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;

public class ErrorMessages {

    /**
     * errorCode must not be null, because a switch on a String calls hashCode on it and throws
     * NullPointerException for null.
     */
    public static String resolveErrorMessage(String errorCode, String message) {
        switch (errorCode) {
            case "-1605":
                return getStringRes(R.string.account_error_resend);
            case "-1606":
                return getStringRes(R.string.account_error_wrongscode);
            case "-1603":
                return getStringRes(R.string.account_error_userhasregister);
            default:
                return resolveServerMessage(message);
        }
    }

    private static String resolveServerMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return getStringRes(R.string.account_error_network);
        } else {
            ErrorBean errorBean = JsonUtils.fromJson(message, ErrorBean.class);
            if (errorBean == null || TextUtils.isEmpty(errorBean.getMessage())) {
                return getStringRes(R.string.account_error_network);
            } else {
                return errorBean.getMessage();
            }
        }
    }

    private static String getStringRes(@StringRes int id) {
        return LibInitializer.getInstance().getApplication().getResources().getString(id);
    }
}
