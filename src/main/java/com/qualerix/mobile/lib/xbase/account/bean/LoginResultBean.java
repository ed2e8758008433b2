package com.qualerix.mobile.lib.xbase.account.bean;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Reply of the account server's token endpoint, for a login as well as for a refresh.
 */
@Getter
@Setter
public class LoginResultBean extends BaseBean {
    private String user_id;
    private String access_token;
    private String refresh_token;
    /**
     * Lifetime of the access token in seconds.
     */
    private long expires_in;

    /**
     * Usable only when it carries both tokens.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(refresh_token);
    }
}
