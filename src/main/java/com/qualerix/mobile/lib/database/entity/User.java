package com.qualerix.mobile.lib.database.entity;

import android.text.TextUtils;

import lombok.Data;

/**
 * The signed-in user (one row, table USER).
 */
@Data
public class User {

    private Long id;
    private String userId;
    private String userName;
    private String passWord;
    private String accessToken;
    private String refreshToken;
    /**
     * When the access token expires, in epoch milliseconds.
     */
    private long expiresIn;

    /**
     * A user without name or password can't sign in again.
     */
    public boolean isInValid() {
        return TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord);
    }

    /**
     * The user for a log line, without password or tokens.
     */
    public String toInfo() {
        return "{userId='" + userId + "', userName='" + userName + "', expiresIn=" + expiresIn + "}";
    }
}
