/*
 * Broadcast receiver that, on a connectivity-change broadcast, asks the channel manager to start
 * its service when the network is reported available. Other actions are only logged, and a null
 * intent is logged and ignored.
 */
package com.qualerix.mobile.appbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;

/**
 * 网络状态Receiver
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtils.warn("The intent is empty.");
            return;
        }

        String action = intent.getAction();
        LogUtils.debug("The receiver Action: " + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only an available network triggers anything; a loss of connectivity does nothing
            // here.
            if(NetworkUtils.isNetworkAvailable()) {
                LogUtils.debug("The network is connect, so connect the Remote Channel.");
                ChannelManager.getInstance().startService();
            }
        }
    }
}
