/*
 * Unchecked exception whose message becomes "PopupWindowException" when given null or empty text.
 */
package com.qualerix.mobile.appbase.widget.popwindows;

import android.text.TextUtils;

public class PopupWindowException extends RuntimeException {
    public PopupWindowException(String message) {
        super(TextUtils.isEmpty(message) ? "PopupWindowException" : message);
    }
}
