/*
 * Binds WifiChooseItem's four views by id from the row's root view: the name and current mark as
 * TextViews, the signal as an ImageView and the lock as an IconTextView; unbind nulls them.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.binder.R;

public class WifiChooseItem_ViewBinding implements Unbinder {
    private WifiChooseItem target;

    @UiThread
    public WifiChooseItem_ViewBinding(WifiChooseItem target, View source) {
        this.target = target;
        target.wifiNameTxt = Utils.findRequiredViewAsType(source, R.id.device_item_wifi_name, "field 'wifiNameTxt'", TextView.class);
        // Types must match these classes; a missing id or another view type makes the lookup
        // throw.
        target.wifiLevelIconTxt = Utils.findRequiredViewAsType(source, R.id.device_item_wifi_level_icon, "field 'wifiLevelIconTxt'", ImageView.class);
        target.wifiLockIconTxt = Utils.findRequiredViewAsType(source, R.id.device_item_wifi_lock_icon, "field 'wifiLockIconTxt'", IconTextView.class);
        target.currentWifiIconTxt = Utils.findRequiredViewAsType(source, R.id.device_item_wifi_current_icon, "field 'currentWifiIconTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiChooseItem target = this.target;
        // target is nulled first, so a second call to unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.wifiNameTxt = null;
        target.wifiLevelIconTxt = null;
        target.wifiLockIconTxt = null;
        target.currentWifiIconTxt = null;
    }
}
