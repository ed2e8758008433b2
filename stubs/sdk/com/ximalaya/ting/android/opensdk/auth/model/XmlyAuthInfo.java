package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;

/**
 * Stand-in for the Ximalaya open SDK's sign-in request (see XmlySsoHandler): the app key, the
 * redirect address and the state the app asks with.
 */
public class XmlyAuthInfo {
    final String appKey;
    final String redirectUri;
    final String state;

    public XmlyAuthInfo(Context context, String appKey, String redirectUri, String state) {
        this.appKey = appKey;
        this.redirectUri = redirectUri;
        this.state = state;
    }
}
