/*
 * Builds an OkHttp request that carries a body, posting it by default and encoding it according to
 * bodyType: form fields from params, a JSON string, or raw bytes. Setters fill params, jsonBody or
 * bodyBytes and return this cast to T, so chained calls keep the subclass type; setJsonBody and
 * setBodyBytes also switch bodyType. Nothing is encoded until buildRequest calls buildBody, so the
 * last setter called before building decides the format.
 */
package com.qualerix.mobile.lib.base.http.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.MapUtils;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 带有请求body的请求Builder类
 * post 和 put 请求需要带有请求体
 */
public class BodyRequest<T extends BodyRequest> extends RequestBuilder<T> {

    /**
     * Created on the first addParam or addParams call; buildFormBody treats null as no fields.
     */
    private HashMap<String, Object> params;
    private String jsonBody;
    /**
     * Starts as form; setJsonBody sets json and setBodyBytes sets octet, while setBodyType accepts
     * any string.
     */
    private String bodyType = "form";
    private byte[] bodyBytes;

    public BodyRequest() {
        this.type = "POST";
    }

    @Override
    protected Request buildRequest() {
        return requestBuilder.post(buildBody()).build();
    }

    protected RequestBody buildBody() {
        // 生成请求体
        RequestBody body;
        switch (bodyType) {
            case "form":
                body = buildFormBody();
                break;
            case "json":
                body = buildJsonBody();
                break;
            case "octet":
                body = buildProtoBufBody();
                break;
            // An unrecognised value, e.g. "xml", still produces a form body from params.
            default:
                body = buildFormBody();
        }
        return body;
    }

    /**
     * Add Body Param
     *
     * @param key   body Param 的 key
     * @param value body param 的 value
     * @return 请求的builder对象
     */
    @Override
    public T addParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A repeated key replaces the earlier value.
        params.put(key, value);
        return (T) this;
    }

    @Override
    public T param(String key, Object value) {
        return addParam(key, value);
    }

    /**
     * Add Bodys Param
     *
     * @param bodys Body
     * @return Request Builder对象
     */
    public T addParams(@NonNull HashMap<String, Object> bodys) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The map is created before this check, so an empty argument still leaves params non-null
        // but adds nothing.
        if (bodys.size() < 1) {
            LogUtils.warn("bodys is empty do nothing");
            return (T) this;
        }
        params.putAll(bodys);
        return (T) this;
    }

    /**
     * Set Json Body
     *
     * @param jsonBody json格式的请求体
     * @return Request Builder对象
     */
    public T setJsonBody(@NonNull String jsonBody) {
        // params are kept, but in json mode they are ignored whenever jsonBody is non-empty.
        this.jsonBody = jsonBody;
        this.bodyType = "json";
        return (T) this;
    }

    public T jsonBody(@NonNull String jsonBody) {
        return setJsonBody(jsonBody);
    }

    public T json(@NonNull String jsonBody) {
        return setJsonBody(jsonBody);
    }

    public T body(@NonNull String jsonBody) {
        return setJsonBody(jsonBody);
    }

    /**
     * Set Body Type
     *
     * @param bodyType Body Type
     * @return Request Builder对象
     */
    public T setBodyType(@NonNull String bodyType) {
        // Not validated; buildBody sends a form body for anything it does not recognise.
        this.bodyType = bodyType;
        return (T) this;
    }

    public T bodyType(@NonNull String bodyType) {
        return setBodyType(bodyType);
    }

    public T setBodyFormat(@NonNull String bodyType) {
        return setBodyType(bodyType);
    }

    /**
     * Set Protocol Buffer Body
     *
     * @param bodyBytes 二进制的请求体
     * @return Request Builder对象
     */
    public T setBodyBytes(@NonNull byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
        // Also switches the body type, as setJsonBody does.
        this.bodyType = "octet";
        return (T) this;
    }

    /**
     * Build a Protocol Buffer RequestBody
     */
    private RequestBody buildProtoBufBody() {
        LogUtils.debug("This request[" + this.method + "] is ProtoBuf request.");
        if (bodyBytes != null) {
            LogUtils.debug("Body bytes: " + Arrays.toString(bodyBytes));
            return RequestBody.create(MediaType.parse("application/octet-stream"), bodyBytes);
        }
        // Without bytes the body is a one-byte array rather than an empty one.
        return RequestBody.create(MediaType.parse("application/octet-stream"), new byte[1]);
    }

    /**
     * Build JsonStr RequestBody
     */
    private RequestBody buildJsonBody() {
        LogUtils.debug("This request[" + this.method + "] is Json request");
        // e.g. jsonBody "" with params {id=7} sends JsonUtils.toJson(params); if both are empty,
        // an empty string is sent.
        String json = "";
        // 如果jsonBody不为空，优先使用jsonBody的值
        if (!TextUtils.isEmpty(jsonBody)) {
            json = jsonBody;
        } else if (MapUtils.isNotEmpty(params)) {
            // 如果jsonBody 为空或者为null，使用params的值组装json
            json = JsonUtils.toJson(params);
        }
        LogUtils.debug("Body Json: " + json);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Build Form RequestBody
     */
    private RequestBody buildFormBody() {
        LogUtils.debug("This request[" + this.method + "] is form request.");
        RequestBody requestBody;
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            // HashMap iteration order, so the field order in the body is not guaranteed to follow
            // insertion order.
            for (String key : params.keySet()) {
                // String.valueOf turns a null value into the text "null" and any other object into
                // its toString().
                String value = String.valueOf(params.get(key));
                formBuilder.add(key, value);
                LogUtils.debug("Append the Body Key: " + key + " ;Value: " + value);
            }
        }
        requestBody = formBuilder.build();
        return requestBody;
    }
}
