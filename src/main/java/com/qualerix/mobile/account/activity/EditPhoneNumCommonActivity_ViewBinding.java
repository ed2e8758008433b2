/*
 * Binds ten views of the phone-number entry layout into fields of an EditPhoneNumCommonActivity,
 * and clears them again. The constructor looks up each view under the inflated source view by
 * resource id, casts it to the field's type and stores it straight into the field. unbind drops
 * the back reference and then sets every field to null. The constructor must run on the UI thread
 * after the layout exists, and unbind works only once per binding.
 */
package com.qualerix.mobile.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;

public class EditPhoneNumCommonActivity_ViewBinding implements Unbinder {
  /**
   * Back reference to the bound activity; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private EditPhoneNumCommonActivity target;

  @UiThread
  public EditPhoneNumCommonActivity_ViewBinding(EditPhoneNumCommonActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name is what the exception message reports.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.account_activity_register_titleBar, "field 'titleBar'", TitleBar.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.account_activity_register_tips, "field 'tipsTv'", IconTextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.account_activity_register_et, "field 'editText'", MultiEditText.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.account_activity_register_areaTv, "field 'areaTv'", IconTextView.class);
    target.areaLayer = Utils.findRequiredViewAsType(source, R.id.account_activity_register_area_layer, "field 'areaLayer'", LinearLayout.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.account_activity_register_deleteIcon, "field 'deleteIcon'", IconTextView.class);
    target.nextFab = Utils.findRequiredViewAsType(source, R.id.account_activity_register_btn, "field 'nextFab'", Button.class);
    target.checkboxLayer = Utils.findRequiredViewAsType(source, R.id.account_activity_register_checkbox_layer, "field 'checkboxLayer'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.account_activity_register_checkbox, "field 'checkBox'", CheckBox.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.account_activity_register_agreement, "field 'agreementTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPhoneNumCommonActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views while the activity object itself may still be
    // reachable.
    target.titleBar = null;
    target.tipsTv = null;
    target.editText = null;
    target.areaTv = null;
    target.areaLayer = null;
    target.deleteIcon = null;
    target.nextFab = null;
    target.checkboxLayer = null;
    target.checkBox = null;
    target.agreementTv = null;
  }
}
