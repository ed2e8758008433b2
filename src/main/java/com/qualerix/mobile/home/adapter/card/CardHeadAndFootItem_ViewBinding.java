/*
 * Looks up each header and footer view of CardHeadAndFootItem in the given root view by its
 * resource id and stores it in the matching field, then clears those fields again on unbind. The
 * constructor must run before the item's reset or bind methods touch the fields. Because the
 * lookups are the required kind, the layout of every subclass must contain all fourteen ids. A
 * missing id is reported with the quoted field name. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class CardHeadAndFootItem_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks these bindings as already cleared.
   */
  private CardHeadAndFootItem target;

  @UiThread
  public CardHeadAndFootItem_ViewBinding(CardHeadAndFootItem target, View source) {
    this.target = target;

    // Typed lookups also check the view's class; divider lines and layers are looked up as plain
    // View.
    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.home_card_common_head_icon, "field 'cardIcon'", SimpleImageView.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.home_card_common_head_title, "field 'cardTitle'", TextView.class);
    target.dividerLine1 = Utils.findRequiredView(source, R.id.home_card_common_foot_line1, "field 'dividerLine1'");
    target.footLayer1 = Utils.findRequiredView(source, R.id.home_card_common_foot_layer1, "field 'footLayer1'");
    target.footTitle1 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_title1, "field 'footTitle1'", TextView.class);
    target.nextIcon1 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_icon1, "field 'nextIcon1'", IconTextView.class);
    target.dividerLine2 = Utils.findRequiredView(source, R.id.home_card_common_foot_line2, "field 'dividerLine2'");
    target.footLayer2 = Utils.findRequiredView(source, R.id.home_card_common_foot_layer2, "field 'footLayer2'");
    target.footTitle2 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_title2, "field 'footTitle2'", TextView.class);
    target.nextIcon2 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_icon2, "field 'nextIcon2'", IconTextView.class);
    target.dividerLine3 = Utils.findRequiredView(source, R.id.home_card_common_foot_line3, "field 'dividerLine3'");
    target.footLayer3 = Utils.findRequiredView(source, R.id.home_card_common_foot_layer3, "field 'footLayer3'");
    target.footTitle3 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_title3, "field 'footTitle3'", TextView.class);
    target.nextIcon3 = Utils.findRequiredViewAsType(source, R.id.home_card_common_foot_icon3, "field 'nextIcon3'", IconTextView.class);
  }

  /**
   * Subclass bindings that override this must call super.unbind so the shared fields are released
   * too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are released, so a
    // repeated unbind fails fast.
    CardHeadAndFootItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardIcon = null;
    target.cardTitle = null;
    target.dividerLine1 = null;
    target.footLayer1 = null;
    target.footTitle1 = null;
    target.nextIcon1 = null;
    target.dividerLine2 = null;
    target.footLayer2 = null;
    target.footTitle2 = null;
    target.nextIcon2 = null;
    target.dividerLine3 = null;
    target.footLayer3 = null;
    target.footTitle3 = null;
    target.nextIcon3 = null;
  }
}
