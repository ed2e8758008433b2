/*
 * Listens for connectivity-change broadcasts and, when the device is online, asks the
 * ChannelManager singleton to start its remote channel service.
 */
package com.qualerix.mobile.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;

public class SDKNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged, then ignored.
        if (intent == null) {
            LogUtils.warn("The intent is empty.");
            return;
        }

        String action = intent.getAction();
        LogUtils.debug(new String[]{"The receiver Action: " + action});
        // Any other action is only logged. A connectivity change with no connection does nothing,
        // so the service is started on each connected broadcast and never stopped here.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetworkUtils.isConnected()) {
                LogUtils.debug(new String[]{"The network is connect, so connect the Remote Channel."});
                ChannelManager.getInstance().startService();
            }
        }
    }
}
