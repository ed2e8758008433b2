package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * What a binder supports; the binder screens hand it on whole.
 */
@Getter
@Setter
public class SupportBean extends BaseBean {
    /**
     * The speaker can join 5 GHz networks.
     */
    private boolean wifi5G;
    /**
     * The speaker takes the Wi-Fi credentials from a QR code instead of over Bluetooth.
     */
    private boolean qrCode;
}
