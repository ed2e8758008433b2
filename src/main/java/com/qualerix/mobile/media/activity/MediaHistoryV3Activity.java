/*
 * Shows a paged list of media items on a history screen, driven by MediaHistoryV3Presenter.
 * initPage builds the RecyclerView adapter that the other methods read. initData then wires
 * load-more, item clicks and the retry button to the presenter. The presenter sends results back
 * through showItems, showEmptyView, showLoading and hideLoading; the first two post their adapter
 * changes with runOnUiThread, so they can be called off the UI thread. The adapter's current data
 * decides whether a batch replaces or extends the list, and whether the loading or empty views
 * appear.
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
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.presenter.MediaHistoryV3Presenter;
import com.qualerix.mobile.media.adapter.decoration.MediaListV3Decoration;
import com.qualerix.mobile.media.adapter.empty.MediaListV3Empty;
import com.qualerix.mobile.media.adapter.item.MediaInfoPlanAItem;

import java.util.ArrayList;
import java.util.List;

public class MediaHistoryV3Activity extends MediaBaseActivity {
    @BindView(R2.id.media_v3_history_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.media_v3_history_rv)
    RecyclerView  mediaRv;
    /**
     * Created in initRecyclerView and null until initPage runs, which is why showLoading,
     * hideLoading and isListEmpty check it first.
     */
    private BaseRVAdapter<MediaInfoPlanAItem> adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_activity_history;
    }

    /**
     * onCreatePresenter returns this object, and every cast in initData and its listeners needs it
     * to be a MediaHistoryV3Presenter.
     */
    protected MediaHistoryV3Presenter createPresenter() {
        return new MediaHistoryV3Presenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // set default content layout
        showContent();

        // Creates the adapter that initData later registers its listeners on.
        initRecyclerView();
        initTitleBar();
    }

    @Override
    protected void initData() {
        adapter.setOnLoadMoreListener(new BaseRVAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((MediaHistoryV3Presenter) getPresenter()).loadMore();
            }
        });

        // Forwards the clicked item to the presenter with an empty string as the first argument,
        // its index in the list and the presenter's full item list. It then reports the click with
        // the position as text and the title bar's current text.
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<MediaInfoPlanAItem>() {
            @Override
            public void onItemClick(MediaInfoPlanAItem item, int position, int positionInList) {
                MediaItem mediaItem = item.getData();
                ((MediaHistoryV3Presenter) getPresenter()).onComponentItemClick("", mediaItem, positionInList, ((MediaHistoryV3Presenter) getPresenter()).getItems());
                UtTracker.reportMediaV3ListClick(((MediaHistoryV3Presenter) getPresenter()).getAppId(),((MediaHistoryV3Presenter) getPresenter()).getDataType(),String.valueOf(positionInList),mediaItem.getTitle(),titleBar.getTitle().toString());
            }
        });

        // Retry restores the content layout before asking the presenter to reload the history
        // list.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                ((MediaHistoryV3Presenter) getPresenter()).loadHistoryList();
            }
        });
    }

    /**
     * Falls through to the base loading view only while the adapter holds no data, so a reload
     * over a non-empty list leaves the rows on screen.
     */
    @Override
    public void showLoadingView() {
        // Here we decide by ourselves
        if (CollectionUtils.isEmpty(adapter.getData())) {
            LogUtils.debug("MediaHistoryV3Activity item list is empty, so show the error view.");
            super.showLoadingView();
        }
    }

    public void showEmptyView(final MediaV3EmptyBean emptyBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A list that already has rows drops any placeholder. Only an empty list gets one,
                // built from a new MediaV3EmptyBean when emptyBean is null.
                if (CollectionUtils.isNotEmpty(adapter.getData())) {
                    LogUtils.debug("MediaHistoryV3Activity the list is not empty, so do nothing.");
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
            List<MediaInfoPlanAItem> listItems = new ArrayList<>();
            // Items are wrapped on the calling thread; only the adapter update is posted to the UI
            // thread.
            for (MediaItem item : items) {
                listItems.add(new MediaInfoPlanAItem(item));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While the adapter is empty, a batch replaces its data. Once rows exist, each
                    // batch is appended, so pages of 20 and 20 show 40 rows.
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

    /**
     * Also returns true before initPage has created the adapter.
     */
    public boolean isListEmpty() {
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
        // Load-more is switched on after the adapter is attached; its callback is registered later
        // in initData.
        adapter.enableLoadMore();
    }

    private void initTitleBar() {
        setupTitleBar(titleBar);
    }
}
