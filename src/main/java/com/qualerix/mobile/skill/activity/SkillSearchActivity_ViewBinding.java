/*
 * Binds SkillSearchActivity's search box, cancel text and both RecyclerViews to views found by id
 * in the layout. unbind clears all four fields once and throws on a second call.
 */
package com.qualerix.mobile.skill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.skill.R;

public class SkillSearchActivity_ViewBinding implements Unbinder {
  private SkillSearchActivity target;

  @UiThread
  public SkillSearchActivity_ViewBinding(SkillSearchActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.skill_activity_searchView, "field 'searchView'", SearchView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.skill_activity_cancelText, "field 'cancelText'", TextView.class);
    // The history list is the view with id skill_activity_search_rv, and the result list is the
    // one with skill_activity_search_result_rv. Swapping these ids would swap which list shows
    // history.
    target.searchHistoryRv = Utils.findRequiredViewAsType(source, R.id.skill_activity_search_rv, "field 'searchHistoryRv'", RecyclerView.class);
    target.searchResultRv = Utils.findRequiredViewAsType(source, R.id.skill_activity_search_result_rv, "field 'searchResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind reaches the throw above.
    this.target = null;

    target.searchView = null;
    target.cancelText = null;
    target.searchHistoryRv = null;
    target.searchResultRv = null;
  }
}
