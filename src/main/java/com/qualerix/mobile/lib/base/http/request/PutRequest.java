/*
 * Reuses BodyRequest's params and body-type handling but sends the encoded body with PUT instead
 * of POST.
 */
package com.qualerix.mobile.lib.base.http.request;

import okhttp3.Request;

/**
 * Http Put 请求的构建类
 */
public class PutRequest extends BodyRequest<PutRequest> {

    public PutRequest() {
        this.type = "PUT";
    }

    @Override
    protected Request buildRequest() {
        return requestBuilder.put(super.buildBody()).build();
    }
}
