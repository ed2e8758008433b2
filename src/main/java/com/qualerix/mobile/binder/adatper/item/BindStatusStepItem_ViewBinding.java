/*
 * Binds the point, step text and check icon views of BindStatusStepItem from the row's root view,
 * and releases them on unbind.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.binder.R;

public class BindStatusStepItem_ViewBinding implements Unbinder {
    private BindStatusStepItem target;

    @UiThread
    public BindStatusStepItem_ViewBinding(BindStatusStepItem target, View source) {
        this.target = target;
        target.point = Utils.findRequiredViewAsType(source, R.id.binder_item_common_step_point, "field 'point'", TextView.class);
        target.stepTip = Utils.findRequiredViewAsType(source, R.id.binder_item_common_step_tip, "field 'stepTip'", TextView.class);
        // The check icon must be an IconTextView; any missing or mistyped view makes the lookup
        // throw.
        target.checkIcon = Utils.findRequiredViewAsType(source, R.id.binder_item_common_check_icon, "field 'checkIcon'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindStatusStepItem target = this.target;
        // target is nulled before the fields, so calling unbind twice throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.point = null;
        target.stepTip = null;
        target.checkIcon = null;
    }
}
