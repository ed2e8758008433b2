/*
 * Runs the account service's token lifecycle: password login, refresh-token renewal and logout,
 * each sent as a form POST to the account service's OAuth endpoints built from EnvProvider and
 * AppInfoHolder. A successful login writes a new User to CacheManager, asks RKAccountCenter to
 * refreshCachedUser, then starts the channel and push services in the background before reporting
 * success. A refresh edits the already cached User in place. Logout clears local credentials and
 * releases LibInitializer before any network call, so local state is gone even when revocation
 * fails. The expiry stored on the User comes from calculateExpiry, which brings it forward by an
 * hour.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.account.bean.LoginResultBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.push.PushChannelManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

class AccountSession {

    /**
     * The method returns as soon as the request is enqueued, and callback hears the result later.
     * Username and password are captured by the closures because they are stored on the cached
     * User once a valid response arrives.
     */
    static void login(@NonNull final String username, @NonNull final String password, @NonNull final LoginCallback callback) {
        LogUtils.debug("Start to login.");

        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/oauth/token.do")
                .addParam("grant_type", "password")
                .addParam("client_id", AppInfoHolder.Companion.getAppInfo().getAppKey())
                .addParam("client_secret", AppInfoHolder.Companion.getAppInfo().getAppSecret())
                .addParam("client_type", 1)
                .addParam("device_id", DeviceUtils.getDeviceId())
                .addParam("username", username)
                .addParam("password", password);

        request.build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                // The success body is taken as a String. A null or empty body is handled in
                // onLoginResponse as a failure, not a success.
                onLoginResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("The login failed, errorCode: " + errCode + " ,ErrorMsg: " + errMsg);

                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code handed to the caller is read from the error key of errMsg
                        // through JsonUtils, and the whole errMsg goes through as the message. The
                        // errCode from the HTTP layer is only logged.
                        callback.onFailed(JsonUtils.getString(errMsg, "error"), errMsg);
                    }
                });

                // This is reported after the main-thread post is queued, so tracking does not hold
                // up the callback.
                UtTracker.reportAccountLoginFailed(errMsg);
            }

            public void onLoginResponse(String loginResponse) {
                LogUtils.info("The login is succeed.");

                // Empty-body and unparsable-body failures give the caller the same LOGIN_FAILED
                // code and message. They are called directly on the delivering thread rather than
                // posted to the main thread.
                if (TextUtils.isEmpty(loginResponse)) {
                    LogUtils.error("Login failed.");

                    callback.onFailed("LOGIN_FAILED", "The login response is invalid.");
                    UtTracker.reportAccountLoginFailed("The login response data is null");

                    return;
                }

                LoginResultBean loginResultBean = JsonUtils.fromJson(loginResponse, LoginResultBean.class);

                // isValid on LoginResultBean decides whether the tokens can be used. A bean that
                // parses but fails it is treated the same as no response.
                if (loginResultBean == null || !loginResultBean.isValid()) {
                    LogUtils.error("Login failed.");

                    callback.onFailed("LOGIN_FAILED", "The login response is invalid.");
                    UtTracker.reportAccountLoginFailed("The login response data is null");

                    return;
                }

                User user = new User();
                user.setUserId(loginResultBean.getUser_id());
                user.setAccessToken(loginResultBean.getAccess_token());
                user.setRefreshToken(loginResultBean.getRefresh_token());
                // expires_in is a lifetime, and it is turned into an absolute time in seconds here
                // (see calculateExpiry).
                user.setExpiresIn(calculateExpiry(loginResultBean.getExpires_in()));
                user.setUserName(username);
                user.setPassWord(password);

                // The save comes before refreshCachedUser and connectServices, so anything they
                // read from the cache sees this session's tokens.
                CacheManager.getInstance().saveUser(user);

                RKAccountCenter.getInstance().refreshCachedUser();

                // 连接长连接和推送
                connectServices();

                // Success is reported only after the cache write. connectServices runs in the
                // background, so the callback may fire before channel start and push registration
                // finish.
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }
        });
    }

    /**
     * Uses the same token endpoint as login but with grant_type refresh_token. No device, user
     * name or password fields are sent.
     */
    static void refreshToken(@NonNull final String refreshToken, @NonNull final TokenRefreshCallback callback) {
        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/oauth/token.do")
                .addParam("grant_type", "refresh_token")
                .addParam("client_id", AppInfoHolder.Companion.getAppInfo().getAppKey())
                .addParam("client_secret", AppInfoHolder.Companion.getAppInfo().getAppSecret())
                .addParam("refresh_token", refreshToken);

        request.build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object t) {
                onRefreshResponse((String) t);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("Refresh the token failed, errorCode: " + errCode + " ,errorMsg: " + errMsg);
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike a login failure, errCode is passed to the caller unchanged.
                        callback.onFailed(errCode, errMsg);
                    }
                });
            }

            public void onRefreshResponse(String refreshResponse) {
                LogUtils.info("Refresh the token is succeed.");
                if (TextUtils.isEmpty(refreshResponse)) {
                    LogUtils.error("Refresh the token failed.");
                    callback.onFailed("-1", "REFRESH_TOKEN_RESPONSE_INVALID");

                    return;
                }

                LoginResultBean loginResultBean = JsonUtils.fromJson(refreshResponse, LoginResultBean.class);

                if (loginResultBean == null || !loginResultBean.isValid()) {
                    LogUtils.error("Refresh the token failed.");
                    callback.onFailed("-1", "REFRESH_TOKEN_RESPONSE_INVALID");

                    return;
                }

                // Expects a User to be cached already, as after login. Only the tokens and expiry
                // change, so user id, name and password are kept.
                User user = CacheManager.getInstance().getUser();
                user.setAccessToken(loginResultBean.getAccess_token());
                user.setRefreshToken(loginResultBean.getRefresh_token());
                user.setExpiresIn(calculateExpiry(loginResultBean.getExpires_in()));

                // The existing record is written back with updateUser, then RKAccountCenter is
                // told to refresh its cached copy before success is posted.
                CacheManager.getInstance().updateUser(user);

                RKAccountCenter.getInstance().refreshCachedUser();

                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceed();
                    }
                });
            }
        });
    }

    static void logout(@NonNull final Callback<Void> callback) {
        LogUtils.debug("Start to logout the account.");

        // The token is read first, because after clearUserCredentials the session's token may no
        // longer be available.
        String accessToken = RKAccountCenter.getInstance().getAccessToken();

        // clear local cache
        CacheManager.getInstance().clearUserCredentials();
        LibInitializer.release();

        // An empty token means no server call is made, and success is reported on the calling
        // thread.
        if (TextUtils.isEmpty(accessToken)) {
            // Nothing to revoke: the local logout above is the whole of it.
            LogUtils.warn("The session is empty.");
            callback.onSucceed();
        } else {
            // Revocation sends the access token to revoke.do. Its outcome restores nothing, since
            // local credentials were already cleared.
            PostRequest request = HttpClient.post()
                    .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/oauth/revoke.do")
                    .addParam("client_id", "YOUR_CLIENT_ID")
                    .addParam("client_secret", "YOUR_CLIENT_SECRET")
                    .addParam("token", accessToken);

            request.build().enqueue(new HttpCallback() {
                @Override
                public void onSucceed(Object obj) {
                    onLogoutResponse((String) obj);
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    LogUtils.error("The logout is failed.");
                    TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(errCode, errMsg);
                        }
                    });
                }

                public void onLogoutResponse(final String logoutResponse) {
                    TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any non-empty body counts as success, and the body content is not
                            // parsed.
                            if (TextUtils.isEmpty(logoutResponse)) {
                                LogUtils.warn("The response is empty.");
                                callback.onFailed("-1", "Logout failed.");
                                return;
                            }

                            LogUtils.debug("The logout is succeed.");
                            callback.onSucceed();
                        }
                    });
                }
            });
        }
    }

    /**
     * Channel start and push registration run off the calling thread, in that order, inside one
     * background task.
     */
    static void connectServices() {
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().startService();
                PushChannelManager.getInstance().register();
            }
        });
    }

    /**
     * Returns the epoch second at which the token is treated as expired, 3600 s before the
     * server's stated lifetime ends. Example: currentTimeMillis 1,000,000,000 gives 1,000,000 s,
     * and expiresIn 7200 makes it 1,000,000 + 7200 − 3600 = 1,003,600. With expiresIn under 3600
     * the result is already in the past.
     */
    static long calculateExpiry(long expiresIn) {
        return System.currentTimeMillis() / 1000 + expiresIn - 60 * 60;
    }

}
