/*
 * Binds AlarmSingleCommon's title and content TextViews by id from an inflated row, and clears
 * them on unbind. The constructor assigns the target's package-private fields directly, which is
 * why this class shares the item's package.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.skill.R;

public class AlarmSingleCommon_ViewBinding implements Unbinder {

    private AlarmSingleCommon target;

    @UiThread
    public AlarmSingleCommon_ViewBinding(AlarmSingleCommon target, View source) {
        this.target = target;

        target.singleTitle = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_single_title, "field 'singleTitle'", TextView.class);
        target.singleContent = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_single_content, "field 'singleContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmSingleCommon target = this.target;
        // Throws when unbind runs after the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.singleTitle = null;
        target.singleContent = null;
    }
}
