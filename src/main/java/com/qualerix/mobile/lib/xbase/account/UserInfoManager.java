/*
 * Reads and stores the account's profile data on the app service. updateUserInfo posts a JSON
 * string built by the caller, and getUserInfo fetches the data as a UserInfoBean. The class keeps
 * no state beyond its lazily created singleton. Both calls report on the thread HttpClient
 * delivers results on.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.callback.UpdateUserInfoCallback;
import com.qualerix.mobile.lib.xbase.account.callback.UserInfoCallback;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

class UserInfoManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserInfoManager instance;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (null == instance) {
            synchronized (UserInfoManager.class) {
                if (null == instance) {
                    instance = new UserInfoManager();
                }
            }
        }

        return instance;
    }

    /**
     * userInfoBody is sent unchanged as the JSON body and is only checked for emptiness. callback
     * must be non-null, since it is used without a check.
     */
    public void updateUserInfo(String userInfoBody, final UpdateUserInfoCallback callback) {
        if (TextUtils.isEmpty(userInfoBody)) {
            LogUtils.error("parameter can't be Null.");
            callback.onFailed("-1", "parameter info can't be Null");

            return;
        }

        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/account/storeUserInfos")
                .setJsonBody(userInfoBody)
                .addCommonHeaders();

        // The response is taken as a String and not read, so any successful HTTP result is
        // reported as success.
        request.build().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                onUpdateResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("errorCode: " + errCode + ", errorMsg: " + errMsg);

                callback.onFailed(errCode, errMsg);
            }

            public void onUpdateResponse(String body) {
                LogUtils.debug("updateInfo success");

                callback.onSucceed();
            }
        });
    }

    /**
     * Unlike updateUserInfo, callback may be null here, and the result is then dropped.
     * configVersion is always sent as 1.1.0.
     */
    public void getUserInfo(final UserInfoCallback callback) {
        HttpClient.get()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2.1/account/getUserInfos")
                .addQueryParam("configVersion", "1.1.0")
                .addCommonHeaders()
                .build()
                .enqueue(UserInfoBean.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object obj) {
                        // Passing UserInfoBean.class to enqueue makes the client hand back that
                        // type. The bean is passed on unchecked and is logged in full at debug
                        // level.
                        onUserInfoResponse((UserInfoBean) obj);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        LogUtils.error("errorCode: " + errCode + ", errorMsg: " + errMsg);

                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }

                    public void onUserInfoResponse(UserInfoBean userInfoBean) {
                        LogUtils.debug("getUserInfo is successful, data = " + userInfoBean);
                        if (callback != null) {
                            callback.onUserInfoSucceed(userInfoBean);
                        }
                    }
                });
    }

}
