/*
 * Connects the update-all screen to its layout. The constructor looks up the title bar, device
 * list and bottom update bar by resource id inside the given root view and stores them in the
 * activity's fields. unbind later clears those fields and the link to the activity.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.CommonBottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class SystemUpdateAllActivity_ViewBinding implements Unbinder {
  private SystemUpdateAllActivity target;

  @UiThread
  public SystemUpdateAllActivity_ViewBinding(SystemUpdateAllActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, and the quoted
    // field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_system_update_all_titleBar, "field 'titleBar'", TitleBar.class);
    target.deviceListRv = Utils.findRequiredViewAsType(source, R.id.settings_system_update_all_device_list, "field 'deviceListRv'", RecyclerView.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.settings_system_update_all_btn, "field 'updateBtn'", CommonBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemUpdateAllActivity target = this.target;
    // A second unbind is refused, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.deviceListRv = null;
    target.updateBtn = null;
  }
}
