/*
 * OkHttp interceptor that times each call and reports problems through UtTracker. Successful
 * responses are only checked for slowness. Any other response is logged as a warning with the
 * request, the headers and a copy of the body, then reported as a network failure. The response
 * goes back to the caller unchanged on every path.
 */
package com.qualerix.mobile.lib.xbase.ut;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.debug("The intercept is working...");

        Request request = chain.request();

        // The elapsed time spans chain.proceed, so it covers everything after this interceptor,
        // including the network exchange.
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(request);

        long t2 = System.currentTimeMillis();
        long tookMs = t2 - t1;

        String logInfo = String.format("Time: %1$s; Request: %2$s; ", tookMs + "ms", request.toString());
        String requestHeaders = request.headers().toString();

        // isSuccessful holds for codes 200..299, so a 304 or a 404 takes the failure branch.
        if (response.isSuccessful()) {
            logIfSlow(tookMs, logInfo, requestHeaders);
        } else {
            String responseInfo = "Response: " + response.toString();
            String responseHeaders = "ResponseHeader: " + response.headers().toString();

            ResponseBody responseBody = response.body();
            // With no body, the literal string "null" is reported where the body text would go.
            if (responseBody == null) {
                LogUtils.warn(logInfo, requestHeaders, responseInfo, responseHeaders, "; The body is empty");
                UtTracker.reportNetworkFailed(logInfo, requestHeaders, responseInfo, responseHeaders, "null");
                return response;
            }

            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);

            // Reading from a clone leaves the response's own buffer untouched, so whoever consumes
            // the returned body still gets every byte.
            Buffer buffer = source.buffer().clone();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // charset(UTF8) returns UTF-8 when the content type names no charset.
                charset = contentType.charset(UTF8);
            }

            String body = "ResponseBody: " + buffer.readString(charset != null ? charset : UTF8);

            LogUtils.warn(logInfo, requestHeaders, responseInfo, responseHeaders, body);

            UtTracker.reportNetworkFailed(logInfo, requestHeaders, responseInfo, responseHeaders, body);
        }

        return response;
    }

    private void logIfSlow(long tookMs, String networkInfo, String headers) {
        // The threshold is 2 * 1000 = 2000 ms and is strict: a 2000 ms call is not reported, but a
        // 2001 ms call is.
        if (tookMs > 2 * 1000) {
            UtTracker.reportNetworkTimeout(networkInfo, headers);
        }
    }
}
