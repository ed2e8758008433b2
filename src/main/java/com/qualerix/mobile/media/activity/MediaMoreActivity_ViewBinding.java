/*
 * Binds the RecyclerView and title bar of MediaMoreActivity into its fields and nulls them again
 * on unbind.
 */
package com.qualerix.mobile.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.media.R;

public class MediaMoreActivity_ViewBinding implements Unbinder {
  private MediaMoreActivity target;

  @UiThread
  public MediaMoreActivity_ViewBinding(MediaMoreActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is absent or the view has another
    // type.
    target.mediaListRv = Utils.findRequiredViewAsType(source, R.id.media_list_rv, "field 'mediaListRv'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.media_activity_index_titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaMoreActivity target = this.target;
    // Unbinding a second time throws, since the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaListRv = null;
    target.titleBar = null;
  }
}
