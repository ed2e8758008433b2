/*
 * Marker type for indicators: a ViewPager page-change listener adding no methods.
 */
package com.qualerix.mobile.appbase.widget.banner;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
