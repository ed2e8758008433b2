package com.qualerix.mobile.lib.base.http.handler;

import android.net.Uri;

import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Http Response 处理的入口
 */
public abstract class ResponseHandler<T> {

    /**
     * Body 预处理
     *
     * @param request      Http请求类
     * @param responseBody Response Body
     * @return 预处理工作完毕的 Body
     */
    public abstract T parseBody(HttpRequest request, ResponseBody responseBody) throws IOException;

    /**
     * 调用 Request Callback
     *
     * @param request      Http Request
     * @param data         预处理后的数据
     * @param httpCallback Http请求回调对象
     */
    public abstract <D> void deliver(HttpRequest request, T data, HttpCallback<D> httpCallback) throws IOException;

    /**
     * Error delivery is passed on to the shared HttpClient, so all handlers report errors the same
     * way.
     */
    public <D> void dispatchError(HttpRequest request, String code, String body, HttpCallback<D> httpCallback) {
        HttpClient.getInstance().dispatchError(request, code, body, httpCallback);
    }

    public abstract HashMap<String, String> getHeaders(Uri requestUri);

    public abstract HashMap<String, String> getFormFields(Uri requestUri);

    public abstract HashMap<String, String> getQueryParams(Uri requestUri);

    public abstract List<String> getFieldNames();

    /**
     * 处理Http Response 的入口
     */
    public final <D> void handleResponse(final HttpRequest request, ResponseBody responseBody, final HttpCallback<D> httpCallback) {
        // The body is closed in the finally block as soon as parsing returns, so parseBody must
        // read everything it needs before returning; async delivery never sees the open stream.
        // A body that can't be read is reported as failure "-1"; an IOException from deliver is
        // only printed.
        try {
            final T data = parseBody(request, responseBody);
            if (request.isAsync()) {
                // For async requests only delivery moves to the TaskExecutor thread; parsing has
                // already run on the calling thread.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deliver(request, data, httpCallback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    deliver(request, data, httpCallback);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            dispatchError(request, "-1", String.valueOf(e.getMessage()), httpCallback);
        } finally {
            // 解析Response 完成后, 关闭Response
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }
}
