/*
 * Binds the history row's text view and delete icon into a MediaAllSearchHistoryItem by resource
 * id, and nulls them again on unbind. Each lookup throws if its id is missing or the view has
 * another type.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.media.R;

public class MediaAllSearchHistoryItem_ViewBinding implements Unbinder {
  private MediaAllSearchHistoryItem target;

  @UiThread
  public MediaAllSearchHistoryItem_ViewBinding(MediaAllSearchHistoryItem target, View source) {
    this.target = target;

    target.historyTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_allsearch_history_tv, "field 'historyTxt'", TextView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.media_v3_item_allsearch_history_delete_icon, "field 'deleteIcon'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaAllSearchHistoryItem target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyTxt = null;
    target.deleteIcon = null;
  }
}
