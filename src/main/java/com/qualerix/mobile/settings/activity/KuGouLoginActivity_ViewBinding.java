/*
 * Connects the login activity to its layout. The constructor looks up the title bar, the get-code
 * text view, the phone and code inputs and the login button in source by id, each as a required
 * view of the expected type, and assigns them to the activity's fields. unbind clears those fields
 * so the activity no longer holds the views.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class KuGouLoginActivity_ViewBinding implements Unbinder {
  private KuGouLoginActivity target;

  @UiThread
  public KuGouLoginActivity_ViewBinding(KuGouLoginActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.settings_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.settings_kugou_get_code, "field 'mGetVerificationCode'", TextView.class);
    target.mPhoneNumInput = Utils.findRequiredViewAsType(source, R.id.settings_kugou_phone_input, "field 'mPhoneNumInput'", MultiEditText.class);
    target.mVerificationCodeInput = Utils.findRequiredViewAsType(source, R.id.settings_kugou_code_input, "field 'mVerificationCodeInput'", MultiEditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.settings_kugou_login, "field 'mLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KuGouLoginActivity target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGetVerificationCode = null;
    target.mPhoneNumInput = null;
    target.mVerificationCodeInput = null;
    target.mLogin = null;
  }
}
