package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A ping of the device was started; its online state is being checked.
 */
@Getter
@AllArgsConstructor
public class EventDevicePingStatus extends BaseBean {

    private String deviceId;
}
