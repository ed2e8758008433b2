/*
 * Binds the single image field of CardImageItem from its layout by resource id and releases it on
 * unbind. A second unbind throws IllegalStateException because the target is already null.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class CardImageItem_ViewBinding implements Unbinder {
  private CardImageItem target;

  @UiThread
  public CardImageItem_ViewBinding(CardImageItem target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.home_card_image_iv, "field 'iv'", SimpleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardImageItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks these bindings as spent.
    this.target = null;

    target.iv = null;
  }
}
