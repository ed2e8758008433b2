/*
 * Binds the eleven views of the login layout into LoginActivity's @BindView fields, and releases
 * them again. The constructor resolves each id against the inflated source view and writes the
 * cast result directly into the package-private field. unbind clears the back reference first and
 * then sets every field to null. One binding belongs to one activity instance and can be unbound
 * once.
 */
package com.qualerix.mobile.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws if the id is absent or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.account_activity_common_titlebar, "field 'titleBar'", TitleBar.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.account_activity_common_title, "field 'tipsTv'", IconTextView.class);
    target.topEdit = Utils.findRequiredViewAsType(source, R.id.account_activity_common_top_edit, "field 'topEdit'", MultiEditText.class);
    target.bottomEdit = Utils.findRequiredViewAsType(source, R.id.account_activity_common_bottom_edit, "field 'bottomEdit'", MultiEditText.class);
    target.nextBt = Utils.findRequiredViewAsType(source, R.id.account_activity_login_btn, "field 'nextBt'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.account_activity_rootView, "field 'rootView'", RelativeLayout.class);
    // The description repeats the field name as declared, underscore included, so the error points
    // at the right field.
    target.edit_layer = Utils.findRequiredViewAsType(source, R.id.account_activity_couple_common_edit_layer, "field 'edit_layer'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.account_activity_common_sv, "field 'scrollView'", ScrollView.class);
    target.agreementTxt = Utils.findRequiredViewAsType(source, R.id.account_activity_agreement, "field 'agreementTxt'", TextView.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.account_activity_register_tv, "field 'registerTv'", TextView.class);
    target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.account_activity_forget_pwd, "field 'forgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view hierarchy from the activity.
    target.titleBar = null;
    target.tipsTv = null;
    target.topEdit = null;
    target.bottomEdit = null;
    target.nextBt = null;
    target.rootView = null;
    target.edit_layer = null;
    target.scrollView = null;
    target.agreementTxt = null;
    target.registerTv = null;
    target.forgetPwd = null;
  }
}
