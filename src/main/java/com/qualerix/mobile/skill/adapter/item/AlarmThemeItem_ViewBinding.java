/*
 * Binds AlarmThemeItem's name TextView and check icon from the shared selection layout, and
 * releases them on unbind. Each lookup fails with an exception when the inflated view lacks the id
 * or holds a view of another type under it.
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

public class AlarmThemeItem_ViewBinding implements Unbinder {

    private AlarmThemeItem target;

    @UiThread
    public AlarmThemeItem_ViewBinding(AlarmThemeItem target, View source) {
        this.target = target;

        target.themeTv = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_theme_nameTv, "field 'themeTv'", TextView.class);
        target.chooseView = Utils.findRequiredViewAsType(source, R.id.skill_item_alarm_theme_chooseItv, "field 'chooseView'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmThemeItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of writing to the fields
        // again.
        this.target = null;

        target.themeTv = null;
        target.chooseView = null;
    }
}
