package com.calvoria.ha.webapp.scorpio.esptouch;

import java.net.InetAddress;

/**
 * A device that joined the Wi-Fi network and answered the EspTouch task.
 */
public class EspTouchResult {
    private final String bssid;
    private final InetAddress address;

    public EspTouchResult(String bssid, InetAddress address) {
        this.bssid = bssid;
        this.address = address;
    }

    /**
     * The device's BSSID, as "aa:bb:cc:dd:ee:ff".
     */
    public String getBssid() {
        return bssid;
    }

    public InetAddress getAddress() {
        return address;
    }
}
