/*
 * Binds BindTipItem's title and content TextViews by id from the row's root view and clears them
 * on unbind.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;

public class BindTipItem_ViewBinding implements Unbinder {
    private BindTipItem target;

    @UiThread
    public BindTipItem_ViewBinding(BindTipItem target, View source) {
        this.target = target;
        // Throws if either id is absent from the layout or is not a TextView.
        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.binder_device_tip_title, "field 'tipTitle'", TextView.class);
        target.tipContent = Utils.findRequiredViewAsType(source, R.id.binder_device_tip_content, "field 'tipContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindTipItem target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tipTitle = null;
        target.tipContent = null;
    }
}
