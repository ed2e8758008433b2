/*
 * Shows one app's media list page by page, driven by MediaListPresenter. initPage creates the
 * adapter and turns on load-more. initData routes load-more to loadNextPage, item clicks to the
 * presenter plus two tracking reports, and retry to syncDeviceApps. Results come back through
 * showItems and showEmptyView, which post adapter changes to the UI thread, and through
 * showLoading and hideLoading, which drive the adapter's load-more state. When an authorisation
 * item is shown, the title is taken from the presenter's current app bean.
 */
package com.qualerix.mobile.media.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.MediaV3EmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.presenter.MediaListPresenter;
import com.qualerix.mobile.media.adapter.decoration.MediaListV3Decoration;
import com.qualerix.mobile.media.adapter.empty.MediaListV3Empty;
import com.qualerix.mobile.media.adapter.item.MediaListItem;

import java.util.ArrayList;
import java.util.List;

public class MediaListV3Activity extends MediaBaseActivity {
    @BindView(R2.id.media_v3_list_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.media_v3_list_rv)
    RecyclerView  mediaRv;
    /**
     * Null until initRecyclerView runs in initPage. showLoading, hideLoading and isListEmpty check
     * for that; the other methods do not.
     */
    private BaseRVAdapter<MediaListItem> adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_activity_list;
    }

    /**
     * Every cast to MediaListPresenter in this class needs the presenter returned here to be of
     * that type.
     */
    protected MediaListPresenter createPresenter() {
        return new MediaListPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // set default content layout
        showContent();

        initRecyclerView();
        initTitleBar();
    }

    @Override
    protected void initData() {
        adapter.setOnLoadMoreListener(new BaseRVAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((MediaListPresenter) getPresenter()).loadNextPage();
            }
        });

        // A click passes the presenter's query id, the item, its position in the list and the
        // presenter's full item list. It then sends two tracking events: one with app id, data
        // type, position and both titles, and one with the page's URI site, app id and item title.
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<MediaListItem>() {
            @Override
            public void onItemClick(MediaListItem item, int position, int positionInList) {
                MediaItem mediaItem = item.getData();
                ((MediaListPresenter) getPresenter()).onComponentItemClick(((MediaListPresenter) getPresenter()).getQueryId(), mediaItem, positionInList, ((MediaListPresenter) getPresenter()).getMediaItems());
                UtTracker.reportMediaV3ListClick(((MediaListPresenter) getPresenter()).getAppId(),((MediaListPresenter) getPresenter()).getDataType(),String.valueOf(positionInList),mediaItem.getTitle(),titleBar.getTitle().toString());
                UtTracker.reportMediaListItemClick(getUriSite(),((MediaListPresenter) getPresenter()).getAppId(),mediaItem.getTitle());

            }
        });

        // Retry restores the content layout and re-syncs the device's apps rather than reloading
        // only the current page.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                ((MediaListPresenter) getPresenter()).syncDeviceApps();
            }
        });
    }

    /**
     * The base loading view is shown only while the adapter is empty, so loading further pages
     * never hides rows already listed.
     */
    @Override
    public void showLoadingView() {
        // Here we decide by ourselves
        if (CollectionUtils.isEmpty(adapter.getData())) {
            LogUtils.debug("MediaListV3Activity item list is empty, so show the error view.");
            super.showLoadingView();
        }
    }

    /**
     * After the base class shows the authorisation item, the title bar is set to the current app's
     * title from the presenter.
     */
    @Override
    public void showAuthBindItem(MediaAuthBean authBean) {
        super.showAuthBindItem(authBean);
        titleBar.setTitle(((MediaListPresenter) getPresenter()).getAppBean().getTitle());
    }

    @Override
    public BaseRVAdapter getAdapter() {
        return adapter;
    }

    public void showEmptyView(final MediaV3EmptyBean emptyBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With rows present, any placeholder is removed. With none, a placeholder is set
                // from emptyBean, or from a new default bean when emptyBean is null.
                if (CollectionUtils.isNotEmpty(adapter.getData())) {
                    LogUtils.debug("MediaListV3Activity the list is not empty, so do nothing.");
                    adapter.removeEmptyItem();
                } else {
                    MediaListV3Empty mediaListV3Empty = new MediaListV3Empty(null == emptyBean ? new MediaV3EmptyBean() : emptyBean);
                    adapter.setEmptyItem(mediaListV3Empty);
                }
            }
        });
    }

    public void showItems(List<MediaItem> items) {
            LogUtils.debug("setOrAddCategoryList is called ");
            List<MediaListItem> listItems = new ArrayList<>();
            // Conversion to list items happens on the caller's thread; only the adapter change is
            // posted.
            for (MediaItem item : items) {
                listItems.add(new MediaListItem(item));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While the adapter is empty, a batch replaces its data. Once rows exist,
                    // batches are appended, so pages of 10 and 10 show 20 rows.
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        adapter.setData(listItems);
                    } else {
                        adapter.addData(listItems);
                    }
                }
            });
    }

    public void setPageTitle(String title) {
        titleBar.setTitle(title);
    }

    public void showLoading() {
        if (adapter != null) {
            adapter.stopLoadMore();
        }
    }

    public void hideLoading() {
        if (adapter != null) {
            adapter.endLoadMore();
        }
    }

    public boolean isListEmpty() {
        // Also returns true when initPage has not yet created the adapter.
        return adapter == null || CollectionUtils.isEmpty(adapter.getData());
    }

    /**
     * 用于初始化 RecyclerView
     */
    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        mediaRv.setLayoutManager(new LinearLayoutManager(this));
        mediaRv.setAdapter(adapter);
        mediaRv.addItemDecoration(new MediaListV3Decoration());
        adapter.enableLoadMore();
    }

    private void initTitleBar() {
        setupTitleBar(titleBar);
    }

}
