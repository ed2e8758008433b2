/*
 * Connects SettingsCommonEmpty's three view fields to the views of an inflated row, and clears
 * them again. The constructor looks up each view by id in the source view. unbind nulls the fields
 * so the item no longer holds the views.
 */
package com.qualerix.mobile.settings.adatper.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;

public class SettingsCommonEmpty_ViewBinding implements Unbinder {
  private SettingsCommonEmpty target;

  @UiThread
  public SettingsCommonEmpty_ViewBinding(SettingsCommonEmpty target, View source) {
    // Kept so unbind knows which item's fields to clear.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.topTipsText = Utils.findRequiredViewAsType(source, R.id.settings_item_common_empty_topTipText, "field 'topTipsText'", TextView.class);
    target.bottomTipsText = Utils.findRequiredViewAsType(source, R.id.settings_item_common_empty_bottomTipText, "field 'bottomTipsText'", TextView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.settings_item_common_empty_img, "field 'emptyImg'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the item's views are nulled.
    SettingsCommonEmpty target = this.target;
    // A binding can be cleared only once: after the first unbind, target is null and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTipsText = null;
    target.bottomTipsText = null;
    target.emptyImg = null;
  }
}
