/*
 * Connects RegisterPwdActivity's twelve view fields to the views in a given layout and later
 * releases them. The constructor looks up each field's view by id in source and casts it to the
 * field's class. unbind drops the link to the activity and sets every field back to null. After
 * that, the views can no longer be reached through the activity until a new binding is made.
 */
package com.qualerix.mobile.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;

public class RegisterPwdActivity_ViewBinding implements Unbinder {
  private RegisterPwdActivity target;

  @UiThread
  public RegisterPwdActivity_ViewBinding(RegisterPwdActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.account_activity_common_titlebar, "field 'titleBar'", TitleBar.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.account_activity_common_title, "field 'tipsTv'", IconTextView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.account_activity_couple_common_top_title, "field 'topTitleTv'", TextView.class);
    target.topEdit = Utils.findRequiredViewAsType(source, R.id.account_activity_common_top_edit, "field 'topEdit'", MultiEditText.class);
    target.bottomTitleTv = Utils.findRequiredViewAsType(source, R.id.account_activity_couple_common_bottom_title, "field 'bottomTitleTv'", TextView.class);
    target.bottomEdit = Utils.findRequiredViewAsType(source, R.id.account_activity_common_bottom_edit, "field 'bottomEdit'", MultiEditText.class);
    target.nextBt = Utils.findRequiredViewAsType(source, R.id.account_activity_login_btn, "field 'nextBt'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.account_activity_rootView, "field 'rootView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.account_activity_common_sv, "field 'scrollView'", ScrollView.class);
    target.agreementTxt = Utils.findRequiredViewAsType(source, R.id.account_activity_agreement, "field 'agreementTxt'", TextView.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.account_activity_register_tv, "field 'registerTv'", TextView.class);
    target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.account_activity_forget_pwd, "field 'forgetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tipsTv = null;
    target.topTitleTv = null;
    target.topEdit = null;
    target.bottomTitleTv = null;
    target.bottomEdit = null;
    target.nextBt = null;
    target.rootView = null;
    target.scrollView = null;
    target.agreementTxt = null;
    target.registerTv = null;
    target.forgetPwd = null;
  }
}
