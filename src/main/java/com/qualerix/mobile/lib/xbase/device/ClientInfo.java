package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A device's connection state as the device status service knows it.
 */
@Getter
@Setter
public class ClientInfo extends BaseBean {

    private String deviceId;
    private boolean online;
}
