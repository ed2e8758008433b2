/*
 * Connects BarComponent to its layout: the constructor finds the required SimpleImageView by id
 * and stores it in iv, and unbind sets iv back to null.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BarComponent_ViewBinding implements Unbinder {
  private BarComponent target;

  @UiThread
  public BarComponent_ViewBinding(BarComponent target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.common_component_bar_iv, "field 'iv'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarComponent target = this.target;
    // Unbinding twice throws IllegalStateException, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
