/*
 * Binds the eight views of the PlanA index row into a MediaDetailIndexPlanAItem by resource id,
 * and releases them on unbind. The constructor needs a view inflated from a layout holding every
 * id, since each lookup throws when an id is missing or a view has another type. unbind may be
 * called once, after which the item holds no view references.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaDetailIndexPlanAItem_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its null state guards against a second unbind.
   */
  private MediaDetailIndexPlanAItem target;

  @UiThread
  public MediaDetailIndexPlanAItem_ViewBinding(MediaDetailIndexPlanAItem target, View source) {
    this.target = target;

    target.numTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_indexNumTxt, "field 'numTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_index_title, "field 'titleTxt'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_icon1, "field 'icon1'", SimpleImageView.class);
    target.amountTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_index_amount, "field 'amountTxt'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_icon2, "field 'icon2'", SimpleImageView.class);
    target.durationTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_index_duration, "field 'durationTxt'", TextView.class);
    target.playedTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_index_played_time, "field 'playedTxt'", TextView.class);
    target.moreTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_detail_item_plana_index_more, "field 'moreTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaDetailIndexPlanAItem target = this.target;
    // Repeated unbind calls fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the item from keeping the row's views alive after the binding ends.
    target.numTxt = null;
    target.titleTxt = null;
    target.icon1 = null;
    target.amountTxt = null;
    target.icon2 = null;
    target.durationTxt = null;
    target.playedTxt = null;
    target.moreTxt = null;
  }
}
