/*
 * Connects AsrErrorCorrectItem's three view fields to views inside a row. The constructor looks
 * each one up in the source view by id and type, and unbind clears them again. The item's fields
 * are usable only between these two calls.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.IconTextView;

public class AsrErrorCorrectItem_ViewBinding implements Unbinder {
  private AsrErrorCorrectItem target;

  @UiThread
  public AsrErrorCorrectItem_ViewBinding(AsrErrorCorrectItem target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing or the view
    // has another type.
    target.originTxt = Utils.findRequiredViewAsType(source, R.id.home_item_asr_error_correct_origin_txt, "field 'originTxt'", TextView.class);
    target.targetTxt = Utils.findRequiredViewAsType(source, R.id.home_item_asr_error_correct_target_txt, "field 'targetTxt'", TextView.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.home_item_asr_error_correct_more_icon, "field 'moreIcon'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsrErrorCorrectItem target = this.target;
    // target is nulled before the fields, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originTxt = null;
    target.targetTxt = null;
    target.moreIcon = null;
  }
}
