package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.component.XmlyAuthActivity;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

/**
 * Stand-in for the Ximalaya open SDK's sign-in handler (an outside sign-in SDK that no registry
 * serves). There is no Ximalaya app or page here, so authorize() opens the stand-in's sign-in page
 * (XmlyAuthActivity) for a result, and authorizeCallBack hands the page's answer to the listener:
 * a user who backs out (onCancel), or, only when a test's own call has chosen it with signInNext,
 * a user who signs in (onComplete with the values the test gave). It makes no token and sends
 * nothing.
 */
public class XmlySsoHandler {

    static final int REQUEST_AUTH = 0x7152;

    private static Bundle nextSignIn;
    private static Bundle answer;

    private final Activity activity;
    private IXmlyAuthListener listener;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
    }

    /** A test's own call: the next sign-in page answers as a user who signs in with these values. */
    public static void signInNext(Bundle values) {
        nextSignIn = values;
    }

    /** The sign-in page's answer: whether the user signed in (the values are kept for the caller). */
    public static boolean answer() {
        answer = nextSignIn;
        nextSignIn = null;
        return answer != null;
    }

    public void authorize(IXmlyAuthListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, XmlyAuthActivity.class), REQUEST_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || listener == null) {
            return;
        }
        Bundle values = answer;
        answer = null;
        if (resultCode == Activity.RESULT_OK && values != null) {
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
    }
}
