/*
 * Loads the ASR error-correction history 25 records at a time and hands each page to the activity.
 * onReady starts the first load, and each later call of loadAsrErrorList asks for the page at
 * pageIndex. Results are appended on the UI thread. Whether the activity's list is already empty
 * decides between showing empty views and closing refresh or load-more.
 */
package com.qualerix.mobile.home.presenter;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.home.activity.HomeAsrErrorHistoryActivity;
import com.qualerix.mobile.home.data.HomeCardManager;
import com.qualerix.mobile.home.callback.AsrErrorListCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;

import java.util.List;

public class AsrErrorHistoryPresenter extends BasePresenter<HomeAsrErrorHistoryActivity> {

    /**
     * Zero-based page to request next. It advances only in appendAsrErrorList after a non-empty
     * page is shown, so an error or an empty page leaves it unchanged and the next call asks for
     * the same page again.
     */
    private int pageIndex = 0;

    public AsrErrorHistoryPresenter(HomeAsrErrorHistoryActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        loadAsrErrorList();
    }

    public void loadAsrErrorList() {
        HomeCardManager.getInstance().getAsrErrorList(pageIndex, 25, new AsrErrorListCallback() {
            @Override
            public void onGetAsrErrorListSucceed(final List<AsrErrorCorrectBean> asr) {
                if (!isActivityAlive()) {
                    LogUtils.error("HomeAsrErrorHistoryPresenter is not bind");
                    return;
                }

                if (getActivity().isListEmpty()) {
                    getActivity().showEmptyView();
                } else {
                    getActivity().completeRefresh();
                }
                // Appending changes the activity's list, so it is posted to the UI thread,
                // whatever thread the callback arrives on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appendAsrErrorList(asr);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.error("get asr error list failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
                if (!isActivityAlive()) {
                    return;
                }
                if (!getActivity().isListEmpty()) {
                    //错误纠正上拉失败
                    getActivity().completeRefresh();
                    getActivity().showToast(getString(R.string.media_network_offline_toast_tip));
                } else {
                    getActivity().showLoadingView();
                }
            }
        });
    }

    private void appendAsrErrorList(List<AsrErrorCorrectBean> asrErrorCorrectList) {
        // An empty page is told apart by whether anything is already listed: an empty list means
        // the first load found nothing, otherwise a load-more reached the end.
        if (CollectionUtils.isEmpty(asrErrorCorrectList)) {
            if (getActivity().isListEmpty()) {
                LogUtils.info("HomeAsrErrorHistoryPresenter asrErrorCorrectList is empty is FirstLoad so show emptyView");
                //首次加载空数据
                getActivity().showEmptyView3();
            } else {
                LogUtils.info("HomeAsrErrorHistoryPresenter asrErrorCorrectList is empty is Load so close load more");
                //上拉关闭上拉开关
                getActivity().completeLoadMore();
            }
            return;
        }

        // Example: a full page of 25 leaves load-more open and moves pageIndex from 0 to 1. A page
        // of 10 is still shown, but it closes load-more.
        if (asrErrorCorrectList.size() < 25) {
            // 当返回的数据小于当前请求个数，说明没有更多数据了
            getActivity().completeLoadMore();
        }
        getActivity().showAsrErrorList(asrErrorCorrectList);
        pageIndex++;
    }
}
