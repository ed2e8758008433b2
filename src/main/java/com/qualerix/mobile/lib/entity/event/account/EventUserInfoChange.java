package com.qualerix.mobile.lib.entity.event.account;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * Posted when the user's info (nick, avatar ...) changed, so that views read it again.
 */
public class EventUserInfoChange extends BaseBean {
}
