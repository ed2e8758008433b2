/*
 * Binds DeviceManageActivity's title bar and recycler view by id and loads its app name string
 * array from resources when the binding is constructed. unbind runs once, guarded by the target
 * field, and nulls the two views.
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

public class DeviceManageActivity_ViewBinding implements Unbinder {
  private DeviceManageActivity target;

  @UiThread
  public DeviceManageActivity_ViewBinding(DeviceManageActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_main_titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.settings_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
    Context context = source.getContext();
    // Resolved through the source view's context once, at bind time.
    target.appNameArray = context.getResources().getStringArray(R.array.settings_main_section_app_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManageActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    // Only the two views are released; the string array field keeps its value.
    target.recyclerView = null;
  }
}
