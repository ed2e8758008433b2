package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Text of a channel "event" message: {event, type ("Media", "Volume", "Bluetooth"), appid,
 * version, template}, where template is the event's own JSON as a string.
 */
@Getter
@Setter
@ToString
public class EventMsgBean extends BaseBean {

    private String event;
    private String type;
    private String appid;
    private String version;
    private String template;
}
