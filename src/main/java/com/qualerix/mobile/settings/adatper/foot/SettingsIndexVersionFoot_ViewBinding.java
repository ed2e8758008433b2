/*
 * Assigns and clears SettingsIndexVersionFoot's version text field. The constructor finds it by id
 * in the row view, and unbind nulls it along with the stored target.
 */
package com.qualerix.mobile.settings.adatper.foot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.settings.R;

public class SettingsIndexVersionFoot_ViewBinding implements Unbinder {
  private SettingsIndexVersionFoot target;

  @UiThread
  public SettingsIndexVersionFoot_ViewBinding(SettingsIndexVersionFoot target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.settings_index_version, "field 'versionTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsIndexVersionFoot target = this.target;
    // Guards against clearing the same binding twice: after the first unbind, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTxt = null;
  }
}
