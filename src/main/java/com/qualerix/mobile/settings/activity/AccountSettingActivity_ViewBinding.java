/*
 * Binds AccountSettingActivity's title bar and list by id, and fails if either view is missing or
 * of another type. It also loads both gender string arrays from resources when binding. unbind
 * drops the two views but leaves the arrays on the activity. A second unbind throws
 * IllegalStateException because the stored activity reference is already null.
 */
package com.qualerix.mobile.settings.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity activity;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity activity, View source) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_main_titleBar, "field 'titleBar'", TitleBar.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.settings_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The two arrays are read separately from the resources of the view's context. Matching
    // positions therefore depend on the resource files listing the same genders in the same order.
    activity.genderArray = res.getStringArray(R.array.settings_gender);
    activity.genderEnArray = res.getStringArray(R.array.settings_gender_en);
  }

  @CallSuper
  @Override
  public void unbind() {
    AccountSettingActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.titleBar = null;
    activity.recyclerView = null;
  }
}
