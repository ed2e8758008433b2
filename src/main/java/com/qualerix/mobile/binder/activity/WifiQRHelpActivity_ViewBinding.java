/*
 * Fills the help activity's title bar field from the layout under a root view, and clears it in
 * unbind. The lookup throws, naming the field, if the id is missing or the view is not a TitleBar.
 * A second unbind throws because the first one already cleared the target.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.binder.R;

public class WifiQRHelpActivity_ViewBinding implements Unbinder {
  private WifiQRHelpActivity target;

  @UiThread
  public WifiQRHelpActivity_ViewBinding(WifiQRHelpActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.binder_titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiQRHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
