/*
 * Binds the eight views of the recommendation layout into SkillRecommendComponent's fields: the
 * heading title and action row, the description and banner image, and the skill row with its icon,
 * title and description. Each lookup fails at once if the id is absent or the view has another
 * type. unbind clears all eight fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;

public class SkillRecommendComponent_ViewBinding implements Unbinder {
  private SkillRecommendComponent target;

  @UiThread
  public SkillRecommendComponent_ViewBinding(SkillRecommendComponent target, View source) {
    this.target = target;

    // The heading uses the shared common_component ids, looked up here through this module's R
    // rather than appbase's.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_title_txt, "field 'titleTxt'", IconTextView.class);
    target.actionLayer = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_layer, "field 'actionLayer'", LinearLayout.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.skill_item_component_recommond_description, "field 'descriptionTxt'", TextView.class);
    target.recommondImg = Utils.findRequiredViewAsType(source, R.id.skill_item_component_recommond_img, "field 'recommondImg'", SimpleImageView.class);
    // skillLayer is a plain View field, so it uses the untyped lookup with no type check.
    target.skillLayer = Utils.findRequiredView(source, R.id.skill_item_component_common_layer, "field 'skillLayer'");
    target.skillImg = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_img, "field 'skillImg'", SimpleImageView.class);
    target.skillTitle = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_title, "field 'skillTitle'", IconTextView.class);
    target.skillDesc = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_description, "field 'skillDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillRecommendComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above catches any repeated call.
    this.target = null;

    target.titleTxt = null;
    target.actionLayer = null;
    target.descriptionTxt = null;
    target.recommondImg = null;
    target.skillLayer = null;
    target.skillImg = null;
    target.skillTitle = null;
    target.skillDesc = null;
  }
}
