/*
 * Binds AsrItem's layer and text fields to views found by id in a row's root view, and unbind sets
 * them back to null; the item can touch those fields only while a binding is live.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;

public class AsrItem_ViewBinding implements Unbinder {
  private AsrItem target;

  @UiThread
  public AsrItem_ViewBinding(AsrItem target, View source) {
    this.target = target;

    target.asrLayer = Utils.findRequiredViewAsType(source, R.id.home_item_chat_asr_layer, "field 'asrLayer'", RelativeLayout.class);
    target.chatAsr = Utils.findRequiredViewAsType(source, R.id.home_item_chat_asr_tv, "field 'chatAsr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsrItem target = this.target;
    // Because target is cleared just after this check, unbinding twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asrLayer = null;
    target.chatAsr = null;
  }
}
