package com.qualerix.mobile.appbase.thirdauth.bean;

import lombok.Data;

/**
 * What QQ sign-in hands back: the user's open id and an access token with its lifetime.
 */
@Data
public class QQAuthResultBean {
    private String openid;
    private String access_token;
    private String expires_in;
}
