package com.qualerix.mobile.lib.xbase.account.event;

/**
 * Empty marker event for the account flow.
 */

public class AccountMarkerEvent {
}
