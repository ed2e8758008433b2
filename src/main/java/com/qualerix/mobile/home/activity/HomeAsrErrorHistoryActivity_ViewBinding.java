/*
 * Binds the activity's title bar and list fields to views found in the given root view, and clears
 * them again on unbind.
 */
package com.qualerix.mobile.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.TitleBar;

public class HomeAsrErrorHistoryActivity_ViewBinding implements Unbinder {
  private HomeAsrErrorHistoryActivity target;

  @UiThread
  public HomeAsrErrorHistoryActivity_ViewBinding(HomeAsrErrorHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.home_activity_asr_error_history_titlebar, "field 'titleBar'", TitleBar.class);
    target.asrErrorRv = Utils.findRequiredViewAsType(source, R.id.home_activity_asr_error_history_rv, "field 'asrErrorRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAsrErrorHistoryActivity target = this.target;
    // A second unbind throws because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.asrErrorRv = null;
  }
}
