package com.qualerix.mobile.lib.entity.event.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the channel connection is lost or the channel service stops.
 */
public class EventChannelDisconnect extends BaseBean {
}
