/*
 * Calls the app service's alliance endpoints for a client id. Both requests post the client id as
 * a JSON body built by RapiParams and report back asynchronously through their callbacks.
 * fetchAppConfig asks the server on every call. fetchUserPage keeps the first successful user page
 * in memory and answers later calls from it; getUserPage also returns that page.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;
import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.AllianceConfigCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.AllianceConnectCallback;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

/**
 * Fetches the alliance config and the alliance user page.
 */

public class AppServerManager {

    private static volatile AppServerManager instance;

    /**
     * Set only by a successful fetchUserPage and null until then; failures neither set nor clear
     * it.
     */
    private UserPageBean userPage;

    /**
     * instance.
     */
    static AppServerManager getInstance(){
        if (instance == null) {
            synchronized (AppServerManager.class) {
                if (instance == null) {
                    instance = new AppServerManager();
                }
            }
        }
        return instance;
    }


    /**
     * 更新联盟配置.
     */
    public void fetchAppConfig(String clientId, final AllianceConfigCallback callback) {
        // The body is the JSON form of a one-entry map that holds clientId.
        String rapiParams = RapiParams.newBuilder().add("clientId", clientId).build();
        // configVersion is a fixed query parameter, while clientId travels in the POST body.
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/alliance/v1/appConfig")
                .addQueryParam("configVersion", "1.1.0")
                .body(rapiParams)
                .prepare()
                .build()
                .enqueue(AppConfigInfo.class, new HttpCallback<AppConfigInfo>() {
                    @Override
                    public void onSucceed(AppConfigInfo appConfigInfo) {
                        handleAppConfig(appConfigInfo);
                    }

                    private void handleAppConfig(AppConfigInfo appConfig) {
                        LogUtils.debug("appConfig success data = " + appConfig);
                        // A null parsed result becomes a failure with code -1, so a response
                        // without data reaches onFailed instead of a success carrying null.
                        if (appConfig == null) {
                            callback.onFailed("-1", "appConfig is null");
                            return;
                        }
                        callback.onAllianceConfigSucceed(appConfig);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("appConfig failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 获取第三方联盟用户信息.
     */
    public void fetchUserPage(String clientId, final AllianceConnectCallback callback) {
        // On a cache hit, the stored page is passed back at once on the calling thread, whatever
        // clientId is given, and no request is made.
        if (userPage != null) {
            if (callback != null) {
                callback.onAllianceConnectUsSucceed(userPage);
            }

            return;
        }
        String rapiParams = RapiParams.newBuilder().add("clientId", clientId).build();
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/alliance/v1/userPage")
                .body(rapiParams)
                .prepare()
                .build()
                .enqueue(UserPageBean.class, new HttpCallback<UserPageBean>() {
                    @Override
                    public void onSucceed(UserPageBean userPage) {
                        handleUserPage(userPage);
                    }

                    private void handleUserPage(UserPageBean userPageBean) {
                        LogUtils.debug("userPage success data = " + userPageBean);
                        // A null result reports -1 and leaves userPage unset, so the next call
                        // asks the server again.
                        if (userPageBean == null) {
                            if (callback != null) {
                                callback.onFailed("-1", "appConfig is null");
                            }
                            return;
                        }
                        // The page is stored before the callback runs, so a getUserPage call made
                        // inside the callback already sees it.
                        userPage = userPageBean;
                        if (callback != null) {
                            callback.onAllianceConnectUsSucceed(userPageBean);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.debug("userPage failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                        // Failures are not cached. On this path, as on the others, a null callback
                        // just means the report is skipped.
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns null until a fetchUserPage call has succeeded.
     */
    public UserPageBean getUserPage() {
        return userPage;
    }
}
