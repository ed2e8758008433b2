/*
 * Builder that turns the shared request settings into a bodyless GET call; type becomes GET.
 */
package com.qualerix.mobile.lib.base.http.request;

import okhttp3.Request;

/**
 * Http Get请求的构建类
 */
public class GetRequest extends RequestBuilder<GetRequest> {

    public GetRequest() {
        this.type = "GET";
    }

    @Override
    protected Request buildRequest() {
        return requestBuilder.get().build();
    }
}
