package com.qualerix.mobile.lib.xbase.cloudservices;

import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of a cloud service request: the intent (action), domain, device, version and params, and,
 * once filled in, the account's auth info and a sign over all of it. Built without auth info it
 * prints as a stable cache key.
 */
public class CloudRequestHelper extends BaseBean {

    private String intent;
    private String domain;
    private String deviceId;
    private String deviceTypeId;
    private String version;
    private Map<String, Object> params;
    private String masterId;
    private String accessToken;
    private String appKey;
    private String timestamp;
    private String sign;

    /**
     * Adds the logged-in account and the app key, with the current time, and the current device
     * where none was set.
     */
    public CloudRequestHelper fillAuthInfo() {
        RKDevice device = DeviceManager.getInstance().getCurrentDevice();
        if (deviceId == null && device != null) {
            deviceId = device.getId();
            deviceTypeId = device.getDevice_type_id();
        }
        masterId = RKAccountCenter.getInstance().getUserId();
        accessToken = RKAccountCenter.getInstance().getAccessToken();
        appKey = AppInfoHolder.Companion.getAppInfo().getAppKey();
        timestamp = String.valueOf(System.currentTimeMillis());
        return this;
    }

    /**
     * Signs the JSON of every field set so far, between the app secret on both sides.
     */
    public CloudRequestHelper sign() {
        sign = null;
        String secret = AppInfoHolder.Companion.getAppInfo().getAppSecret();
        sign = DigestUtils.digestString(secret + toJsonStr() + secret);
        return this;
    }

    public String toJsonStr() {
        return toJson();
    }

    public static class Builder {

        private final CloudRequestHelper request = new CloudRequestHelper();
        private boolean withAuth;

        public Builder setAction(String action) {
            request.intent = action;
            return this;
        }

        public Builder domain(String domain) {
            request.domain = domain;
            return this;
        }

        public Builder deviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder deviceTypeId(String deviceTypeId) {
            request.deviceTypeId = deviceTypeId;
            return this;
        }

        public Builder version(String version) {
            request.version = version;
            return this;
        }

        public Builder addParam(String key, Object value) {
            if (request.params == null) {
                request.params = new HashMap<>();
            }
            request.params.put(key, value);
            return this;
        }

        /**
         * Adds all of params; null adds nothing.
         */
        public Builder params(Map<String, ?> params) {
            if (params != null) {
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    addParam(param.getKey(), param.getValue());
                }
            }
            return this;
        }

        /**
         * The built request carries the account's auth info.
         */
        public Builder begin() {
            withAuth = true;
            return this;
        }

        public CloudRequestHelper build() {
            return withAuth ? request.fillAuthInfo() : request;
        }
    }
}
