/*
 * Public entry point that forwards calls to the shared SsoClient. configure stores the app id,
 * key, uid and two further values there, and it must run before requestVerifyCode or
 * loginByVerifyCode, or those requests go out with empty credentials. Results arrive on a
 * background thread through the given LoginCallback.
 */
package com.zaltatro.sdk;

import android.content.Context;

import com.zaltatro.common.SsoClient;

public class AccountSdk {
    public static String VERSION = "0.3.4";
    public static AccountSdk instance;

    public static AccountSdk getInstance() {
        if (instance == null) {
            synchronized (AccountSdk.class) {
                if (instance == null) {
                    instance = new AccountSdk();
                }
            }
        }
        return instance;
    }

    public void loginByVerifyCode(Context context, String phoneNumber, String verifyCode, LoginCallback callback) {
        SsoClient.getInstance().loginByVerifyCode(context, phoneNumber, verifyCode, callback);
    }

    public void requestVerifyCode(String phoneNumber, LoginCallback callback) {
        SsoClient.getInstance().requestVerifyCode(phoneNumber, callback);
    }

    /**
     * uid becomes the uuid sent and signed with every request.
     */
    public void configure(String appid, String appkey, String uid, String appSW, String customer) {
        SsoClient.getInstance().setAppId(appid);
        SsoClient.getInstance().setAppKey(appkey);
        SsoClient.getInstance().setUuid(uid);
        SsoClient.getInstance().setSecret(appSW);
        SsoClient.getInstance().setExtra(customer);
    }
}
