/*
 * Links TimestampItem's one text field to the view found by id in a row, and unbind drops that
 * link; unbinding a second time throws an IllegalStateException.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;

public class TimestampItem_ViewBinding implements Unbinder {
  private TimestampItem target;

  @UiThread
  public TimestampItem_ViewBinding(TimestampItem target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView.
    target.timestampTxt = Utils.findRequiredViewAsType(source, R.id.home_item_timestamp_txt, "field 'timestampTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimestampItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestampTxt = null;
  }
}
