/*
 * Looks up third-party platform credentials from the app service for the current device and hands
 * them to the matching SDK setup, and uploads a platform access token bound to the current device.
 * requestThirdOauthInfo and saveThirdOauth each post a JSON body to a path under the app service
 * URL and relay the HttpCallback result to the caller's callback, skipping the relay when that
 * callback is null. initXmly and initKugou use the info request with the "XMLY" and "KUGOU" type
 * strings and configure an SDK only when the returned id and secret pass their checks. All of
 * these are asynchronous, so configuration or delivery happens after the method returns.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.bean.ThirdOauthBindBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.ThirdOauthRequestBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.ThirdOauthInfoCallback;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.ximalaya.ting.android.opensdk.request.c;
import com.zaltatro.sdk.AccountSdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThirdOauthManager {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference before construction is visible; the instance keeps no fields of its own.
     */
    private static volatile ThirdOauthManager instance = null;

    public static ThirdOauthManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ThirdOauthManager.class) {
                if (instance == null) {
                    instance = new ThirdOauthManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取三方授权信息
     *
     * @param type     三方平台区分
     * @param callback 回调函数
     */
    @Deprecated
    public void fetchThirdOauthInfo(String type, ThirdOauthInfoCallback callback) {
        // Adapts the generic Callback to ThirdOauthInfoCallback. Unlike requestThirdOauthInfo,
        // callback is not null-checked here, so a null callback throws when the request completes.
        requestThirdOauthInfo(type, new Callback<ThirdOauthInfoBean>() {
            @Override
            public void onSucceed(@Nullable ThirdOauthInfoBean data) {
                callback.onGetThirdOauthInfoSucceed(data);
            }

            @Override
            public void onFailed(@NotNull String errCode, @NotNull String errMsg) {
                callback.onFailed(errCode, errMsg);
            }
        });
    }

    public void requestThirdOauthInfo(String type, final Callback<ThirdOauthInfoBean> callback) {
        // The body pairs the platform type with the device type DeviceManager reports at call
        // time, so the returned credentials depend on which device is current when this is called.
        ThirdOauthRequestBean thirdOauthRequest = new ThirdOauthRequestBean(DeviceManager.getInstance().getCurrentDeviceType(), type);
        // Returns at once; the callback runs later with the data parsed as ThirdOauthInfoBean.
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/thirdParty/oauth/info")
                .setJsonBody(JsonUtils.toJson(thirdOauthRequest))
                .build()
                .enqueue(ThirdOauthInfoBean.class, new HttpCallback<ThirdOauthInfoBean>() {
                    @Override
                    public void onSucceed(ThirdOauthInfoBean data) {
                        LogUtils.debug("getThirdOauthInfo success data = " + data);
                        if (callback != null) {
                            callback.onSucceed(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("thirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    public void initXmly(final Application application) {
        fetchThirdOauthInfo("XMLY", new ThirdOauthInfoCallback() {
            @Override
            public void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean) {
                // Validity is left to the bean's isDataValid; when it fails nothing is configured
                // and only a debug log records it, since initXmly takes no callback to report to.
                if (thirdOauthInfoBean != null && thirdOauthInfoBean.isDataValid()) {
                    configXmlySdk(application, thirdOauthInfoBean);
                } else {
                    LogUtils.debug("The xmly thirdOauthInfoBean is null or invalid");
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("initXMLY getThirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
            }
        });
    }

    /**
     * Passes the returned app id, then the application package name, then the application with the
     * returned secret to the object c.a() returns, and finally calls a(true) on the object c.a()
     * returns again.
     */
    private void configXmlySdk(Application application, ThirdOauthInfoBean thirdOauthInfoBean) {
        c service = c.a();
        service.b(thirdOauthInfoBean.getBaseAppId());
        service.c(application.getPackageName());
        service.a(application, thirdOauthInfoBean.getBaseAppSecret());

        c.a().a(true);
    }

    /**
     * 酷狗配置
     */
    public void initKugou(final Callback<Void> callback) {
        requestThirdOauthInfo("KUGOU", new Callback<ThirdOauthInfoBean>() {
            @Override
            public void onSucceed(@Nullable ThirdOauthInfoBean data) {
                // Stricter than a null check: for example an id of "abc" with an empty secret is
                // rejected here with code "-1", and AccountSdk is left unconfigured.
                if (data == null || TextUtils.isEmpty(data.getBaseAppId())
                        || TextUtils.isEmpty(data.getBaseAppSecret())) {
                    LogUtils.debug("kugou thirdOauthInfoBean is null or invalid");
                    if (callback != null) {
                        callback.onFailed("-1", "kugou thirdOauthInfoBean is null or invalid");
                    }
                    return;
                }

                // Configured with the returned id and secret, the current device id read when the
                // response arrives rather than when initKugou was called, and two empty strings.
                AccountSdk.getInstance().configure(
                        data.getBaseAppId(),
                        data.getBaseAppSecret(),
                        DeviceManager.getInstance().getCurrentDeviceId(),
                        "",
                        "");

                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFailed(@NotNull String errCode, @NotNull String errMsg) {
                // Network or server errors are logged and passed on unchanged, so the caller sees
                // the server's code rather than "-1".
                LogUtils.error("initKuGou getThirdOauth failed ErrorCode: " + errCode + " ;ErrorMag: " + errMsg);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上传三方平台的accessToken
     *
     * @param type        三方平台标识
     * @param accessToken accessToken
     * @param callback    回调函数
     */
    public void saveThirdOauth(@NonNull String type, @NonNull String accessToken, final Callback<String> callback) {
        RKDevice device = DeviceManager.getInstance().getCurrentDevice();
        // Both ids go into the bind body, so the upload is refused locally with code "-1" and no
        // request is sent when there is no current device or either id is empty.
        if (device == null || TextUtils.isEmpty(device.getDevice_type_id())
                || TextUtils.isEmpty(device.getId())) {
            if (callback != null) {
                callback.onFailed("-1", "saveThirdOauth device is empty: " + device);
            }

            return;
        }

        ThirdOauthBindBean thirdOauth = new ThirdOauthBindBean(device.getDevice_type_id(),
                device.getId(), type, accessToken);
        HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/thirdParty/token/save")
                .setJsonBody(JsonUtils.toJson(thirdOauth))
                .build()
                .enqueue(String.class, new HttpCallback<String>() {
                    @Override
                    public void onSucceed(String data) {
                        LogUtils.debug("saveThirdOauth success data = " + data);
                        if (callback != null) {
                            callback.onSucceed(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("saveThirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

}
