package com.qualerix.mobile.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualerix.mobile.lib.LibInitializer;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * Whether the active network is connected.
     */
    public static boolean isConnected() {
        Context context = LibInitializer.getInstance().getApplication();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
