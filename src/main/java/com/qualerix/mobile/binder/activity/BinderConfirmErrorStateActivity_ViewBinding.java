/*
 * Fills the activity's list, bottom button and device image fields from the layout on
 * construction. unbind sets them back to null and may run only once.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BinderConfirmErrorStateActivity_ViewBinding implements Unbinder {
  private BinderConfirmErrorStateActivity target;

  @UiThread
  public BinderConfirmErrorStateActivity_ViewBinding(BinderConfirmErrorStateActivity target,
      View source) {
    this.target = target;

    // Throws if an id is missing from the layout or belongs to a view of another class, and names
    // the field in the error message.
    target.stepRV = Utils.findRequiredViewAsType(source, R.id.binder_confirm_device_state_rv, "field 'stepRV'", RecyclerView.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.binder_confirm_device_state_bottom_btn, "field 'actionTxt'", TextView.class);
    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.binder_confirm_device_state_device_img, "field 'deviceImg'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BinderConfirmErrorStateActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepRV = null;
    target.actionTxt = null;
    target.deviceImg = null;
  }
}
