/*
 * Assigns and clears SettingsAccentHeadItem's three text fields. The constructor finds the title,
 * subtitle and edit views by id in the row view. unbind nulls all three and the stored target.
 */
package com.qualerix.mobile.settings.adatper.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.settings.R;

public class SettingsAccentHeadItem_ViewBinding implements Unbinder {
  private SettingsAccentHeadItem target;

  @UiThread
  public SettingsAccentHeadItem_ViewBinding(SettingsAccentHeadItem target, View source) {
    // Stored so unbind can reach the item whose fields it must clear.
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so a layout lacking
    // any of the three fails here.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.settings_accent_header_title, "field 'headerTitle'", TextView.class);
    target.headerSubtitle = Utils.findRequiredViewAsType(source, R.id.settings_accent_header_subtitle, "field 'headerSubtitle'", TextView.class);
    target.editTxt = Utils.findRequiredViewAsType(source, R.id.settings_accent_header_edit, "field 'editTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAccentHeadItem target = this.target;
    // unbind works once per binding: after the first call, target is null and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerSubtitle = null;
    target.editTxt = null;
  }
}
