package com.qualerix.mobile.lib.xbase.account.event;

/**
 * Posted when a token refresh succeeds.
 */

public class RefreshSucceedEvent {
}
