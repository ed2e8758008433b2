/*
 * Holds third-party OAuth settings: app id and secret, redirect URI, callback URL, type, type
 * source and an extra config string. isDataValid tells whether the app id, secret and redirect URI
 * are all present; the other fields may be empty.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class ThirdOauthInfoBean extends BaseBean {

    private String baseAppId;
    private String baseAppSecret;
    private String type;
    private String typeSource;
    private String baseRedirectUri;
    private String callbackThirdUrl;
    /**
     * Extra settings kept as one opaque string; this bean does not parse it.
     */
    private String otherConfig;

    public void setBaseAppId(String baseAppId) {
        this.baseAppId = baseAppId;
    }

    public void setBaseAppSecret(String baseAppSecret) {
        this.baseAppSecret = baseAppSecret;
    }

    public void setBaseRedirectUri(String baseRedirectUri) {
        this.baseRedirectUri = baseRedirectUri;
    }

    public void setCallbackThirdUrl(String callbackThirdUrl) {
        this.callbackThirdUrl = callbackThirdUrl;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeSource(String typeSource) {
        this.typeSource = typeSource;
    }

    public String getBaseAppId() {
        return baseAppId;
    }

    public String getBaseAppSecret() {
        return baseAppSecret;
    }

    public String getType() {
        return type;
    }

    public String getTypeSource() {
        return typeSource;
    }

    public String getBaseRedirectUri() {
        return baseRedirectUri;
    }

    public String getCallbackThirdUrl() {
        return callbackThirdUrl;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    /**
     * Returns false if any of baseAppId, baseAppSecret or baseRedirectUri is null or empty; type,
     * typeSource, callbackThirdUrl and otherConfig are not checked. For example, a bean with only
     * the id and secret set gives false.
     */
    public boolean isDataValid() {
        return !TextUtils.isEmpty(baseAppId) &&
                !TextUtils.isEmpty(baseAppSecret) &&
                !TextUtils.isEmpty(baseRedirectUri);
    }

}
