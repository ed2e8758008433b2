/*
 * Assigns and clears SettingsCommonAddFootItem's single button field. The constructor finds it by
 * id in the inflated row, and unbind nulls it and the stored target.
 */
package com.qualerix.mobile.settings.adatper.foot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.settings.R;

public class SettingsCommonAddFootItem_ViewBinding implements Unbinder {
  private SettingsCommonAddFootItem target;

  @UiThread
  public SettingsCommonAddFootItem_ViewBinding(SettingsCommonAddFootItem target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an IconTextView.
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.settings_common_add_Btn, "field 'addBtn'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsCommonAddFootItem target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
  }
}
