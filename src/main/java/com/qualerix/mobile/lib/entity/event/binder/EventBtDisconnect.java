package com.qualerix.mobile.lib.entity.event.binder;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the Bluetooth link to the device being bound drops.
 */
public class EventBtDisconnect extends BaseBean {
}
