/*
 * Connects SearchComponent's five view fields to the inflated layout and then releases them. The
 * constructor looks up each view by id under `source`, checks its type, and assigns it to the
 * matching package-private field on the target. unbind sets those fields back to null and drops
 * the target reference, so it works only once per binding.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class SearchComponent_ViewBinding implements Unbinder {
  private SearchComponent target;

  @UiThread
  public SearchComponent_ViewBinding(SearchComponent target, View source) {
    this.target = target;

    // With ButterKnife's findRequiredViewAsType, a missing id or a view of the wrong type fails
    // with an exception whose message uses the given field description.
    target.hintTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_template_home_search_hint_txt, "field 'hintTxt'", TextView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.media_v3_template_home_search_button1, "field 'button1'", SimpleImageView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.media_v3_template_home_search_button2, "field 'button2'", SimpleImageView.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.media_v3_template_home_search_button3, "field 'button3'", SimpleImageView.class);
    target.hintLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_template_hint_layer, "field 'hintLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchComponent target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, and the local copy is what the nulling below
    // works on.
    this.target = null;

    // Nulling each field drops the component's references to the views once they are no longer
    // bound.
    target.hintTxt = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.hintLayer = null;
  }
}
