/*
 * Fills the QR activity's image view field and wires the help view's click to onQRHelpClick;
 * unbind nulls the field and removes the listener.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class WifiQRActivity_ViewBinding implements Unbinder {
  private WifiQRActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View qrHelpView;

  @UiThread
  public WifiQRActivity_ViewBinding(final WifiQRActivity target, View source) {
    this.target = target;

    View view;
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.binder_qr_image, "field 'qrImageView'", SimpleImageView.class);
    view = Utils.findRequiredView(source, R.id.binder_qr_help, "method 'onQRHelpClick'");
    qrHelpView = view;
    // DebouncingOnClickListener ignores further clicks until the current click's event has been
    // handled, so a rapid double tap opens help once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQRHelpClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrImageView = null;

    // Removing the listener drops its reference to the activity along with the field.
    qrHelpView.setOnClickListener(null);
    qrHelpView = null;
  }
}
