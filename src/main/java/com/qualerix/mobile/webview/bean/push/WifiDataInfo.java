/*
 * Holds a Wi-Fi network's SSID, BSSID and password as plain strings, filled through the setters or
 * the three-argument constructor and read through the getters. builder() returns a
 * WifiDataInfoBuilder whose shown members keep lower-case-named copies of the three values and
 * print them in toString.
 */
package com.qualerix.mobile.webview.bean.push;

import com.qualerix.mobile.lib.entity.BaseBean;

public class WifiDataInfo extends BaseBean {
    private String SSID;
    private String BSSID;
    private String PASSWORD;

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public static WifiDataInfoBuilder builder() {
        return new WifiDataInfoBuilder();
    }

    public WifiDataInfo() {
    }

    /**
     * Stores the three values as given, so null or empty strings are kept unchanged.
     */
    public WifiDataInfo(String SSID, String BSSID, String PASSWORD) {
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.PASSWORD = PASSWORD;
    }

    public String getSSID() {
        return SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public static class WifiDataInfoBuilder {
        private String ssid;
        private String bssid;
        private String password;

        WifiDataInfoBuilder() {
        }

        @Override
        public String toString() {
            return "WifiDataInfo.WifiDataInfoBuilder(SSID=" + this.ssid + ", BSSID=" + this.bssid + ", PASSWORD=" + this.password + ")";
        }
    }
}
