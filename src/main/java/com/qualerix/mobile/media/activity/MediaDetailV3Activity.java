package com.qualerix.mobile.media.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.util.FastClickGuard;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.SubscribeButton;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.component.CommonSearchNetworkError;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.HeadItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.MediaV3EmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaControlsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailInfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailListBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailMoreBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCopyrightTemplate;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.decoration.DetailV3Decoration;
import com.qualerix.mobile.media.adapter.empty.MediaListV3Empty;
import com.qualerix.mobile.media.adapter.head.MediaDetailHead;
import com.qualerix.mobile.media.adapter.item.MediaDetailIndexBaseItem;
import com.qualerix.mobile.media.adapter.item.MediaDetailIndexDefaultItem;
import com.qualerix.mobile.media.adapter.item.MediaDetailIndexPlanAItem;
import com.qualerix.mobile.media.presenter.MediaDetailV3Presenter;
import com.qualerix.mobile.media.view.MediaMorePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MediaDetailV3Activity extends MediaBaseActivity {

    @BindView(R2.id.media_v3_activity_detail_backIcon)
    IconTextView backIcon;
    @BindView(R2.id.media_v3_activity_detail_titlebar_layer)
    LinearLayout titleBarLayer;
    @BindView(R2.id.media_v3_activity_detail_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.media_v3_activity_detail_appbar)
    AppBarLayout appBarLayout;
    @BindView(R2.id.media_v3_activity_detail_rv)
    RecyclerView mediaItemRv;
    @BindView(R2.id.media_v3_activity_detail_info_bgIv)
    SimpleImageView infoBgIv;
    @BindView(R2.id.media_v3_activity_detail_info_iv)
    SimpleImageView infoIv;
    @BindView(R2.id.media_v3_activity_detail_info_titleTxt)
    TextView titleTxt;

    @BindView(R2.id.media_v3_activity_detail_control_layer)
    SubscribeButton subscibeButton;
    @BindView(R2.id.media_v3_activity_detail_copyright_txt)
    TextView copyrightTxt;
    @BindView(R2.id.media_v3_activity_detail_playalbum)
    MediaPlayAlbum mediaPlayAlbum;
    @BindView(R2.id.media_v3_activity_detail_info_layer)
    RelativeLayout infoLayer;


    /**
     * Single adapter holding the order header, media items, load-more footer and empty or error
     * views; it stays null until initRecyclerView runs, which is why the public helpers check it
     * before use.
     */
    private BaseRVAdapter<RecyclerItem> adapter;

    /**
     * Last popup opened by showMorePopup; setMorePopupData fills this same instance once the
     * presenter has loaded its controls, so it is null until the first more-click.
     */
    private MediaMorePopupWindow morePopupWindow;


    @Override
    protected BasePresenter createPresenter() {
        return getDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_activity_detail;
    }

    protected MediaDetailV3Presenter getDetailPresenter() {
        return new MediaDetailV3Presenter(this);
    }


    @Override
    protected void initPage(@Nullable Bundle bundle) {
        LogUtils.debug("MediaDetailV3Activity url=" + getUri().toString());
        showContent();
        // The status bar is made transparent here and again in hideTitleBar, so the header starts
        // out laid out under it.
        setStatusBarTransparent();
        initRecyclerView();
        initTitleBar();
    }

    @Override
    protected void initData() {
        // This method reads adapter, so it depends on initRecyclerView having already run.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Integer division gives 1 only when the bar is fully collapsed: with a range of
                // 300, an offset of -300 gives 1 and shows the title bar, while -299 gives 0 and
                // hides it. A zero range is checked first to avoid dividing by zero, and a header
                // that cannot collapse is treated as collapsed.
                int offsetRange = appBarLayout.getTotalScrollRange();
                if (offsetRange == 0) {
                    showTitleBar();
                } else if (Math.abs(verticalOffset) / offsetRange == 1) {
                    showTitleBar();
                } else {
                    hideTitleBar();
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseRVAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each time the footer is reached, the presenter loads the next page, which comes
                // back through setMediaListData.
                LogUtils.debug("MediaDetailV3Presenter loadMore  -----------------");
                ((MediaDetailV3Presenter) getPresenter()).loadDetailData();
            }
        });

        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int mainIndex, int subIndex) {
                // only the media index items (view types 202 and 208) handle clicks
                if (item.getViewType() == 202
                        || item.getViewType() == 208) {
                    // The section title is used only for tracking. It stays empty unless the first
                    // header of the tapped section is the order header (type 206) that
                    // setMediaListData adds.
                    String title = "";
                    HeadItem headItem = adapter.getHeaderAt(mainIndex, 0);
                    if (headItem != null && 206 == headItem.getViewType()) {
                        title = ((MediaDetailHead) headItem).getData().first;
                    }
                    MediaDetailIndexBaseItem baseItem = (MediaDetailIndexBaseItem) item;
                    ((MediaDetailV3Presenter) getPresenter()).playItem(((MediaDetailV3Presenter) getPresenter()).getMediaId(), (MediaItem) baseItem.getData(), subIndex, ((MediaDetailV3Presenter) getPresenter()).getItems());

                    UtTracker.reportMediaV3DetailClick(((MediaDetailV3Presenter) getPresenter()).getAppId(), ((MediaDetailV3Presenter) getPresenter()).getDataType(), String.valueOf(subIndex), ((MediaItem) baseItem.getData()).getTitle(), title);
                }

            }
        });
    }


    private void showTitleBar() {
        // Returns early when the layer is already visible, so the fade-in is not restarted on
        // every offset callback while the bar stays collapsed.
        if (titleBarLayer == null || titleBarLayer.getVisibility() == View.VISIBLE) {
            return;
        }
        // The light status bar flag, which gives dark icons, exists only from API 23; on API 21
        // and 22 the status bar gets a solid color instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColorCompat(R.color.common_btn_unclickable));
        }
        titleBarLayer.setVisibility(View.VISIBLE);
        startTitleBarAnimation();

        //恢复recyclerview位置
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) mediaItemRv.getLayoutParams();
        // Collapsed state: this removes the negative top margin set by hideTitleBar and
        // showInfoLayer.
        param.setMargins(0, 0, 0, 0);
    }

    private void hideTitleBar() {
        //cancel animation
        if (titleBarLayer == null || titleBarLayer.getVisibility() == View.GONE) {
            return;
        }
        setStatusBarTransparent();
        // Cleared first because the fade-in uses fillAfter, which would otherwise keep the
        // finished animation attached to the layer.
        titleBarLayer.clearAnimation();
        titleBarLayer.setVisibility(View.GONE);

        // change recyclerview margin to hide heightlayer
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) mediaItemRv.getLayoutParams();
        // Pulls the list up by 10dp; showInfoLayer applies the same offset and showTitleBar and
        // hideInfoLayer reset it.
        param.setMargins(0, -DisplayUtils.dpToPx(10.0f), 0, 0);
    }

    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        mediaItemRv.setLayoutManager(new LinearLayoutManager(this));
        mediaItemRv.setAdapter(adapter);
        mediaItemRv.addItemDecoration(new DetailV3Decoration());
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayAlbum != null) {
            // Detached before super.onDestroy, while the bound view field is still set.
            mediaPlayAlbum.detach();
        }
        super.onDestroy();
    }

    @Override
    public BaseRVAdapter getAdapter() {
        return adapter;
    }


    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void hideLoadMore() {
        if (adapter != null) {
            adapter.hideLoadMore();
        }
    }

    public void endLoadMore() {
        LogUtils.error("endLoadMore -------------");
        if (adapter != null) {
            adapter.endLoadMore();
        }
    }

    /**
     * Clears every section of the adapter; onOrderChanged uses it before reloading from the first
     * page.
     */
    public void resetList() {
        if (adapter != null) {
            adapter.clearAllSections();
        }
    }

    public void showLoading() {
        if (adapter != null) {
            // Despite the name, this only re-enables load-more paging in the adapter.
            adapter.enableLoadMore();
        }
    }

    private void setStatusBarTransparent() {
        ViewCompat.setFitsSystemWindows(contentView, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content lay out behind the status bar. The stable flag keeps the layout insets
            // fixed as the status bar flags change between showTitleBar and this method.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void startTitleBarAnimation() {
        LogUtils.info("startAnimation is called ");
        // Fades from transparent to opaque over 500 ms; fillAfter keeps the final alpha once the
        // animation ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        titleBarLayer.startAnimation(alphaAnimation);
    }

    public void setInfoData(MediaDetailInfoBean infoData) {
        // Without info there is no control to offer, so the button is hidden and disabled.
        if (infoData == null) {
            LogUtils.error(" MediaDetailV3Activity setInfoData infoData is null");
            subscibeButton.setEnabled(false);
            subscibeButton.setVisibility(View.GONE);
            return;
        }
        setCopyright(infoData.getCopyright());
        String url = infoData.getBackgroundUrl();
        // The blurred backdrop falls back to the cover image when no separate background URL is
        // given.
        if (TextUtils.isEmpty(url)) {
            url = infoData.getImageUrl();
        }
        ImageLoader.loadUri(url)
                .centerCrop().dontAnimate().blur(10)
                .into(infoBgIv);
        ImageLoader.loadUri(infoData.getImageUrl())
                .placeholder(R.drawable.common_bg_square_gray_radius6)
                .centerCrop().dontAnimate()
                .roundedCorners(6.0f)
                .into(infoIv);
        titleTxt.setText(infoData.getTitle());
        titleBar.setTitle(infoData.getTitle());
        List<MediaControlsBean> controlsBean = infoData.getControls();
        // Only the first control is used; the rest of the list is ignored.
        if (CollectionUtils.isNotEmpty(controlsBean)) {
            setControlData(controlsBean.get(0));
        } else {
            subscibeButton.setEnabled(false);
            subscibeButton.setVisibility(View.GONE);
            LogUtils.error("MediaDetailV3Activity controls is empty");
        }

    }

    public void setControlData(MediaControlsBean controlsBean) {
        if (controlsBean == null) {
            LogUtils.error("MediaDetailV3Activity setControlData controlsBean is null");
            subscibeButton.setVisibility(View.GONE);
            subscibeButton.setEnabled(false);
            return;
        }
        String type = controlsBean.getType();
        // An empty type hides the button in the same way as a missing control.
        if (TextUtils.isEmpty(type)) {
            LogUtils.error("MediaDetailV3Activity setControlData controlsBean type is null");
            subscibeButton.setVisibility(View.GONE);
            subscibeButton.setEnabled(false);
            return;
        }
        subscibeButton.setVisibility(View.VISIBLE);
        subscibeButton.setEnabled(true);
        String buttonText = "";
        // For the two known types, the state flag picks one of two icon strings. Any other type
        // leaves the icon empty, but the button stays visible and enabled with the control's
        // title.
        switch (type) {
            case "like":
                buttonText = getString(controlsBean.isState() ? R.string.icon_detail_solidLike : R.string.icon_detail_hollowLike);
                break;
            case "xmlyBuy":
                buttonText = getString(controlsBean.isState() ? R.string.icon_buy : R.string.icon_haveBought);
                break;
            default:
                break;
        }
        setSubscribeButton(buttonText, -1, controlsBean.getTitle(), controlsBean);

    }

    public void enableSubscribeButton() {
        if (subscibeButton != null) {
            subscibeButton.setEnabled(true);
        }
    }

    public void setMediaListData(MediaDetailListBean mediaListData) {
        LogUtils.debug("MediaDetailV3Activity setMediaListData is called ");
        // The presenter's index is advanced by the raw batch size, null entries included, before
        // buildMediaItems drops those nulls.
        List<MediaItem> mediaItems = mediaListData.getItems();
        ((MediaDetailV3Presenter) getPresenter()).advanceIndex(mediaItems.size());
        String title = mediaListData.getTitle();
        // The header is created only once, from the first batch that has a non-empty title; later
        // pages find header 0 already present.
        if (!TextUtils.isEmpty(title) && adapter.getHeader(0) == null) {
            Pair<String, String> titlePair = Pair.create(title, mediaListData.getOrder());
            MediaDetailHead head = new MediaDetailHead(titlePair);
            head.setOrderListener(new MediaDetailHead.OrderListener() {
                @Override
                public void onOrderChanged(String order) {
                    // Changing the order restarts paging: the list is cleared, paging is reset,
                    // the new order is stored and the first page is requested again.
                    resetList();
                    refreshAdapter();
                    ((MediaDetailV3Presenter) getPresenter()).resetPaging();
                    ((MediaDetailV3Presenter) getPresenter()).setOrder(order);
                    MediaDetailV3Activity.this.showContent();
                    ((MediaDetailV3Presenter) getPresenter()).loadDetailData();
                }
            });
            adapter.addHeader(head);
        }
        List<RecyclerItem> items = buildMediaItems(mediaItems, mediaListData.getItemStyle());
        // The first batch replaces the list and later batches are appended.
        if (CollectionUtils.isEmpty(adapter.getItemList())) {
            adapter.setItemList(items);
        } else {
            adapter.appendItemList(items);
        }
        // Paging stops when the server flags the last page or when a batch has fewer than 50
        // entries; for example, a batch of 30 ends loading even without the flag.
        if (mediaListData.isPageEnd() || 50 > mediaItems.size()) {
            LogUtils.debug("MediaDetailV3Activity setMediaListData pageEnd close loadMore");
            endLoadMore();
        }
    }

    private List<RecyclerItem> buildMediaItems(List<MediaItem> items, String itemStyle) {
        // Returns null, not an empty list, for a null or empty batch, and null entries in the
        // batch are skipped.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        List<RecyclerItem> recyclerItems = new ArrayList<>();
        for (MediaItem item : items) {
            if (item == null) {
                continue;
            }
            MediaDetailIndexBaseItem indexBaseItem = createMediaItem(itemStyle, item);
            if (indexBaseItem != null) {
                recyclerItems.add(indexBaseItem);
            }
        }
        return recyclerItems;
    }

    private MediaDetailIndexBaseItem createMediaItem(String itemStyle, MediaItem item) {
        if (item == null) {
            return null;
        }
        MediaDetailMoreBean moreBean = ((MediaDetailV3Presenter) getPresenter()).getMoreBean();
        // Without a more bean, items are built as the empty template and get no more listener.
        boolean isEmptyTemplate = moreBean == null;

        // A blank style falls back to default. Unknown styles also fall into the default case, so
        // only planA selects the other item layout.
        if (TextUtils.isEmpty(itemStyle)) {
            itemStyle = "default";
        }
        MediaDetailIndexBaseItem indexItem;
        switch (itemStyle) {
            case "default":
            default:
                indexItem = new MediaDetailIndexDefaultItem(
                        item,
                        isEmptyTemplate,
                        ((MediaDetailV3Presenter) getPresenter()).getItemTotalCount(),
                        ((MediaDetailV3Presenter) getPresenter()).getOrder());
                break;
            case "planA":
                indexItem = new MediaDetailIndexPlanAItem(
                        item,
                        isEmptyTemplate,
                        ((MediaDetailV3Presenter) getPresenter()).getItemTotalCount(),
                        ((MediaDetailV3Presenter) getPresenter()).getOrder());
                break;
        }
        if (!isEmptyTemplate) {
            bindMoreListener(indexItem);
        }
        return indexItem;

    }

    private void bindMoreListener(MediaDetailIndexBaseItem indexItem) {
        indexItem.setMoreListener(new MediaDetailIndexBaseItem.OnMoreClickListener() {
            @Override
            public void onMoreClick(MediaItem mediaItem) {
                showMorePopup(mediaItem);
            }
        });
    }

    private void showMorePopup(MediaItem mediaItem) {
        if (!FastClickGuard.isFastClick()) {
            // The popup is shown right away with what the presenter already holds;
            // loadMoreControls then fetches the controls that setMorePopupData binds into it.
            morePopupWindow = MediaMorePopupWindow.builder(getContext())
                    .setMediaItem(mediaItem)
                    .setDetailBean(((MediaDetailV3Presenter) getPresenter()).getMoreBean())
                    .setAppBean(((MediaDetailV3Presenter) getPresenter()).getAppBean())
                    .setScene(((MediaDetailV3Presenter) getPresenter()).getMediaId())
                    .show()
                    .build();
            ((MediaDetailV3Presenter) getPresenter()).loadMoreControls(mediaItem);
        }
    }

    public void setMorePopupData(MediaControlsData mediaControlsData) {
        if (mediaControlsData == null) {
            LogUtils.error("MediaDetailV3Activity setMoreControlPopData mediaControlsData is null");
            return;
        }
        // Relies on showMorePopup having created morePopupWindow first.
        morePopupWindow.bindData(mediaControlsData);

    }

    public void showMediaListEmpty(MediaV3EmptyBean emptyBean) {
        LogUtils.warn("showMediaListEmpty view is called ");

        if (adapter == null) {
            LogUtils.warn("showTrackEmpty mAdapter is null ");
            return;
        }

        //已经有内容了，则不显示空页面
        if (CollectionUtils.isNotEmpty(adapter.getItemList())) {
            LogUtils.debug("MediaDetailV3Activity the list is not empty, so do nothing.");
            // With content already shown, only the load-more footer is removed.
            hideLoadMore();
            return;
        }
        // A null bean is replaced by a default one so the empty view can still be built.
        MediaV3EmptyBean v3EmptyBean = null == emptyBean ? new MediaV3EmptyBean() : emptyBean;
        MediaListV3Empty emptyItem = new MediaListV3Empty(v3EmptyBean);
        adapter.setEmptyView(emptyItem);
    }


    public boolean isListEmpty() {
        // A missing adapter counts as an empty list.
        return adapter == null || CollectionUtils.isEmpty(adapter.getItemList());
    }

    public void showNetworkError() {
        showEmptyView();
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        subscibeButton.setVisibility(View.INVISIBLE);
        CommonSearchNetworkError component = new CommonSearchNetworkError();
        component.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restores the content state, removes the error view and requests the data
                // again.
                showContent();
                adapter.clearEmptyView();
                ((MediaDetailV3Presenter) getPresenter()).loadDetailData();
            }
        });
        adapter.setEmptyView(component);
    }

    public void setCopyright(MediaHomeCopyrightTemplate mediaHomeCopyrightTemplate) {
        if (mediaHomeCopyrightTemplate == null || TextUtils.isEmpty(mediaHomeCopyrightTemplate.getSummary())) {
            return ;
        }
        copyrightTxt.setText(mediaHomeCopyrightTemplate.getSummary());
    }

    private void initTitleBar() {
        setupTitleBar(titleBar);
    }

    private void setSubscribeButton(String buttonIcon, @ColorInt int buttonIconColor, final String name, final MediaControlsBean mediaControlData) {

        subscibeButton.setData(buttonIcon, buttonIconColor, name);
        subscibeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot trigger the control again until
                // enableSubscribeButton turns it back on.
                subscibeButton.setEnabled(false);
                ((MediaDetailV3Presenter) getPresenter()).doControlsByIntent();
                // The position is reported as "0", matching setInfoData's use of the first
                // control.
                UtTracker.reportMediaV3DetailControlClick(((MediaDetailV3Presenter) getPresenter()).getAppId(), ((MediaDetailV3Presenter) getPresenter()).getDataType(), "0", name, mediaControlData.getIntent());
            }
        });
    }

    public void hideInfoLayer() {
        infoLayer.setVisibility(View.GONE);
        // change recyclerview margin to show heightlayer
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) mediaItemRv.getLayoutParams();
        // With the info layer gone, the list no longer gets the -10dp top margin set by
        // showInfoLayer.
        param.setMargins(0, 0, 0, 0);

    }

    public void showInfoLayer() {
        infoLayer.setVisibility(View.VISIBLE);
        // change recyclerview margin to hide heightlayer
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) mediaItemRv.getLayoutParams();
        param.setMargins(0, -DisplayUtils.dpToPx(10.0f), 0, 0);
    }

    @Override
    public void showAuthBindItem(MediaAuthBean authBean) {
        super.showAuthBindItem(authBean);
        // After the base class shows the auth item, the title bar switches to the app bean's title
        // in place of the media title.
        titleBar.setTitle(((MediaDetailV3Presenter) getPresenter()).getAppBean().getTitle());
    }

    @Override
    protected boolean isStatusViewEnabled() {
        return true;
    }
}
