/*
 * Connects AccentActivity's annotated fields to its layout. The constructor looks up the title bar
 * and RecyclerView in the source view, failing if either is missing or of the wrong type, and
 * loads the system accent string array from resources. unbind clears the two view fields and works
 * once; a second call throws.
 */
package com.qualerix.mobile.settings.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class AccentActivity_ViewBinding implements Unbinder {
  private AccentActivity target;

  @UiThread
  public AccentActivity_ViewBinding(AccentActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_accent_titleBar, "field 'titleBar'", TitleBar.class);
    target.customRv = Utils.findRequiredViewAsType(source, R.id.settings_accent_custom_rv, "field 'customRv'", RecyclerView.class);
    Context context = source.getContext();
    target.systemAccentArray = context.getResources().getStringArray(R.array.settings_accent_system);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccentActivity target = this.target;
    // The target is nulled right after this check, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.customRv = null;
  }
}
