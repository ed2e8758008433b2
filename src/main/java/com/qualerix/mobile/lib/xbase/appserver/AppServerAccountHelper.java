package com.qualerix.mobile.lib.xbase.appserver;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

/**
 * Refreshes the account and then the device cache.
 */

public class AppServerAccountHelper {

    private static volatile AppServerAccountHelper instance;

    /**
     * instance.
     */
    static AppServerAccountHelper getInstance(){
        if (instance == null) {
            synchronized (AppServerAccountHelper.class) {
                if (instance == null) {
                    instance = new AppServerAccountHelper();
                }
            }
        }
        return instance;
    }

    private AppServerAccountHelper() {

    }

    /**
     * Makes sure the account's token is valid (refreshing it when it has expired); on success the
     * caller is told first, then the device cache is refreshed from the server.
     */
    public void refreshAccount(@NonNull final TokenRefreshCallback callback) {
        RKAccountCenter.getInstance().ensureValidToken(new TokenRefreshCallback() {
            @Override
            public void onSucceed() {
                callback.onSucceed();
                DeviceManager.getInstance().updateCacheFromRemote();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });

    }

}
