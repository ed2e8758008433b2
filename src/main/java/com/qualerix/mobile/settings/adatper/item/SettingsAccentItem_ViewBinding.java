/*
 * Assigns a SettingsAccentItem's text and icon fields from the inflated row by id and clears them
 * on unbind, after which the item's setters see null views and skip the icon update.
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

public class SettingsAccentItem_ViewBinding implements Unbinder {

    private SettingsAccentItem target;

    @UiThread
    public SettingsAccentItem_ViewBinding(SettingsAccentItem target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // type.
        target.editIcon = Utils.findRequiredViewAsType(source, R.id.settings_accent_custom_edit_icon, "field 'editIcon'", IconTextView.class);
        target.checkIcon = Utils.findRequiredViewAsType(source, R.id.settings_accent_custom_check_mark, "field 'checkIcon'", IconTextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.settings_accent_custom_tv, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAccentItem target = this.target;
        // A repeated unbind throws because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editIcon = null;
        target.checkIcon = null;
        target.textView = null;
    }
}
