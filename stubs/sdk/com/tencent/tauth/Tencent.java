package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ open SDK's entry point (an outside sign-in SDK that no registry serves).
 * There is no QQ app to sign in with here, so it answers as a user who cancels: login() reports
 * onCancel to the listener, and so does a sign-in result handed back through
 * onActivityResultData. It holds no session, makes no token and sends nothing.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * The user backs out of the sign-in page; the listener hears it on the main thread, as it
     * would once the page closed.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
