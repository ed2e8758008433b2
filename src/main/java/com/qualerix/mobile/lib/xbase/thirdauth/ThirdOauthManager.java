/*
 * Reports the result of a third-party authorization to a server and removes such a binding, each
 * as one asynchronous HTTP request whose outcome goes to the caller's callback. Both upload
 * methods send to the redirect URI held by ThirdOauthInfoBean. They succeed only when
 * JsonUtils.isSuccess accepts the response for the "success" key. Unbinding instead posts a JSON
 * body to the app service URL from EnvProvider and treats any successful reply as success. The
 * deprecated listener variant only adapts an UnbindCallback to the Callback that unbindThirdOauth
 * takes.
 */
package com.qualerix.mobile.lib.xbase.thirdauth;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.bean.ThirdOauthRequestBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthCallback;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.UnbindCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 三方授权
 */
public class ThirdOauthManager {

    /**
     * 三方授权完毕后，把授权信息上报到服务器
     *
     * @param type          三方授权类型
     * @param info          三方授权信息
     * @param infoBean       三方授权参数信息
     * @param callback      反馈结果
     */
    public static void uploadThirdAuth(@NonNull String type, @NonNull String info,
                                       @NonNull ThirdOauthInfoBean infoBean, @NonNull final ThirdOauthCallback callback) {
        // Without an access token no request is sent, and the callback fails at once with
        // TOKEN_INVALID as both code and message.
        String token = RKAccountCenter.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            LogUtils.error("The token is invalid.");
            callback.onFailed("TOKEN_INVALID", "TOKEN_INVALID");
            return;
        }

        // Sends a GET to the redirect URI with the token, the authorization type, the info string
        // and the current device type as query parameters. The result arrives later through the
        // HttpCallback below.
        HttpClient.get().url(infoBean.getBaseRedirectUri())
                .addQueryParam("token", token)
                .addQueryParam("type", type)
                .addQueryParam("info", info)
                .addQueryParam("deviceTypeId", DeviceManager.getInstance().getCurrentDeviceType())
                .build().enqueue(new HttpCallback<String>() {
            @Override
            public void onSucceed(String responseObject) {
                handleResponse(responseObject);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.warn("Upload the thirdAuth info is failed; errorCode: " + errorCode + " ;errorMsg : " + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }

            private void handleResponse(String response) {
                LogUtils.debug("Upload the thirdAuth info is complete. Data: " + response);
                // A successful HTTP reply is not enough: unless JsonUtils.isSuccess accepts the
                // body for the "success" key, the caller gets UPLOAD_FAILED.
                if (!JsonUtils.isSuccess(response, "success")) {
                    LogUtils.warn("The upload third auth data is invalid.");
                    callback.onFailed("UPLOAD_FAILED", "The upload third auth data is invalid.");
                    return;
                }

                LogUtils.debug("Upload the thirdAuth info is succeed. Data: " + response);
                callback.onSucceed();
            }
        });
    }

    /**
     * 把三方授权返回的 code 和 state 上报到服务器
     */
    public static void uploadThirdAuthCode(@NonNull String code, @NonNull String state, @NonNull ThirdOauthInfoBean infoBean, @NonNull final ThirdOauthCallback callback) {
        // code and state are joined to the base redirect URI after a "?" exactly as given. Unlike
        // uploadThirdAuth, no access token is checked or sent.
        HttpClient.get().url((infoBean.getBaseRedirectUri() + "?code=" + code + "&state=" + state))
                .build().enqueue(new HttpCallback<String>() {
            @Override
            public void onSucceed(String responseObject) {
                handleResponse(responseObject);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.warn("Upload the thirdAuth info is failed; errorCode: " + errorCode + " ;errorMsg : " + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }

            private void handleResponse(String response) {
                LogUtils.debug("Upload the thirdAuth info is complete. Data: " + response);
                // Same body check as in uploadThirdAuth: a reply whose body fails
                // JsonUtils.isSuccess on "success" is reported as UPLOAD_FAILED.
                if (!JsonUtils.isSuccess(response, "success")) {
                    LogUtils.warn("The upload thirdAuth data is invalid.");
                    callback.onFailed("UPLOAD_FAILED", "The upload third auth data is invalid.");
                    return;
                }

                callback.onSucceed();
            }
        });
    }

    /**
     * 解绑三方授权
     */
    @Deprecated
    public static void unbindThirdOauthWithListener(@NonNull final String type, @NonNull final UnbindCallback callback) {
        // Forwards both outcomes unchanged from the Callback<Void> to the UnbindCallback, so the
        // behavior matches unbindThirdOauth.
        unbindThirdOauth(type, new Callback<Void>() {
            @Override
            public void onSucceed() {
                callback.onSucceed();
            }

            @Override
            public void onFailed(@NotNull String code, @NotNull String error) {
                callback.onFailed(code, error);
            }
        });
    }

    /**
     * 解绑三方授权
     */
    public static void unbindThirdOauth(@NonNull final String type, @NonNull final Callback<Void> callback) {

        // The request body pairs the current device type with the authorization type being
        // unbound.
        ThirdOauthRequestBean thirdAuthRequestBean = new ThirdOauthRequestBean(DeviceManager.getInstance().getCurrentDeviceType(), type);

        // Posts to the /v2.1/thirdParty/unbind path under the app service URL, with the response
        // typed as String.
        HttpClient.post().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/thirdParty/unbind")
                .setJsonBody(JsonUtils.toJson(thirdAuthRequestBean))
                .build().enqueue(String.class, new HttpCallback<String>() {
            @Override
            public void onSucceed(String responseObject) {
                handleResponse(responseObject);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.error(type + " unbindthirdauth failed ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }

            // The response body is never inspected: any reply that reaches onSucceed counts as a
            // successful unbind.
            private void handleResponse(String response) {
                LogUtils.debug(type + " unbindthirdauth success");
                callback.onSucceed();
            }
        });
    }
}
