/*
 * Binds three views of SkillIndexFragment to its fields from an inflated layout and clears them
 * again. The constructor looks up each view by id, and findRequiredViewAsType fails on a missing
 * or wrongly typed view. unbind nulls the three fields and may run only once.
 */
package com.qualerix.mobile.skill.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.switchview.SwitchDeviceView;
import com.qualerix.mobile.skill.R;

public class SkillIndexFragment_ViewBinding implements Unbinder {
    private SkillIndexFragment target;

    @UiThread
    public SkillIndexFragment_ViewBinding(SkillIndexFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.skill_fragment_index_rv, "field 'rv'", BetterRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.skill_fragment_index_titlebar, "field 'titleBar'", TitleBar.class);
        target.switchDeviceView = Utils.findRequiredViewAsType(source, R.id.skill_fragment_index_switchDevice, "field 'switchDeviceView'", SwitchDeviceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillIndexFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.titleBar = null;
        target.switchDeviceView = null;
    }
}
