/*
 * Interface through which an RKWebView reaches its hosting screen: it scrolls, shows title bars
 * and empty or loading views, and returns the hosting QualerixActivity.
 */
package com.qualerix.mobile.webview.webkit;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;

public interface ActivityDelegate {

    void scrollBy(float x, float y);

    void setTitleBarButtons(TitleBarButton[] buttons);

    void showEmptyView();

    void showLoadingView();

    QualerixActivity getQualerixActivity();

    void showTitleBar();

    void hideTitleBar();

}
