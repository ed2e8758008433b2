package com.qualerix.mobile.lib.entity.event.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the channel is connected and subscribed.
 */
public class EventChannelConnect extends BaseBean {
}
