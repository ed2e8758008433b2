/*
 * Finds the five views of the shared component layout (heading title, action row, action text,
 * action icon and scrollable list) in the source view and assigns them to the component's fields.
 * Each lookup fails at once if the id is absent or the view has another type. unbind clears every
 * field and may be called only once; a second call throws IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.IconTextView;

public class SkillListComponent_ViewBinding implements Unbinder {
  private SkillListComponent target;

  @UiThread
  public SkillListComponent_ViewBinding(SkillListComponent target, View source) {
    this.target = target;

    // These ids come from appbase's R, the same R that SkillListComponent uses for its
    // common_component_content layout.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_title_txt, "field 'titleTxt'", IconTextView.class);
    target.actionLayer = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_layer, "field 'actionLayer'", LinearLayout.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_txt, "field 'actionTxt'", TextView.class);
    target.actionIcon = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_icon, "field 'actionIcon'", IconTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.common_component_content_scrollable_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillListComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.actionLayer = null;
    target.actionTxt = null;
    target.actionIcon = null;
    target.rv = null;
  }
}
