/*
 * Extends the header and footer bindings with SummaryBriefItem's two body text views: the
 * superclass constructor binds the shared views first, then these two are found by resource id.
 * unbind clears this level's fields and then calls super.unbind, as @CallSuper on the parent
 * requires.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.qualerix.mobile.R;

public class SummaryBriefItem_ViewBinding extends CardHeadAndFootItem_ViewBinding {
  private SummaryBriefItem target;

  @UiThread
  public SummaryBriefItem_ViewBinding(SummaryBriefItem target, View source) {
    super(target, source);

    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.home_card_reminder_content_tv, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.home_card_reminder_time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SummaryBriefItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.timeTv = null;

    super.unbind();
  }
}
