/*
 * Builds signed cloud requests for the media "all in" home configuration and the "more" app list,
 * and posts them through HttpClient to the home-suggest URL from EnvProvider's config environment
 * with a "version: 3.0.0" header. The home load forwards the parsed result straight to the caller
 * and also attaches a cache descriptor built from a separate, unsigned parameter set. The
 * more-list load sets no cache descriptor and turns an empty list into an error. The only shared
 * state is the lazily created singleton.
 */
package com.qualerix.mobile.lib.xbase.media.cloud;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaAllInHomeData;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.httpcache.CacheBaseBean;
import com.qualerix.mobile.lib.xbase.media.callback.InternalAppListCallback;

import java.util.List;

/**
 * All in 请求协议封装
 */

public class MediaAllInHelper {

    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile MediaAllInHelper instance;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private MediaAllInHelper() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static MediaAllInHelper getInstance() {
        if (instance == null) {
            synchronized (MediaAllInHelper.class) {
                if (instance == null) {
                    instance = new MediaAllInHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 allIn 数据
     */
    public void loadAllInHomeData(String publicHomeList, @NonNull HttpCallback<MediaAllInHomeData> callback) {
        // The action is whatever the caller passes in publicHomeList. configVersion is added after
        // begin(), and the body is then built, signed and serialized.
        String requestJson = new CloudRequestHelper.Builder()
                .setAction(publicHomeList)
                .begin()
                .addParam("configVersion", "3.0.0")
                .build()
                .sign()
                .toJsonStr();
        LogUtils.debug("RKMediaAllInHelper getAllInHomeData requestJson=" + requestJson);

        // The cache parameters use a fixed action "allIn" and skip begin() and sign(). The device
        // id is set only when the argument is exactly "publicHomeList" and is "" otherwise. So
        // "publicHomeList" yields the current device id, while any other action yields identical
        // descriptor inputs.
        String cacheJson = new CacheBaseBean.Builder()
                .setCache(true)
                .setType("media")
                .setParams(new CloudRequestHelper.Builder()
                        .setAction("allIn")
                        .deviceId("publicHomeList".equals(publicHomeList) ? DeviceManager.getInstance().getCurrentDeviceId() : "")
                        .addParam("configVersion", "3.0.0")
                        .build()
                        .toString())
                .build()
                .toJsonStr();

        // The caller's callback is handed to HttpClient unchanged, so success and failure reach it
        // without extra checks.
        HttpClient.getInstance().url(EnvProvider.getConfigEnv().getHomeSuggestUrl())
                .addHeader("version", "3.0.0")
                .setJsonBody(requestJson)
                .setCacheParams(cacheJson)
                .build().execute()
                .request(MediaAllInHomeData.class, callback);
    }

    /**
     * 获取更多媒体列表
     */
    public void loadMoreMediaList(@NonNull InternalAppListCallback callback) {
        // The action is fixed to "confMore" with the same configVersion param as the home request.
        String requestJson = new CloudRequestHelper.Builder()
                .setAction("confMore")
                .begin()
                .addParam("configVersion", "3.0.0")
                .build()
                .sign()
                .toJsonStr();
        LogUtils.debug("RKMediaAllInHelper getMoreMediaList requestJson=" + requestJson);
        // No cache parameters are set here, unlike loadAllInHomeData.
        HttpClient.getInstance().url(EnvProvider.getConfigEnv().getHomeSuggestUrl())
                .addHeader("version", "3.0.0")
                .setJsonBody(requestJson)
                .build().execute()
                .request(InternalAppBean.class, new HttpCallback<List<InternalAppBean>>() {
                    @Override
                    public void onSucceed(List<InternalAppBean> data) {
                        handleMoreList(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    // A list that CollectionUtils reports empty becomes onError("-1", ...), so
                    // onSucceed only sees a list with items.
                    private void handleMoreList(List<InternalAppBean> data) {
                        if (CollectionUtils.isEmpty(data)) {
                            callback.onError("-1", "get more list empty");
                            return;
                        }
                        callback.onSucceed(data);
                    }
                });
    }

}
