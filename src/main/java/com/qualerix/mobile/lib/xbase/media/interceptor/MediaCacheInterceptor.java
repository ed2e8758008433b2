/*
 * An OkHttp interceptor step that serves or stores cached responses for requests whose tag is JSON
 * describing a media cache entry. proceed sends straight down the chain any request that has no
 * tag, lacks the text isCache, fails to parse, has caching off or has a type other than media.
 * Matching requests go to proceedWithCache. It returns a stored response if one exists; otherwise
 * it fetches from the network and saves successful bodies under the URL plus params. If an
 * exception occurs, it falls back to the cache.
 */
package com.qualerix.mobile.lib.xbase.media.interceptor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.httpcache.CacheInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MediaCacheInterceptor extends CacheInterceptor<CacheBaseBean> {

    public MediaCacheInterceptor(Context context) {
        super(context);
    }

    @Override
    public Response proceed(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.tag() == null) {
            LogUtils.debug("request tag is empty");
            return chain.proceed(request);
        }
        LogUtils.debug("request tag = " + request.tag());
        // A cheap text check so most tags skip JSON parsing; the parsed flag is still checked
        // below.
        if (!String.valueOf(request.tag()).contains("isCache")) {
            LogUtils.debug("this request don't contains isCache, so do nothing");
            return chain.proceed(request);
        }
        // An anonymous TypeToken subclass yields the reflective Type that Gson needs to read the
        // tag's JSON.
        Type type = new TypeToken<CacheBaseBean>() {
        }.getType();
        CacheBaseBean baseBean = (CacheBaseBean) JsonUtils.fromJson(request.tag().toString(), type);
        if (baseBean == null) {
            LogUtils.debug("this request cacheBean is null, so do nothing");
            return chain.proceed(request);
        }
        if (!baseBean.isCache()) {
            LogUtils.debug("this request's tag is not cache, so don't deal");
            return chain.proceed(request);
        }
        // Putting the constant first makes the comparison also reject a null type.
        if (!"media".equals(baseBean.getType())) {
            LogUtils.debug("this request's cache type is not media, so don't deal");
            return chain.proceed(request);
        }
        return proceedWithCache(chain, request, baseBean);
    }

    private Response proceedWithCache(Interceptor.Chain chain, Request request, CacheBaseBean baseBean)
            throws IOException {
        LogUtils.info("\uD83D\uDC37 this request's tag is cache, so check this request's cache data \uD83D\uDC37");
        // A null result means no stored entry was found for this request and params, so the
        // request goes to the network.
        Response cacheResponse = getCacheResponse(request, baseBean.getParams());
        if (cacheResponse != null) {
            //先判断是不是需要请求
            LogUtils.info("\uD83D\uDC36 the cacheResponse is not null as well as saveTime is valid, so return cacheResponse directly \uD83D\uDC36");
            return cacheResponse;
        } else {
            //如果是为空，就请求到远端
            LogUtils.info("\uD83D\uDC36 the cacheResponse is null, so it's the first request or the data has changed that need to update \uD83D\uDC36");
            String url = request.url().url().toString();
            try {
                Response networkResponse = chain.proceed(request);
                if (networkResponse.isSuccessful()) {
                    String bodyString = null;
                    ResponseBody responseBody = networkResponse.body();
                    if (responseBody != null) {
                        // string() consumes the body, and OkHttp lets a body be read only once, so
                        // the response is rebuilt from the saved text before it is returned.
                        bodyString = responseBody.string();
                        LogUtils.debug("MobileCacheInterceptor start to save the response data");
                        //缓存 body
                        String cacheKey = url + baseBean.getParams();
                        saveCache(cacheKey, bodyString);
                        LogUtils.info("\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89--> Save Cache:" + url + " :Success <--\uD83C\uDF89\uD83C\uDF89\uD83C\uDF89");
                    }
                    // A successful response with no body is rebuilt with an empty string, and
                    // nothing is saved.
                    return rebuildResponse(networkResponse, bodyString == null ? "" : bodyString);
                } else {
                    // A failed response is not cached and is returned as-is.
                    return networkResponse;
                }

            } catch (Exception e) {
                LogUtils.debug("\uD83D\uDC94 MobileCacheInterceptor exception = " + e);
                e.printStackTrace();
                //请求出现异常，如果缓存不为空，用缓存数据
                Response response = getCacheResponse(request, baseBean.getParams());
                if (response == null) {
                    LogUtils.debug("\uD83D\uDC94 the request cache is null, so do nothing \uD83D\uDC94 ");
                    // With no cache, the request goes down the chain once more, and any exception
                    // from that call reaches the caller.
                    return chain.proceed(request);
                }
                LogUtils.info("\uD83D\uDC37 the request cache is not null, so return cache response \uD83D\uDC37");
                return response;
            }
        }
    }
}
