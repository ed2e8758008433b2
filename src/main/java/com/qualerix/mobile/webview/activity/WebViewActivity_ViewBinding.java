/*
 * Butter Knife binding for WebViewActivity: the constructor finds the title bar, web view and
 * loading stub by id in source and writes them into the activity's fields, failing if any is
 * missing or of the wrong type. unbind nulls those fields and forgets the target, so a second
 * unbind throws IllegalStateException.
 */
package com.qualerix.mobile.webview.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.webview.R;
import com.qualerix.mobile.webview.webkit.RKWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as released.
   */
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.webView_titleBar, "field 'titleBar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView_wv, "field 'webView'", RKWebView.class);
    target.loadingLayer = Utils.findRequiredViewAsType(source, R.id.webView_loading_layer, "field 'loadingLayer'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webView = null;
    target.loadingLayer = null;
  }
}
