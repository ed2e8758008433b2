/*
 * Injects the bridge script into a WebView at most once per page load, gated by the load progress.
 * The web client calls reset when a load starts and inject when it finishes.
 */
package com.qualerix.mobile.webview.webkit;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.webview.lib.WebBridge;

/**
 * 处理 web-bridge.js 的注入类
 *
 */

class BridgeInjector {

    /**
     * 需要外部配置进来
     */
    private WebBridge scriptSource;

    /**
     * 注入 bridge.js 的标志位
     */
    private boolean injected;


    BridgeInjector(WebBridge scriptSource) {
        this.scriptSource = scriptSource;
    }

    /**
     * 重置注入状态
     */
    void reset() {
        // Clearing the flag lets the next inject call run again for the new page.
        LogUtils.debug("Reset the bridge inject.");
        injected = false;
    }

    /**
     * 功能方法：向目标网页注入 bridge 的 js 文本资源
     *
     * @param webView 目标 RKWebView
     */
    synchronized void inject(@NonNull final WebView webView) {
        if (injected) {
            return;
        }

        // Injection is skipped at progress 25 or below and from 66 to 99. It runs at 26 to 65 or
        // at exactly 100: progress 50 or 100 injects, 80 does not.
        if (webView.getProgress() <= 25) {
            LogUtils.debug("The progress is < 25 ,so do not to injector.");
            return;
        } else if (webView.getProgress() > 65
                && webView.getProgress() < 100) {
            LogUtils.debug("The progress is > 65 and < 100 ,so do not to injector.");
            return;
        }

        LogUtils.debug("Start to injector the bridge.");
        // evaluateJavascript is posted to the main thread. The flag becomes true only after that
        // runnable has run.
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(scriptSource.getScript(), null);
                injected = true;
            }
        });
    }

}
