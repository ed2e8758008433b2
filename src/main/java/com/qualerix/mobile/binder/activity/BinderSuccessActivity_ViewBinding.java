/*
 * Fills the success activity's finish button and animation view fields from the layout under a
 * root view, and nulls both in unbind. A second unbind throws because the first clears the target
 * reference.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.binder.R;

public class BinderSuccessActivity_ViewBinding implements Unbinder {
  private BinderSuccessActivity target;

  @UiThread
  public BinderSuccessActivity_ViewBinding(BinderSuccessActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not of the expected type.
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.binder_finish_btn, "field 'finishBtn'", TextView.class);
    target.lottie = Utils.findRequiredViewAsType(source, R.id.binder_success_lottie, "field 'lottie'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BinderSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.lottie = null;
  }
}
