package com.qualerix.mobile.lib.entity.event.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;

/**
 * A device's login message: form is the device id, text the message.
 */
@Getter
@Builder
public class EventLogin extends BaseBean {

    private String form;
    private String text;
}
