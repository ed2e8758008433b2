package com.qualerix.mobile.lib.xbase.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks the phone's last scan found, each with the password saved for it when
 * binding.
 */
public class WifiListCache {

    private static final WifiListCache INSTANCE = new WifiListCache();

    public static WifiListCache getInstance() {
        return INSTANCE;
    }

    public List<WifiBean> getWifiList() {
        return scanResults(false);
    }

    /**
     * Only the 2.4 GHz networks, the ones a Mini can join.
     */
    public List<WifiBean> getMiniWifiList() {
        return scanResults(true);
    }

    private List<WifiBean> scanResults(boolean only24GHz) {
        List<WifiBean> list = new ArrayList<>();
        WifiManager manager = (WifiManager) LibInitializer.getInstance().getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || manager.getScanResults() == null) {
            return list;
        }
        for (ScanResult result : manager.getScanResults()) {
            if (TextUtils.isEmpty(result.SSID) || (only24GHz && result.frequency > 4900)) {
                continue;
            }
            WifiBean bean = new WifiBean();
            bean.setSsid(result.SSID);
            bean.setBssid(result.BSSID);
            bean.setLevel(result.level);
            bean.setPwd(CacheManager.getInstance().getWifiPassword(result.SSID));
            list.add(bean);
        }
        return list;
    }
}
