/*
 * Connects SkillCategoryActivity's titleBar and skillRv fields to their views in the page layout
 * and clears them again on unbind. The constructor looks up each id in source and casts it to the
 * field's type. unbind nulls both fields and may run only once; a second call finds target null
 * and throws IllegalStateException.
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

public class SkillCategoryActivity_ViewBinding implements Unbinder {

    private SkillCategoryActivity target;

    @UiThread
    public SkillCategoryActivity_ViewBinding(SkillCategoryActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_activity_project_title, "field 'titleBar'", TitleBar.class);
        target.skillRv = Utils.findRequiredViewAsType(source, R.id.skill_activity_project_rv, "field 'skillRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SkillCategoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.skillRv = null;
    }
}
