/*
 * Binds MediaSearchV3Activity's six view fields from the source layout and clears them again. The
 * constructor throws if any id is missing or has another view type. unbind() nulls the fields and
 * the target reference, and a second call throws IllegalStateException. No listeners are attached
 * here, because the activity registers its own in initData.
 */
package com.qualerix.mobile.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.media.R;

public class MediaSearchV3Activity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(); this is how a repeated call is detected.
   */
  private MediaSearchV3Activity target;

  @UiThread
  public MediaSearchV3Activity_ViewBinding(MediaSearchV3Activity target, View source) {
    this.target = target;

    target.searchRv = Utils.findRequiredViewAsType(source, R.id.media_search_rv, "field 'searchRv'", RecyclerView.class);
    target.historyLayer = Utils.findRequiredViewAsType(source, R.id.media_search_history_layer, "field 'historyLayer'", FlowLayout.class);
    target.historyScroller = Utils.findRequiredViewAsType(source, R.id.media_search_history_scroller, "field 'historyScroller'", ScrollView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.media_search_searchView, "field 'searchView'", SearchView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.media_search_cancelText, "field 'cancelText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.media_search_titleBar, "field 'titleBar'", TitleBar.class);
  }

  /**
   * Subclasses that override this must call it so that every field is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaSearchV3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchRv = null;
    target.historyLayer = null;
    target.historyScroller = null;
    target.searchView = null;
    target.cancelText = null;
    target.titleBar = null;
  }
}
