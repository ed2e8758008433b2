package com.qualerix.mobile.debug.floatwindow;

/**
 * Overlay permission check on Qiku below Android M (check(Context), from OverlayOpChecker).
 */
public class QikuOverlayChecker extends OverlayOpChecker {
}
