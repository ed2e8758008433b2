/*
 * Looks up the four child views of a reminder row under a source view and stores them on a
 * RemindItem, then sets those fields back to null in unbind. The constructor has to run first, and
 * unbind works once: it clears target before the fields, so a second call finds null and throws
 * IllegalStateException.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.skill.R;

public class RemindItem_ViewBinding implements Unbinder {
    private RemindItem target;

    @UiThread
    public RemindItem_ViewBinding(RemindItem target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view found is not
        // of the given class, and puts the quoted field name in the error message.
        target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.skill_remind_item_swipe_layer, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.skill_remind_item_content_tv, "field 'contentTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.skill_remind_item_time_tv, "field 'timeTv'", TextView.class);
        target.deleteTv = Utils.findRequiredViewAsType(source, R.id.skill_remind_item_deleteBtn, "field 'deleteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeMenuLayout = null;
        target.contentTv = null;
        target.timeTv = null;
        target.deleteTv = null;
    }
}
