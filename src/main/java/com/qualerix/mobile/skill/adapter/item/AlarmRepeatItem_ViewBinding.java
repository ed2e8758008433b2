/*
 * Binds AlarmRepeatItem's check icon and name TextView to ids in the shared selection layout, and
 * releases them on unbind. These are the same two ids that AlarmThemeItem_ViewBinding looks up,
 * which matches the layout both items return.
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

public class AlarmRepeatItem_ViewBinding implements Unbinder {

    private AlarmRepeatItem target;

    @UiThread
    public AlarmRepeatItem_ViewBinding(AlarmRepeatItem target, View source) {
        this.target = target;

        target.chooseItv = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_theme_chooseItv, "field 'chooseItv'", IconTextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_theme_nameTv, "field 'contentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmRepeatItem target = this.target;
        // Guards against unbinding twice: a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.chooseItv = null;
        target.contentTv = null;
    }
}
