/*
 * Shows a page in an embedded web view inside a list row, loaded from the data's button link.
 * Binding returns early without loading anything when the data, its button or the link is missing,
 * leaving the view hidden as onReleaseViews left it. The item passes itself to the web view as its
 * ActivityDelegate. Only getQualerixActivity returns anything; the other delegate callbacks are
 * empty.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.webkit.ActivityDelegate;
import com.qualerix.mobile.webview.webkit.RKWebView;

/**
 * 三方授权的绑定页面放在H5中的模式
 */

public class AuthBindH5Item extends RecyclerItem<MediaAuthBean> implements ActivityDelegate{

    @BindView(R2.id.media_v3_item_auth_h5)
    RKWebView webView;

    public AuthBindH5Item(MediaAuthBean data) {
        super(data);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_v3_item_auth_h5;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {
        // Hiding here matters because onSetViewsData may return before making the view visible.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        if(getData() == null
                || getData().getButton() == null
                || TextUtils.isEmpty(getData().getButton().getLinkUrl())){
            return;
        }
        // The delegate is set before loadUrl, so it is in place when the page starts loading.
        webView.setActivityDelegate(this);
        webView.setVisibility(View.VISIBLE);
        // The parameter is appended with '&' as is; a link ending in "?a=1" becomes
        // "?a=1&needClose=no".
        webView.loadUrl(getData().getButton().getLinkUrl() + "&needClose=no");
    }

    /**
     * The delegate callbacks from here through scrollBy do nothing for this row.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showTitleBar() {

    }

    @Override
    public void hideTitleBar() {

    }

    @Override
    public void setTitleBarButtons(TitleBarButton[] buttonArr) {

    }

    @Override
    public void scrollBy(float dx, float dy) {

    }

    /**
     * Returns null when the context is not a QualerixActivity.
     */
    @Override
    public QualerixActivity getQualerixActivity() {
        return getContext() instanceof QualerixActivity ? (QualerixActivity) getContext() : null;
    }

    @Override
    public int getItemViewType() {
        // Same view type as AuthBindItem.
        return 207;
    }
}
