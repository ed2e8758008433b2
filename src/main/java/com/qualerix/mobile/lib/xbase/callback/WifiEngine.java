package com.qualerix.mobile.lib.xbase.callback;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

/**
 * The Wi-Fi network the phone is connected to, with the password saved for it when binding.
 */
public class WifiEngine {

    private static final WifiEngine INSTANCE = new WifiEngine();

    public static WifiEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the phone is on no Wi-Fi network.
     */
    public WifiBean currentWifi() {
        WifiManager manager = (WifiManager) LibInitializer.getInstance().getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        WifiBean bean = new WifiBean();
        bean.setSsid(info.getSSID().replaceAll("^\"|\"$", ""));
        bean.setBssid(info.getBSSID());
        bean.setLevel(info.getRssi());
        bean.setPwd(CacheManager.getInstance().getWifiPassword(bean.getSsid()));
        return bean;
    }
}
