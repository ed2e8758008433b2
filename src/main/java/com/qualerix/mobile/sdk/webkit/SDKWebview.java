/*
 * Each constructor runs init after the WebView superclass constructor. Every subclass therefore
 * starts with JavaScript on, an extended user agent and a bridge object exposed to page scripts.
 * Subclasses supply the navigator and page-view behaviour, and each module receives this view to
 * call back into it.
 */
package com.qualerix.mobile.sdk.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualerix.mobile.webview.lib.WebBridge;
import com.qualerix.mobile.webview.lib.view.NavigatorDelegate;
import com.qualerix.mobile.webview.lib.view.PageView;
import com.qualerix.mobile.webview.lib.view.WebPageView;
import com.qualerix.mobile.webview.lib.module.AppModule;
import com.qualerix.mobile.webview.lib.module.NativeUIModule;
import com.qualerix.mobile.webview.lib.module.PhoneModule;

/**
 * Base web view that enables JavaScript and exposes a bridge with phone, native UI and app (navigator)
 * modules to page scripts.
 */
public abstract class SDKWebview extends WebView implements
    NavigatorDelegate, PageView, WebPageView {

    protected WebBridge bridge;

    public SDKWebview(Context context) {
        super(context);
        init(context);
    }

    public SDKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDKWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // Script must be enabled, or pages could never call the bridge added below.
        getSettings().setJavaScriptEnabled(true);
        WebSettings settings = getSettings();
        // Appends an SDK marker to the default user agent instead of replacing it, so the stock
        // WebView string stays in place.
        settings.setUserAgentString(settings.getUserAgentString() +
            " Qualerix/SDK/1.4.6");
        bridge = new WebBridge(this);
        bridge.registerModule(new PhoneModule(this));
        bridge.registerModule(new NativeUIModule(this));
        bridge.registerModule(new AppModule(this));
        // All three modules are registered before the bridge is exposed under the name it reports.
        addJavascriptInterface(bridge, WebBridge.Companion.getName());
    }

    public WebBridge getWebBridge() {
        return bridge;
    }
}
