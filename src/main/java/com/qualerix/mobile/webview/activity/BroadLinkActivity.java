/*
 * Extends the web page screen so that, when back interception is on, both the hardware back key
 * and the title bar's left button hand the back action to the page as a DOM event. When
 * interception is off, the left button steps back through WebView history before closing, and the
 * key falls through to the parent handling.
 */
package com.qualerix.mobile.webview.activity;

import android.view.KeyEvent;
import android.view.View;

import com.qualerix.mobile.lib.base.util.LogUtils;

public class BroadLinkActivity extends WebViewActivity {

    /**
     * Off by default, and only setBackInterceptEnabled changes it, so until a caller opts in the
     * screen keeps the parent's back behaviour.
     */
    private boolean backInterceptEnabled = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && isBackInterceptEnabled()) {
            sendGoBackEvent();
            // Consuming the key keeps the parent from popping history or closing the screen, so
            // the page alone decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        LogUtils.info("BroadLinkActivity initListeners ");
        // The parent runs first, so the listener below is set after the one the parent installs.
        super.initData();

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    LogUtils.error("titleBar leftOnClick wevView is null=");
                    if (isBackInterceptEnabled()) {
                        sendGoBackEvent();
                    } else if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private void sendGoBackEvent() {
        // Fires a non-bubbling, non-cancelable custom 'goBack' event on the page's document
        // through a javascript: URL.
        webView.loadUrl("javascript:var evObj = document.createEvent('HTMLEvents'); " +
                "evObj.initEvent('goBack', false, false); " +
                "document.dispatchEvent(evObj)");
    }

    public boolean isBackInterceptEnabled() {
        return backInterceptEnabled;
    }

    public void setBackInterceptEnabled(boolean backInterceptEnabled) {
        this.backInterceptEnabled = backInterceptEnabled;
    }
}
