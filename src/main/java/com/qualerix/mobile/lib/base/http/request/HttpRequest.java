package com.qualerix.mobile.lib.base.http.request;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Http请求发起类
 */
public class HttpRequest {

    protected RequestBuilder handler; // 自身的handler
    private Call call; // call 请求的类
    private Type responseType; // 响应的类型

    /**
     * The Call is built here, so every builder setting must be in place before the request object
     * is constructed.
     */
    public HttpRequest(@NonNull RequestBuilder handler) {
        this.handler = handler;
        buildCall();
    }

    /**
     * 获取请求的Url
     */
    public String getUrl() {
        return handler.url;
    }

    /**
     * 获取请求超时时间
     */
    public double getTimeout() {
        return handler.timeout;
    }

    /**
     * 获取Response类型
     */
    public Type getResponseType() {
        return this.responseType;
    }

    /**
     * 获取Http请求方式
     */
    public String getMethod() {
        return this.handler.method;
    }

    /**
     * 获取是否是异步的类型
     */
    public boolean isAsync() {
        return this.handler.async;
    }

    /**
     * 获取 builder 对象-handler
     */
    public RequestBuilder getHandler() {
        return this.handler;
    }

    /**
     * 获取Call对象
     */
    public Call getCall() {
        return this.call;
    }

    /**
     * 发起请求
     *
     * @param t        Class
     * @param callback 请求结果回调
     * @param <T>      声明泛型
     */
    public <T> void enqueue(Type t, HttpCallback<T> callback) {
        // The type is stored before enqueueing so the response handler can read it through
        // getResponseType.
        responseType = t;
        HttpClient.getInstance().enqueue(this, callback);
    }

    /**
     * 发起 Http 请求
     *
     * @param callback 回调监听
     * @param <T>      任意类型
     */
    public <T> void enqueue(HttpCallback<T> callback) {
        // Leaves responseType as it was: null unless an earlier enqueue(Type, ...) set it.
        HttpClient.getInstance().enqueue(this, callback);
    }

    public <T> void execute(Type t, HttpCallback<T> callback) {
        enqueue(t, callback);
    }

    public <T> void execute(HttpCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void request(Type t, HttpCallback<T> callback) {
        enqueue(t, callback);
    }

    /**
     * t is the element type; the response handlers read a JSON array as a List of it.
     */
    public <T> void requestList(Type t, HttpCallback<T> callback) {
        enqueue(t, callback);
    }

    /**
     * This request, for the chained forms build().execute().enqueue(..), .call(), .newCall(),
     * .connect().
     */
    public HttpRequest execute() {
        return this;
    }

    public HttpRequest call() {
        return this;
    }

    public HttpRequest newCall() {
        return this;
    }

    public HttpRequest connect() {
        return this;
    }

    /**
     * 构建Call 类
     */
    private void buildCall() {
        // Uses the single shared OkHttpClient; the resulting Call can be executed only once.
        this.call = HttpClient.getInstance().getOkHttpClient().newCall(this.handler.buildRequest());
    }
}
