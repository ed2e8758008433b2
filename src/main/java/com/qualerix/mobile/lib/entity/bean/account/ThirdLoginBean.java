/*
 * Carries the fields of a third-party login request and signs it. sign() stamps the current time,
 * then derives the signature from the access key and that time using a secret. getTimestamp and
 * getSign therefore stay 0 and null until sign() has been called.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginBean extends BaseBean {

    private String accessKey;
    private String companyUserId;
    private String token;
    private long timestamp;
    private String sign;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Reports the bean unusable when companyUserId is null or empty; the other fields are not
     * checked.
     */
    public boolean invalid() {
        return TextUtils.isEmpty(companyUserId);
    }

    /**
     * The signed map holds only client_id and time, so companyUserId and token do not enter the
     * signature. The accessKey argument is used only here and is not stored in the field.
     */
    public void sign(@NonNull String accessKey, @NonNull String secret) {
        this.timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("client_id", accessKey);
        map.put("time", String.valueOf(timestamp));
        this.sign = DigestUtils.generateSign(map, secret);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private ThirdLoginBean bean;

        public Builder() {
            bean = new ThirdLoginBean();
        }
    }
}
