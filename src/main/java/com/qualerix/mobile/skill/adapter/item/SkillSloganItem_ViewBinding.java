/*
 * Finds the slogan TextView under source by id, stores it in SkillSloganItem.contentTxt and sets
 * it back to null in unbind. The lookup throws for a missing id or a view of another class, and a
 * second unbind throws because target is already null.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.skill.R;

public class SkillSloganItem_ViewBinding implements Unbinder {
    private SkillSloganItem target;

    @UiThread
    public SkillSloganItem_ViewBinding(SkillSloganItem target, View source) {
        this.target = target;

        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.skill_component_slogan_content, "field 'contentTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillSloganItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTxt = null;
    }
}
