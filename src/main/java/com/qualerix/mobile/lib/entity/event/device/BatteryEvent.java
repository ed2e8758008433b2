package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.bean.device.DeviceBattery;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A device's new battery state (from is the device id).
 */
@Getter
@Setter
@ToString
public class BatteryEvent extends RCBaseBean {

    private DeviceBattery battery;
}
