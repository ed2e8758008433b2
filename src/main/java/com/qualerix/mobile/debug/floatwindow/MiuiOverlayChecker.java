package com.qualerix.mobile.debug.floatwindow;

/**
 * Overlay permission check on Miui below Android M (check(Context), from OverlayOpChecker).
 */
public class MiuiOverlayChecker extends OverlayOpChecker {
}
