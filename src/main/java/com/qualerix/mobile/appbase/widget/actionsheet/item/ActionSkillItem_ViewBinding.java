/*
 * Fills ActionSkillItem's title view and divider from the inflated row and clears both on unbind.
 * The target reference is dropped on the first unbind, so calling it again throws
 * IllegalStateException.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;

public class ActionSkillItem_ViewBinding implements Unbinder {
  private ActionSkillItem target;

  @UiThread
  public ActionSkillItem_ViewBinding(ActionSkillItem target, View source) {
    this.target = target;

    // Throws when the title id is missing from source or isn't a TextView, naming the field in the
    // message.
    target.mediaNameTxt = Utils.findRequiredViewAsType(source, R.id.common_action_sheet_media_Txt, "field 'mediaNameTxt'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.common_action_sheet_media_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionSkillItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaNameTxt = null;
    target.divider = null;
  }
}
