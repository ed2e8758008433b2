/*
 * Drives one search-result page, fetching results for that page's app. A fetch can start from the
 * first onLoadData, which reads the key from MediaAllSearchV3Activity. It can also start from
 * onUserVisible when the fragment reports it is searching, or from onResume after returning from
 * an auth binding, which repeats lastKeyword. needLoad and dataLoaded make the first load fetch
 * once and stop the onUserVisible that follows from fetching again. In searchMedia, an empty
 * keyword shows the empty view, and a successful response leads to an auth prompt, an empty-result
 * view or group data. A failed response shows the error view.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSearchV3Callback;
import com.qualerix.mobile.media.activity.MediaAllSearchV3Activity;
import com.qualerix.mobile.media.fragment.MediaSearchResultFragment;

import java.util.List;

public class SearchResultFragmentPresenter extends MediaBaseFragmentPresenter<MediaSearchResultFragment> {

    // 首次加载时才需要拉取数据
    private boolean needLoad = true;
    // onLoadData 已拉取过数据，onUserVisible 时无需再拉取
    private boolean dataLoaded = false;
    private String lastKeyword = "";

    public SearchResultFragmentPresenter(MediaSearchResultFragment view) {
        super(view);
    }

    @Override
    public void onLoadData() {
        LogUtils.debug("onLoadData is called " + getFragment().getAppBean().getTitle());
        super.onLoadData();
        if (needLoad) {
            // The host activity must be a MediaAllSearchV3Activity, or this cast fails.
            String searchKey = ((MediaAllSearchV3Activity) getFragment().getActivity()).getSearchKey();
            // Returns with needLoad still true, so a later onLoadData tries again once a key
            // exists.
            if (TextUtils.isEmpty(searchKey)) {
                LogUtils.debug("MediaSearchResultFragmentPresenter onLoadData is called, but searchKey is empty, current fragment is " + getFragment().getAppBean().getTitle());
                return;
            }
            LogUtils.debug("MediaSearchResultFragmentPresenter onLoadData is called, current fragment is " + getFragment().getAppBean().getTitle());
            getFragment().showLoading();
            searchMedia(searchKey);
            needLoad = false;
            dataLoaded = true;
        }
    }

    @Override
    protected void onUserVisible() {
        LogUtils.debug("onUserVisible is called " + getFragment().getAppBean().getTitle());
        super.onUserVisible();
        // dataLoaded is used up once: the first onUserVisible after the initial fetch only clears
        // the searching flag.
        if (dataLoaded) {
            LogUtils.debug("onUserVisible is called, but onLoadData has fetch the data, so do nothing " + getFragment().getAppBean().getTitle());
            dataLoaded = false;
            getFragment().setSearching(false);
            return;
        }
        // The searching flag is cleared before the fetch, so later visibility changes do not fetch
        // the same query again.
        if (getFragment().isSearching()) {
            LogUtils.debug("onUserVisible is called, fetch data " + getFragment().getAppBean().getTitle());
            getFragment().clearResults();
            getFragment().showLoading();
            getFragment().setSearching(false);
            searchMedia(getFragment().getSearchKey());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("onResume is called " + getFragment().getAppBean().getTitle());
        // Only fetches again when the fragment has an auth binding pending; dismissAuthBind then
        // clears it so a later resume does not repeat this.
        if (!getFragment().isAuthBound()) {
            return;
        }
        LogUtils.debug("从授权页返回当搜索页面");
        getFragment().clearResults();
        getFragment().showLoading();
        getFragment().setSearching(false);
        getFragment().dismissAuthBind();
        // Repeats the last keyword, which searchMedia stores trimmed; if nothing has been searched
        // yet it is empty and searchMedia shows the empty view.
        searchMedia(lastKeyword);
    }


    public void searchMedia(final String keyword) {
        LogUtils.debug("MediaSearchResultFragmentPresenter searchMediaInfo is called");
        // A null or empty keyword shows the empty view, while a whitespace-only keyword returns
        // without changing the view.
        if (TextUtils.isEmpty(keyword)) {
            getFragment().showEmptyView();
            LogUtils.error("searchMusicInfo keyWord is null do nothing");
            return;
        }
        String trimKeyword = keyword.trim();
        if (TextUtils.isEmpty(trimKeyword)) {
            LogUtils.error("searchMusicInfo keyWord trim is empty do nothing");
            return;
        }
        LogUtils.debug("searchMusicInfo is called keyWord = " + trimKeyword);
        // Stored before the request so a return from the auth page can repeat it.
        lastKeyword = trimKeyword;
        getFragment().clearResults();
        MediaManager.getPlayer().loadMediaSearch(trimKeyword, getFragment().getAppBean(), new MediaSearchV3Callback() {
            @Override
            public void onSucceed(MediaSearchV3Data mediaSearchV3Data) {
                // A response that arrives after the fragment is gone is dropped.
                if (getFragment() == null) {
                    return;
                }
                // showEmptyView runs first on every successful response, before any of the
                // branches below.
                getFragment().showEmptyView();
                // 判断有无授权
                MediaAuthBean authBean = mediaSearchV3Data.getAuth();
                // An auth requirement takes precedence: when present, no groups are shown even if
                // the response carries them.
                if (authBean != null) {
                    LogUtils.debug("authBean = " + authBean.toString());
                    //看看有没有授权列表展示数据
                    getFragment().showAuthBind(authBean);
                    return;
                }
                List<MediaSearchV3Data.GroupsBean> groupsBeanList = mediaSearchV3Data.getGroups();
                if (CollectionUtils.isEmpty(groupsBeanList)) {
                    LogUtils.warn("mediaSearchV3Data is  empty or groups empty show  tagView");
                    getFragment().showEmptyResult(mediaSearchV3Data.getEmpty());
                    return;
                }
                for (MediaSearchV3Data.GroupsBean groupsBean : groupsBeanList) {
                    if (groupsBean == null) {
                        continue;
                    }
                    // indexOf works on the full list, so each group keeps its original position
                    // even when nulls are skipped.
                    getFragment().setGroupData(groupsBeanList.indexOf(groupsBean), groupsBean);
                }
                getFragment().updateLastItemDecoration();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.error("media_search on failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
                if (getFragment() == null) {
                    return;
                }
                getFragment().showEmptyView();
                getFragment().showErrorResult(keyword);
            }
        });
    }
}
