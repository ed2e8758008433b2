package com.qualerix.mobile.settings.adatper.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.banner.CirclePageIndicator;
import com.qualerix.mobile.settings.R;

/**
 * Assigns and clears SettingsIndexHead's indicator and pager fields. The constructor finds both by
 * id in the inflated row view. unbind nulls both fields and the stored target, so the item no
 * longer holds them.
 */
public class SettingsIndexHead_ViewBinding implements Unbinder {
  private SettingsIndexHead target;

  @UiThread
  public SettingsIndexHead_ViewBinding(SettingsIndexHead target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a CirclePageIndicator. The quoted name
    // appears in that error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.setting_index_head_indicator, "field 'indicator'", CirclePageIndicator.class);
    // Same rule for the pager: the view must exist and be a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.setting_index_head_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsIndexHead target = this.target;
    // A binding can be cleared once only: a repeat unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
