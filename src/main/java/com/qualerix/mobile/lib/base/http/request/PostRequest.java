package com.qualerix.mobile.lib.base.http.request;

/**
 * Http Post 请求的构建类
 */
public class PostRequest extends BodyRequest<PostRequest> {
}
