/*
 * Loads one media item's detail page and its paged track list. loadData reads id and intent from
 * the activity URI, takes extend from the intent extra or else the URI, resets the item list, and
 * calls loadDetailData. That request uses the current startIndex to endIndex window, the order and
 * the app bean. Its success path shows the auth binding or passes the data to assignData, which
 * stores the info, keeps the first control, appends items and updates order, more and total count.
 * The subscribe button goes through doControlsByIntent and loadControls, which replace
 * controlsBean with the server's current control. Paging state moves by advanceIndex and
 * resetPaging.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaControlsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailInfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailListBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailMoreBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.ControlsAuthThird;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaControlsResultCallback;
import com.qualerix.mobile.lib.xbase.media.callback.MediaDetailV3Callback;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.activity.MediaDetailV3Activity;

import java.util.ArrayList;
import java.util.List;

public class MediaDetailV3Presenter extends MediaBaseActivityPresenter<MediaDetailV3Activity> {

    private String mediaId;

    private String intent;

    private String extend;

    /**
     * Null on the first request. After that it is taken from each non-empty list response, or set
     * through setOrder, and sent with every loadDetailData call.
     */
    private String order;

    /**
     * The window starts at 0 and 49. advanceIndex moves both ends by the same amount, so the gap
     * of 49 is kept.
     */
    private int startIndex = 0;

    private int endIndex = 49;

    private int itemTotalCount;

    /**
     * The first control from the detail info, later replaced by the first control that
     * loadControls returns. doControlsByIntent reads its intent.
     */
    private MediaControlsBean controlsBean;

    private MediaDetailInfoBean detailInfo;

    private MediaDetailMoreBean moreBean;

    /**
     * Null until loadData first runs. After that it only grows through assignData and is emptied
     * by resetPaging.
     */
    private List<MediaItem> items;

    @Override
    protected void loadData() {
        // loadData replaces items but leaves startIndex, endIndex and order as they are. A rerun
        // after a QQ auth event therefore requests the current window, not page one.
        mediaId = getActivity().getUri().getQueryParameter("id");
        intent = getActivity().getUri().getQueryParameter("intent");
        // The "extend" intent extra set by the base presenter's openLink wins. The URI query value
        // is used only when the extra is null or empty.
        extend = getActivity().getIntent().getStringExtra("extend");
        if (TextUtils.isEmpty(extend)) {
            extend = getActivity().getUri().getQueryParameter("extend");
        }
        items = new ArrayList<>();
        getActivity().notifyDataChanged();
        loadDetailData();
    }

    public MediaDetailV3Presenter(MediaDetailV3Activity mediaDetailV3Activity) {
        super(mediaDetailV3Activity);
    }

    public void loadDetailData() {
        MediaManager.getPlayer()
                .loadMediaDetail(mediaId, intent, extend, startIndex, endIndex, order, appBean,
                        new MediaDetailV3Callback() {
                            @Override
                            public void onSucceed(MediaDetailV3Data resultData) {
                                if (!isActivityAlive()) {
                                    LogUtils.error("MediaDetailV3Presenter not band ..");
                                    return;
                                }

                                // A non-null auth returns before assignData, so items, order and
                                // waitAuth stay unchanged until a later load succeeds without
                                // auth.
                                if (resultData.getAuth() != null) { // 授权
                                    getActivity().hideInfoLayer();
                                    getActivity().showEmptyView();
                                    getActivity().showAuthBindItem(resultData.getAuth());
                                    return;
                                }

                                // Clearing waitAuth also restores the info layer that the auth
                                // branch hid.
                                if (isWaitAuth()) {
                                    // 关闭等待返回
                                    setWaitAuth(false);
                                    getActivity().showInfoLayer();
                                }

                                // isListEmpty is checked before assignData adds this page, so it
                                // tells a first load from a load-more.
                                if (getActivity().isListEmpty()) {
                                    getActivity().showLoading();
                                    getActivity().showEmptyView();
                                } else {
                                    getActivity().refreshAdapter();
                                }
                                assignData(resultData);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                LogUtils.error("getDetailData failed errorCode=" + errorCode
                                        + " errorMsg=" + errorMsg);

                                if (!isActivityAlive()) {
                                    LogUtils.error("MediaDetailV3Presenter not band ..");
                                    return;
                                }

                                // On error, an empty list shows the network error view. A
                                // populated list keeps its items, refreshes and shows an offline
                                // toast.
                                if (getActivity().isListEmpty()) {
                                    getActivity().showLoading();
                                    getActivity().showNetworkError();
                                } else {
                                    getActivity().refreshAdapter();
                                    getActivity().showToast(
                                            getString(R.string.media_network_offline_toast_tip));
                                }
                            }
                        });
    }

    private void assignData(MediaDetailV3Data resultData) {
        if (resultData == null) {
            LogUtils.error("MediaDetailV3Presenter assignDataToBean mediaDetailV3Data is null ");
            return;
        }

        detailInfo = resultData.getInfo();
        getActivity().setInfoData(detailInfo);

        // Only the first control is kept, cast to MediaControlsBean.
        if (detailInfo != null && !CollectionUtils.isEmpty(detailInfo.getControls())) {
            controlsBean = (MediaControlsBean) detailInfo.getControls().get(0);
        }

        MediaDetailListBean detailListData = resultData.getList();
        // Items are appended, not replaced. more, order and itemTotalCount change only when the
        // page has items, and an empty page keeps the previous values.
        if (detailListData != null && !CollectionUtils.isEmpty(detailListData.getItems())) {
            LogUtils.debug("MediaDetail List size=" + detailListData.getItems().size());
            items.addAll(detailListData.getItems());
            setMoreBean(detailListData.getMore());
            order = detailListData.getOrder();
            itemTotalCount = detailListData.getItemTotalCount();
            getActivity().setMediaListData(detailListData);
        } else {
            LogUtils.error(
                    "MediaDetailV3Presenter assignDataToBean detailListData is null or items is null");
            // For an empty page, a still-empty list shows the response's empty info, while an
            // already filled list just ends load-more.
            if (getActivity().isListEmpty()) {
                LogUtils.info(
                        "MediaDetailV3Presenter mediaList is empty is FirstLoad so show emptyView");
                getActivity().showMediaListEmpty(resultData.getEmpty());
            } else {
                LogUtils.info(
                        "MediaListV3Presenter mediaList is empty is Load so close load more");
                getActivity().endLoadMore();
            }
        }
    }

    /**
     * 根据 controlsBean 的intent 来进行接口的请求
     */
    public void doControlsByIntent() {
        LogUtils.debug("MediaDetailV3Presenter doControlsByIntent is called ");
        // Every exit re-enables the subscribe button, either right away or in loadControls'
        // callbacks while the activity is alive.
        if (controlsBean == null) {
            getActivity().enableSubscribeButton();
            return;
        }

        String intent = controlsBean.getIntent();
        if (TextUtils.isEmpty(intent)) {
            LogUtils.error("MediaDetailV3Presenter doControlsByIntent intent is empty");
            getActivity().enableSubscribeButton();
            return;
        }

        // 购买特殊处理，仅提示
        if ("buy".equals(intent)) {
            LogUtils.debug("MediaDetailV3Presenter doControlsByIntent intent=" + intent);
            // For "buy" no request is made, and only a toast is shown.
            getActivity().showToastRes(R.string.media_xmly_buy_toast);
            getActivity().enableSubscribeButton();
        } else {
            loadControls();
        }
    }

    /**
     * 获取controlsBean的数据，用于控制
     */
    private void loadControls() {
        // The request sends the stored control's intent with this page's mediaId and app bean.
        MediaManager.getPlayer().loadDetailControls(controlsBean.getIntent(), mediaId, appBean,
                new MediaControlsResultCallback() {
                    @Override
                    public void onSucceed(MediaControlsData mediaControlsData) {
                        LogUtils.debug("MediaDetailV3Presenter detailControls onSucceed "
                                + mediaControlsData.toString());

                        if (!isActivityAlive()) {
                            return;
                        }

                        getActivity().enableSubscribeButton();
                        ControlsAuthThird authThird = mediaControlsData.getAuth_third();
                        // A non-empty third-party auth message shows a confirm dialog and leaves
                        // controlsBean unchanged. Otherwise the first returned control replaces
                        // controlsBean, so the next button press uses its new intent.
                        if (authThird != null && !TextUtils.isEmpty(authThird.getMessage())) {
                            LogUtils.debug("detailControls user not auth so start auth");
                            getActivity().showConfirmDialog(authThird.getMessage());
                        } else {
                            if (!CollectionUtils.isEmpty(mediaControlsData.getControls())) {
                                controlsBean = (MediaControlsBean) mediaControlsData.getControls().get(0);
                                getActivity().setControlData(controlsBean);
                            } else {
                                LogUtils.error("detailControls list is empty");
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtils.debug("MediaDetailV3Presenter detailControls failed errorCode="
                                + errorCode + " errorMsg=" + errorMsg);
                        if (!isActivityAlive()) {
                            return;
                        }
                        getActivity().enableSubscribeButton();
                    }
                });
    }

    /**
     * 查询条目的更多操作
     * @param mediaItem
     */
    public void loadMoreControls(MediaItem mediaItem) {
        LogUtils.debug("MediaDetailV3Presenter moreControls is called ");
        // The fixed intent "query_control" is sent with the clicked item's id, not mediaId.
        // Success fills the more popup, and errors are only logged, with no UI change.
        MediaManager.getPlayer()
                .loadDetailControls("query_control", mediaItem.getId(), appBean, new MediaControlsResultCallback() {
                    @Override
                    public void onSucceed(MediaControlsData mediaControlsData) {
                        LogUtils.debug("MediaDetailV3Presenter mediaDetailMoreBean onSucceed "
                                + mediaControlsData.toString());

                        if (!isActivityAlive()) {
                            return;
                        }

                        getActivity().setMorePopupData(mediaControlsData);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtils.debug(
                                "MediaDetailV3Presenter moreControls failed errorCode=" + errorCode
                                        + " errorMsg=" + errorMsg);
                    }
                });
    }

    /**
     * For example, startIndex 0, endIndex 49 and length 50 give 50 and 99.
     */
    public void advanceIndex(int length) {
        startIndex += length;
        endIndex += length;
        LogUtils.debug("MediaDetailV3Presenter startIndex=" + startIndex + " ;endIndex=" + endIndex
                + " ;totalCount=" + itemTotalCount);
    }

    public int getItemTotalCount() {
        return itemTotalCount;
    }

    public String getOrder() {
        return order;
    }

    /**
     * order is not touched, so the next load keeps the current order unless setOrder changes it
     * first.
     */
    public void resetPaging() {
        items.clear();
        startIndex = 0;
        endIndex = 49;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public MediaDetailMoreBean getMoreBean() {
        return moreBean;
    }

    public void setMoreBean(MediaDetailMoreBean moreBean) {
        this.moreBean = moreBean;
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
