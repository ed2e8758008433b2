/*
 * Connects RemindActivity's titleBar and rv fields to their views in the page layout and clears
 * them again on unbind. Each id is looked up in source and cast to the field's type. unbind nulls
 * both fields and may run only once; a second call throws IllegalStateException.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.skill.R;

public class RemindActivity_ViewBinding implements Unbinder {

    private RemindActivity target;

    @UiThread
    public RemindActivity_ViewBinding(RemindActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_titleBar, "field 'titleBar'", TitleBar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_rv, "field 'rv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RemindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.rv = null;
    }
}
