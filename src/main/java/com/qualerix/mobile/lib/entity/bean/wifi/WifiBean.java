package com.qualerix.mobile.lib.entity.bean.wifi;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A Wi-Fi network: its name, BSSID, signal level in dBm and the password the user gave.
 */
@Getter
@Setter
@ToString
public class WifiBean extends BaseBean {

    private String ssid;
    private String bssid;
    private int level;
    private String pwd;
}
