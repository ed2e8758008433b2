/*
 * Wraps the media cloud endpoints for home, search, list, history, detail, detail controls and
 * like toggling in one singleton that keeps no other state. Every method follows the same path.
 * With a null callback it only logs and returns. It reports "-1" through onError when the
 * InternalAppBean's request URL or domain is empty or a method-specific argument check fails.
 * Otherwise it builds a signed JSON body with CloudRequestHelper using the bean's domain, posts it
 * to the bean's URL with a "version: 3.0.0" header, and forwards HttpClient's result to the typed
 * callback. Only loadMediaList attaches a cache descriptor, and only loadPopLikeControl inspects
 * the response before calling back. appBean must be non-null because its getters are called
 * without a check.
 */
package com.qualerix.mobile.lib.xbase.media.cloud;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.media.callback.MediaControlsCallback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaControlsResultCallback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaDetailV3Callback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaHomeV3Callback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaListV3Callback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSearchV3Callback;

import java.util.HashMap;

public class MediaDisplayV3 {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MediaDisplayV3 instance;


    private MediaDisplayV3() {
    }

    /**
     * The outer check avoids locking after creation. The inner check keeps two racing threads from
     * creating two instances.
     */
    public static MediaDisplayV3 getInstance() {
        if (instance == null) {
            synchronized (MediaDisplayV3.class) {
                if (instance == null) {
                    instance = new MediaDisplayV3();
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页数据
     */
    public void loadMediaHome(@NonNull final InternalAppBean appBean, final MediaHomeV3Callback callback) {

        // With no callback there is nowhere to report results, so the method only logs and sends
        // nothing.
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getMediaHomeData callBack is empty");
            return;
        }

        // URL and domain both come from the bean. If either is empty, the method reports through
        // onError before any request body is built.
        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getMediaHomeData requestUrl is empty");
            callback.onError("-1", "getMediaHomeData requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getMediaHomeData requestDomain is empty");
            callback.onError("-1", "getMediaHomeData requestDomain is empty");
            return;
        }

        // The only param is the bean's dataType. No configVersion is added here, unlike the all-in
        // requests.
        String json = new CloudRequestHelper.Builder()
                .setAction("home")
                .domain(requestDomain)
                .addParam("dataType", appBean.getDataType())
                .begin()
                .build()
                .sign()
                .toJsonStr();


        // No cache descriptor is attached, so this call depends only on HttpClient's own handling.
        HttpClient.getInstance().url(requestUrl)
                .addHeader("version", "3.0.0")
                .setJsonBody(json).build().execute()
                .request(MediaHomeV3Data.class, new HttpCallback<MediaHomeV3Data>() {
                    @Override
                    public void onSucceed(MediaHomeV3Data data) {
                        handleHomeData(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("RKMediaDisplayV3 getMediaHomeData errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    // The parsed data is forwarded unchecked.
                    private void handleHomeData(MediaHomeV3Data data) {
                        callback.onSucceed(data);
                    }
                });

    }

    /**
     * Checks run in order: callback, URL, domain, keyword. The first failure decides the error, so
     * an empty URL with an empty keyword reports "requestUrl is empty".
     */
    public void loadMediaSearch(
            String keyWord,
            @NonNull final InternalAppBean appBean,
            final MediaSearchV3Callback callback) {
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getMediaSearchData callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getMediaSearchData requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getMediaSearchData requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // An empty keyword or one of 80 or more characters is rejected through onError with "-1".
        // A 79-character keyword is sent; an 80-character one is not.
        if (TextUtils.isEmpty(keyWord) || keyWord.length() >= 80) {
            LogUtils.error("RKMediaDisplayV3 getMediaSearchData keyWord length illegal ");
            callback.onError("-1", "keyWord length illegal");
            return;
        }

        // The validated keyword is sent as the "keyword" param alongside dataType.
        String json = new CloudRequestHelper.Builder()
                .setAction("search")
                .domain(requestDomain)
                .addParam("dataType", appBean.getDataType())
                .addParam("keyword", keyWord)
                .begin()
                .build()
                .sign()
                .toJsonStr();

        HttpClient.getInstance().url(requestUrl)
                .addHeader("version", "3.0.0")
                .setJsonBody(json).build().execute()
                .request(MediaSearchV3Data.class, new HttpCallback<MediaSearchV3Data>() {
                    @Override
                    public void onSucceed(MediaSearchV3Data data) {
                        handleSearchData(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("RKMediaDisplayV3 getMediaSearchData errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    // Search results are forwarded unchecked, with no empty-result handling.
                    private void handleSearchData(MediaSearchV3Data data) {
                        callback.onSucceed(data);
                    }
                });
    }

    /**
     * 获取媒体列表
     *
     * @param action      请求 action，为空时为 list
     */
    public void loadMediaList(
            String id,
            String action,
            String extend,
            int startIndex,
            int endIndex,
            final InternalAppBean appBean,
            final MediaListV3Callback callback) {
        // appBean is not annotated @NonNull here but is still dereferenced right after this check.
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getMediaListData callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getMediaListData requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getMediaListData requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // An empty or null action falls back to "list": "" sends "list", and "recommend" sends
        // "recommend". The indices are sent as given, with none of the range checks
        // loadMediaDetail does, and no dataType is added.
        String json = new CloudRequestHelper.Builder()
                .setAction(TextUtils.isEmpty(action) ? "list" : action)
                .domain(requestDomain)
                .addParam("id", id)
                .addParam("startIndex", startIndex)
                .addParam("endIndex", endIndex)
                .addParam("extend", extend)
                .begin()
                .build()
                .sign()
                .toJsonStr();

        // The cache descriptor repeats the request's action, domain and params without begin() or
        // sign(). It must stay in step with the request builder above. If a param is added there
        // but not here, calls that differ only in that param produce the same descriptor.
        String cacheJson = new CacheBaseBean.Builder()
                .setCache(true)
                .setType("media")
                .setParams(new CloudRequestHelper.Builder()
                        .setAction(TextUtils.isEmpty(action) ? "list" : action)
                        .domain(requestDomain)
                        .addParam("id", id)
                        .addParam("startIndex", startIndex)
                        .addParam("endIndex", endIndex)
                        .addParam("extend", extend)
                        .build()
                        .toString())
                .build()
                .toJsonStr();

        // This is the only request in this class that passes setCacheParams.
        HttpClient.getInstance().url(requestUrl)
                .addHeader("version", "3.0.0")
                .setJsonBody(json).setCacheParams(cacheJson).build().execute()
                .request(MediaListV3Data.class, new HttpCallback<MediaListV3Data>() {
                    @Override
                    public void onSucceed(MediaListV3Data data) {
                        handleListData(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("RKMediaDisplayV3 getMediaListData errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    private void handleListData(MediaListV3Data data) {
                        callback.onSucceed(data);
                    }
                });
    }

    /**
     * History sends only the index range, with no id, action or dataType, and the indices are not
     * range-checked.
     */
    public void loadMediaHistory(
            int startIndex,
            int endIndex,
            final InternalAppBean appBean,
            final MediaListV3Callback callback) {
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getMediaHistoryData callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getMediaHistoryData requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getMediaHistoryData requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // The action is fixed to "history", and the range goes in as startIndex and endIndex.
        String json = new CloudRequestHelper.Builder()
                .setAction("history")
                .domain(requestDomain)
                .addParam("startIndex", startIndex)
                .addParam("endIndex", endIndex)
                .begin()
                .build()
                .sign()
                .toJsonStr();

        HttpClient.getInstance().url(requestUrl)
                .addHeader("version", "3.0.0")
                .setJsonBody(json).build().execute()
                .request(MediaListV3Data.class, new HttpCallback<MediaListV3Data>() {
                    @Override
                    public void onSucceed(MediaListV3Data data) {
                        handleListData(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("RKMediaDisplayV3 getMediaHistoryData errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    // History results arrive as MediaListV3Data and are forwarded unchecked.
                    private void handleListData(MediaListV3Data data) {
                        callback.onSucceed(data);
                    }
                });
    }

    /**
     * 获取媒体详情
     *
     * @param action     请求 action，为空时为 detail
     */
    public void loadMediaDetail(String id,
                                String action,
                                String extend,
                                int startIndex,
                                int endIndex,
                                String order,
                                final InternalAppBean appBean,
                                final MediaDetailV3Callback callback) {
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getMediaDetailData callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getMediaDetailData requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getMediaDetailData requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // Negative or reversed ranges are rejected, but equal indices pass. (0,0) is sent, while
        // (5,4) and (-1,3) report "index is illegal".
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            LogUtils.error("RKMediaDisplayV3 getMediaDetailData index is illegal startIndex=" + startIndex + " endIndex=" + endIndex);
            callback.onError("-1", "index is illegal");
            return;
        }

        // HashMap accepts null values, so a null id, extend or order is put into the map as is.
        // How it is serialized depends on CloudRequestHelper.
        HashMap<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("id", id);
        params.put("extend", extend);
        params.put("order", order);

        // An empty action falls back to "detail", mirroring loadMediaList's "list" fallback.
        String json = new CloudRequestHelper.Builder()
                .setAction(TextUtils.isEmpty(action) ? "detail" : action)
                .domain(requestDomain)
                .params(params)
                .begin()
                .build()
                .sign()
                .toJsonStr();

        // The whole signed body is logged at debug level after signing.
        LogUtils.debug("getMediaDetailData json=" + json);

        HttpClient.getInstance().url(requestUrl)
                .addHeader("version", "3.0.0")
                .setJsonBody(json).build().execute()
                .request(MediaDetailV3Data.class, new HttpCallback<MediaDetailV3Data>() {
                    @Override
                    public void onSucceed(MediaDetailV3Data data) {
                        handleDetailData(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("RKMediaDisplayV3 getMediaDetailData errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        callback.onError(errorCode, errorMsg);
                    }

                    private void handleDetailData(MediaDetailV3Data data) {
                        callback.onSucceed(data);
                    }
                });
    }


    /**
     * 获取详情控制项
     *
     * @param intent   请求 action
     * @param groupId  作为 id 参数传入
     */
    public void loadDetailControls(String intent, String groupId, final InternalAppBean appBean, final MediaControlsResultCallback callback) {
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 detailControls callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 detailControls requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 detailControls requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // groupId is checked before intent, so if both are empty the error names groupId. groupId
        // is sent under the key "id".
        if (TextUtils.isEmpty(groupId)) {
            LogUtils.error("RKMediaDisplayV3 detailControls groupId is empty");
            callback.onError("-1", "groupId is empty");
            return;
        }

        if (TextUtils.isEmpty(intent)) {
            LogUtils.error("RKMediaDisplayV3 detailControls intent is empty");
            callback.onError("-1", "intent is empty");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("id", groupId);

        // intent becomes the action directly, with no default.
        String json = new CloudRequestHelper.Builder()
                .setAction(intent)
                .domain(requestDomain)
                .params(params)
                .begin()
                .build()
                .sign()
                .toJsonStr();


        // The header is added after the body. Failures are forwarded without the error log the
        // other methods write.
        HttpClient.getInstance().url(requestUrl).setJsonBody(json)
                .addHeader("version", "3.0.0")
                .build()
                .execute().request(MediaControlsData.class, new HttpCallback<MediaControlsData>() {
            @Override
            public void onSucceed(MediaControlsData data) {
                handleControlsData(data);

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            private void handleControlsData(MediaControlsData data) {
                callback.onSucceed(data);
            }
        });
    }

    /**
     * 加入我喜欢的 || 移除我喜欢的
     */
    public void loadPopLikeControl(String groupId,
                                   String id,
                                   String intent,
                                   final InternalAppBean appBean,
                                   final MediaControlsCallback callback) {
        if (null == callback) {
            LogUtils.error("RKMediaDisplayV3 getPopLikeControl callBack is empty");
            return;
        }

        String requestUrl = appBean.getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            LogUtils.error("RKMediaDisplayV3 getPopLikeControl requestUrl is empty");
            callback.onError("-1", "requestUrl is empty");
            return;
        }

        String requestDomain = appBean.getRequestDomain();
        if (TextUtils.isEmpty(requestDomain)) {
            LogUtils.error("RKMediaDisplayV3 getPopLikeControl requestDomain is empty");
            callback.onError("-1", "requestDomain is empty");
            return;
        }

        // id and intent are required, but groupId is not checked and is sent even when null or
        // empty. The error text for an empty id says "mediaItemId".
        if (TextUtils.isEmpty(id)) {
            LogUtils.error("RKMediaDisplayV3 getPopLikeControl id is empty");
            callback.onError("-1", "mediaItemId is empty");
            return;
        }

        if (TextUtils.isEmpty(intent)) {
            LogUtils.error("RKMediaDisplayV3 getPopLikeControl intent is empty");
            callback.onError("-1", "intent is empty");
            return;
        }

        // The request carries dataType, the item id and the groupId under their own keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("dataType", appBean.getDataType());
        params.put("id", id);
        params.put("groupId", groupId);

        String json = new CloudRequestHelper.Builder()
                .setAction(intent)
                .domain(requestDomain)
                .params(params)
                .begin()
                .build()
                .sign()
                .toJsonStr();

        HttpClient.getInstance().url(requestUrl).setJsonBody(json)
                .addHeader("version", "3.0.0")
                .build()
                .execute().request(MediaControlsData.class, new HttpCallback<MediaControlsData>() {
            // Success goes through handleControlsData, which filters empty control lists.
            @Override
            public void onSucceed(MediaControlsData data) {
                handleControlsData(data);

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            private void handleControlsData(MediaControlsData data) {
                // An empty controls collection becomes onError("-1", "controls empty"), so
                // onSucceed only sees data with at least one control.
                if (CollectionUtils.isEmpty(data.getControls())) {
                    callback.onError("-1", "controls empty");
                    return;
                }
                callback.onSucceed(data);
            }
        });
    }
}
