package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

/**
 * Stand-in for the Ximalaya open SDK's sign-in handler (an outside sign-in SDK that no registry
 * serves). There is no Ximalaya app or page to sign in with here, so it answers as a user who
 * cancels: authorize() reports onCancel, and so does a result handed back through
 * authorizeCallBack. It makes no token and sends nothing.
 */
public class XmlySsoHandler {

    private IXmlyAuthListener listener;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
    }

    public void authorize(final IXmlyAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
