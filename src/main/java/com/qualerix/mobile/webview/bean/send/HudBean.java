/*
 * Describes a request to show or hide a HUD with an optional message. Both getters substitute
 * defaults, so neither returns null.
 */
package com.qualerix.mobile.webview.bean.send;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class HudBean extends BaseBean {
    public static final String SHOW = "show";
    public static final String HIDE = "hide";

    private String action;
    private String message;

    @NonNull
    public String getAction() {
        // A null or empty action falls back to HIDE, so a request that names no action hides the
        // HUD.
        return !TextUtils.isEmpty(action) ? action : HIDE;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        // A null or empty message yields "".
        return !TextUtils.isEmpty(message) ? message : "";
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
