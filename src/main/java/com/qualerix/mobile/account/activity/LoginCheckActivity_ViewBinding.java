/*
 * Binds the single seek bar of the login check layout into LoginCheckActivity and clears it on
 * unbind. The lookup throws if the id is missing or the view is not a SeekBar, and a second unbind
 * throws IllegalStateException.
 */
package com.qualerix.mobile.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.account.R;

public class LoginCheckActivity_ViewBinding implements Unbinder {
  private LoginCheckActivity target;

  @UiThread
  public LoginCheckActivity_ViewBinding(LoginCheckActivity target, View source) {
    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.account_login_check_seek_bar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
  }
}
