/*
 * Connects DeviceVtWordActivity to its layout. The constructor finds the title bar, the multi-line
 * edit text and the bottom bar in source by id and assigns them to the activity's fields. unbind
 * clears those fields again.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class DeviceVtWordActivity_ViewBinding implements Unbinder {
  private DeviceVtWordActivity target;

  @UiThread
  public DeviceVtWordActivity_ViewBinding(DeviceVtWordActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_vtword_titleBar, "field 'titleBar'", TitleBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.settings_vtword_editText, "field 'editText'", MultiEditText.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.settings_vtword_bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceVtWordActivity target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editText = null;
    target.bottomBar = null;
  }
}
