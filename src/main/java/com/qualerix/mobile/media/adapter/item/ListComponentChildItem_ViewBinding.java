/*
 * Wires the eight views of a ListComponentChildItem row into that item's fields through
 * ButterKnife, and clears them again. The constructor looks up each view in the given source view
 * by resource id and assigns it. Later, unbind drops the item reference and nulls the same fields,
 * and it may run only once per binding.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class ListComponentChildItem_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private ListComponentChildItem target;

  @UiThread
  public ListComponentChildItem_ViewBinding(ListComponentChildItem target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has another type, so the inflated layout must hold all eight ids.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_title, "field 'titleTxt'", TextView.class);
    target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_subtitle, "field 'subtitleTxt'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_iv, "field 'iv'", SimpleImageView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_icon1, "field 'icon1'", SimpleImageView.class);
    target.infoTxt1 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_info1_txt, "field 'infoTxt1'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_icon2, "field 'icon2'", SimpleImageView.class);
    target.infoTxt2 = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_info2_txt, "field 'infoTxt2'", TextView.class);
    target.infoLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_item_child_list_info_layer, "field 'infoLayer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListComponentChildItem target = this.target;
    // A second unbind finds null here and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.subtitleTxt = null;
    target.iv = null;
    target.icon1 = null;
    target.infoTxt1 = null;
    target.icon2 = null;
    target.infoTxt2 = null;
    target.infoLayer = null;
  }
}
