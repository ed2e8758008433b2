/*
 * Request data for an auth or bind action, carrying a device did, dsn, model, token, timestamp and
 * bind key. TYPE_AUTH and TYPE_BIND are lower-case values that can be compared with the normalized
 * result of getAuthType. isInvaild reports whether the did is missing.
 */
package com.qualerix.mobile.webview.bean.send;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class AppAuthMiHome extends BaseBean {

    public static final String TYPE_AUTH = "auth";
    public static final String TYPE_BIND = "bind";
    private String authType;
    private String did;
    private String dsn;
    private String model;
    private String token;
    /**
     * Stored as a double, so a numeric timestamp keeps any fractional part.
     */
    private double timestamp;
    private String bindKey;

    @NonNull
    public String getAuthType() {
        // Normalizes the type so comparisons ignore case and surrounding spaces: " Bind " becomes
        // "bind". A null type becomes "", so callers never receive null.
        return authType == null ? "" : authType.toLowerCase().trim();
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public String getBindKey() {
        return bindKey;
    }

    public void setBindKey(String bindKey) {
        this.bindKey = bindKey;
    }

    /**
     * True when did is null or empty, whatever the other fields hold.
     */
    public boolean isInvaild() {
        return TextUtils.isEmpty(did);
    }
}
