package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The current device changed to the given one.
 */
@Getter
@AllArgsConstructor
public class EventCurrentDeviceChange extends BaseBean {

    private String deviceId;
}
