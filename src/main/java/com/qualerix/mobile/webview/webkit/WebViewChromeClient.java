/*
 * Chrome client that connects page events to RKWebView and its host screen. Progress updates reset
 * the view's BridgeInjector early in a load, inject it once loading is past 25, and hide the
 * native loading view from 80. Pop-up window requests are answered with a copy of the requesting
 * RKWebView, JavaScript alert and confirm calls become native dialogs, and the page title is shown
 * on the title bar only when the screen has none yet.
 */
package com.qualerix.mobile.webview.webkit;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualerix.mobile.appbase.widget.dialog.RKAlertDialog;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.qualerix.mobile.webview.activity.WebViewActivity;

public class WebViewChromeClient extends WebChromeClient {

    public WebViewChromeClient() {
    }


    /**
     * Needs setSupportMultipleWindows(true) from RKWebView; other WebView types get false, which
     * declines the new window.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        LogUtils.debug("onCreateWindows");
        if (view instanceof RKWebView) {
            RKWebView newWebView = ((RKWebView) view).copyWebView();
            newWebView.setLoadOnNewWindows(true);
            // The WebView passes a WebViewTransport in the message; setting the copy on it and
            // sending the message gives the page its new window. The copy is not attached to any
            // layout here.
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            webViewTransport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtils.debug("onProgressChanged progress: " + newProgress);
        if (view instanceof RKWebView) {
            RKWebView rkWebView = (RKWebView) view;
            // A load passes through the two ranges in order: progress 10 resets the injector, 60
            // injects, 90 injects again and also hides the loading view, so inject runs on every
            // update above 25.
            if (newProgress <= 25 && rkWebView.getBridgeInjector() != null) {
                rkWebView.getBridgeInjector().reset();
            }

            if (newProgress > 25 && rkWebView.getBridgeInjector() != null) {
                rkWebView.getBridgeInjector().inject(rkWebView);
            }

            if (newProgress >= 80) {
                LogUtils.debug("Hide the native loading view.");
                rkWebView.hideActivityLoading();
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        LogUtils.debug("onJsAlert");
        if (view == null) {
            LogUtils.error("WebView is null,return false");
            return false;
        }

        if (result == null) {
            LogUtils.error("JsResult is null,return false");
            return false;
        }

        // The cast has no instanceof check, so this client must only be set on RKWebView
        // instances.
        RKWebView rkWebView = (RKWebView) view;
        // The dialog is skipped if the activity is gone or finishing, since a dialog cannot be
        // shown on a dead window.
        if (rkWebView.getActivity() != null && !rkWebView.getActivity().isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(view.getContext());
            builder.setTitle(getDialogTitle(view)).setCancelable(true)
                    .setMessage(message).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.debug("onJsAlert - OK onclick");
                }
            }).show();
        }
        // Confirms at once, not from the button, so the page's alert() returns immediately, and
        // also when no dialog was shown, so the script never stays blocked.
        result.confirm();

        return true;
    }

    /**
     * The script's confirm() waits until result.confirm() or result.cancel() is called; each exit
     * path of the dialog must call exactly one of them.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        LogUtils.debug("onJsConfirm");
        RKAlertDialog.createBuilder(view
                .getContext())
                .setCancelable(true)
                .setTitle(getDialogTitle(view))
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.debug("onJsConfirm - OK onclick");
                        result.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.debug("onJsConfirm - Cancel onclick");
                        result.cancel();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Consumes every key, including back, so keys never reach the dialog's own
                    // handling; the cancel listener below covers the other cancel paths.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        LogUtils.debug("onJsConfirm - keyCode:" + keyCode + "; event:"
                                + event);
                        return true;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogUtils.debug("onJsConfirm - Cancel onclick");
                        result.cancel();
                    }
                })
                .show();

        return true;
    }

    /**
     * Prompts keep the default WebChromeClient behaviour; only a log line is added.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        LogUtils.debug("onJsPrompt");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtils.debug("onReceivedTitle; title: " + title);
        // Titles that StringUtils.isInvalid rejects are dropped before the superclass call.
        if (StringUtils.isInvalid(title)) {
            // title invalid
            LogUtils.debug("The title is invalid, so can't set it.");
            return;
        }
        // A page title is applied only when the screen's title is still empty, so a title set
        // natively or by an earlier page stays.
        if (!TextUtils.isEmpty(title) && view instanceof RKWebView && !((RKWebView) view).hasActivityTitle()) {
            LogUtils.debug("Set the title by H5, title: " + title);
            ((RKWebView) view).setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    /**
     * Uses the WebViewActivity title text when the host is one, otherwise the page title; a title
     * that StringUtils.isInvalid rejects, including null, becomes the empty string.
     */
    private CharSequence getDialogTitle(WebView view) {
        CharSequence title;
        if (view instanceof RKWebView && ((RKWebView) view).getActivity() != null
                && (((RKWebView) view).getActivity() instanceof WebViewActivity)) {
            title = ((WebViewActivity) ((RKWebView) view).getActivity()).getTitleText();
        } else {
            title = view.getTitle();
        }
        if (StringUtils.isInvalid(title == null ? null : title.toString())) {
            // title invalid
            title = "";
        }
        return title;
    }

}
