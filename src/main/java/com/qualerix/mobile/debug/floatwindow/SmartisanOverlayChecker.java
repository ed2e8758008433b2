package com.qualerix.mobile.debug.floatwindow;

/**
 * Overlay permission check on Smartisan below Android M (check(Context), from OverlayOpChecker).
 */
public class SmartisanOverlayChecker extends OverlayOpChecker {
}
