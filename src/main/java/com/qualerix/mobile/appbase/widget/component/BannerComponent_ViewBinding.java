/*
 * Connects BannerComponent to its layout: the constructor looks up the required Banner view by id
 * and stores it in the component's banner field, and unbind sets that field back to null.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.banner.Banner;

public class BannerComponent_ViewBinding implements Unbinder {
  private BannerComponent target;

  @UiThread
  public BannerComponent_ViewBinding(BannerComponent target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.common_component_banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerComponent target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
