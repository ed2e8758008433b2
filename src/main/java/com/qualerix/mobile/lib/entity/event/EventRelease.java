package com.qualerix.mobile.lib.entity.event;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the library releases the session (logout, login taken over).
 */
public class EventRelease extends BaseBean {
}
