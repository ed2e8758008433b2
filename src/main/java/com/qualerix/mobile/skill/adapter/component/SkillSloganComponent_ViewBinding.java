/*
 * Finds the heading title, action row, action text, action icon and scrollable list in the source
 * view and stores them in SkillSloganComponent's fields. Each lookup fails at once if the id is
 * absent or the view has another type. unbind nulls all five fields and may be called only once; a
 * second call throws IllegalStateException.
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

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.skill.R;

public class SkillSloganComponent_ViewBinding implements Unbinder {
  private SkillSloganComponent target;

  @UiThread
  public SkillSloganComponent_ViewBinding(SkillSloganComponent target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_title_txt, "field 'titleTxt'", IconTextView.class);
    // The actionLayer bound here is the view that carries the slogan refresh listener.
    target.actionLayer = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_layer, "field 'actionLayer'", LinearLayout.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_txt, "field 'actionTxt'", TextView.class);
    target.actionIcon = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_icon, "field 'actionIcon'", IconTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.common_component_content_scrollable_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillSloganComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.actionLayer = null;
    target.actionTxt = null;
    target.actionIcon = null;
    target.rv = null;
  }
}
