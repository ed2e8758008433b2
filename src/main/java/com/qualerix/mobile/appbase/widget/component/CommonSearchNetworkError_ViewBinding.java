/*
 * Connects CommonSearchNetworkError to its layout: the constructor finds the required ImageView by
 * id and stores it in searchErrorIv, and unbind sets it back to null.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class CommonSearchNetworkError_ViewBinding implements Unbinder {
  private CommonSearchNetworkError target;

  @UiThread
  public CommonSearchNetworkError_ViewBinding(CommonSearchNetworkError target, View source) {
    this.target = target;

    target.searchErrorIv = Utils.findRequiredViewAsType(source, R.id.common_search_error_iv, "field 'searchErrorIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSearchNetworkError target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchErrorIv = null;
  }
}
