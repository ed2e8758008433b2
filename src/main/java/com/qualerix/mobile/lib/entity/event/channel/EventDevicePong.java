package com.qualerix.mobile.lib.entity.event.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;

/**
 * A device's answer (topic version) to a ping: from is the device id, text its version.
 */
@Getter
@Builder
public class EventDevicePong extends BaseBean {

    private String from;
    private String to;
    private String text;
}
