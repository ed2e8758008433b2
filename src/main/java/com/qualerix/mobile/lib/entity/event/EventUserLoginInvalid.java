package com.qualerix.mobile.lib.entity.event;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the login is no longer valid (token refused, account signed in elsewhere).
 */
public class EventUserLoginInvalid extends BaseBean {
}
