/*
 * Binds a SettingsConnectItem's title, content and icon fields by id from the inflated common
 * layout and sets them to null on unbind; a repeated unbind throws because the first one cleared
 * target.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.settings.R;

public class SettingsConnectItem_ViewBinding implements Unbinder {

    private SettingsConnectItem target;

    @UiThread
    public SettingsConnectItem_ViewBinding(SettingsConnectItem target, View source) {
        this.target = target;

        // Each typed lookup throws, naming the field, if the id is absent or the view is of
        // another type.
        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_name, "field 'itemTitle'", TextView.class);
        target.itemContent = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_value, "field 'itemContent'", TextView.class);
        target.accessoryTxt = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_icon, "field 'accessoryTxt'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsConnectItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTitle = null;
        target.itemContent = null;
        target.accessoryTxt = null;
    }
}
