/*
 * Finds the FlowLayout under source by id, assigns it to SkillSearchHotItem.searchLayer and sets
 * that field back to null in unbind. The lookup throws if the id is missing or the view is not a
 * FlowLayout, and clearing target first makes a second unbind throw IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.skill.R;

public class SkillSearchHotItem_ViewBinding implements Unbinder {
    private SkillSearchHotItem target;

    @UiThread
    public SkillSearchHotItem_ViewBinding(SkillSearchHotItem target, View source) {
        this.target = target;

        target.searchLayer = Utils.findRequiredViewAsType(source, R.id.skill_item_search_flowlayer, "field 'searchLayer'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillSearchHotItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayer = null;
    }
}
