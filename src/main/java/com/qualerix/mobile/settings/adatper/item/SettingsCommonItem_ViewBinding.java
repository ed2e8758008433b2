/*
 * Binds a SettingsCommonItem's six view fields from the inflated row by id and sets them all to
 * null on unbind. After unbind, the item's bindText sees the null views and returns without
 * touching them.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.settings.R;

public class SettingsCommonItem_ViewBinding implements Unbinder {

    private SettingsCommonItem target;

    @UiThread
    public SettingsCommonItem_ViewBinding(SettingsCommonItem target, View source) {
        this.target = target;

        // Each typed lookup throws, naming the field, if the id is missing from the layout or the
        // view has another type; SettingsConnectItem binds three of these same ids.
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_name, "field 'nameTxt'", TextView.class);
        target.descTxt = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_desc, "field 'descTxt'", TextView.class);
        target.nextIcon = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_icon, "field 'nextIcon'", IconTextView.class);
        target.valueTxt = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_value, "field 'valueTxt'", TextView.class);
        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.settings_device_common_switch, "field 'switchCompat'", SwitchCompat.class);
        // Plain View lookup, so only the view's presence is checked.
        target.splitLine = Utils.findRequiredView(source, R.id.settings_device_common_split_line, "field 'splitLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsCommonItem target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTxt = null;
        target.descTxt = null;
        target.nextIcon = null;
        target.valueTxt = null;
        target.switchCompat = null;
        target.splitLine = null;
    }
}
