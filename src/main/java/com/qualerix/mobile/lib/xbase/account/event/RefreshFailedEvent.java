package com.qualerix.mobile.lib.xbase.account.event;

/**
 * Posted when a token refresh fails.
 */

public class RefreshFailedEvent {
}
