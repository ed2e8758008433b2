/*
 * Connects ActionSwitchMediaItem's title view and divider to the inflated row by id. unbind nulls
 * them, and a second unbind throws IllegalStateException because the target is released on the
 * first call.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class ActionSwitchMediaItem_ViewBinding implements Unbinder {
  private ActionSwitchMediaItem target;

  @UiThread
  public ActionSwitchMediaItem_ViewBinding(ActionSwitchMediaItem target, View source) {
    this.target = target;

    // The same ids as the skill row, since both items inflate the same layout.
    target.mediaNameTxt = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_media_Txt, "field 'mediaNameTxt'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.common_action_sheet_media_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionSwitchMediaItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaNameTxt = null;
    target.divider = null;
  }
}
