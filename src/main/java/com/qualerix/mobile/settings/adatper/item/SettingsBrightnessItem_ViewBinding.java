/*
 * Finds the slider by id in the inflated row and stores it on the SettingsBrightnessItem, then
 * sets it back to null on unbind; a second unbind throws because target is already cleared.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.settings.R;

public class SettingsBrightnessItem_ViewBinding implements Unbinder {

    private SettingsBrightnessItem target;

    @UiThread
    public SettingsBrightnessItem_ViewBinding(SettingsBrightnessItem target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is not a SeekBar.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.settings_item_brigtness_sb, "field 'seekBar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsBrightnessItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekBar = null;
    }
}
