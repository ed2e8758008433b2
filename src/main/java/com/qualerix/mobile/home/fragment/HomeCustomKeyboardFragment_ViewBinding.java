/*
 * Connects the fragment's two @BindView fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the fragment's fields, throwing if
 * a view is missing or has the wrong type. unbind nulls both fields and the target; calling it a
 * second time throws IllegalStateException.
 */
package com.qualerix.mobile.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.FlowLayout;

public class HomeCustomKeyboardFragment_ViewBinding implements Unbinder {
  private HomeCustomKeyboardFragment target;

  @UiThread
  public HomeCustomKeyboardFragment_ViewBinding(HomeCustomKeyboardFragment target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.home_fragment_custom_keyboard_suggest_layer, "field 'flowLayout'", FlowLayout.class);
    target.describeTxt = Utils.findRequiredViewAsType(source, R.id.home_fragment_custom_keyboard_describe, "field 'describeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCustomKeyboardFragment target = this.target;
    // A null target means unbind already ran, so the second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once their layout is gone.
    target.flowLayout = null;
    target.describeTxt = null;
  }
}
