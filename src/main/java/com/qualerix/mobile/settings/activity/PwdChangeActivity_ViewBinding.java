/*
 * Connects a password-change screen to its layout. The constructor looks up the title bar and
 * three multi-line edit fields by resource id inside the given root view and stores them in the
 * target's fields. unbind later drops those references and the link to the target.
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

public class PwdChangeActivity_ViewBinding implements Unbinder {
  private PwdChangeActivity target;

  @UiThread
  public PwdChangeActivity_ViewBinding(PwdChangeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, and the quoted
    // field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_pwdChange_titleBar, "field 'titleBar'", TitleBar.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.settings_pwdChange_pwd_edit, "field 'pwdEdit'", MultiEditText.class);
    target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.settings_pwdChange_newPwd_edit, "field 'newPwdEdit'", MultiEditText.class);
    target.newPwdVerifyEdit = Utils.findRequiredViewAsType(source, R.id.settings_pwdChange_newPwd_verify_edit, "field 'newPwdVerifyEdit'", MultiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdChangeActivity target = this.target;
    // A second unbind is refused, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pwdEdit = null;
    target.newPwdEdit = null;
    target.newPwdVerifyEdit = null;
  }
}
