/*
 * Connects MediaIndexItem's six view fields to views looked up by id in the row's view, and nulls
 * them on unbind. Five lookups also check the view's type, while the divider is taken as a plain
 * View. Every lookup is required, so a layout missing any id fails when the binding is built. The
 * target reference is cleared before the fields, so a second unbind call throws
 * IllegalStateException.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaIndexItem_ViewBinding implements Unbinder {
  private MediaIndexItem target;

  @UiThread
  public MediaIndexItem_ViewBinding(MediaIndexItem target, View source) {
    this.target = target;

    target.rootLayer = Utils.findRequiredViewAsType(source, R.id.media_item_rootLayer, "field 'rootLayer'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.media_item_image, "field 'image'", SimpleImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.media_item_name_txt, "field 'nameTxt'", TextView.class);
    target.tipsTxt = Utils.findRequiredViewAsType(source, R.id.media_item_tips_txt, "field 'tipsTxt'", TextView.class);
    target.defaultSourceTxt = Utils.findRequiredViewAsType(source, R.id.media_item_default_sourceTxt, "field 'defaultSourceTxt'", TextView.class);
    // The divider needs no cast because the item only changes its visibility.
    target.line = Utils.findRequiredView(source, R.id.media_item_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaIndexItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a later unbind fail fast.
    this.target = null;

    target.rootLayer = null;
    target.image = null;
    target.nameTxt = null;
    target.tipsTxt = null;
    target.defaultSourceTxt = null;
    target.line = null;
  }
}
