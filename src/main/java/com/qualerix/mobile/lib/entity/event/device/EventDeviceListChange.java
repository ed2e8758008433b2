package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The device list changed: "deviceAllChange", "deviceDelete" or "deviceClear".
 */
@Getter
@AllArgsConstructor
public class EventDeviceListChange extends BaseBean {

    private String type;
}
