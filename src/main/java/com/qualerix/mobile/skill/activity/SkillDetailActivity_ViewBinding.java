/*
 * Connects SkillDetailActivity's annotated fields to the views of its inflated layout, and later
 * releases them. The constructor looks up each of the eight views by resource id in the source
 * view and casts it to the field's type. unbind then nulls the target and every one of those
 * fields. It may run only once per binding.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;

public class SkillDetailActivity_ViewBinding implements Unbinder {
  private SkillDetailActivity target;

  @UiThread
  public SkillDetailActivity_ViewBinding(SkillDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or names a view of another type. The
    // quoted field description identifies the field in that error.
    target.skillName = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_name, "field 'skillName'", TextView.class);
    target.skillDeveloper = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_developer, "field 'skillDeveloper'", TextView.class);
    target.skillImg = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_img, "field 'skillImg'", SimpleImageView.class);
    target.skillSummary = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_summary, "field 'skillSummary'", TextView.class);
    target.sampleTitle = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_sample_title, "field 'sampleTitle'", TextView.class);
    target.skillSampleLayer = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_sample_layer, "field 'skillSampleLayer'", FlowLayout.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_description_title, "field 'descriptionTitle'", TextView.class);
    target.skillDescription = Utils.findRequiredViewAsType(source, R.id.skill_activity_detail_description, "field 'skillDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillDetailActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.skillName = null;
    target.skillDeveloper = null;
    target.skillImg = null;
    target.skillSummary = null;
    target.sampleTitle = null;
    target.skillSampleLayer = null;
    target.descriptionTitle = null;
    target.skillDescription = null;
  }
}
