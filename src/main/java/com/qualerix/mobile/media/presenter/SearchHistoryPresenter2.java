/*
 * Keeps the search history for MediaSearchV3Activity and runs its searches. Keywords are held
 * newest first in historyKeywords and stored as JSON in CacheManager under the pair of appId and
 * dataType. loadData reads that cache back through syncDeviceApps and adds one history view per
 * keyword. searchMediaInfo sends the trimmed keyword with appBean to the media player's search. On
 * success it gives each result group to the activity, or shows the history again if the query box
 * was emptied in the meantime.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSearchV3Callback;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.media.activity.MediaSearchV3Activity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter2 extends MediaBaseActivityPresenter<MediaSearchV3Activity> {

    /**
     * The in-memory history, newest at index 0; syncDeviceApps replaces it wholesale with the list
     * parsed from the cache.
     */
    List<String> historyKeywords = new ArrayList();

    public SearchHistoryPresenter2(MediaSearchV3Activity view) {
        super(view);
    }

    @Override
    protected void loadData() {
        syncDeviceApps();
    }

    /**
     * 缓存历史搜索关键字
     *
     * @param searchKey 搜索关键字
     */
    public void saveSearchData(String searchKey) {
        LogUtils.debug("saveSearchData searchKey=" + searchKey);
        if (TextUtils.isEmpty(searchKey)) {
            LogUtils.warn("saveSearchData searchKey is null");
            return;
        }
        // A repeated keyword moves to the front instead of appearing twice, e.g. [a, b, c] plus b
        // gives [b, a, c].
        if (historyKeywords.contains(searchKey)) {
            LogUtils.debug("searchList have searchKey remove && add ");
            historyKeywords.remove(searchKey);
        }
        historyKeywords.add(0, searchKey);
        // UI层展示
        getActivity().addHistoryView(searchKey, true);
        String json;
        // Only the first 10 keywords are written; the in-memory list itself is not trimmed, so 11
        // entries stay 11 in memory but 10 are stored.
        if (historyKeywords.size() > 10) {
            json = JsonUtils.toJson(historyKeywords.subList(0, 10));
        } else {
            json = JsonUtils.toJson(historyKeywords);
        }
        CacheManager.getInstance().saveKeyPair(Pair.create(appId, dataType), json);
    }

    /**
     * 获取历史搜索关键字
     */
    public void syncDeviceApps() {
        LogUtils.debug("getHistorySearchData is called ");
        String historyJson = CacheManager.getInstance().getKeyPair(Pair.create(appId, dataType));
        // With no cached JSON the activity shows its empty tips, while a cache that parses to an
        // empty list returns without them.
        if (TextUtils.isEmpty(historyJson)) {
            LogUtils.warn("history media_search data is empty");
            getActivity().showEmptyTips();
            return;
        }
        historyKeywords = JsonUtils.fromJsonList(historyJson, String.class);
        if (CollectionUtils.isEmpty(historyKeywords)) {
            LogUtils.warn("The search list is empty.");
            return;
        }
        LogUtils.debug("getHistorySearchData  " + historyKeywords.toString());
        for (String historyKeyword : historyKeywords) {
            getActivity().addHistoryView(historyKeyword, false);
        }
        getActivity().showHistory();
    }


    public void searchMediaInfo(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            LogUtils.error("searchMusicInfo keyWord is null do nothing");
            return;
        }
        String trimKeyword = keyWord.trim();
        if (TextUtils.isEmpty(trimKeyword)) {
            LogUtils.error("searchMusicInfo keyWord trim is empty do nothing");
            return;
        }
        LogUtils.debug("searchMusicInfo is called keyWord=" + trimKeyword);
        MediaManager.getPlayer().loadMediaSearch(trimKeyword, appBean, new MediaSearchV3Callback() {
            @Override
            public void onSucceed(MediaSearchV3Data mediaSearchV3Data) {
                // A response that arrives after the activity is gone is dropped.
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().clearResults();
                // If the box was emptied while the request was in flight, the results are
                // discarded and the history is reloaded instead.
                if (getActivity().isQueryEmpty()) {
                    LogUtils.error("SearchView text is empty ");
                    syncDeviceApps();
                    return;
                }
                List<MediaSearchV3Data.GroupsBean> groupsBeanList = mediaSearchV3Data.getGroups();
                if (CollectionUtils.isEmpty(groupsBeanList)) {
                    LogUtils.warn("mediaSearchV3Data is  empty or groups empty show  tagView");
                    getActivity().showEmptyResultTips(mediaSearchV3Data.getEmpty());
                    return;
                }
                for (MediaSearchV3Data.GroupsBean groupsBean : groupsBeanList) {
                    if (groupsBean == null) {
                        continue;
                    }
                    // indexOf works on the full list, so a skipped null still keeps its slot, e.g.
                    // groups [g0, null, g2] fill positions 0 and 2.
                    getActivity().setGroupData(groupsBeanList.indexOf(groupsBean), groupsBean);
                }
                getActivity().addLastItemDecoration();
                getActivity().showSearchResults();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtils.error("media_search on failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().showErrorResult();
            }
        });
    }


}
