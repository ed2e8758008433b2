/*
 * Assigns and clears SettingCommonHeadItem's header text field. The constructor finds it by id in
 * the row view, and unbind nulls it and the target.
 */
package com.qualerix.mobile.settings.adatper.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.settings.R;

public class SettingCommonHeadItem_ViewBinding implements Unbinder {
  private SettingCommonHeadItem target;

  @UiThread
  public SettingCommonHeadItem_ViewBinding(SettingCommonHeadItem target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.headerTxt = Utils.findRequiredViewAsType(source, R.id.settings_rv_header, "field 'headerTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCommonHeadItem target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTxt = null;
  }
}
