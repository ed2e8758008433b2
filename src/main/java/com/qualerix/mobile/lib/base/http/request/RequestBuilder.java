package com.qualerix.mobile.lib.base.http.request;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Http请求Builder的基类
 */
public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;
    /**
     * The Gson version the response is parsed with (@Since / @Until on the beans).
     */
    protected double timeout = 1.0;
    /**
     * The HTTP method of the built request.
     */
    protected String method;
    protected boolean async;
    protected String type;
    protected Request.Builder requestBuilder = new Request.Builder();

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    protected abstract Request buildRequest();

    public T url(@NonNull String url) {
        this.url = url;
        return (T) this;
    }

    public T with(@NonNull String url) {
        return url(url);
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public T addQueryParam(String key, String value) {
        queryParams.put(key, value);
        return (T) this;
    }

    /**
     * A query parameter here; body requests put it into the body.
     */
    public T addParam(String key, Object value) {
        return addQueryParam(key, String.valueOf(value));
    }

    public T param(String key, Object value) {
        return addParam(key, value);
    }

    public T setTimeout(double timeout) {
        this.timeout = timeout;
        return (T) this;
    }

    /**
     * Cache settings (a CacheBaseBean JSON) for the cache interceptors, carried as the tag.
     */
    public T setCacheParams(String cacheJson) {
        requestBuilder.tag(cacheJson);
        return (T) this;
    }

    /**
     * Adds the headers, query params and form fields that the response handlers matching the url
     * give for it. build() does it too.
     */
    public T prepare() {
        Uri uri = Uri.parse(url);
        for (ResponseHandler handler : HttpClient.getInstance().getResponseHandlers(url)) {
            putAll(headers, handler.getHeaders(uri));
            putAll(queryParams, handler.getQueryParams(uri));
            HashMap<String, String> fields = handler.getFormFields(uri);
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    addParam(field.getKey(), field.getValue());
                }
            }
        }
        return (T) this;
    }

    public T addCommonHeaders() {
        return prepare();
    }

    public T withCommonParams() {
        return prepare();
    }

    private static void putAll(Map<String, String> target, Map<String, String> values) {
        if (values != null) {
            target.putAll(values);
        }
    }

    public HttpRequest build() {
        prepare();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        requestBuilder.url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            requestBuilder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        HttpRequest request = new HttpRequest(this);
        method = request.getCall().request().method();
        return request;
    }

    public HttpRequest execute() {
        return build();
    }
}
