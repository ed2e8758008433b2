/*
 * Connects AlarmRepeatActivity's rv and titleBar fields to their views in the page layout and
 * clears them again on unbind. The constructor looks up each id in source and casts it to the
 * field's type. unbind nulls both fields and may run only once; a second call finds target null
 * and throws IllegalStateException.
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

public class AlarmRepeatActivity_ViewBinding implements Unbinder {

    private AlarmRepeatActivity target;

    @UiThread
    public AlarmRepeatActivity_ViewBinding(AlarmRepeatActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_theme_rv, "field 'rv'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_alarm_theme_titleBar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AlarmRepeatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv = null;
        target.titleBar = null;
    }
}
