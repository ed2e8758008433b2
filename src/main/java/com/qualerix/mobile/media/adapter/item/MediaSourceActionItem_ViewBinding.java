/*
 * Finds the icon, the name and the root layout of a MediaSourceActionItem row by id and stores
 * them in its fields; unbind sets all three back to null.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaSourceActionItem_ViewBinding implements Unbinder {
  private MediaSourceActionItem target;

  @UiThread
  public MediaSourceActionItem_ViewBinding(MediaSourceActionItem target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.media_item_source_action_iv, "field 'imageView'", SimpleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.media_item_source_action_txt, "field 'nameTv'", TextView.class);
    // The view with this id must be a LinearLayout, or the lookup throws.
    target.rootLayer = Utils.findRequiredViewAsType(source, R.id.media_item_source_action_rootLayer, "field 'rootLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSourceActionItem target = this.target;
    // A binding can be unbound only once; after that, target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameTv = null;
    target.rootLayer = null;
  }
}
