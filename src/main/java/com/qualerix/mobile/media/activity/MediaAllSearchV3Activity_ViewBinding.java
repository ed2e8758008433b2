/*
 * Binds seven views found under a source view to the fields of a search activity, and releases
 * them again. The constructor looks up each id with Utils.findRequiredViewAsType, and unbind sets
 * the same fields back to null so the activity stops holding the views. Each binding object can be
 * unbound once; a second unbind call throws.
 */
package com.qualerix.mobile.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaAllSearchV3Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null here marks the bindings as already cleared.
   */
  private MediaAllSearchV3Activity target;

  @UiThread
  public MediaAllSearchV3Activity_ViewBinding(MediaAllSearchV3Activity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent under source or the view is
    // not of the given class, so layout ids and field types must stay in step.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.media_allsearch_searchView, "field 'searchView'", SearchView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.media_allsearch_cancelText, "field 'cancelText'", TextView.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.media_allsearch_history_rv, "field 'historyRv'", RecyclerView.class);
    target.historyLayer = Utils.findRequiredViewAsType(source, R.id.media_allsearch_history_layer, "field 'historyLayer'", LinearLayout.class);
    target.searchResultLayer = Utils.findRequiredViewAsType(source, R.id.media_allsearch_result_layout, "field 'searchResultLayer'", LinearLayout.class);
    target.searchResultTab = Utils.findRequiredViewAsType(source, R.id.media_v3_search_result_tab_layout, "field 'searchResultTab'", TabLayout.class);
    target.searchResultVP = Utils.findRequiredViewAsType(source, R.id.media_allsearch_result_viewPager, "field 'searchResultVP'", ViewPager.class);
  }

  /**
   * CallSuper means a subclass overriding unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaAllSearchV3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views makes any repeat call fail at the check above.
    this.target = null;

    target.searchView = null;
    target.cancelText = null;
    target.historyRv = null;
    target.historyLayer = null;
    target.searchResultLayer = null;
    target.searchResultTab = null;
    target.searchResultVP = null;
  }
}
