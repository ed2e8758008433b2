/*
 * Finds the header SimpleImageView by id under source, assigns it to SkillImgHeadItem.imageView
 * and sets it back to null on unbind. The lookup throws when the id is missing or the view is of
 * another type, and a second unbind throws because target was already cleared.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;

public class SkillImgHeadItem_ViewBinding implements Unbinder {
    private SkillImgHeadItem target;

    @UiThread
    public SkillImgHeadItem_ViewBinding(SkillImgHeadItem target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.skill_item_img_head, "field 'imageView'", SimpleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillImgHeadItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
