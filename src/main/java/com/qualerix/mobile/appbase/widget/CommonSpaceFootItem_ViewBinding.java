/*
 * Fills and clears CommonSpaceFootItem's @BindView field for ButterKnife: the constructor finds
 * settings_item_header_space in source and assigns it as a RelativeLayout, throwing if it is
 * absent or of another type, and unbind drops that reference.
 */
package com.qualerix.mobile.appbase.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class CommonSpaceFootItem_ViewBinding implements Unbinder {
  private CommonSpaceFootItem target;

  @UiThread
  public CommonSpaceFootItem_ViewBinding(CommonSpaceFootItem target, View source) {
    this.target = target;

    target.mView = Utils.findRequiredViewAsType(source, R.id.settings_item_header_space, "field 'mView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSpaceFootItem target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
  }
}
