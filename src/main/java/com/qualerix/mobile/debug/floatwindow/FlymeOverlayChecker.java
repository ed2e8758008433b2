package com.qualerix.mobile.debug.floatwindow;

/**
 * Overlay permission check on Flyme below Android M (check(Context), from OverlayOpChecker).
 */
public class FlymeOverlayChecker extends OverlayOpChecker {
}
