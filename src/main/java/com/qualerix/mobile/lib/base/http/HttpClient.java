package com.qualerix.mobile.lib.base.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.callback.DownloadListener;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.request.DownloadBuilder;
import com.qualerix.mobile.lib.base.http.request.DownloadRequest;
import com.qualerix.mobile.lib.base.http.request.GetRequest;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.http.request.PutRequest;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http 请求入口: request builders, the shared OkHttpClient with the registered interceptors, and
 * the response handlers, picked for a request when its url contains one of their field names.
 */
public class HttpClient {

    private static volatile HttpClient instance;

    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final List<ResponseHandler> responseHandlers = new CopyOnWriteArrayList<>();
    private OkHttpClient okHttpClient;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static PostRequest post() {
        return new PostRequest();
    }

    /**
     * A POST with a form body.
     */
    public static PostRequest form() {
        return post();
    }

    public static GetRequest get() {
        return new GetRequest();
    }

    public static GetRequest newRequest() {
        return get();
    }

    public static PutRequest put() {
        return new PutRequest();
    }

    public static DownloadBuilder download() {
        return new DownloadBuilder();
    }

    /**
     * A GET of url.
     */
    public GetRequest newRequest(String url) {
        return get().url(url);
    }

    /**
     * A POST to url.
     */
    public PostRequest url(String url) {
        return post().url(url);
    }

    /**
     * Drops every interceptor and response handler.
     */
    public static void reset() {
        HttpClient client = getInstance();
        synchronized (client) {
            client.interceptors.clear();
            client.responseHandlers.clear();
            client.okHttpClient = null;
        }
    }

    public static void addInterceptor(@NonNull Interceptor interceptor) {
        HttpClient client = getInstance();
        synchronized (client) {
            client.interceptors.add(interceptor);
            client.okHttpClient = null;
        }
    }

    public static void addResponseHandler(@NonNull ResponseHandler handler) {
        getInstance().responseHandlers.add(handler);
    }

    public static void register(@NonNull ResponseHandler handler) {
        addResponseHandler(handler);
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * The handlers whose field names the url contains, in the order they were added.
     */
    public List<ResponseHandler> getResponseHandlers(String url) {
        List<ResponseHandler> handlers = new ArrayList<>();
        for (ResponseHandler handler : responseHandlers) {
            List<String> names = handler.getFieldNames();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (name != null && !name.isEmpty() && url != null && url.contains(name)) {
                    handlers.add(handler);
                    break;
                }
            }
        }
        return handlers;
    }

    /**
     * Sends the request. The last added handler that matches parses and delivers the response;
     * without one the body is delivered as a String, or parsed into the request's response type.
     */
    public <T> void enqueue(final HttpRequest request, final HttpCallback<T> answer) {
        final HttpCallback<T> callback = onMainThread(answer);
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dispatchError(request, "-1", String.valueOf(e.getMessage()), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    dispatchError(request, String.valueOf(response.code()), body == null ? "" : body.string(), callback);
                    response.close();
                    return;
                }
                List<ResponseHandler> handlers = getResponseHandlers(request.getUrl());
                if (!handlers.isEmpty()) {
                    handlers.get(handlers.size() - 1).handleResponse(request, body, callback);
                    return;
                }
                String text = body == null ? "" : body.string();
                response.close();
                Type type = request.getResponseType();
                if (type == null || type == String.class) {
                    callback.onSucceed((T) text);
                } else {
                    callback.onSucceed((T) JsonUtils.fromJson(text, type));
                }
            }
        });
    }

    /**
     * The pages update their views from the callbacks, so results are handed over on the main
     * thread.
     */
    private static <T> HttpCallback<T> onMainThread(final HttpCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        return new HttpCallback<T>() {
            @Override
            public void onSucceed(final T data) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed(data);
                    }
                });
            }

            @Override
            public void onFailure(final String code, final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, msg);
                    }
                });
            }
        };
    }

    public <T> void dispatchError(HttpRequest request, String code, String body, HttpCallback<T> callback) {
        LogUtils.error("RequestTag[" + request.getMethod() + "] " + request.getUrl() + " failed: " + code + " " + body);
        if (callback != null) {
            callback.onFailure(code, body);
        }
    }

    /**
     * Saves the response body as the request's path/fileName, reporting progress to listener.
     */
    public void download(final DownloadRequest request, final DownloadListener listener) {
        listener.onStart();
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure("-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFailure(String.valueOf(response.code()), response.message());
                    response.close();
                    return;
                }
                File file = new File(request.getPath(), request.getFileName());
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        listener.onProgress(total > 0 ? (float) done / total : 0f, done, total);
                    }
                } catch (IOException e) {
                    listener.onFailure("-1", String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                listener.onComplete(file);
            }
        });
    }
}
