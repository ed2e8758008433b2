/*
 * WebView that configures its own settings, installs a JavaScript bridge of native modules, and
 * implements the navigator, title bar, request and page interfaces those modules call back into.
 * Most callbacks follow one pattern: check that an ActivityDelegate is set and returns an
 * activity, narrow by the activity's type (WebViewActivity, BroadLinkActivity or
 * ThirdAuthActivity), then forward to it, falling back to the delegate or logging and doing
 * nothing. URLs starting with "qualerix:" are routed to native pages instead of being loaded.
 * WebViewChromeClient drives the shared BridgeInjector and the loading view from page progress,
 * and clones this view for pop-up windows. The delegate must be set after construction; until then
 * every activity-dependent call is a logged no-op.
 */
package com.qualerix.mobile.webview.webkit;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.thirdauth.ThirdAuthActivity;
import com.qualerix.mobile.lib.base.util.ArrayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthListener;
import com.qualerix.mobile.webview.activity.BroadLinkActivity;
import com.qualerix.mobile.webview.activity.WebViewActivity;
import com.qualerix.mobile.webview.lib.WebBridge;
import com.qualerix.mobile.webview.lib.callback.Callback2;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.lib.view.NavigatorDelegate;
import com.qualerix.mobile.webview.lib.view.PageView;
import com.qualerix.mobile.webview.lib.view.RequestView;
import com.qualerix.mobile.webview.lib.view.TitleBarView;
import com.qualerix.mobile.webview.lib.view.UrlView;
import com.qualerix.mobile.webview.lib.view.ViewMarker;
import com.qualerix.mobile.webview.lib.view.WebPageView;
import com.qualerix.mobile.webview.lib.module.BridgeModuleLSN;
import com.qualerix.mobile.webview.lib.module.BroadLinkModule;
import com.qualerix.mobile.webview.lib.module.ConfigModule;
import com.qualerix.mobile.webview.lib.module.HomeBaseModule;
import com.qualerix.mobile.webview.lib.module.MediaBridgeModule;
import com.qualerix.mobile.webview.lib.module.NativeUIModule;
import com.qualerix.mobile.webview.lib.module.AppModule;
import com.qualerix.mobile.webview.lib.module.OAuthModule;
import com.qualerix.mobile.webview.lib.module.PhoneModule;

import org.jetbrains.annotations.NotNull;

public class RKWebView extends WebView implements NavigatorDelegate, TitleBarView, ViewMarker, UrlView, RequestView, PageView, WebPageView {


    /**
     * Injected after construction by the host; null means every UI callback below logs an error
     * and returns without acting.
     */
    private ActivityDelegate activityDelegate;
    /**
     * Built in initWebView around this view's WebBridge; WebViewChromeClient resets and injects it
     * as page progress changes.
     */
    private BridgeInjector bridgeInjector;
    // 是否使用新窗口加载
    private boolean loadOnNewWindows = false;
    /**
     * Empty means reload() does a normal reload; a non-empty value makes reload() reload this URL
     * through the blank-page path instead.
     */
    private String retryUrl = "";

    public void setActivityDelegate(ActivityDelegate activityDelegate) {
        this.activityDelegate = activityDelegate;
    }

    public BridgeInjector getBridgeInjector() {
        return bridgeInjector;
    }

    /**
     * Every constructor runs initWebView after the WebView superclass is built, so all three ways
     * of creating the view get the same settings, bridge and clients.
     */
    public RKWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public RKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public RKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    public boolean isLoadOnNewWindows() {
        return loadOnNewWindows;
    }

    public void setLoadOnNewWindows(boolean loadOnNewWindows) {
        this.loadOnNewWindows = loadOnNewWindows;
    }

    public void setRetryUrl(String retryUrl) {
        this.retryUrl = retryUrl;
    }

    /**
     * Configures settings, extends the user agent, registers the bridge modules and installs both
     * clients; called once from each constructor.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(Context context) {
        LogUtils.info("init is called context=" + context);
        WebSettings webSetting = getSettings();
        // Multiple-window support is what lets WebViewChromeClient.onCreateWindow be asked for a
        // new view when a page opens a window.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptEnabled(true);//支持js
        webSetting.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true); // 设置DOM存储API
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Debug builds skip the HTTP cache on every load and turn on remote content debugging on
        // KitKat and later; release builds use the default cache policy.
        if (AppInfoHolder.Companion.getAppInfo().getDebug()) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(0);
        }
        String ua = webSetting.getUserAgentString(); //获取user-agent
        // Appends the app marker, version name and environment to the stock agent, so pages can
        // detect the host, giving e.g. "<stock UA> QualerixAlliance/<versionName>/<env>".
        String newUa = ua + " QualerixAlliance/" + AppInfoHolder.Companion.getAppInfo().getVersionName()
                + "/" + EnvProvider.getAppEnv().getEnv(); //设置新的user-agent
        webSetting.setUserAgentString(newUa);

        // Most modules get this view as their callback target, which is why the class implements
        // the many view interfaces; the bridge is exposed to page scripts under
        // WebBridge.Companion.getName().
        WebBridge webBridge = new WebBridge(this);
        webBridge.registerModule(new PhoneModule(this));
        webBridge.registerModule(new NativeUIModule(this));
        webBridge.registerModule(new AppModule(this));
        webBridge.registerModule(new OAuthModule(this));
        webBridge.registerModule(new MediaBridgeModule(this));
        webBridge.registerModule(new ConfigModule(this));
        webBridge.registerModule(new HomeBaseModule());
        webBridge.registerModule(new BroadLinkModule(this));
        webBridge.registerModule(new BridgeModuleLSN(getContext()));
        addJavascriptInterface(webBridge, WebBridge.Companion.getName());
        bridgeInjector = new BridgeInjector(webBridge);
        // Both clients are set here, so replacing either elsewhere also removes the "qualerix:"
        // routing, progress-driven bridge injection or dialog handling that they provide.
        setWebViewClient(new QualerixWebViewClient());
        setWebChromeClient(new WebViewChromeClient());
    }

    /**
     * Besides normal page URLs, this also receives the "javascript:" URLs posted by
     * replaceUrlAndClearHistory, which go straight to the superclass.
     */
    @Override
    public void loadUrl(String url) {
        LogUtils.debug("Start to load url: " + url);
        // A "qualerix:" URL is opened as a native route through the activity, and the current
        // activity is then finished, so this screen is replaced rather than stacked under the
        // native page.
        if (url.startsWith("qualerix:")) {
            LogUtils.debug("The url is qualerix url, so start the native page.");
            loadUrl2(url);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        super.loadUrl(url);
    }

    /**
     * post() queues the load on this view's UI-thread message queue, so it runs after the current
     * call returns even if the caller is on another thread.
     */
    public void loadUrlLater(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    /**
     * 替换地址，并清空所有的History
     */
    public void loadBlankThenUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("The url is null!");
            return;
        }
        // The blank document is loaded first; the target URL then replaces it from inside the
        // page, and the history is cleared afterwards.
        loadData("<html></html>", "text/html", "UTF-8");
        replaceUrlAndClearHistory(url);
    }

    /**
     * Uses location.replace instead of loading the URL directly, so the new page takes the current
     * history entry's place, and then clears the rest of the history.
     */
    public void replaceUrlAndClearHistory(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("The url is null!");
            return;
        }
        // escape the url so it stays inside the quoted JS string literal
        final String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
        // The escaping above does backslashes first so the backslashes added before quotes are not
        // doubled: it's becomes it\'s inside the literal. The 500 ms and 700 ms delays only fix
        // the order (replace, then clear history) on the UI thread; they do not wait for any load
        // event.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:window.location.replace('" + escapedUrl + "')");
            }
        }, 500);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearHistory();
            }
        }, 700);
    }

    /**
     * With a retry URL set, reload ignores the current page and runs loadBlankThenUrl(retryUrl),
     * which also wipes the history.
     */
    @Override
    public void reload() {
        if (TextUtils.isEmpty(retryUrl)) {
            super.reload();
        } else {
            loadBlankThenUrl(retryUrl);
        }
    }

    /**
     * 在本容器加载新页面前，停止当前页面并清除重试地址
     */
    public void resetPage() {
        stopLoading();
        // Clearing the retry URL returns reload() to a plain WebView reload for the next page.
        retryUrl = "";
    }

    /**
     * Builds the view handed to a pop-up window; it is fully initialised by its own constructor
     * and then takes over the host delegate and the new-window flag.
     */
    public RKWebView copyWebView() {
        RKWebView newWebView = new RKWebView(getContext());
        newWebView.setActivityDelegate(activityDelegate);
        // Replaces the injector this copy built for its own bridge with the source view's
        // instance, so both views share one BridgeInjector and its reset/inject state.
        newWebView.bridgeInjector = bridgeInjector;
        newWebView.setLoadOnNewWindows(loadOnNewWindows);
        return newWebView;
    }

    /**
     * Overrides the navigator callback with float arguments, not View.scrollTo(int, int), and
     * forwards the offsets to the delegate's scrollBy.
     */
    @Override
    public void scrollTo(float x, float y) {
        if (!hasActivity()) {
            LogUtils.error("The activity is null !!!!");
            return;
        }
        LogUtils.info("start to scroll is call. X: " + x + " ;Y: " + y);
        if (activityDelegate != null) {
            activityDelegate.scrollBy(x, y);
        }
    }

    /**
     * Stores the pair in CacheManager; either side empty only logs a warning. evaluateScript reads
     * the same key back and loadPage removes it.
     */
    @Override
    public void callPlugin(@NonNull String key, @NonNull String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            CacheManager.getInstance().saveString(key, value);
        } else {
            LogUtils.warn("The key or value is null.");
        }

    }


    /**
     * A missing key becomes an empty string; an empty key logs a warning and the callback is never
     * invoked.
     */
    @Override
    public void evaluateScript(@NonNull String key, @NonNull Callback2 callback) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.warn("The key is null.");
        } else {
            String result = CacheManager.getInstance().getStringOrDefault(key, "");
            callback.onResult(result);
        }
    }

    @Override
    public void loadPage(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.warn("The key is null.");
        } else {
            CacheManager.getInstance().remove(key);
        }
    }

    /**
     * Finishes the hosting activity, which closes this view's screen; no-op if no activity is
     * attached.
     */
    @Override
    public void close() {
        if (!hasActivity()) {
            LogUtils.error("pop failed cause by activity is null !!!!");
            return;
        }
        LogUtils.info("Start to finish the WebViewActivity.");
        activityDelegate.getQualerixActivity().finish();
    }

    @Override
    public void open(@NonNull String title, @NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("The url is empty.");
            return;
        }
        // The load is deferred through post(), while the title below is set at once, so the title
        // can change before the new page starts.
        loadUrlLater(url);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void openNewWebview(@NonNull String title, @NonNull String url) {
        if (!hasActivity()) {
            LogUtils.error("loadNewWebView failed cause by activity is null !!!!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("The url is null !!!!");
            return;
        }
        LogUtils.info("Start to load the new WebView");
        LogUtils.debug("title:  ;url: " + url);
        // Opens a new native web view screen with the URL and title as query parameters instead of
        // loading in this view; the title is passed on even when empty.
        activityDelegate.getQualerixActivity().openUri("qualerix://webview/index")
                .appendQueryParameter("url", url)
                .appendQueryParameter("title", title)
                .start();
    }

    @Override
    public void openExternal(@NonNull String url) {
        if (!hasActivity()) {
            LogUtils.error("loadNewWebView failed cause by activity is null !!!!");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Launches a system ACTION_VIEW intent for the URL; when no installed app can handle it,
        // the failure is logged and swallowed.
        try {
            activityDelegate.getQualerixActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn("No activity to handle url = " + url);
        }
    }

    @Override
    public void setTitleBarColor(@NonNull String color) {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        activityDelegate.getQualerixActivity().showToast(color);
    }

    @Override
    public void showCloseButton() {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        // On a host that is not a WebViewActivity, the delegate's own title bar is shown instead.
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            activityDelegate.showTitleBar();
            return;
        }
        // Reached only when the activity is both a WebViewActivity and a BroadLinkActivity; that
        // screen turns on back-key interception and its title bar is left unchanged.
        if (activityDelegate.getQualerixActivity() instanceof BroadLinkActivity) {
            // 显示关闭按钮时，返回键交给页面处理 (goBack 事件)
            ((BroadLinkActivity) activityDelegate.getQualerixActivity()).setBackInterceptEnabled(true);
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).showTitleBar();
    }

    @Override
    public void hideCloseButton() {
        if (!hasActivity()) {
            LogUtils.error("hide failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            activityDelegate.hideTitleBar();
            return;
        }
        // Mirror of showCloseButton: a BroadLinkActivity gets back-key interception turned off,
        // other WebViewActivity screens hide the title bar.
        if (activityDelegate.getQualerixActivity() instanceof BroadLinkActivity) {
            // 隐藏关闭按钮时，返回键回到原生处理
            ((BroadLinkActivity) activityDelegate.getQualerixActivity()).setBackInterceptEnabled(false);
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).hideTitleBar();
    }

    /**
     * Only a WebViewActivity host receives the title; on any other host the call is logged and
     * dropped.
     */
    @Override
    public void setTitle(@NonNull String title) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).setTitleText(title);
    }

    @Override
    public void setTitleBarStyle(String style) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).setTitleStyle(style);
    }

    /**
     * Empty or null button arrays return before anything else; a host that is not a
     * WebViewActivity gets the buttons through the delegate instead.
     */
    @Override
    public void setTitleBarRights(@NotNull TitleBarButton[] buttons) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (ArrayUtils.isArrayEmpty(buttons)) {
            LogUtils.error("The text or the targetUrl is empty.");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            activityDelegate.setTitleBarButtons(buttons);
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).setTitleBarButtons(buttons);
    }

    @Override
    public void setTitleBarRightDotState(boolean visible) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).setRightDotVisible(visible);
    }

    /**
     * Forwards to the activity's setTitleBarVisible, so the flag toggles title bar visibility.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).setTitleBarVisible(visible);
    }

    /**
     * Forwards both arguments to the activity's showRetryView.
     */
    @Override
    public void setTitleVisible(boolean visible, @NonNull String color) {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((WebViewActivity) activityDelegate.getQualerixActivity()).showRetryView(visible, color);
    }

    /**
     * handleResponse, handleError and handleCancel each require a ThirdAuthActivity host and start
     * loginWithQQ, loginWithWeChat and loginWithXmly respectively, passing the listener on.
     */
    @Override
    public void handleResponse(@NotNull ThirdOauthListener listener) {
        if (!hasActivity()) {
            LogUtils.error("The activity is empty.");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof ThirdAuthActivity)) {
            LogUtils.warn("The activity is no't support the third Auth.");
            return;
        }
        ((ThirdAuthActivity) activityDelegate.getQualerixActivity()).loginWithQQ(listener);
    }

    @Override
    public void handleError(@NotNull ThirdOauthListener listener) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof ThirdAuthActivity)) {
            LogUtils.warn("The activity is no't support the third Auth.");
            return;
        }
        ((ThirdAuthActivity) activityDelegate.getQualerixActivity()).loginWithWeChat(listener);
    }

    @Override
    public void handleCancel(@NotNull ThirdOauthListener listener) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof ThirdAuthActivity)) {
            LogUtils.warn("The activity is no't support the third Auth.");
            return;
        }
        ((ThirdAuthActivity) activityDelegate.getQualerixActivity()).loginWithXmly(listener);
    }

    /**
     * Opens the URL as an in-app route through the activity, not inside this WebView; loadUrl uses
     * it for "qualerix:" URLs.
     */
    @Override
    public void loadUrl2(@NonNull String url) {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return;
        }
        activityDelegate.getQualerixActivity().openUri(url).start();
    }

    @Override
    public void goBack(@NotNull String callback, @NotNull String param) {

    }

    @Override
    public void reloadPage() {

    }

    @Override
    public void stopLoadingPage() {

    }

    @Override
    public void clearPageHistory() {
    }


    /**
     * True only when the host is a WebViewActivity whose title text is non-empty; onReceivedTitle
     * uses it so a page title never overwrites one already set.
     */
    public boolean hasActivityTitle() {
        if (!hasActivity()) {
            LogUtils.error("setTitle failed cause by activity is null !!!!");
            return false;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof WebViewActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return false;
        }
        return !TextUtils.isEmpty(((WebViewActivity) activityDelegate.getQualerixActivity()).getTitleText());
    }

    /**
     * Calls the activity's showContent.
     */
    public void showActivityLoading() {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        activityDelegate.getQualerixActivity().showContent();
    }

    /**
     * Called by WebViewChromeClient once progress reaches 80; it switches the delegate to its
     * empty view.
     */
    public void hideActivityLoading() {
        if (!hasActivity()) {
            LogUtils.error("hide failed cause by activity is null !!!!");
            return;
        }
        activityDelegate.showEmptyView();
    }

    /**
     * Null when no delegate is set or the delegate has no activity; callers must check before use.
     */
    public QualerixActivity getActivity() {
        return activityDelegate != null ? activityDelegate.getQualerixActivity() : null;
    }

    public void showDelegateLoading() {
        if (activityDelegate != null) {
            activityDelegate.showLoadingView();
        }
    }

    /**
     * Guard used by nearly every callback: both the delegate and its activity must be present.
     */
    private boolean hasActivity() {
        return activityDelegate != null && activityDelegate.getQualerixActivity() != null;
    }

    public void getBrandName() {

    }

    public void getPrimaryColor() {

    }

    public void getServicePhone() {

    }

    public void getWakeWord() {

    }

    /**
     * Deletes all cookies from the process-wide CookieManager, so every WebView in the app loses
     * its cookies, not just this one.
     */
    @Override
    public void hide() {
        // API 22 and later remove cookies asynchronously and flush() writes the change to storage;
        // older versions go through CookieSyncManager around the removals.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getContext());
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Only a BroadLinkActivity host reacts, showing its title bar; hideLoading hides it the same
     * way.
     */
    @Override
    public void showLoading() {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof BroadLinkActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((BroadLinkActivity) activityDelegate.getQualerixActivity()).showTitleBar();
    }

    @Override
    public void hideLoading() {
        if (!hasActivity()) {
            LogUtils.error("show failed cause by activity is null !!!!");
            return;
        }
        if (!(activityDelegate.getQualerixActivity() instanceof BroadLinkActivity)) {
            LogUtils.warn("The activity is not a webview activity.");
            return;
        }
        ((BroadLinkActivity) activityDelegate.getQualerixActivity()).hideTitleBar();
    }

    @Override
    public void sendRequest(@NotNull String path, String data, int time, @NonNull String param, @NotNull ThirdOauthListener listener) {

    }

}
