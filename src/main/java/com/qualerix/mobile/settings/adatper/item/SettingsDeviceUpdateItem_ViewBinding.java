/*
 * Connects the eight view fields of SettingsDeviceUpdateItem to views in an inflated layout and
 * disconnects them again. The constructor looks up each view by id in the given source view,
 * checks its type and writes it into the item. unbind nulls the same fields and drops the item
 * reference so the views can be released. Each binding can be unbound once; a second unbind
 * throws.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;

public class SettingsDeviceUpdateItem_ViewBinding implements Unbinder {
  private SettingsDeviceUpdateItem target;

  @UiThread
  public SettingsDeviceUpdateItem_ViewBinding(SettingsDeviceUpdateItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or of another type, so the
    // layout must contain all of these ids.
    target.updateRl = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_layer, "field 'updateRl'", RelativeLayout.class);
    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_image, "field 'deviceImg'", SimpleImageView.class);
    target.deviceTitle = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_title, "field 'deviceTitle'", TextView.class);
    target.deviceSubtitle = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_subtitle, "field 'deviceSubtitle'", TextView.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_icon, "field 'nextIcon'", IconTextView.class);
    target.stateTxt = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_state_txt, "field 'stateTxt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.settings_item_device_update_pb, "field 'progressBar'", ProgressBar.class);
    // The divider is kept as a plain View, so this lookup has no type check.
    target.dividerLine = Utils.findRequiredView(source, R.id.settings_item_device_update_divider_line, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsDeviceUpdateItem target = this.target;
    // Guards against a second unbind; the local copy lets the fields be cleared after the stored
    // reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateRl = null;
    target.deviceImg = null;
    target.deviceTitle = null;
    target.deviceSubtitle = null;
    target.nextIcon = null;
    target.stateTxt = null;
    target.progressBar = null;
    target.dividerLine = null;
  }
}
