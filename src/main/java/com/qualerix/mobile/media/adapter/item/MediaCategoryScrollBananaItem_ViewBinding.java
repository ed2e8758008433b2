/*
 * Attaches the banana cell's image and title views to a MediaCategoryScrollBananaItem by resource
 * id, and nulls both fields on unbind. Binding fails if either view is missing or has another
 * type.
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

public class MediaCategoryScrollBananaItem_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind.
   */
  private MediaCategoryScrollBananaItem target;

  @UiThread
  public MediaCategoryScrollBananaItem_ViewBinding(MediaCategoryScrollBananaItem target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_scroll_banana_iv, "field 'iv'", SimpleImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_scroll_banana_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaCategoryScrollBananaItem target = this.target;
    // unbind runs once; the cleared target makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
  }
}
