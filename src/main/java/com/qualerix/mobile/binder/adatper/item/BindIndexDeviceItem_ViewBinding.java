/*
 * Binds the picture and badge views of BindIndexDeviceItem by id from the row's root view, and
 * nulls them on unbind.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BindIndexDeviceItem_ViewBinding implements Unbinder {
    private BindIndexDeviceItem target;

    @UiThread
    public BindIndexDeviceItem_ViewBinding(BindIndexDeviceItem target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is of another type.
        target.deviceImg = Utils.findRequiredViewAsType(source, R.id.binder_item_index_device_pic, "field 'deviceImg'", SimpleImageView.class);
        target.newIcon = Utils.findRequiredViewAsType(source, R.id.binder_item_index_device_new_icon, "field 'newIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindIndexDeviceItem target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.deviceImg = null;
        target.newIcon = null;
    }
}
