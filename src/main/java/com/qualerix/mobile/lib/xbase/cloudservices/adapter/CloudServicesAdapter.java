/*
 * Turns cloud-service HTTP responses into CloudResponse objects and hands their data to an
 * HttpCallback. parseBody reads the body and chooses how to bind the data field from the request's
 * response type. deliver then checks the parsed result and calls either onFailure or onSucceed.
 * getFieldNames reports the hosts of the configured home-suggest, cloud-phone and alarm URLs, plus
 * an optional extra host given at construction. The query, header and form hooks supply nothing
 * and return null.
 */
package com.qualerix.mobile.lib.xbase.cloudservices.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudResponse;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class CloudServicesAdapter extends ResponseHandler {

    /**
     * Optional host added to getFieldNames. It stays null with the no-argument constructor, and
     * then it is skipped.
     */
    private String extraHost;

    public CloudServicesAdapter() {
    }

    /**
     * 云服务结果处理
     *
     * @param extraHost 额外添加的后台API主机
     */
    public CloudServicesAdapter(String extraHost) {
        this.extraHost = extraHost;
    }

    @Override
    public List<String> getFieldNames() {
        List<String> list = new ArrayList<>();
        // The three URLs are read from the environment on every call, not cached. Uri.getHost
        // returns null for a URL with no host part, so a null entry can end up in the list.
        list.add(Uri.parse(EnvProvider.getConfigEnv().getHomeSuggestUrl()).getHost());
        list.add(Uri.parse(EnvProvider.getConfigEnv().getCloudPhoneUrl()).getHost());
        list.add(Uri.parse(EnvProvider.getAppEnv().getAlarmUrl()).getHost());
        if (!TextUtils.isEmpty(extraHost)) {
            list.add(extraHost);
        }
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

    @Override
    public Object parseBody(HttpRequest httpRequest, ResponseBody responseBody) throws IOException {
        return (CloudResponse) parseResponse(httpRequest, responseBody);
    }

    @Override
    public void deliver(HttpRequest httpRequest, Object body, HttpCallback callback) throws IOException {
        deliverResponse(httpRequest, (CloudResponse) body, callback);
    }

    @SuppressWarnings("unchecked")
    public CloudResponse parseResponse(HttpRequest request, ResponseBody response) throws IOException {
        // ResponseBody.string reads and consumes the whole body, so it can be read only once here.
        // The full text is also logged at debug level.
        String jsonStr = response.string();
        LogUtils.debug("CloudServicesAdapter jsonStr =" + jsonStr);
        // With no response type, the data field is not bound to any specific type, and
        // deliverResponse will later pass null to onSucceed.
        if (request.getResponseType() == null) {
            return JsonUtils.fromJson(request.getTimeout(), jsonStr, CloudResponse.class);
        } else {
            // Otherwise data is bound to the response type itself when this check holds, or else
            // to a List of it. For example, response type Device with an array under data becomes
            // List<Device>.
            if (JsonUtils.isJsonObject(jsonStr, "data")) {
                return JsonUtils.fromJsonWithDataType(request.getTimeout(), jsonStr, CloudResponse.class, request.getResponseType());
            } else {
                ParameterizedType pt = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, request.getResponseType());
                return JsonUtils.fromJsonWithDataType(request.getTimeout(), jsonStr, CloudResponse.class, pt);
            }
        }
    }

    /**
     * Checks the parsed response in a fixed order: null response, server-side failure, no declared
     * response type, and finally success.
     */
    public <D> void deliverResponse(HttpRequest request, CloudResponse response, HttpCallback<D> listener) throws IOException {
        if (response == null) {
            // A null response, such as a parse that produced nothing, is reported with code -1.
            listener.onFailure("-1", "response is empty");
            return;
        }
        LogUtils.debug("RequestTag[" + request.getMethod() + "] - Data: ", response.toString());
        if (!response.isSuccess()) {
            listener.onFailure(response.getStatusCode(), response.getErrorMessage());
            return;
        }

        if (request.getResponseType() == null) {
            LogUtils.debug("type is null");
            // Even a successful response that carries data delivers null here when the request
            // declared no response type.
            listener.onSucceed(null);
            return;
        }

        Object result = response.getData();
        //List类型的数据，不支持RCBaseBean属性赋值。非List类型可进行RCBaseBean属性赋值。
        if (result instanceof RCBaseBean) {
            ((RCBaseBean) result).setFrom(response.getDeviceId());
            ((RCBaseBean) result).setTo(response.getMasterId());
        }
        // This is an unchecked cast. The caller's D must match the request's response type, or a
        // List of it when data was an array.
        listener.onSucceed((D) result);

    }
}
