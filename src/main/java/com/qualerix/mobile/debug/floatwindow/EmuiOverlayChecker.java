package com.qualerix.mobile.debug.floatwindow;

/**
 * Overlay permission check on Emui below Android M (check(Context), from OverlayOpChecker).
 */
public class EmuiOverlayChecker extends OverlayOpChecker {
}
