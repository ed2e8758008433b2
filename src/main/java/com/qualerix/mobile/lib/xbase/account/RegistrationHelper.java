/*
 * Covers the phone sign-up flow on the account service. getScode asks for an SMS code for a region
 * and number, checkScode verifies that code with a GET, and register creates the account with a
 * JSON body of number, region, password, code and source. Each method validates its inputs first
 * and reports missing ones through the callback with code -1, without making a request. Results
 * arrive on whatever thread HttpClient delivers them on. No response body is parsed, so any
 * successful HTTP result counts as success.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.callback.GetScodeCallback;
import com.qualerix.mobile.lib.xbase.account.callback.RegisterCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ScodeCheckCallback;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

class RegistrationHelper {

    /**
     * regionCode and source are not checked and go into the body as given. Only phone number,
     * password and code must be non-empty.
     */
    static void register(String phoneNum, String password, String scode, String regionCode, final String source, final RegisterCallback callback) {
        LogUtils.info("do register");

        if (TextUtils.isEmpty(phoneNum)) {
            LogUtils.warn("given phoneNum is invalid");

            callback.onFailed("-1", "The userName is empty.");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            LogUtils.warn("given password is invalid");

            callback.onFailed("-1", "The password is empty.");
            return;
        }

        if (TextUtils.isEmpty(scode)) {
            LogUtils.warn("given scode is invalid");

            callback.onFailed("-1", "The scode is empty.");
            return;
        }

        if (null == callback) {
            LogUtils.error("given callback is invalid");
            return;
        }

        // The code is sent under the key token, as the reset and verify calls also do.
        String requestBody = RapiParams.newBuilder()
                .add("mobile", phoneNum)
                .add("regionCode", regionCode)
                .add("password", password)
                .add("token", scode)
                .add("source", source).build();

        // The URL comes whole from getRegisterUrl rather than being built on the account service
        // base URL.
        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getRegisterUrl())
                .setJsonBody(requestBody)
                .addCommonHeaders();

        request.build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                onRegisterResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("register is failed.");
                // Failures go straight to the callback with the HTTP layer's code and message.
                callback.onFailed(errCode, errMsg);
            }

            public void onRegisterResponse(String registerResponse) {
                LogUtils.info("register is succeed.");

                callback.onSucceed();
            }
        });
    }

    static void checkScode(final String scode, String phoneNum, final ScodeCheckCallback callback) {
        LogUtils.info("checkScode is called");

        // One check covers both inputs, so the message does not say which one was empty.
        if (TextUtils.isEmpty(scode) || TextUtils.isEmpty(phoneNum)) {
            LogUtils.warn("given phoneNum or scode is invalid");
            callback.onFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (null == callback) {
            LogUtils.error("given callback is null");
            return;
        }

        // The number and code travel as query parameters on a GET, with the common headers added.
        HttpClient.get()
                .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/token/verify.do")
                .addQueryParam("mobile", phoneNum)
                .addQueryParam("token", scode)
                .addCommonHeaders()
                .build()
                .enqueue(new HttpCallback() {
                    @Override
                    public void onSucceed(Object obj) {
                        onCheckScodeResponse((String) obj);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        LogUtils.error("check scode onFail, errorCode = " + errCode + ", errorMsg =" + errMsg);

                        callback.onFailed(errCode, errMsg);
                    }

                    public void onCheckScodeResponse(String ccheckResponse) {
                        LogUtils.debug("check scode success");

                        // Returns the code that was checked, not anything from the response, which
                        // is ignored.
                        callback.onCheckScodeSucceed(scode);
                    }
                });
    }

    static void getScode(String regionCode, String phoneNum, final GetScodeCallback callback) {
        // The phone number and region are written to the info log before they are validated.
        LogUtils.info("do get scode phoneNum=" + phoneNum + ", regionCode = " + regionCode);

        // Both region and number are required here, unlike register, where regionCode may be
        // empty.
        if (TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(phoneNum)) {
            LogUtils.warn("given phone number is invalid");
            callback.onFailed("-1", "phoneNum is required");
            return;
        }

        if (null == callback) {
            LogUtils.error("given callback is null");
            return;
        }

        // Sent with body type json. timeOut is fixed at 60, and the app key goes as sourceId
        // beside the app access key.
        PostRequest request = HttpClient.post()
                .url(EnvProvider.getAppEnv().getAccountServiceUrl() + "/sms/token/mobile.do")
                .setBodyType("json")
                .addParam("mobile", phoneNum)
                .addParam("regionCode", regionCode)
                .addParam("accessKey", AppInfoHolder.Companion.getAppInfo().getAppAccessKey())
                .addParam("sourceId", AppInfoHolder.Companion.getAppInfo().getAppKey())
                .addParam("timeOut", 60)
                .addCommonHeaders();

        request.build().enqueue(new HttpCallback() {
            @Override
            public void onSucceed(Object obj) {
                onGetScodeResponse((String) obj);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                LogUtils.error("get scode onFail, errorCode = " + errCode + ", errorMsg =" + errMsg);

                callback.onFailed(errCode, errMsg);
            }

            public void onGetScodeResponse(String scodeResponse) {
                LogUtils.debug("get scode success");

                // Success only means the request went through; the code itself is not returned to
                // the caller.
                callback.onSucceed();
            }
        });
    }

}
