/*
 * Connects CommonSearchEmptyComponent to its layout: the constructor looks up the image view, the
 * subtitle and the title by their ids, as required views of the stated types, and stores them in
 * the component's fields; unbind clears all three.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class CommonSearchEmptyComponent_ViewBinding implements Unbinder {
  private CommonSearchEmptyComponent target;

  @UiThread
  public CommonSearchEmptyComponent_ViewBinding(CommonSearchEmptyComponent target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.common_empty_search_result_img, "field 'imageView'", SimpleImageView.class);
    target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.common_empty_search_result_subtitle, "field 'subtitleTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_empty_search_result_title, "field 'titleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSearchEmptyComponent target = this.target;
    // target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.subtitleTxt = null;
    target.titleTxt = null;
  }
}
