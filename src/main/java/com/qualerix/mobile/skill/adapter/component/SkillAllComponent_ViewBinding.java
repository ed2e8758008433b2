/*
 * Looks up the heading and list views in the inflated source and stores them in the component's
 * fields, failing at once if either id is missing or has another type. unbind nulls those fields
 * and may run only once; a second call throws IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.skill.R;

public class SkillAllComponent_ViewBinding implements Unbinder {
  private SkillAllComponent target;

  @UiThread
  public SkillAllComponent_ViewBinding(SkillAllComponent target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.skill_item_component_all_head_title_txt, "field 'titleTxt'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.skill_item_component_all_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillAllComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.titleTxt = null;
    target.rv = null;
  }
}
