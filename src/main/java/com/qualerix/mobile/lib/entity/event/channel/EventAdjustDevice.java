package com.qualerix.mobile.lib.entity.event.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;

/**
 * Posted for each channel message a device sends: the device is alive.
 */
@Getter
@Builder
public class EventAdjustDevice extends BaseBean {

    private String deviceId;
}
