/*
 * Links MediaAllInFragment's three @BindView fields to views in the inflated root, looked up by
 * id. A lookup fails if its view is missing or has the wrong type. unbind sets those fields back
 * to null and clears the stored target, so bindings can be cleared only once.
 */
package com.qualerix.mobile.media.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.switchview.SwitchDeviceView;
import com.qualerix.mobile.media.R;

public class MediaAllInFragment_ViewBinding implements Unbinder {
    private MediaAllInFragment target;

    @UiThread
    public MediaAllInFragment_ViewBinding(MediaAllInFragment target, View source) {
        this.target = target;

        // Each lookup uses the id from the matching @BindView annotation; the quoted field name
        // appears in the error when the lookup fails.
        target.rv = Utils.findRequiredViewAsType(source, R.id.media_activity_allin_rv, "field 'rv'", BetterRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.media_activity_allin_titlebar, "field 'titleBar'", TitleBar.class);
        target.switchDeviceView = Utils.findRequiredViewAsType(source, R.id.media_activity_allin_switchDevice, "field 'switchDeviceView'", SwitchDeviceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaAllInFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind call hits the null check and
        // throws.
        this.target = null;

        target.rv = null;
        target.titleBar = null;
        target.switchDeviceView = null;
    }

}
