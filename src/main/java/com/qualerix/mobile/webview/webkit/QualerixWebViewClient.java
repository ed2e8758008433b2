/*
 * Customizes WebView navigation and error handling, with extra behaviour when the view is an
 * RKWebView. Custom-scheme URLs are routed away from the page. The bridge injector is reset when a
 * load begins and asked to inject when the load finishes. A network failure replaces the page with
 * a blank page and keeps the failing URL for retry. When a finished page is that blank page, or
 * the network is down, an error view follows after a delay; otherwise the retry URL is cleared.
 */
package com.qualerix.mobile.webview.webkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.NetworkUtils;
import com.qualerix.mobile.webview.lib.BlankPageKt;

import java.util.HashMap;

/**
 * 为 WebViewClient 的子类，深度定制自己的一些逻辑
 */

public class QualerixWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug("The shouldOverrideUrlLoading old...");
        if (view instanceof RKWebView) {
            RKWebView rkWebView = (RKWebView) view;

            // URLs with the qualerix scheme go to the activity's URI router and are never loaded
            // by the WebView.
            if (url.startsWith("qualerix:")) {
                rkWebView.getActivity().openUri(url).start();
                return true;
            } else if (url.startsWith("mqqapi:") || url.startsWith("weixin:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (rkWebView.getActivity() != null) {
                    try {
                        rkWebView.getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.warn("No activity to handle url = " + url);
                    }
                }
                return true;
            } else if (rkWebView.isLoadOnNewWindows()) {
                rkWebView.openNewWebview("", url);
                return true;
            }

            // 每次开始加载上一个是，都需要主动reset
            if (rkWebView.getBridgeInjector() != null) {
                rkWebView.getBridgeInjector().reset();
            }
        }


        // When getHitTestResult returns null, the URL is loaded here with the current page URL as
        // the Referer header. Returning true stops the WebView from loading it a second time.
        if (view.getHitTestResult() == null) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", view.getUrl());
            view.loadUrl(url, extraHeaders);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.debug("The shouldOverrideUrlLoading new...");
        // The default implementation forwards to the String overload, so the routing above still
        // applies to request-based calls.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.debug("onPageStarted url = " + url);
        if (view instanceof RKWebView) {
            RKWebView rkWebView = (RKWebView) view;
            // 每次开始加载上一个是，都需要主动reset
            if (rkWebView.getBridgeInjector() != null) {
                rkWebView.getBridgeInjector().reset();
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.debug("onPageFinished url = " + url);
        if (view instanceof RKWebView) {
            RKWebView rkView = (RKWebView) view;
            if (rkView.getBridgeInjector() != null) {
                // The injector applies its own progress gate and does nothing if this load was
                // already injected.
                rkView.getBridgeInjector().inject(rkView);
            }
            rkView.hideLoading();


            // 显示错误页面
            if (url.startsWith(BlankPageKt.getBlankUrl()) || !NetworkUtils.isNetworkAvailable()) {
                // Reaching the blank page means a load error was already handled by showBlankPage.
                showErrorView(rkView);
            } else {
                // 已经正常加载了
                rkView.setRetryUrl("");
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        LogUtils.warn("onReceivedSslError error = " + error);
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // 网络加载失败，需要重试
        super.onReceivedError(view, request, error);
        LogUtils.warn("onReceivedError error = " + error + " ; Url: " + view.getUrl());
        showBlankPage(view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // 在 android 6.0 上，这个方法已经废弃
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 非 android M ，就进行加载.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, the request-based overload's super call forwards main-frame errors
            // here. Returning stops one failure from loading the blank page twice. Below M, only
            // this overload is called.
            return;
        }

        LogUtils.warn("onReceivedError errorCode: " + errorCode + " ;Url: " + view.getUrl() + "; " + description);
        showBlankPage(view);
    }

    /**
     * Does something only when the network is down; a failure while the network is up leaves the
     * page as it is. The current URL is kept as the retry URL only when it is an http or https
     * URL.
     */
    private void showBlankPage(WebView view) {
        boolean networkIsAvailable = NetworkUtils.isNetworkAvailable();

        // 网络失败
        if (!networkIsAvailable) {
            if (view instanceof RKWebView) {
                LogUtils.debug("Load the blank page.");
                RKWebView rkView = (RKWebView) view;
                if (URLUtil.isNetworkUrl(view.getUrl())) {
                    rkView.setRetryUrl(view.getUrl());
                }
                rkView.loadBlankThenUrl(BlankPageKt.getBlankUrl());
            }
        }
    }

    private void showErrorView(RKWebView rkWebview) {
        if (rkWebview == null) {
            LogUtils.error("The webview is null.");
            return;
        }

        LogUtils.debug("show error view");
        // The delegate loading view is shown 500 ms later through the view's message queue.
        rkWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                rkWebview.showDelegateLoading();
            }
        }, 500);
    }
}
