/*
 * Gives an OkHttp interceptor base whose intercept hands every call to the subclass's proceed. It
 * also offers helpers the subclass can use to serve a response from the disk cache, store a
 * response string, and rebuild a response whose body has already been read. Reads and writes go
 * through the CacheManager singleton obtained with the stored context. An entry older than ten
 * minutes is treated the same as a missing one.
 */
package com.qualerix.mobile.lib.xbase.httpcache;

import android.content.Context;
import android.text.format.DateUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CacheInterceptor<T> implements Interceptor {

    /**
     * Used only to obtain the CacheManager singleton, and only the context of the first
     * getInstance call in the process takes effect.
     */
    private Context context;

    public CacheInterceptor(Context c) {
        context = c;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.debug("CacheInterceptor intercept is called");
        // All request handling, including when to consult or fill the cache, is left to the
        // subclass's proceed.
        return proceed(chain);
    }

    /**
     * The lookup key is the request URL followed by paramsStr, hashed here with md5 and hashed
     * again inside CacheManager. For a later lookup to hit, saveCache must be given the same
     * URL-plus-params string.
     */
    protected Response getCacheResponse(Request request, String paramsStr) {
        LogUtils.info("--> Try to Get Cache Response <--");
        String key = request.url().url().toString();
        LogUtils.debug("getCacheResponse key = " + key + paramsStr);

        CacheValueBean cacheBean = CacheManager.getInstance(context).getCache(
                CacheManager.md5(key + paramsStr));
        // Null means there is no usable entry: either nothing is stored under the key or the
        // stored entry is older than ten minutes.
        if (cacheBean == null || !isCacheValid(cacheBean.getSaveTime())) {
            LogUtils.info("\uD83D\uDC94\uD83D\uDC94\uD83D\uDC94 the cache is null or saveTime is invalid, " +
                    "so request the newest data from server \uD83D\uDC94\uD83D\uDC94\uD83D\uDC94");
            return null;
        }
        // The cached string is wrapped in a synthetic 200 response with no content type, tied to
        // the current request and marked by its message as coming from the disk cache.
        Response response = new Response.Builder().code(HttpURLConnection.HTTP_OK)
                .body(ResponseBody.create(null, cacheBean.getResponseStr()))
                .request(request).message("from disk cache").protocol(Protocol.HTTP_1_0).build();
        LogUtils.info("🎉🎉🎉<-- Get Cache Success, code = " + response.code() + ", message =  " + response.message() + ", url =  " + key);
        return response;
    }

    /**
     * The save time is taken now, and the key is hashed here and again in CacheManager, mirroring
     * getCacheResponse. The write runs on CacheManager's executor, so an immediate lookup may not
     * see it yet.
     */
    protected void saveCache(String key, String response) {

        CacheValueBean cacheBean = new CacheValueBean(response, System.currentTimeMillis());
        LogUtils.debug("saveCache key = " + key);
        CacheManager.getInstance(context).saveCache(CacheManager.md5(key), cacheBean);
    }

    /**
     * An OkHttp body can be consumed only once, so after it has been read into responseStr this
     * builds a fresh response. The new response keeps the code, request and protocol, and reuses
     * the original content type when a body existed. It carries responseStr as the body and
     * appends ", from server data" to the message.
     */
    protected Response rebuildResponse(Response response, String responseStr) {
        ResponseBody body = response.body();
        Response build = new Response.Builder().code(response.code())
                .body(ResponseBody.create(body == null ? null : body.contentType(), responseStr))
                .request(response.request()).message(response.message() + ", from server data")
                .protocol(response.protocol()).build();

        return build;
    }

    public abstract Response proceed(Chain chain) throws IOException;

    /**
     * An entry is valid while its age is at most ten minutes (600000 ms). One saved 9 minutes ago
     * has age 540000 and is kept, one saved 11 minutes ago has age 660000 and is rejected, and an
     * age of exactly 600000 still counts as valid.
     */
    private boolean isCacheValid(long saveTime) {
        //若在缓存期内，则不执行网络请求，直接返回缓存
        if (System.currentTimeMillis() - saveTime > DateUtils.MINUTE_IN_MILLIS * 10) {
            //不在有效时间内
            LogUtils.debug("saveTime is out of cache valid interval");
            return false;
        } else {
            LogUtils.debug("saveTime is not out of cache valid interval");
            return true;
        }
    }
}
