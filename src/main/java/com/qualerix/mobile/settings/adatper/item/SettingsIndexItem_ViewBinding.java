/*
 * Binds and unbinds the three views of SettingsIndexItem. The constructor finds each view by id in
 * the source view, checks its type and stores it in the item; unbind clears the views and the item
 * reference. A second unbind throws IllegalStateException.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;

public class SettingsIndexItem_ViewBinding implements Unbinder {
  private SettingsIndexItem target;

  @UiThread
  public SettingsIndexItem_ViewBinding(SettingsIndexItem target, View source) {
    this.target = target;

    // The layout must hold all three ids with these types, or binding fails at this point.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.settings_item_common_image, "field 'iconImg'", SimpleImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_name, "field 'nameText'", TextView.class);
    target.newIv = Utils.findRequiredViewAsType(source, R.id.settings_device_common_item_new_iv, "field 'newIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsIndexItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated call is caught by the check
    // above.
    this.target = null;

    target.iconImg = null;
    target.nameText = null;
    target.newIv = null;
  }
}
