package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Ximalaya open SDK's access token (see XmlySsoHandler), read from the sign-in
 * result: valid while it has a token and its lifetime has not run out.
 */
public class XmlyAuth2AccessToken {
    private final String token;
    private final long expiresAt;

    private XmlyAuth2AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return new XmlyAuth2AccessToken(null, 0);
        }
        String expiresIn = bundle.getString("expires_in");
        long lifetime = TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn);
        return new XmlyAuth2AccessToken(bundle.getString("access_token"), System.currentTimeMillis() + lifetime * 1000);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }

    @Override
    public String toString() {
        return "XmlyAuth2AccessToken{expiresAt=" + expiresAt + "}";
    }
}
