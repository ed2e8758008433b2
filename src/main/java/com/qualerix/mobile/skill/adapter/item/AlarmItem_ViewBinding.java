/*
 * Connects AlarmItem's five view fields, including the swipe layout and the delete button, to
 * views found by id in an inflated row, and clears them on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType. A layout that lacks one of these ids, or holds a view of another
 * type under it, fails in the constructor instead of leaving a null field.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.skill.R;

public class AlarmItem_ViewBinding implements Unbinder {

    private AlarmItem target;

    @UiThread
    public AlarmItem_ViewBinding(AlarmItem target, View source) {
        this.target = target;

        target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.skill_alarm_item_swipe_layer, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
        target.contentLayer = Utils.findRequiredViewAsType(source, R.id.skill_alarm_item_content_layer, "field 'contentLayer'", RelativeLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_item_content_tv, "field 'contentTv'", TextView.class);
        target.modeTv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_item_repeat_tv, "field 'modeTv'", TextView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.skill_alarm_item_deleteBtn, "field 'deleteBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binder's own reference is cleared before the fields, so any later unbind call hits
        // the already-cleared check.
        this.target = null;

        target.swipeMenuLayout = null;
        target.contentLayer = null;
        target.contentTv = null;
        target.modeTv = null;
        target.deleteBtn = null;
    }
}
