package com.ximalaya.ting.android.opensdk.request;

import android.content.Context;

/**
 * Stand-in for the Ximalaya open SDK's request configuration (an outside SDK that no registry
 * serves), under the name the app's code imports. It keeps what the app configures it with: the
 * app key, the package id, the app secret with the context it was given, and whether to use https.
 * It sends nothing.
 */
public class c {

    private static final c INSTANCE = new c();

    private String appKey;
    private String packId;
    private String appSecret;
    private Context context;
    private boolean useHttps;

    /** The one configuration. */
    public static c a() {
        return INSTANCE;
    }

    /** Sets the app key. */
    public void b(String appKey) {
        this.appKey = appKey;
    }

    /** Sets the package id. */
    public void c(String packId) {
        this.packId = packId;
    }

    /** Initialises with the context and the app secret. */
    public void a(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    /** Chooses https for the SDK's requests. */
    public void a(boolean useHttps) {
        this.useHttps = useHttps;
    }
}
