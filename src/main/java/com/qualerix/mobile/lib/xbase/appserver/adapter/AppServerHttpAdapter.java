/*
 * Adapts the shared HTTP layer to the app service: it names that service's host, supplies
 * per-request account, device, app and signature values, parses each response body into a
 * MobileResponseBean and turns that bean into a success or failure callback. parseBody produces
 * the bean that deliver casts and hands to dispatchResponse, which unwraps its object on a SUCCESS
 * code.
 */
package com.qualerix.mobile.lib.xbase.appserver.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.UuidUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.bean.MobileResponseBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class AppServerHttpAdapter extends ResponseHandler {
    @Override
    public void deliver(HttpRequest request, Object response, HttpCallback callback) throws IOException {
        // The cast holds for the MobileResponseBean that parseBody returns.
        dispatchResponse(request, (MobileResponseBean) response, callback);
    }

    @Override
    public Object parseBody(HttpRequest request, ResponseBody responseBody) throws IOException {
        return parseResponseBody(request, responseBody);
    }

    @Override
    public List<String> getFieldNames() {
        List<String> list = new ArrayList<>();
        // The list holds one entry, the host part of the app service URL, so a change to that
        // URL's path or scheme does not alter it.
        list.add(Uri.parse(EnvProvider.getAppEnv().getAppServiceUrl()).getHost());
        return list;
    }

    @Override
    public HashMap<String, String> getQueryParams(Uri uri) {
        // Built fresh on each call, so RequestId gets a new UUID and Timestamp the current epoch
        // milliseconds every time.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Qualerix-Account", RKAccountCenter.getInstance().getUserName());
        headers.put("Qualerix-AccountId", RKAccountCenter.getInstance().getUserId());
        headers.put("Qualerix-PhoneType", "android");
        headers.put("Qualerix-PhoneId", DeviceUtils.getPhoneId());
        headers.put("Qualerix-RequestId", UuidUtils.generateUuid());
        headers.put("Qualerix-Timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("Qualerix-AppKey", AppInfoHolder.Companion.getAppInfo().getAppKey());

        // A missing token becomes an empty string, both in the signature and in the
        // Qualerix-AccountToken value.
        String accessToken = RKAccountCenter.getInstance().getAccessToken();
        // generateSign receives the map holding only the seven entries put above; the token, app
        // version and app id are added after it, so moving any put across this line changes what
        // is signed.
        headers.put("Qualerix-Sign", DigestUtils.generateSign(headers, TextUtils.isEmpty(accessToken) ? "" : accessToken));
        headers.put("Qualerix-AccountToken", TextUtils.isEmpty(accessToken) ? "" : accessToken);
        headers.put("Qualerix-AppVersion", AppInfoHolder.Companion.getAppInfo().getVersion());
        headers.put("Qualerix-AppId", AppInfoHolder.Companion.getAppInfo().getAppId());
        return headers;
    }

    @Override
    public HashMap<String, String> getHeaders(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getFormFields(Uri uri) {
        return null;
    }

    public MobileResponseBean parseResponseBody(HttpRequest request, ResponseBody responseBody) throws IOException {
        // string() reads the whole body into memory and consumes it, so the body cannot be read
        // again after this line.
        String jsonStr = responseBody.string();
        LogUtils.debug("AppServerHttpAdapter jsonStr =" + jsonStr);
        // An array under "object" is read as List of the declared response type; anything else,
        // such as an object or a string, as that type.
        if (!JsonUtils.isJsonOfType(JsonUtils.getString(jsonStr, "object"), "array")) {
            return JsonUtils.fromJson(
                    request.getTimeout(), jsonStr, MobileResponseBean.class, request.getResponseType());
        } else {
            // With a declared response type T this builds List<T>, the type that the elements of
            // object are read into.
            ParameterizedType type =
                    $Gson$Types.newParameterizedTypeWithOwner(
                            null, List.class, request.getResponseType());
            return JsonUtils.fromJson(request.getTimeout(), jsonStr, MobileResponseBean.class, type);
        }
    }

    public <D> void dispatchResponse(
            HttpRequest request, MobileResponseBean response, HttpCallback<D> callback)
            throws IOException {
        // A null bean is reported as success with null data, not as a failure.
        if (response == null) {
            callback.onSucceed(null);
            return;
        }

        String code = response.getCode();
        // The comparison ignores case, so "success" or "Success" also succeed; a null or empty
        // code goes to onFailure with that same code and the message. The cast to D is unchecked
        // and relies on parseResponseBody having read object as the request's declared type.
        if (!TextUtils.isEmpty(code) && "SUCCESS".equals(code.toUpperCase())) {
            callback.onSucceed((D) response.getObject());
        } else {
            callback.onFailure(response.getCode(), response.getMessage());
        }
    }
}
