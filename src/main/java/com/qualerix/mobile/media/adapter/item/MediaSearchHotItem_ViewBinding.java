/*
 * Attaches the single FlowLayout of a MediaSearchHotItem row to its searchLayer field and clears
 * the field on unbind.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.media.R;

public class MediaSearchHotItem_ViewBinding implements Unbinder {
  private MediaSearchHotItem target;

  @UiThread
  public MediaSearchHotItem_ViewBinding(MediaSearchHotItem target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a FlowLayout.
    target.searchLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_item_search_flowlayer, "field 'searchLayer'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSearchHotItem target = this.target;
    // Only one unbind is allowed per binding; a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayer = null;
  }
}
