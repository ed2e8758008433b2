/*
 * Requests SMS verification codes and logs in with a phone number and code through AccountSdk,
 * then turns the SDK's JSON replies into Qualerix Callback results. If the SSO client has no app
 * id or app key, each public method first asks ThirdOauthManager to initialize and, when that
 * succeeds, calls itself again with the same arguments, so the SDK request is only sent once
 * credentials exist. A reply succeeds only when its "status" is 1. Any other reply has its
 * "error_code" turned into a user-facing Chinese message by getErrorMessage.
 */
package com.qualerix.mobile.settings.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.Callback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.ThirdOauthManager;
import com.zaltatro.common.SsoClient;
import com.zaltatro.sdk.AccountSdk;
import com.zaltatro.sdk.LoginCallback;

import org.json.JSONObject;

/**
 * Wraps the phone and SMS-code login flow behind Qualerix callbacks; every failure reports error code
 * "-1" and a message that may be empty.
 */
public class LoginHelper {
    /**
     * True when the SDK's app id or app key is empty; both must be present before a request is
     * sent.
     */
    private static boolean isCredentialMissing() {
        return TextUtils.isEmpty(SsoClient.getInstance().getAppId()) ||
                TextUtils.isEmpty(SsoClient.getInstance().getAppKey());
    }

    public static void requestVerificationCode(@NonNull final String phone,
                                               @NonNull final Callback<Void> callback) {
        if (isCredentialMissing()) {
            // The retry goes through the same credential check, so a second initialization happens
            // only if the id or key is still empty after the first one succeeded.
            ThirdOauthManager.getInstance().initKugou(new Callback<Void>() {
                @Override
                public void onSucceed() {
                    requestVerificationCode(phone, callback);
                }

                @Override
                public void onFailed(@NonNull String errorCode, @NonNull String errorMessage) {
                    // The initialization's own code and message are dropped, and the caller gets
                    // "-1" with an empty message.
                    callback.onFailed("-1", "");
                }
            });
            return;
        }

        AccountSdk.getInstance().requestVerifyCode(phone,
                new LoginCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.error("requestVerificationCode onSuccess: " + jsonObject);

                        try {
                            // optInt yields 0 for a missing or non-numeric field, so a reply
                            // without "status" counts as a failure, and a missing "error_code"
                            // becomes 0, which maps to an empty message. For example,
                            // {"status":0,"error_code":101168} ends in onFailed("-1", the
                            // expired-code message).
                            int status = jsonObject.optInt("status");
                            int errcode = jsonObject.optInt("error_code");
                            if (1 == status) {
                                callback.onSucceed();
                            } else {
                                String errMsg = getErrorMessage(errcode);
                                callback.onFailed("-1", errMsg);
                            }
                        } catch (Exception e) {
                            // This is reached for instance when the SDK hands back a null
                            // JSONObject, which makes optInt throw.
                            callback.onFailed("-1", "");
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils.error("requestVerificationCode onFail: " + s);
                        // The SDK's failure text is passed through unchanged as the message.
                        callback.onFailed("-1", s);
                    }
                });
    }

    public static void login(@NonNull final String phone, @NonNull final String code,
                             @NonNull final Callback<String> callback) {
        if (isCredentialMissing()) {
            ThirdOauthManager.getInstance().initKugou(new Callback<Void>() {
                @Override
                public void onSucceed() {
                    login(phone, code, callback);
                }

                @Override
                public void onFailed(@NonNull String errorCode, @NonNull String errorMessage) {
                    callback.onFailed("-1", "");
                }
            });
            return;
        }

        AccountSdk.getInstance().loginByVerifyCode
                (null,
                        phone, code, new LoginCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The response carries the login data, so it is not logged
                                LogUtils.error("login onSuccess");
                                try {
                                    // The status and error-code handling matches
                                    // requestVerificationCode. The difference is that success also
                                    // needs a non-empty "data" string.
                                    int status = jsonObject.optInt("status");
                                    int errcode = jsonObject.optInt("error_code");
                                    if (1 == status) {
                                        // optString returns "" when "data" is absent, so a
                                        // status-1 reply without data is reported as a failure
                                        // with an empty message.
                                        String data = jsonObject.optString("data");
                                        if (!TextUtils.isEmpty(data)) {
                                            callback.onSucceed(data);
                                        } else {
                                            callback.onFailed("-1", "");
                                        }
                                    } else {
                                        String errMsg = getErrorMessage(errcode);
                                        callback.onFailed("-1", errMsg);
                                    }
                                } catch (Exception e) {
                                    callback.onFailed("-1", "");
                                }
                            }

                            @Override
                            public void onFailure(String s) {
                                LogUtils.error("login onFail: " + s);
                                callback.onFailed("-1", s);
                            }
                        });
    }

    /**
     * Translates a server error code into the Chinese text shown to the user. Codes 100103 and
     * 101169 share the wrong-code message. Example: 101163 gives the "daily request limit reached,
     * try tomorrow" text.
     */
    private static String getErrorMessage(int errcode) {
        String errMsg;
        switch (errcode) {
            case 100103:
            case 101169:
                //验证码错误
                errMsg = "验证码错误";
                break;
            case 100106:
                //失败次数过多，建议稍后再试
                errMsg = "失败次数过多，建议稍后再试";
                break;
            case 101168:
                //验证码失效
                errMsg = "验证码失效";
                break;
            case 101163:
                //获取次数已达上限，请明日再试
                errMsg = "获取次数已达上限，请明日再试";
                break;
            case 101056:
                //登录次数过多，请稍后再试
                errMsg = "登录次数过多，请稍后再试";
                break;
            case 101077:
                //短信发送失败，请更换手机号
                errMsg = "短信发送失败，请更换手机号";
                break;
            case 100108:
                //登录超时，请稍后再试
                errMsg = "登录超时，请稍后再试";
                break;
            case 100104:
                //频率超过限制，请稍后再试
                errMsg = "频率超过限制，请稍后再试";
                break;
            case 100001:
                //系统繁忙，请稍后再试
                errMsg = "系统繁忙，请稍后再试";
                break;
            // Any unlisted code, including the 0 that optInt gives for a missing field, produces
            // "", so callers show no message.
            default:
                errMsg = "";
        }
        return errMsg;
    }
}
