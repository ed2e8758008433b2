/*
 * Builds a gateway request body as a key/value map serialized to JSON, and produces the
 * Authorization value for gateway calls. auth() signs a fixed-order string of version, access
 * token, app key, time and app secret, then combines that sign with the same fields except the
 * secret. The builder fills one request instance, and toJson emits its map.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网关请求参数组装类
 */

public class HttpGWRequest extends BaseBean {

    /**
     * A HashMap, so the order of keys in the JSON output is not fixed.
     */
    private Map<String, Object> paramsMap;

    public static Builder newBuilder() {
        return new Builder();
    }

    public HttpGWRequest() {
        this.paramsMap = new HashMap<>();
    }

    @Override
    public String toJson() {
        return JsonUtils.toJson(this.paramsMap);
    }

    /**
     * 网关接口鉴权用的signeture
     */
    private static String sign(String time)
    {
        // LinkedHashMap keeps insertion order, so the signed text is always
        // "version=1.0.0&token=<t>&client_id=<k>&time=<ms>&secret=<s>"; reordering these puts
        // would change the digest.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("version", "1.0.0");
        map.put("token", RKAccountCenter.getInstance().getAccessToken());
        map.put("client_id", AppInfoHolder.Companion.getAppInfo().getAppKey());
        map.put("time", time);
        map.put("secret", AppInfoHolder.Companion.getAppInfo().getAppSecret());

        // The counter makes sure "&" is written only between pairs, never before the first one.
        int i = 0;
        StringBuilder localStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            if (i != 0) {
                localStringBuilder.append("&");
            }
            localStringBuilder.append(((Map.Entry<?, ?>) stringStringEntry).getKey());
            localStringBuilder.append("=");
            localStringBuilder.append(stringStringEntry.getValue());
            i++;
        }
        String signStr =  localStringBuilder.toString();
        return DigestUtils.digestString(signStr);
    }

    public static String auth()
    {
        // The same millisecond value goes into both the sign and the time field, so the receiver
        // can rebuild the signed string from the header.
        long time = System.currentTimeMillis();
        StringBuilder localStringBuilder = new StringBuilder();
        // The result is a list of "key=value;" pairs, each with a trailing semicolon, in the order
        // version, sign, token, client_id, time; the secret is left out.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("version", "1.0.0");
        map.put("sign", sign(String.valueOf(time)));
        map.put("token", RKAccountCenter.getInstance().getAccessToken());
        map.put("client_id", AppInfoHolder.Companion.getAppInfo().getAppKey());
        map.put("time", String.valueOf(time));
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            localStringBuilder.append(stringStringEntry.getKey());
            localStringBuilder.append("=");
            localStringBuilder.append((String)stringStringEntry.getValue());
            localStringBuilder.append(";");
        }
        return localStringBuilder.toString();
    }

    public static class Builder {

        /**
         * Every add call writes into this one instance.
         */
        private HttpGWRequest request = new HttpGWRequest();

        private Builder() {

        }

        public Builder add(String key, Object value) {
            request.paramsMap.put(key, value);
            return this;
        }

        /**
         * Calls with a String value resolve to this overload; it stores the value exactly as the
         * Object overload does.
         */
        public Builder add(String key, String value) {
            request.paramsMap.put(key, value);
            return this;
        }

        /**
         * Returns the one instance this builder holds, so further add calls after build still
         * change that request.
         */
        public HttpGWRequest build() {
            return request;
        }
    }
}
