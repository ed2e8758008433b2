/*
 * Connects HomebaseIndexFragment's web view and title bar to the views with matching ids in the
 * inflated layout, and disconnects them again. The constructor finds each required view by id and
 * casts it to its field type; a missing view or a wrong type throws. unbind() clears the stored
 * target before nulling the fragment's fields, so a second call throws IllegalStateException.
 */
package com.qualerix.mobile.homebase.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.homebase.R;
import com.qualerix.mobile.webview.webkit.RKWebView;

public class HomebaseIndexFragment_ViewBinding implements Unbinder {
  private HomebaseIndexFragment target;

  @UiThread
  public HomebaseIndexFragment_ViewBinding(HomebaseIndexFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.homebase_fragment_index_webView, "field 'webview'", RKWebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.homebase_fragment_index_titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomebaseIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.titleBar = null;
  }
}
