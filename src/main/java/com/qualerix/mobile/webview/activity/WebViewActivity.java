/*
 * Hosts a web page described by the activity's launch URI: the "url" query parameter, with the URI
 * fragment re-attached as an anchor, is loaded into an RKWebView, "title" fills the title bar and
 * "style" picks the status bar theme. The activity registers itself as the web view's
 * ActivityDelegate. Its public setters for title text, visibility, right button, red dot, loading
 * overlay and retry views post their work with runOnUiThread, so callers on any thread can use
 * them. The back key and the left button walk the page history before closing the screen.
 * Long-pressing an image offers to save it through WebViewImagePresenter. When the URL asks for
 * the media bar, a device switcher and an album animation are added to the title bar, and the
 * activity stays subscribed to EventBus until destroyed.
 */
package com.qualerix.mobile.webview.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.thirdauth.ThirdAuthActivity;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.switchview.SwitchSmallDeviceView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.ArrayUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.webview.R;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.presenter.WebViewImagePresenter;
import com.qualerix.mobile.webview.webkit.ActivityDelegate;
import com.qualerix.mobile.webview.webkit.RKWebView;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： WebView 页面
 */
public class WebViewActivity extends ThirdAuthActivity implements ActivityDelegate {

    /**
     * Filled by WebViewActivity_ViewBinding; unbind sets these fields back to null, which is why
     * the posted title bar tasks check for null when they run.
     */
    @BindView(R.id.webView_titleBar)
    TitleBar titleBar;

    @BindView(R.id.webView_wv)
    RKWebView webView;

    /**
     * ViewStub.inflate may only succeed once, so showTitleBar records the inflation in
     * loadingInflated instead of inflating again.
     */
    @BindView(R.id.webView_loading_layer)
    ViewStub loadingLayer;

    /**
     * rightContainer and deviceSwitchView are created only by addRightMediaControls and stay null
     * otherwise, which onResume depends on.
     */
    private LinearLayout rightContainer;
    private SwitchSmallDeviceView deviceSwitchView;
    private boolean loadingInflated = false;
    /**
     * Looked up on the first show after the stub has been inflated, then reused for later shows
     * and hides.
     */
    private LottieAnimationView loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme value is in place for the base setup. "dark"
        // selects dark, any other non-empty value falls to light, and an absent or empty value
        // leaves the inherited default.
        String style = getUri().getQueryParameter("style");
        if (!TextUtils.isEmpty(style)) { // 支持外部控制 status bar 的颜色
            switch (style) {
                case "dark":
                    statusBarTheme = "dark";
                    break;
                case "light":
                default:
                    statusBarTheme = "light";
                    break;
            }
        }

        // Android applies a theme only to views created after setTheme, so it must come before
        // super.onCreate.
        setTheme(R.style.Common_Theme_Light);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter initStatusView() {
        // The long-press save casts the attached presenter to WebViewImagePresenter, so an
        // override of createPresenter must still return that type.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_activity_index;
    }

    protected WebViewImagePresenter createPresenter() {
        return new WebViewImagePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        showContent();
        contentView.setBackgroundColor(getColorCompat(R.color.common_gray_bg));
        webView.setBackgroundColor(getColorCompat(R.color.common_gray_bg));
        webView.setActivityDelegate(this);

        // Uses the custom parser rather than getQueryParameter, so a value that is already a valid
        // URL keeps its encoding and only an invalid one is decoded (see normalizeUrl).
        String webViewUrL = getUrlQueryParam("url");
        String anchor = getUri().getFragment();
        String webTitle = getUri().getQueryParameter("title");

        // With no target URL there is nothing to show, so the screen toasts, closes and returns
        // before any view is configured.
        if (TextUtils.isEmpty(webViewUrL)) {
            LogUtils.error("WebView url is empty !!!");
            showToastResSafe(R.string.common_not_found_activity);
            finish();
            return;
        }
        if (null == getUri()) {
            LogUtils.error("url is empty !!!");
            showToastResSafe(R.string.common_not_found_activity);
            finish();
            return;
        }

        LogUtils.info("WebView url=" + webViewUrL + " title=" + webTitle);

        titleBar.setTitle(TextUtils.isEmpty(webTitle) ? "" : webTitle);
        titleBar.setStyle();
        LogUtils.info("webView =" + webView);

        if (!TextUtils.isEmpty(anchor)) {
            webViewUrL = webViewUrL + "#" + anchor;
        }

        // A plain substring test over the whole URL, anchor included. On a match, the EventBus
        // registration is made here and undone in onDestroy.
        if (webViewUrL.contains("miniBar=show")) {
            LogUtils.debug("WebView need show media playBar ");
            EventBus.getDefault().register(this);
            addRightMediaControls(titleBar);
        }

        webView.loadUrl(webViewUrL);
    }

    @Override
    protected void initData() {
        LogUtils.info("initListeners ");

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history and only closes the screen once there is none
                // left.
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Returning false for anything but an image lets the WebView's normal long-press
                // handling run. For an image, the hit result's extra holds its URL, which is kept
                // final so the dialog's button can read it later.
                if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                        hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                createAlertDialog().setMessage("保存图片到本地？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If the presenter is detached by the time the user confirms,
                                // nothing is saved.
                                if (null == getAttachedPresenter()) {
                                    LogUtils.warn("The ");
                                    return;
                                }

                                ((WebViewImagePresenter) getAttachedPresenter()).saveImage(hitTestResult.getExtra());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume because the cached device count can change while the screen is
        // hidden; with one device or none the switcher is removed. deviceSwitchView is set only
        // together with rightContainer, so this test also guards rightContainer.
        if (DeviceManager.getInstance().getCachedDevices().size() <= 1 && this.deviceSwitchView != null) {
            LogUtils.debug("WebViewActivity onResume device count <= 1, so hide switchView");
            rightContainer.removeView(this.deviceSwitchView);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.info(this + "onDestroy");
        // Registration happens only for URLs that request the media bar, so unregistering is
        // conditional.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while there is history; otherwise the key goes to the
            // inherited handling.
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread whatever thread posts the event, and only while the
     * registration made in initPage is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaPlayInfo(MediaEventTemplate template) {
        showTimeoutView();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // This retry listener reloads the current page rather than loading a specific URL.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showErrorView();
                showContent();
                webView.reload();
            }
        });
    }

    public CharSequence getTitleText() {
        // Returns null when the binding has been cleared.
        if (this.titleBar == null) {
            LogUtils.warn("The titlebar is empty.");
            return null;
        } else {
            return this.titleBar.getTitle();
        }
    }

    public void setTitleBarVisible(final boolean visible) {
        // The null check sits inside the posted task because the binding may be cleared between
        // posting and running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == titleBar) {
                    LogUtils.warn("The titlebar is empty.");
                    return;
                }

                titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setTitleText(@NonNull final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == titleBar) {
                    LogUtils.warn("The titlebar is empty.");
                    return;
                }

                titleBar.setTitle(title);
            }
        });
    }

    @Override
    public void setTitleBarButtons(final TitleBarButton[] buttons) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == titleBar) {
                    LogUtils.warn("The titlebar is empty.");
                    return;
                }

                if (ArrayUtils.isArrayEmpty(buttons)) {
                    LogUtils.warn("THe buttons is empty.");
                    return;
                }

                final TitleBarButton button = buttons[0];
                if (null == button) {
                    LogUtils.warn("THe first button is empty.");
                    return;
                }

                if (!TextUtils.isEmpty(button.getIcon())) {
                    SimpleImageView imageView = new SimpleImageView(getContext());
                    ImageLoader.loadUri(button.getIcon())
                            .build()
                            .into(imageView);

                    // 31dp square, converted to pixels for the current screen density.
                    titleBar.setRightView(imageView, DisplayUtils.dpToPx(31f), DisplayUtils.dpToPx(31f));
                } else if (!TextUtils.isEmpty(button.getText())) {
                    titleBar.setRightText(button.getText());
                }

                titleBar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String buttonUrl = button.getTargetUrl();

                        if (TextUtils.isEmpty(buttonUrl)) {
                            LogUtils.warn("url is empty,so do noting");
                            return;
                        }

                        switch (buttonUrl) {
                            case "pop":
                            case "close":
                                WebViewActivity.this.finish();
                                break;
                            default:
                                if (button.getLoadSelf()) {
                                    webView.resetPage();
                                    webView.loadUrl(buttonUrl);
                                } else {
                                    openUri(button.getTargetUrl()).start();
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    public void setTitleStyle(String style) {
        // An empty style is rejected on the calling thread, before anything is posted.
        if (TextUtils.isEmpty(style)) {
            LogUtils.warn("This Style is empty.");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == titleBar) {
                    LogUtils.warn("The titlebar is empty.");
                    return;
                }

                titleBar.setStyle();
            }
        });

    }

    public void setRightDotVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == titleBar) {
                    LogUtils.warn("The titlebar is empty.");
                    return;
                }
                titleBar.setRightDotVisibility(visible);
            }
        });

    }

    public void showRetryView(final boolean loading, final String url) {
        // On retry, an empty url reloads the current page and a non-empty one loads that URL
        // instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    showLoadingView();
                } else {
                    showErrorView();
                }
            }
        });

        // The retry listener is set on the calling thread, while the view switch above runs later
        // on the UI thread.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showContent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (TextUtils.isEmpty(url)) {
                            webView.reload();
                        } else {
                            webView.loadUrl(url);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void scrollBy(float x, float y) {

    }

    @Override
    public String getPageName() {
        // A fixed page name, the same for every loaded URL.
        return "webview";
    }

    @Override
    public QualerixActivity getQualerixActivity() {
        return this;
    }

    @Override
    protected boolean isStatusViewEnabled() {
        // Turns on the base class's loading, error and content views, which initPage and the retry
        // methods switch between.
        return true;
    }

    @Override
    public void showTitleBar() {
        LogUtils.debug("Show the Loading view.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, so nothing is inflated into a closing
                // window.
                if (isFinishing()) {
                    return;
                }
                // The field is null after unbind, so the stub is looked up again by id.
                if (null == loadingLayer) {
                    loadingLayer = (ViewStub) findViewById(R.id.webView_loading_layer);
                }

                if (!loadingInflated) {
                    loadingLayer.inflate();
                    loadingInflated = true;
                }
                if (null == loadingAnimation) {
                    loadingAnimation = (LottieAnimationView) findViewById(R.id.loading_view);
                    // Speed 2 plays the animation at twice its normal rate.
                    loadingAnimation.setSpeed(2f);
                }

                if (!loadingAnimation.isAnimating()) {
                    loadingAnimation.playAnimation();
                }

                // After inflation the stub passes visibility changes to the view it inflated, so
                // repeated calls only need this line to show the overlay again.
                loadingLayer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideTitleBar() {
        LogUtils.debug("Hide the Loading view.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEmptyView();
                // Setting GONE on a stub that was never inflated does not inflate it, so a hide
                // before any show just leaves it hidden.
                if (null != loadingLayer) {
                    loadingLayer.setVisibility(View.GONE);
                }

                if (null != loadingAnimation && loadingAnimation.isAnimating()) {
                    loadingAnimation.cancelAnimation();
                }
            }
        });
    }

    /**
     * Scans the raw, still-encoded query for the first pair whose encoded name equals key. The
     * value goes through normalizeUrl instead of always being decoded. A missing query or name
     * yields null, and a name with no '=' yields an empty string.
     */
    public String getUrlQueryParam(String key) {
        String query = getUri().getEncodedQuery();
        if (query == null) {
            return null;
        }

        // The key is encoded the same way as the raw query, so names with reserved characters
        // still match.
        key = Uri.encode(key, null);
        int queryLength = query.length();
        int paramNameStart = 0;

        while (true) {
            int nextAmpersand = query.indexOf('&', paramNameStart);
            int paramEnd = nextAmpersand != -1 ? nextAmpersand : queryLength;

            // An '=' found past this pair's end belongs to a later parameter, so the name then
            // runs to paramEnd and the pair has no value.
            int paramNameEnd = query.indexOf('=', paramNameStart);
            if (paramNameEnd > paramEnd || paramNameEnd == -1) {
                paramNameEnd = paramEnd;
            }

            if (paramNameEnd - paramNameStart == key.length()
                    && query.regionMatches(paramNameStart, key, 0, key.length())) {
                // For example, query "url&x=1" returns "" for key "url".
                if (paramNameEnd == paramEnd) {
                    return "";
                }
                return normalizeUrl(query.substring(paramNameEnd + 1, paramEnd));
            }

            if (nextAmpersand == -1) {
                return null;
            }

            paramNameStart = nextAmpersand + 1;
        }
    }

    private String normalizeUrl(String url) {
        try {
            new URL(url);
            LogUtils.debug("This url: ", url, " is valid, so return this.");
            return url;
        } catch (MalformedURLException e) {
            String url2 = Uri.decode(url);
            LogUtils.debug("This url: ", url, " is invalid, so decode this: ", url2);
            return url2;
        }
    }

    protected void addRightMediaControls(TitleBar titleBar) {
        // Builds a horizontal strip holding a 33dp-wide device switcher at full bar height,
        // followed by a 33dp square album view with 11dp before and 6dp after it. The container is
        // kept in a field so onResume can later remove the switcher.
        rightContainer = new LinearLayout(this);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);

        deviceSwitchView = new SwitchSmallDeviceView(this);
        deviceSwitchView.setStyle(SwitchSmallDeviceView.Style.BLACK);
        deviceSwitchView.setUri(getUriSite());
        LinearLayout.LayoutParams switchViewParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(33f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightContainer.addView(deviceSwitchView, switchViewParams);

        MediaPlayAlbum animView = new MediaPlayAlbum(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(33f),
                DisplayUtils.dpToPx(33f));
        animView.setStyle(MediaPlayAlbum.Style.NONE);
        lp.setMarginStart(DisplayUtils.dpToPx(11f));
        lp.setMarginEnd(DisplayUtils.dpToPx(6f));
        rightContainer.addView(animView, lp);

        RelativeLayout.LayoutParams rightContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, the value addRule expects for verb rules such as
        // ALIGN_PARENT_END.
        rightContainerParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        titleBar.setRightView(rightContainer, rightContainerParams);
    }
}
