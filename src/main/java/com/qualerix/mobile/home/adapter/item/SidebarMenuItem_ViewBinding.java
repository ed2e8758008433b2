/*
 * Assigns SidebarMenuItem's title and image fields from a row view by id, checking each view's
 * type, and unbind nulls both fields again. A second unbind throws because the target reference is
 * cleared on the first.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class SidebarMenuItem_ViewBinding implements Unbinder {
  private SidebarMenuItem target;

  @UiThread
  public SidebarMenuItem_ViewBinding(SidebarMenuItem target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.home_item_left_menu_name, "field 'textView'", TextView.class);
    // The image must be a SimpleImageView, the type ImageLoader loads into in SidebarMenuItem.
    target.image = Utils.findRequiredViewAsType(source, R.id.home_item_left_menu_image, "field 'image'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SidebarMenuItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.image = null;
  }
}
