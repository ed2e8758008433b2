/*
 * Sends two password requests to the account back ends and reports each outcome through a
 * callback. changePassword posts the old and new password as a JSON body to the app service. When
 * that succeeds, it stores a digest of the new password on the cached User, saves the user, and
 * notifies the callback on the main thread. resetPassword checks the phone, code and new password,
 * then sends a PUT to the account service. It relays success or failure straight from the HTTP
 * callback without switching threads. The only shared state is the user held by CacheManager.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.http.request.PutRequest;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.callback.ChangePasswordCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ResetPasswordCallback;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;

/**
 * Holds static, package-private helpers only and keeps no fields of its own.
 */
class PasswordManager {

    static void changePassword(String accessToken, String oldPassword, String newPassword,
                               final ChangePasswordCallback callback) {
        // The access token is only checked here and is not added to the request built below. An
        // empty or null token fails at once on the caller's thread with code "-1", and no request
        // is sent.
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.error("User info can't be Null.");
            callback.onFailed("-1", "User info can't be Null");

            return;
        }

        // The passwords go out exactly as given; only the cached copy below is digested.
        String requestBody = RapiParams.newBuilder()
                .add("newPassword", newPassword)
                .add("oldPassword", oldPassword)
                .build();

        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/account/updatePwd")
                .setJsonBody(requestBody)
                .addCommonHeaders();

        // The request runs asynchronously, and the String.class argument makes the response arrive
        // as a String, which onSucceed casts.
        request.build().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                onChangePasswordResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error(String.format("change password failed. errorCode:%1$s ; errorMsg:%2$s", errCode, errMsg));
                // The failure is posted to the main thread, just as success is, so the callback
                // always runs there.
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode, errMsg);
                    }
                });
            }

            // The cache is updated before the callback fires, so the saved user already holds the
            // new digest when onSucceed runs.
            public void onChangePasswordResponse(String response) {
                LogUtils.debug("Change password succeed.");
                User user = CacheManager.getInstance().getUser();
                // Kept as the login sends it (RKAccountCenter.login), never as typed.
                user.setPassWord(DigestUtils.digestString(newPassword));

                CacheManager.getInstance().saveUser(user);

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
     * The checks run in the order phone, code, new password, and the first empty value ends the
     * call with the same code and message.
     */
    static void resetPassword(String phone, String newPassword, String scode, final ResetPasswordCallback callback) {
        LogUtils.info("do reset password");

        if (TextUtils.isEmpty(phone)) {
            LogUtils.error("given phone number is invalid");
            callback.onFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (TextUtils.isEmpty(scode)) {
            LogUtils.error("given scode is invalid");
            callback.onFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            LogUtils.error("given new password is invalid");
            callback.onFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        // A null callback returns here, before any request is built.
        if (null == callback) {
            LogUtils.error("given callback is null");
            return;
        }

        // confirmPassword takes the same value as password, so the two fields always match.
        PutRequest request = HttpClient.put()
                .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/pwd_reset.do")
                .addParam("mobile", phone)
                .addParam("token", scode)
                .addParam("password", newPassword)
                .addParam("confirmPassword", newPassword)
                .setBodyType("json")
                .addCommonHeaders();

        // Unlike changePassword, no response type is passed here. Results reach the callback on
        // the thread HttpCallback uses, with no main-thread posting.
        request.build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                onResetResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("reset password failed");
                callback.onFailed(errCode, errMsg);
            }

            // The response body is never read, so any successful reply counts as a completed
            // reset.
            public void onResetResponse(String response) {
                LogUtils.debug("reset password success");

                callback.onSucceed();
            }
        });
    }

}
