/*
 * Fills GuideItem's header layer, header icon, header title and content text fields from the given
 * root view by resource id, failing on any missing or mistyped view. It nulls those fields again
 * on unbind. unbind runs only once; a second call throws IllegalStateException because the stored
 * target is already cleared.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class GuideItem_ViewBinding implements Unbinder {
  private GuideItem target;

  @UiThread
  public GuideItem_ViewBinding(GuideItem target, View source) {
    this.target = target;

    // The typed lookup also checks the class, so the header layer must be a LinearLayout in the
    // layout.
    target.headLayer = Utils.findRequiredViewAsType(source, R.id.home_card_guide_head_layer, "field 'headLayer'", LinearLayout.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.home_card_guide_headIv, "field 'headIv'", SimpleImageView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.home_card_guide_headTitleTv, "field 'headTitle'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.home_card_guide_contentTv, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headLayer = null;
    target.headIv = null;
    target.headTitle = null;
    target.contentTv = null;
  }
}
