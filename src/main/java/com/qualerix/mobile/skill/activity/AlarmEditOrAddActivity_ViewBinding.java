/*
 * Binds the edit page's title bar, time picker, the two text views of the repeat row and the
 * bottom bar by id, and drops them again in unbind.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.skill.R;

public class AlarmEditOrAddActivity_ViewBinding implements Unbinder {
  private AlarmEditOrAddActivity target;

  @UiThread
  public AlarmEditOrAddActivity_ViewBinding(AlarmEditOrAddActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the message names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_edit_titleBar, "field 'titleBar'", TitleBar.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.skill_alarm_edit_timepicker, "field 'timePicker'", TimePicker.class);
    target.repeatTitleTv = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_single_title, "field 'repeatTitleTv'", TextView.class);
    target.repeatContentTv = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_single_content, "field 'repeatContentTv'", TextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_edit_bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmEditOrAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind call hits the check above and
    // throws.
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbinding.
    target.titleBar = null;
    target.timePicker = null;
    target.repeatTitleTv = null;
    target.repeatContentTv = null;
    target.bottomBar = null;
  }
}
