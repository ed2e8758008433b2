/*
 * Fills the fragment's titleBar and recyclerView fields from the given view, failing in
 * findRequiredViewAsType if either id is missing or has another type, and sets both fields back to
 * null on unbind.
 */
package com.qualerix.mobile.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class SettingsIndexFragment_ViewBinding implements Unbinder {
  private SettingsIndexFragment target;

  @UiThread
  public SettingsIndexFragment_ViewBinding(SettingsIndexFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_main_titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.settings_main_recyclerview, "field 'recyclerView'", BetterRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsIndexFragment target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
