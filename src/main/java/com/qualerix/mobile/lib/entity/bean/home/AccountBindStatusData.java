/*
 * Maps an account bind status code, held as a string, to a fixed lookup key: the status comes in
 * through a setter and getBindStatusKey translates it with a switch, logging and falling back to
 * an unknown key for any code it does not recognise.
 */
package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountBindStatusData extends RCBaseBean {
    /**
     * Source-retention annotation used only as a holder of the status codes; its members are
     * compile-time constant strings, so they can serve as case labels in the switch below.
     */
    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface Bind_Status {
        String NORMAL = "0";
        String NEVER_AUTH = "1";
        String UNAUTH = "2";
        String TOKEN_INVALID = "3";
        String TOKEN_WILL_INVALID = "4";
    }

    private static final String KEY_DEFAULT = "default";
    private static final String KEY_NEVER_AUTH = "qq_music_never_binder";
    private static final String KEY_UNAUTH = "qq_music_unbinder";
    private static final String KEY_TOKEN_INVALID = "qq_music_token_invalid";
    private static final String KEY_TOKEN_WILL_INVALID = "qq_music_token_will_invalid";
    private static final String KEY_UNKNOWN = "unknown";
    private String bindStatus;
    private int lastDays;
    private String skipUrl;

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public int getLastDays() {
        return lastDays;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * Precondition: bindStatus must be set first, because a switch on a null string throws
     * NullPointerException. Example: status "2" matches UNAUTH and returns KEY_UNAUTH, while "7"
     * reaches the default branch.
     */
    public String getBindStatusKey() {
        String key;
        switch (bindStatus) {
            case Bind_Status.NORMAL:
                key = KEY_DEFAULT;
                break;
            case Bind_Status.NEVER_AUTH:
                key = KEY_NEVER_AUTH;
                break;
            case Bind_Status.UNAUTH:
                key = KEY_UNAUTH;
                break;
            case Bind_Status.TOKEN_INVALID:
                key = KEY_TOKEN_INVALID;
                break;
            case Bind_Status.TOKEN_WILL_INVALID:
                key = KEY_TOKEN_WILL_INVALID;
                break;
            // Unrecognised codes are logged at debug level and still yield a non-null key.
            default:
                LogUtils.debug("no such bind status");
                key = KEY_UNKNOWN;
                break;
        }
        return key;
    }

}
