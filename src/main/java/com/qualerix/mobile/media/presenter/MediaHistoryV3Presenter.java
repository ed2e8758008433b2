/*
 * Loads the playback history list page by page. loadData calls loadHistoryList, which requests the
 * startIndex to endIndex window with the app bean. On success it shows the auth binding when the
 * server asks for it, or otherwise passes the data to assignData. assignData sets the title,
 * handles an empty page, decides pageEnd, appends and shows the new items, and moves the window
 * forward. loadMore sends a request only while pageEnd is false.
 */
package com.qualerix.mobile.media.presenter;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaListV3Callback;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.activity.MediaHistoryV3Activity;

import java.util.ArrayList;
import java.util.List;

public class MediaHistoryV3Presenter extends MediaBaseActivityPresenter<MediaHistoryV3Activity> {

    /**
     * Set from each non-empty response and forced true by a short page. Nothing in this class
     * clears it, so once true, loadMore stops and the window stays where it is.
     */
    private boolean pageEnd;

    /**
     * The window starts at 0 and 49, and advancePaging moves both ends by the size of each page.
     */
    private int startIndex = 0;

    private int endIndex = 49;

    /**
     * Created in the constructor, so it is never null. It only grows, by appending each page.
     */
    private List<MediaItem> items;

    public MediaHistoryV3Presenter(MediaHistoryV3Activity mediaHistoryV3Activity) {
        super(mediaHistoryV3Activity);
        items = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        loadHistoryList();
    }

    public void loadHistoryList() {
        MediaManager.getPlayer()
                .loadMediaHistory(startIndex, endIndex, appBean, new MediaListV3Callback() {
                    @Override
                    public void onSucceed(MediaListV3Data resultData) {
                        if (!isActivityAlive()) {
                            LogUtils.error("MediaHistoryV3Presenter is not bind");
                            return;
                        }
                        // An auth requirement returns before assignData, so the list and window
                        // stay unchanged.
                        if (resultData.getAuth() != null) { // 授权
                            getActivity().showEmptyView();
                            getActivity().showAuthBindItem(resultData.getAuth());
                            return;
                        }
                        // Unlike the detail presenter, there is no info layer to restore here.
                        if (isWaitAuth()) {
                            // 关闭等待返回
                            setWaitAuth(false);
                        }
                        // This is checked before assignData shows the new page, so an empty list
                        // means a first load.
                        if (getActivity().isListEmpty()) {
                            getActivity().showEmptyView();
                        } else {
                            getActivity().showLoading();
                        }
                        assignData(resultData);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        LogUtils.error("load more media list, ErrorCode: "
                                + errCode
                                + " ;ErrorMsg: "
                                + errMsg);
                        if (!isActivityAlive()) {
                            return;
                        }
                        // On error, a populated list keeps its items and shows a toast, while an
                        // empty list shows the loading view.
                        if (!getActivity().isListEmpty()) {
                            getActivity().showLoading();
                            getActivity().showToast(getString(R.string.media_network_offline_toast_tip));
                        } else {
                            getActivity().showLoadingView();
                        }
                    }
                });
    }

    /**
     * 处理列表页数据
     *
     * @param data MediaListV3Data对象
     */
    private void assignData(MediaListV3Data data) {
        getActivity().setPageTitle(data.getTitle());

        List<MediaItem> mediaItems = data.getItems();
        // An empty page returns before pageEnd or the window change. A later loadMore therefore
        // asks for the same window again.
        if (CollectionUtils.isEmpty(mediaItems)) {
            if (getActivity().isListEmpty()) {
                LogUtils.info(
                        "MediaHistoryV3Presenter  mediaList is empty is FirstLoad so show emptyView");
                getActivity().showEmptyView(data.getEmpty());
            } else {
                LogUtils.info(
                        "MediaHistoryV3Presenter  mediaList is empty is Load so close load more");
                getActivity().hideLoading();
            }
            return;
        }

        pageEnd = data.isPageEnd();
        LogUtils.debug("MediaHistoryV3Presenter pageEnd = " + pageEnd + " ,size = " + mediaItems.size());
        // 不足一页（50 条）视为最后一页
        if (pageEnd || 50 > mediaItems.size()) {
            pageEnd = true;
            getActivity().hideLoading();
        }

        items.addAll(mediaItems);

        // showItems receives only this page, not the whole list.
        getActivity().showItems(mediaItems);

        advancePaging(mediaItems.size());
    }

    /**
     * 根据上一次页数加载来进行页加
     */
    private void advancePaging(int currentSize) {
        // For example, a full 50-item page moves 0 and 49 to 50 and 99. A final page leaves the
        // window as it is.
        if (!pageEnd) {
            startIndex += currentSize;
            endIndex += currentSize;
        } else {
            LogUtils.debug("MediaHistoryV3Presenter pageEnd is true so closeLoadMore");
        }
    }

    public void loadMore() {
        // Once pageEnd is true, calls do nothing.
        if (!pageEnd) {
            loadHistoryList();
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
