/*
 * Connects MediaGroupItem's title, icon and nested list fields to views looked up by id in the
 * row's view, and releases them on unbind. Each lookup is required and type-checked, so a layout
 * that lacks one of these ids fails when the binding is built. Unbind works only once: a second
 * call throws IllegalStateException.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaGroupItem_ViewBinding implements Unbinder {
  private MediaGroupItem target;

  @UiThread
  public MediaGroupItem_ViewBinding(MediaGroupItem target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_group_item_title, "field 'titleTxt'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.media_group_item_icon, "field 'icon'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.media_group_item_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaGroupItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind finds null and throws instead
    // of clearing twice.
    this.target = null;

    target.titleTxt = null;
    target.icon = null;
    target.rv = null;
  }
}
