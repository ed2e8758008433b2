/*
 * Holds the client id, company user id and token for a third-party token refresh, with a validity
 * check over the ids.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class ThirdRefreshTokenBean extends BaseBean {

    private String clientId;
    private String companyUserId;
    private String token;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    /**
     * True only when companyUserId and clientId are both non-null and non-empty; token plays no
     * part in the result.
     */
    public boolean isvalid() {
        return !TextUtils.isEmpty(companyUserId) && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(companyUserId);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private ThirdRefreshTokenBean bean;

        public Builder() {
            bean = new ThirdRefreshTokenBean();
        }
    }
}
