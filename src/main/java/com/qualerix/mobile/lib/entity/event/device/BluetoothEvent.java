package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.bean.device.BluetoothEventTemplate;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A device's "Bluetooth" event with its template.
 */
@Getter
@Setter
public class BluetoothEvent extends RCBaseBean {

    private String event;
    private BluetoothEventTemplate template;
}
