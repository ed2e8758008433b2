/*
 * Connects SkillCommonItem's image, title and description fields to the views with matching ids
 * under source, and releases them in unbind. Each lookup throws when its id is absent or the view
 * has another class, naming the field in the message. unbind nulls target before the fields, so a
 * second call throws IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;

public class SkillCommonItem_ViewBinding implements Unbinder {
    private SkillCommonItem target;

    @UiThread
    public SkillCommonItem_ViewBinding(SkillCommonItem target, View source) {
        this.target = target;

        target.skillImg = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_img, "field 'skillImg'", SimpleImageView.class);
        target.skillTitle = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_title, "field 'skillTitle'", IconTextView.class);
        target.skillDesc = Utils.findRequiredViewAsType(source, R.id.skill_item_component_common_description, "field 'skillDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillCommonItem target = this.target;
        // This check allows unbind only once per binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skillImg = null;
        target.skillTitle = null;
        target.skillDesc = null;
    }
}
