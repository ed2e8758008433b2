/*
 * Loads a paged media list for the query id, intent and extend taken from the page's URI or
 * intent, and appends each page to the view. syncDeviceApps fetches the page at the current offset
 * and limit. handleData appends each non-empty page to mediaItems and to the view, and
 * updateOffset advances the window until the server reports the last page. loadNextPage fetches
 * again only while pageEnd is false. A response that carries an auth bean shows an auth bind item
 * instead of items.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaListV3Callback;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.activity.MediaListV3Activity;

import java.util.ArrayList;
import java.util.List;

public class MediaListPresenter extends MediaBaseActivityPresenter<MediaListV3Activity> {

    private String queryId;
    private String intent;
    private String title;
    private String extend;
    /**
     * offset starts at 0 and limit at 49; only updateOffset changes them.
     */
    private int offset = 0;
    private int limit = 49;
    /**
     * Set from each non-empty response; it gates loadNextPage.
     */
    private boolean pageEnd;
    /**
     * Accumulates every item received across pages, in arrival order, for getMediaItems.
     */
    private List<MediaItem> mediaItems = new ArrayList<>();

    public MediaListPresenter(MediaListV3Activity v) {
        super(v);
    }

    @Override
    protected void loadData() {
        queryId = getView().getUri().getQueryParameter("id");
        intent = getView().getUri().getQueryParameter("intent");
        title = getView().getUri().getQueryParameter("title");
        // An extend passed as an intent extra wins; the URI parameter is used only when the extra
        // is missing or empty.
        extend = getView().getIntent().getStringExtra("extend");
        if (TextUtils.isEmpty(extend)) {
            extend = getView().getUri().getQueryParameter("extend");
        }
        syncDeviceApps();
    }

    public void syncDeviceApps() {
        MediaManager.getPlayer().loadMediaList(queryId, intent, extend, offset, limit,
                appBean, new MediaListV3Callback() {
                    @Override
                    public void onSucceed(MediaListV3Data mediaListV) {
                        if (!isActivityAlive()) {
                            LogUtils.error("MediaListV3Presenter is not bind");
                            return;
                        }

                        // Any auth bean, whatever its content, stops the page load and shows the
                        // bind item instead.
                        if (null != mediaListV.getAuth()) {
                            getView().showEmptyView();
                            getView().showAuthBindItem(mediaListV.getAuth());
                            return;
                        }

                        if (isWaitAuth()) {
                            setWaitAuth(false);
                        }

                        // Whether the view's list is still empty decides between the first-load
                        // call and the later-page call.
                        if (getView().isListEmpty()) {
                            getView().showEmptyView();
                        } else {
                            getView().showLoading();
                        }
                        handleData(mediaListV);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtils.error("load more media list, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);

                        if (!isActivityAlive()) {
                            return;
                        }

                        // A failed later page keeps the items already shown and raises an offline
                        // toast; a failed first load takes the full-page path.
                        if (!getView().isListEmpty()) {
                            getView().showLoading();
                            getView().showToast(getString(R.string.media_network_offline_toast_tip));
                        } else {
                            getView().showLoadingView();
                        }
                    }
                });
    }

    private void handleData(MediaListV3Data data) {
        // A title from the URI overrides the one in the response.
        getView().setPageTitle(TextUtils.isEmpty(title) ? data.getTitle() : title);
        List<MediaItem> mediaList = data.getItems();
        // An empty page on the first load shows the response's empty content; on a later page it
        // only hides loading and leaves pageEnd and offset unchanged.
        if (CollectionUtils.isEmpty(mediaList)) {
            if (getView().isListEmpty()) {
                LogUtils.info("MediaListV3Presenter  mediaList is empty is FirstLoad so show emptyView");
                getView().showEmptyView(data.getEmpty());
            } else {
                LogUtils.info("MediaListV3Presenter  mediaList is empty is Load so close load more");
                getView().hideLoading();
            }
            return;
        }

        pageEnd = data.isPageEnd();
        mediaItems.addAll(mediaList);
        getView().showItems(mediaList);
        updateOffset(mediaList.size());
    }

    /**
     * While more pages remain, offset and limit both grow by the page size: after a first page of
     * 49 items, offset goes from 0 to 49 and limit from 49 to 98. On the last page, loading is
     * only hidden.
     */
    private void updateOffset(int size) {
        if (!pageEnd) {
            offset += size;
            limit += size;
        } else {
            getView().hideLoading();
        }
    }

    public void loadNextPage() {
        if (!pageEnd) {
            syncDeviceApps();
        }
    }

    public String getQueryId() {
        return queryId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }
}
