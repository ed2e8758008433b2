/*
 * Binds WifiListEmpty's tips TextView from the item's root view and clears it again on unbind.
 */
package com.qualerix.mobile.binder.adatper.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;

public class WifiListEmpty_ViewBinding implements Unbinder {
    private WifiListEmpty target;

    @UiThread
    public WifiListEmpty_ViewBinding(WifiListEmpty target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or that view is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.device_dialog_wifi_list_empty_tips, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiListEmpty target = this.target;
        // A second unbind fails here because the target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textView = null;
    }
}
