/*
 * Hooks into the HTTP layer for requests to the configured gateway. It adds a freshly computed
 * Authorization entry, turns the body into the request's response type via JSON, and hands the
 * result to the callback or reports an empty response. The host list and auth values are read from
 * EnvProvider and account state on each call.
 */
package com.qualerix.mobile.lib.xbase.httpgw.handler;

import android.net.Uri;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class GatewayResponseHandler extends ResponseHandler<Object> {
    @Override
    public List<String> getFieldNames() {
        ArrayList<String> list = new ArrayList<>(1);
        // The single entry is the host of the configured gateway URL, parsed again on every call.
        list.add(Uri.parse(EnvProvider.getConfigEnv().getGatewayUrl()).getHost());

        return list;
    }

    @Override
    public HashMap<String, String> getQueryParams(Uri uri) {
        HashMap<String, String> headers = new HashMap<>();
        // auth() reads the current time and token each time, so every request gets a new sign.
        headers.put("Authorization", HttpGWRequest.auth());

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

    @Override
    public Object parseBody(HttpRequest request, ResponseBody responseBody) throws IOException {
        // string() reads the whole body into memory and can be called only once per body.
        String body = responseBody.string();
        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Success: ", body);
        // The target type comes from the request; the mapped object is what deliver later
        // receives.
        return JsonUtils.fromJson(body, request.getResponseType());
    }

    @Override
    public <D> void deliver(HttpRequest request, Object response, HttpCallback<D> callback) throws IOException {
        // A null parse result becomes a failure with code "-1".
        if (response == null) {
            callback.onFailure("-1", "response is empty");
            return;
        }

        // Unchecked cast: a mismatch between the response type and D shows up only where the
        // callback uses the value.
        callback.onSucceed((D) response);
    }
}
