/*
 * Bean that keeps a refresh token next to the TokenRefreshCallback meant for it. The constructor
 * requires both to be non-null, while the plain setters let either one be replaced later.
 */
package com.qualerix.mobile.lib.xbase.account.event;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;

/**
 * Token Refresh Node: a refresh token together with its callback.
 */

public class EventRefreshNode extends BaseBean {

    private String refreshToken;

    private TokenRefreshCallback callback;

    public EventRefreshNode(@NonNull String refreshToken, @NonNull TokenRefreshCallback callback){
        this.refreshToken = refreshToken;
        this.callback = callback;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The non-null promise rests on the constructor argument; setCallback does not check what it
     * stores.
     */
    @NonNull
    public TokenRefreshCallback getCallback() {
        return callback;
    }

    public void setCallback(TokenRefreshCallback callback) {
        this.callback = callback;
    }
}
