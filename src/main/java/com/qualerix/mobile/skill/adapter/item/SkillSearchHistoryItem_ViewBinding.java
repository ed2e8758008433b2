/*
 * Assigns SkillSearchHistoryItem's history text view and delete icon from the views with matching
 * ids under source, and sets both back to null in unbind. Each required lookup throws if its id is
 * missing or its view has another class. Clearing target before the fields limits unbind to one
 * call; a repeat throws IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.skill.R;

public class SkillSearchHistoryItem_ViewBinding implements Unbinder {
    private SkillSearchHistoryItem target;

    @UiThread
    public SkillSearchHistoryItem_ViewBinding(SkillSearchHistoryItem target, View source) {
        this.target = target;

        target.historyTxt = Utils.findRequiredViewAsType(source, R.id.skill_item_search_history_tv, "field 'historyTxt'", TextView.class);
        target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.skill_item_search_history_delete_icon, "field 'deleteIcon'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillSearchHistoryItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyTxt = null;
        target.deleteIcon = null;
    }
}
