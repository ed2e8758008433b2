/*
 * Wires SkillSearchResultHead's two TextView fields to views in an inflated item layout, and
 * releases them again. The constructor writes straight into the target's package-private fields,
 * so this class has to stay in the target's package. unbind drops both view references and its own
 * reference to the target.
 */
package com.qualerix.mobile.skill.adapter.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.skill.R;

public class SkillSearchResultHead_ViewBinding implements Unbinder {

    private SkillSearchResultHead target;

    @UiThread
    public SkillSearchResultHead_ViewBinding(SkillSearchResultHead target, View source) {
        this.target = target;

        target.searchHeaderTxt = Utils.findRequiredViewAsType(source, R.id.skill_search_header_tv, "field 'searchHeaderTxt'", TextView.class);
        target.searchHeaderSubTxt = Utils.findRequiredViewAsType(source, R.id.skill_search_header_subtitle_tv, "field 'searchHeaderSubTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillSearchResultHead target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchHeaderTxt = null;
        target.searchHeaderSubTxt = null;
    }
}
