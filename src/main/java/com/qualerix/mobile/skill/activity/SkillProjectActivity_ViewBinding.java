/*
 * Binds SkillProjectActivity's title bar and skill list to views found by id in the layout, and
 * unbind drops both references again. A second unbind throws IllegalStateException, because target
 * is already null.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.skill.R;

public class SkillProjectActivity_ViewBinding implements Unbinder {
  private SkillProjectActivity target;

  @UiThread
  public SkillProjectActivity_ViewBinding(SkillProjectActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_activity_project_title, "field 'titleBar'", TitleBar.class);
    target.skillRv = Utils.findRequiredViewAsType(source, R.id.skill_activity_project_rv, "field 'skillRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.titleBar = null;
    target.skillRv = null;
  }
}
