/*
 * Connects RowComponent to its layout: the constructor finds the required GridLayout by id and
 * stores it in rowLayer, and unbind sets it back to null.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class RowComponent_ViewBinding implements Unbinder {
  private RowComponent target;

  @UiThread
  public RowComponent_ViewBinding(RowComponent target, View source) {
    this.target = target;

    target.rowLayer = Utils.findRequiredViewAsType(source, R.id.common_component_row_layer, "field 'rowLayer'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RowComponent target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowLayer = null;
  }
}
