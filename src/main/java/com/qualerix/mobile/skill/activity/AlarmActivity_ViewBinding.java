/*
 * Binds AlarmActivity's title bar, list and bottom bar to their views by id, and releases them
 * again in unbind.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.skill.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the view is missing or of another type, and the message names
    // the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_titleBar, "field 'titleBar'", TitleBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_rv, "field 'rv'", RecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv = null;
    target.bottomBar = null;
  }
}
