/*
 * Keeps the app config and the internal app list in memory, filled from the app service and from
 * the config cache. updateConfig is limited to one request per two minutes through the static
 * preRequestTime. It fetches the config asynchronously and keeps only its binder config, and it
 * also fires a media list request. Fetched or cached lists pass through saveAppList, which writes
 * them back to the cache, splits them into media and app entries sorted by sequence, and registers
 * an HTTP interceptor for each media host.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.net.Uri;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.AppConfigBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches and caches the app config and the media list.
 */

public class AppConfigManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads.
     */
    private static volatile AppConfigManager instance;

    /**
     * the time of the previous config request.
     */
    private static AtomicLong preRequestTime = new AtomicLong();

    /**
     * getBinderConfig reads from this bean, so it returns whatever a fresh AppConfigBean holds
     * until a config response has been applied.
     */
    private AppConfigBean appConfig = new AppConfigBean();

    /**
     * instance.
     */
    static AppConfigManager getInstance(){
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only saveAppList replaces these lists, and only when the new split produces entries, so an
     * empty split keeps the previous list.
     */
    private List<InternalAppBean> mediaList = new ArrayList<>();
    private List<InternalAppBean> appList = new ArrayList<>();

    private AppConfigManager() {

    }

    /**
     * 更新服务配置.
     */
    public void updateConfig() {
        // The check and the time stamp happen together inside the synchronized canRequestConfig,
        // so two racing callers cannot both pass.
        boolean canRequest = canRequestConfig();
        if (!canRequest) {
            LogUtils.debug("The config Request time too short, so can't do it.");
            return;
        }
        LogUtils.debug("Start to update the config for service.");
        // The response arrives asynchronously, so updateConfig returns before appConfig changes.
        // configVersion is a fixed query parameter.
        HttpClient.get()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/conf/app_config")
                .param("configVersion", "1.3.2")
                .build()
                .enqueue(AppConfigBean.class, new HttpCallback<AppConfigBean>() {
                    @Override
                    public void onSucceed(AppConfigBean appConfigBean) {
                        handleAppConfig(appConfigBean);
                    }

                    private void handleAppConfig(final AppConfigBean appConfig) {
                        LogUtils.info("Get the config data succeed.");
                        // Applying the result is handed to TaskExecutor, so the new binder config
                        // shows up some time after onSucceed.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (appConfig == null) {
                                    return;
                                }
                                AppConfigManager.this.appConfig.setBinderConfig(appConfig.getBinderConfig());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                        // reset the fetchTime, when failed to request.
                        preRequestTime.set(0);
                    }
                });

        // This runs as soon as the config request is queued, not after it finishes, so the media
        // list is fetched whatever the config outcome.
        fetchMediaList();
    }

    private void fetchMediaList() {
        HttpClient.get()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/config/mediaList")
                .prepare()
                .build()
                .enqueue(InternalAppBean.class, new HttpCallback<List<InternalAppBean>>() {
                    @Override
                    public void onSucceed(List<InternalAppBean> internalAppList) {
                        handleMediaList(internalAppList);
                    }

                    private void handleMediaList(List<InternalAppBean> internalAppList) {
                        LogUtils.info("Get the config Media List  data succeed=" + internalAppList);
                        // An empty or null response leaves both the held lists and the cache
                        // untouched.
                        if (CollectionUtils.isEmpty(internalAppList)) {
                            return;
                        }
                        saveAppList(internalAppList);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                    }
                });
    }

    /**
     * On the first call with nothing held, the lists are seeded from the cache and a server update
     * is requested. The list returned may still be the cached or empty one, because the network
     * result lands later.
     */
    public List<InternalAppBean> getMediaList() {
        LogUtils.info("Get the Media List.");
        if (CollectionUtils.isEmpty(mediaList)) {
            saveAppList(CacheManager.getConfigCache().getInternalAppList());
            // media for local request config.
            updateConfig();
        }
        return mediaList;
    }

    public BinderConfig getBinderConfig() {
        return appConfig.getBinderConfig();
    }

    /**
     * Returns at once for a null or empty list, so an empty source never wipes earlier data.
     */
    private void saveAppList(final List<InternalAppBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        /**
         * cache the internalApp.
         */
        CacheManager.getConfigCache().saveInternalAppList(list);
        appConfig.setInternalAppList(list);

        List<InternalAppBean> mediaList = new ArrayList<>();
        List<InternalAppBean> appList = new ArrayList<>();
        for (InternalAppBean app : list) {
            String category = app.getCategory();
            // Any category other than "media" counts as an app. For example, the categories media,
            // app and beta put the first entry in mediaList and the other two in appList.
            switch (category) {
                case "media":
                    // A media entry registers an interceptor every time a list is saved, including
                    // when getMediaList reloads from the cache.
                    updateCloudService(app);
                    mediaList.add(app);
                    break;
                case "app":
                    appList.add(app);
                    break;
                default:
                    appList.add(app);
                    break;
            }
        }

        // Sorts ascending by sequence, so sequences 3, 1, 2 come out as 1, 2, 3. Integer.compare
        // avoids the overflow that subtracting large values could cause.
        if (CollectionUtils.isNotEmpty(appList)) {
            if (!CollectionUtils.isEmpty(appList)) {
                Collections.sort(appList, new Comparator<InternalAppBean>() {
                    @Override
                    public int compare(InternalAppBean defaultInternalApp, InternalAppBean internalApp) {
                        return compareSequence(defaultInternalApp, internalApp);
                    }

                    public int compareSequence(InternalAppBean defaultInternalApp, InternalAppBean internalApp) {
                        // 顺序.
                        int firstSequence = defaultInternalApp.getSequence();
                        int secondSequence = internalApp.getSequence();

                        // Sorts by ascending sequence.
                        return Integer.compare(firstSequence, secondSequence);
                    }
                });
            }

            this.appList = appList;
        }

        if (CollectionUtils.isNotEmpty(mediaList)) {
            if (!CollectionUtils.isEmpty(mediaList)) {
                Collections.sort(mediaList, new Comparator<InternalAppBean>() {
                    @Override
                    public int compare(InternalAppBean defaultInternalApp, InternalAppBean internalApp) {
                        return compareSequence(defaultInternalApp, internalApp);
                    }

                    public int compareSequence(InternalAppBean defaultInternalApp, InternalAppBean internalApp) {
                        // 顺序.
                        int firstSequence = defaultInternalApp.getSequence();
                        int secondSequence = internalApp.getSequence();

                        return Integer.compare(firstSequence, secondSequence);
                    }
                });
            }

            // getMediaList hands this list out; if the new list has no media entries, the previous
            // media list is kept.
            this.mediaList = mediaList;
        }
    }

    private void updateCloudService(InternalAppBean app) {
        String host = Uri.parse(app.getRequestUrl()).getHost();
        LogUtils.info("get media request host: " + host + ", request version: "
                + app.getRequestVersion());
        // Adds a CloudServicesAdapter for the host of the entry's request URL to the library's
        // HTTP interceptors.
        LibInitializer.getInstance().addHttpInterceptor(new CloudServicesAdapter(host));
    }

    /**
     * Starting from 0, the first call always passes. After a pass at time T, a call at T+60000 ms
     * fails because 60000 is not over 120000, and a call at T+120001 ms passes. A call at exactly
     * T+120000 ms also fails. A config failure resets the stamp to 0, so the next call passes at
     * once.
     */
    private static synchronized boolean canRequestConfig() {
        boolean requestName = false;
        Long requestTime = System.currentTimeMillis();
        Long preRequestTimes  = preRequestTime.get();
        LogUtils.debug("The requestTime: " + requestTime + " ;PreRequestTime: " + preRequestTimes);
        // 2 min interval to get config.
        if (requestTime - preRequestTimes > 120 * 1000) {
            // The stamp moves only when the check passes, so rejected calls do not extend the
            // wait.
            requestName = true;
            // update the time.
            preRequestTime.set(requestTime);
        }

        LogUtils.debug("This is can request network?  " + requestName);
        return requestName;
    }
}
