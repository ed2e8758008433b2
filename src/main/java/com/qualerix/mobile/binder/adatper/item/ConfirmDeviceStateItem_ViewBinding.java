/*
 * Binds ConfirmDeviceStateItem's prompt TextView and check IconTextView by id from the row's root
 * view, and nulls them on unbind.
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

public class ConfirmDeviceStateItem_ViewBinding implements Unbinder {
    private ConfirmDeviceStateItem target;

    @UiThread
    public ConfirmDeviceStateItem_ViewBinding(ConfirmDeviceStateItem target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view has another type.
        target.promptTxt = Utils.findRequiredViewAsType(source, R.id.binder_item_confirm_prompt_txt, "field 'promptTxt'", TextView.class);
        target.checkIcon = Utils.findRequiredViewAsType(source, R.id.binder_item_confirm_check_icon, "field 'checkIcon'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDeviceStateItem target = this.target;
        // target is cleared before the fields, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.promptTxt = null;
        target.checkIcon = null;
    }
}
