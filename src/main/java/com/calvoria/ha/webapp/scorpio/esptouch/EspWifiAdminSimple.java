package com.calvoria.ha.webapp.scorpio.esptouch;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is on, for the EspTouch task.
 */
public class EspWifiAdminSimple {

    private final WifiManager wifiManager;

    public EspWifiAdminSimple(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID of the connected network, null when the phone is on no Wi-Fi network.
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        return info.getSSID().replaceAll("^\"|\"$", "");
    }

    /**
     * The SSID the credentials are sent for: the connected network's.
     */
    public String getApSsid() {
        return getWifiConnectedSsid();
    }

    /**
     * The BSSID of the network named ssid: the connected one, else one of the last scan; null if
     * the phone sees no such network.
     */
    public String getBssid(String ssid) {
        if (ssid.equals(getWifiConnectedSsid())) {
            return wifiManager.getConnectionInfo().getBSSID();
        }
        for (ScanResult result : wifiManager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                return result.BSSID;
            }
        }
        return null;
    }
}
