/*
 * Binds DeviceNickActivity's title bar and MultiEditText by id when constructed, and unbind,
 * allowed only once, nulls both fields again.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class DeviceNickActivity_ViewBinding implements Unbinder {
  private DeviceNickActivity target;

  @UiThread
  public DeviceNickActivity_ViewBinding(DeviceNickActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_nickname_titleBar, "field 'titleBar'", TitleBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.settings_nickname_editText, "field 'editText'", MultiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNickActivity target = this.target;
    // A second unbind throws instead of running against a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editText = null;
  }
}
