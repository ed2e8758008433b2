/*
 * Asks the Amap regeo REST service for the address near a latitude/longitude pair and reports it
 * to an AddressCallback. The GET request is queued asynchronously, and the HTTP client later calls
 * back either onSucceed or onFailure. On success, the body is parsed and only its addressComponent
 * object is mapped to an AddressBean. Failures reach the caller with code "-1" for an empty body,
 * an empty code when regeocode is missing, and the transport's own code otherwise.
 */
package com.qualerix.mobile.lib.xbase.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.bean.AddressBean;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.AddressCallback;

import org.json.JSONObject;

public class AmapReverseGeocoder {

    /**
     * 高德地图逆地址编码
     */
    public static void reverseGeocode(@NonNull double latitude, @NonNull double longitude,
            @NonNull final AddressCallback callback) {

        LogUtils.debug("Start to Amap regeo.");

        // Amap expects the location as "longitude,latitude", so the arguments are joined in
        // reverse order. The lookup radius is 500 and extensions=base asks for the basic result.
        HttpClient.get().url("http://restapi.amap.com/v3/geocode/regeo?output=JSON")
                .addQueryParam("key", "YOUR_AMAP_KEY").addQueryParam("location", longitude + "," + latitude)
                .addQueryParam("radius", "500").addQueryParam("extensions", "base").build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object response) {
                // Relies on the HTTP client delivering the raw body as a String; any other type
                // would throw ClassCastException here.
                String body = (String) response;
                parseRegeoResponse(body);
            }

            private void parseRegeoResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    LogUtils.error("Amap regeo failed response is null");
                    callback.onFailed("-1", "response is null");
                    return;
                }

                JSONObject json = JsonUtils.toJSONObject(response);
                if (json == null || !json.has("regeocode")) {
                    LogUtils.error("Amap regeo failed regeocode  is null");
                    // The raw text, or the parsed JSON when parsing succeeded, is passed as the
                    // message so the caller can see what the service returned.
                    callback.onFailed("", json == null ? response : json.toString());
                    return;
                }

                // Only addressComponent is kept; other regeocode fields are dropped before
                // mapping.
                String regeocodeStr = json.optJSONObject("regeocode").optJSONObject("addressComponent").toString();
                AddressBean address = JsonUtils.fromJson(regeocodeStr, AddressBean.class);
                callback.onSucceed(address);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Transport errors are forwarded with their original code and message.
                LogUtils.error("Amap regeo failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }
}
