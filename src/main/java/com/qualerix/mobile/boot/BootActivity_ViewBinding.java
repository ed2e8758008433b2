/*
 * Assigns BootActivity's three bound views from a source view, failing through
 * findRequiredViewAsType if any id is missing or has the wrong type. unbind nulls the fields and
 * can run only once per binding.
 */
package com.qualerix.mobile.boot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BootActivity_ViewBinding implements Unbinder {
  private BootActivity target;

  @UiThread
  public BootActivity_ViewBinding(BootActivity target, View source) {
    this.target = target;

    target.progressLayer = Utils.findRequiredViewAsType(source, R.id.boot_progress_layer, "field 'progressLayer'", ViewGroup.class);
    target.adImage = Utils.findRequiredViewAsType(source, R.id.boot_ad_image, "field 'adImage'", SimpleImageView.class);
    target.adSkip = Utils.findRequiredViewAsType(source, R.id.boot_ad_skip, "field 'adSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BootActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayer = null;
    target.adImage = null;
    target.adSkip = null;
  }
}
