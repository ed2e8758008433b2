/*
 * Hosts an RKWebView that loads the home-base index page and acts as its ActivityDelegate.
 * initViews() reads the tab name, registers itself as the delegate, builds a bold title on the
 * left of the title bar and shows the loading view; onActivityCreated() then loads the page URL.
 * Through the delegate, the page places up to three buttons on the right of the title bar, turns
 * its loading and empty requests into the fragment's own views, and reports scroll offsets. Those
 * offsets collapse the title bar by lowering its top margin, shrinking the title and changing the
 * right-hand buttons in step.
 */
package com.qualerix.mobile.homebase.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.appbase.widget.HomebaseButton;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.homebase.R;
import com.qualerix.mobile.homebase.R2;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.webkit.ActivityDelegate;
import com.qualerix.mobile.webview.webkit.RKWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home Base 首页，目前仅用于打开新的首页的h5
 */

public class HomebaseIndexFragment extends QualerixFragment implements ActivityDelegate {

    /**
     * Both views are assigned by HomebaseIndexFragment_ViewBinding when the layout is bound.
     */
    @BindView(R2.id.homebase_fragment_index_webView)
    RKWebView webview;
    @BindView(R2.id.homebase_fragment_index_titlebar)
    TitleBar titleBar;

    /**
     * Holds the buttons currently shown on the right of the title bar. The list is cleared and
     * refilled each time they are rebuilt, and updateButtonsAlpha() reads it.
     */
    private List<HomebaseButton> rightButtons;
    private String tabName;
    private TextView titleTextView;
    /**
     * The title bar's top margin when fully expanded, which is 44 dp in pixels. updateTitleBar()
     * uses it as both the upper limit and the divisor for progress.
     */
    private int titleBarMargin = DisplayUtils.dpToPx(44);

    @Override
    protected int getPageLayoutId() {
        return R.layout.homebase_fragment_index;
    }

    @Override
    public String getUriSite() {
        String uriSite = "qualerix://homebase/index";
        LogUtils.debug("UriSite: " + uriSite);
        return uriSite;
    }

    @Override
    protected void initViews(View view, ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the tab name is an empty string; with arguments but no "tabName" key,
        // Bundle.getString returns null.
        tabName = bundle == null ? "" : bundle.getString("tabName");
        webview.setActivityDelegate(this);
        initTitle();
        showLoading();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

    protected boolean isTitleBarCustom() {
        return true;
    }

    @Override
    protected void initListeners() {
        // 处理重连点击
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("errorView click");
                showError();
                showLoading();
                webview.loadUrl(EnvProvider.getConfigEnv().getHomeBaseIndexUrl() + "/index.html" + "#/homes/index");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug("HomebaseIndexFragment load HomeBaseIndexUrl, url = " + EnvProvider.getConfigEnv().getHomeBaseIndexUrl() + "/index.html" + "#/homes/index");
        // The URL joins the environment's home-base base URL, "/index.html" and the
        // "#/homes/index" hash route.
        webview.loadUrl(EnvProvider.getConfigEnv().getHomeBaseIndexUrl() + "/index.html" + "#/homes/index");
    }

    private void initTitle() {
        createTitleView();
    }

    // ☆ custom title view
    private void createTitleView() {
        titleTextView = new TextView(getActivity());
        titleTextView.setText(tabName);
        // The float overload of setTextSize takes scaled pixels. Later, updateTitleBar() scales
        // this view down by as much as 0.367 as the bar collapses.
        titleTextView.setTextSize(30);
        titleTextView.setTextColor(getColorCompat(R.color.common_text_black_color));
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTextView.setGravity(4);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMarginStart(DisplayUtils.dpToPx(24));
        titleBar.setLeftView(titleTextView, param);
    }

    @Override
    public QualerixActivity getQualerixActivity() {
        // Returns null when the host activity is not a QualerixActivity.
        if (getActivity() instanceof QualerixActivity) {
            return (QualerixActivity) getActivity();
        }
        return null;
    }

    /**
     * 把上抛的 buttons 重新组合到标题栏右侧
     *
     * @param buttons
     */
    @Override
    public void setTitleBarButtons(final TitleBarButton[] buttons) {
        // On null or empty input, any existing right-hand buttons are left in place.
        if (buttons == null || buttons.length == 0) {
            LogUtils.warn("HomebaseIndexFragment right buttons empty");
            return;
        }
        LogUtils.debug("setTitleBarRight ssss");
        // The view building touches views, so it runs on the UI thread.
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addRightButtons(buttons);
            }
        });
    }

    private void addRightButtons(final TitleBarButton[] buttons) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (rightButtons == null) {
            rightButtons = new ArrayList<>();
        }
        rightButtons.clear();
        // The condition i <= 2 limits the row to indices 0, 1 and 2, so a page that sends five
        // buttons gets only the first three.
        for (int i = 0; i < buttons.length && i <= 2; i++) {
            final TitleBarButton titleBarButton = buttons[i];
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(DisplayUtils.dpToPx(10));
            HomebaseButton homebaseButton = new HomebaseButton(getContext());
            homebaseButton.setDotView(titleBarButton.getDotState());
            homebaseButton.setIconUrl(titleBarButton.getIcon());
            homebaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 处理点击
                    // Each listener keeps its own TitleBarButton, so every button routes to its
                    // own target URL.
                    routeTo(titleBarButton.getTargetUrl()).start();
                }
            });
            linearLayout.addView(homebaseButton, params);
            rightButtons.add(homebaseButton);
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button row against the end edge of the title bar.
        params1.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        // Clearing first makes each call replace the previous row rather than adding another one.
        titleBar.clearRightView();
        titleBar.setRightView(linearLayout, params1);
    }


    @Override
    public void showTitleBar() {
        LogUtils.debug("Show the Bridge Loading view.");
        super.showLoading();
    }

    @Override
    public void hideTitleBar() {
        LogUtils.debug("Hide the Bridge Loading view.");
        super.showEmptyView();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void scrollBy(float x, final float y) {
        // Only the y offset is used, and the title update runs on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTitleBar(y);
            }
        });
    }

    /**
     * 通过mTitleBar移动的距离改变 Title 的样式
     *
     * @param y
     */
    private void updateTitleBar(float y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // With margin M in pixels, top = M - 2y, clamped to between 0 and M. For example, y = 0
        // gives progress 0 and scale 1; y = M/4 gives top M/2, progress 0.5 and scale of about
        // 0.82; and y of M/2 or more gives top 0, progress 1 and scale 0.633.
        int top = (int) (titleBarMargin - y * 2);
        // Nothing happens if the margin would not change, or if it already sits at a limit and the
        // new value lies past that limit.
        if (top == layoutParams.topMargin) {
            return;
        }
        if (layoutParams.topMargin == 0 && top < 0) {
            return;
        }
        if (layoutParams.topMargin == titleBarMargin && top > titleBarMargin) {
            return;
        }
        if (top < 0) {
            top = 0;
        }
        if (top > titleBarMargin) {
            top = titleBarMargin;
        }
        layoutParams.topMargin = top;
        titleBar.setLayoutParams(layoutParams);
        float topMarginPercent = (float) top / titleBarMargin;
        float progress = 1 - topMarginPercent;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        LogUtils.debug("progress=" + progress);
        float scale = 1 - 0.367f * progress;
        titleTextView.setScaleX(scale);
        titleTextView.setScaleY(scale);
        titleTextView.setTranslationX(-DisplayUtils.dpToPx(11) * progress);
        updateButtonsAlpha(progress);
        // The divider line is hidden on every update and shown again only when the bar is fully
        // collapsed, at progress 1.
        if (titleBar.isLineVisible()) {
            titleBar.setLineVisibility(false);
        }
        if (progress == 1) {
            titleBar.setLineVisibility(true);
        }
    }

    private void updateButtonsAlpha(float progress) {
        if (CollectionUtils.isEmpty(rightButtons)) {
            return;
        }

        // For each button, the background fades as progress rises, while the icon scale and right
        // margin follow progress directly.
        for (int i = rightButtons.size() - 1; i >= 0; i--) {
            HomebaseButton button = rightButtons.get(i);
            button.setBackgroundAlpha(1 - progress);
            button.setIconScale(progress);
            button.setRightMargin(progress);
        }
    }

}
