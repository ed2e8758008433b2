/*
 * Plugs a custom response handler into the HTTP layer for discovery requests. parseBody reads the
 * whole body and picks a target type based on the shape of the JSON "data" field, and deliver then
 * sends the resulting DiscoveryResponse to the request's callback. Success passes on the unwrapped
 * data when there is any, and otherwise the whole response object. The query, header and
 * form-field hooks add nothing and return null.
 */
package com.qualerix.mobile.lib.xbase.discovery;

import android.net.Uri;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class DiscoveryResponseParser extends ResponseHandler {
    @Override
    public void deliver(HttpRequest request, Object response, HttpCallback callback) throws IOException {
        dispatchResponse(request, (DiscoveryResponse) response, callback);
    }

    @Override
    public Object parseBody(HttpRequest request, ResponseBody body) throws IOException {
        return parseResponse(request, body);
    }

    /**
     * Returns a one-element list holding the host of the configured robot URL.
     */
    @Override
    public List<String> getFieldNames() {
        List<String> list = new ArrayList<>();
        list.add(Uri.parse(EnvProvider.getConfigEnv().getRobotUrl()).getHost());
        return list;
    }

    @Override
    public HashMap<String, String> getQueryParams(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getHeaders(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getFormFields(Uri uri) {
        return null;
    }

    /**
     * The body is read fully into a string, and OkHttp allows a ResponseBody to be consumed only
     * once. The returned SkillListResponse must be a subtype of DiscoveryResponse, since this
     * method's return type is DiscoveryResponse.
     */
    public DiscoveryResponse parseResponse(HttpRequest request, ResponseBody body) throws IOException {
        String responseData = body.string();
        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Success: ", responseData);

        // without a "data" field the body is a plain skill list response
        if (!JsonUtils.hasField(responseData, "data")) {
            return JsonUtils.fromJson(request.getTimeout(), responseData,
                    SkillListResponse.class);
        } else {
            // When "data" is a JSON object, it is deserialized directly as the request's response
            // type.
            if (JsonUtils.isJsonObject(responseData, "data")) {
                return JsonUtils.fromJson(request.getTimeout(), responseData, DiscoveryResponse.class,
                        request.getResponseType());
            } else {
                // Any "data" that is not an object is treated as a list: the response type T
                // becomes List<T> before the JSON is deserialized.
                ParameterizedType listType = $Gson$Types.newParameterizedTypeWithOwner(null,
                        List.class, request.getResponseType());
                return JsonUtils.fromJson(request.getTimeout(), responseData, DiscoveryResponse.class,
                        listType);
            }
        }
    }


    /**
     * A null response, which can happen when parsing fails, is reported as "-1"; a failed response
     * reports its status code as a string together with its error message.
     */
    public <D> void dispatchResponse(HttpRequest request, DiscoveryResponse response, HttpCallback<D> callback) throws IOException {

        if (response == null) {
            callback.onFailure("-1", "response is empty");
            return;
        }

        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Data: ", response.toJson(request.getTimeout()));

        if (!response.isSuccess()) {
            callback.onFailure(String.valueOf(response.getStatusCode()), response.getErrorMessage());
        } else {
            Object data = response.getData();
            // When "data" is missing or null, the whole response object is cast to the callback's
            // type, so callbacks for such requests must accept the response object itself.
            if (data != null) {
                callback.onSucceed((D) data);
            } else {
                callback.onSucceed((D) response);
            }
        }
    }
}
