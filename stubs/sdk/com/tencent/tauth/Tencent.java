package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (an outside sign-in SDK that no registry serves).
 * There is no QQ app here, so login() opens the stand-in's sign-in page (AuthActivity) for a
 * result, as the SDK opens QQ's, and onActivityResultData hands the page's answer to the
 * listener: a user who backs out (onCancel), or, only when a test's own call has chosen it with
 * signInNext, a user who signs in (onComplete with the response the test gave). It holds no
 * session, makes no token and sends nothing.
 */
public class Tencent {

    static final int REQUEST_LOGIN = 0x7151;

    private static JSONObject nextSignIn;
    private static JSONObject answer;

    /** A test's own call: the next sign-in page answers as a user who signs in with this response. */
    public static void signInNext(JSONObject response) {
        nextSignIn = response;
    }

    /** The sign-in page's answer: whether the user signed in (the response is kept for the caller). */
    static boolean answer() {
        answer = nextSignIn;
        nextSignIn = null;
        return answer != null;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        JSONObject response = answer;
        answer = null;
        if (resultCode == Activity.RESULT_OK && response != null) {
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
