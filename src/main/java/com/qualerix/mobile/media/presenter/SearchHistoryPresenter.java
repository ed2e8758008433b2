/*
 * Manages the search-history list for the media search activity, backed by a JSON array of
 * HotwordsBean in CacheManager. historyList mirrors the stored entries, and filteredList is the
 * part shown for the selected appId. onReady reads appId from the intent before loadHistory fills
 * both lists, so the filter depends on that order. saveSearch moves a word to the front and
 * persists at most ten entries. deleteSearch removes one entry, and deleteAllSearch removes the
 * entries shown for the current app while keeping the others in storage.
 */
package com.qualerix.mobile.media.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.HotwordsBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.media.activity.MediaAllSearchV3Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 媒体中心搜索Activity + 历史搜索结果
 *
 */
public class SearchHistoryPresenter extends BasePresenter<MediaAllSearchV3Activity> {

    /**
     * Every stored entry, across all apps.
     */
    private List<HotwordsBean> historyList = new ArrayList<>();
    /**
     * The entries shown on screen: a copy of historyList limited to the current appId when one is
     * set.
     */
    private List<HotwordsBean> filteredList = new ArrayList<>();
    private String appId;

    public String getAppId() {
        return appId;
    }

    public SearchHistoryPresenter(MediaAllSearchV3Activity view) {
        super(view);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The app id comes from the launching intent. When it is set, the activity selects that
        // app before the history is loaded and filtered.
        appId = getActivityIntent().getStringExtra("appId");
        if (!TextUtils.isEmpty(appId)) {
            getActivity().selectAppIndex(appId);
        }
        loadHistory();
    }

    /**
     * 历史缓存数据
     */
    public void loadHistory() {
        LogUtils.debug("getHistorySearchData is called ");
        String value =
                CacheManager.getInstance().getKeyPair(Pair.create("", ""));
        if (TextUtils.isEmpty(value)) {
            LogUtils.warn("history media_search data is empty");
            getActivity().clearHistoryHead();
            return;
        }
        // The stored string is parsed as a JSON array. An empty result returns early and leaves
        // both in-memory lists as they were.
        historyList = JsonUtils.fromJsonList(value, HotwordsBean.class);
        if (CollectionUtils.isEmpty(historyList)) {
            LogUtils.warn("The search list is empty.");
            return;
        } else {
            filteredList = new ArrayList<>(historyList);
        }

        // With no appId, filteredList keeps every entry. Otherwise only entries whose app id
        // equals it remain, and an entry with a null app id is dropped.
        if (!TextUtils.isEmpty(appId)) {
            Iterator<HotwordsBean> iterator = filteredList.iterator();
            while (iterator.hasNext()) {
                HotwordsBean hotwordsBean = iterator.next();
                if (!appId.equals(hotwordsBean.getAppId())) {
                    iterator.remove();
                }
            }
        }

        LogUtils.debug("getHistorySearchData original searchList " + historyList.toString());
        if (CollectionUtils.isEmpty(filteredList)) {
            LogUtils.warn("history media_search newSearchList is empty");
            getActivity().clearHistoryHead();
            return;
        }
        getActivity().showHistoryHead();
        // Old rows are removed before the filtered entries are added, so calling loadHistory again
        // does not duplicate rows.
        getActivity().removeHistoryItems();
        for (HotwordsBean hotwordsBean : filteredList) {
            getActivity().addHistoryItem(hotwordsBean);
        }
    }

    /**
     * 保存搜索历史词
     */
    public void saveSearch(HotwordsBean hotWordBean) {
        LogUtils.debug("saveSearchData hotWordBean = " + hotWordBean);
        if (null == hotWordBean) {
            LogUtils.warn("saveSearchData hotWordBean is null");
            return;
        }
        if (null == historyList) {
            historyList = new ArrayList<>();
        }
        // A word whose title matches one already stored has its old entry removed, so searching it
        // again moves it to the front instead of adding a second copy. Only the first match is
        // removed.
        if (CollectionUtils.isNotEmpty(historyList)) {
            Iterator<HotwordsBean> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                HotwordsBean hotwordsBean = iterator.next();
                if (hotwordsBean.getTitle().equals(hotWordBean.getTitle())) {
                    LogUtils.debug("searchList have searchKey remove && add ");
                    iterator.remove();
                    break;
                }
            }
        }
        // The new word goes to index 0 of both lists and is added to the screen, so the newest
        // search comes first.
        historyList.add(0, hotWordBean);
        filteredList.add(0, hotWordBean);
        getActivity().addHistoryItem(hotWordBean);

        // Only the ten newest entries are written to storage, though historyList keeps them all in
        // memory. For example, eleven entries store indexes 0 to 9 and drop the oldest.
        String toJson =
                historyList.size() > 10 ? JsonUtils.toJson(historyList.subList(0, 10))
                        : JsonUtils.toJson(historyList);
        CacheManager.getInstance()
                .saveKeyPair(Pair.create("", ""), toJson);
    }

    /**
     * 删除搜索历史词
     */
    public void deleteSearch(HotwordsBean searchKey) {
        LogUtils.debug("deleteSearchData hotWordBean = " + searchKey);
        if (null == searchKey) {
            LogUtils.warn("deleteSearchData hotWordBean is null");
            return;
        }
        // Membership is tested with contains, which uses HotwordsBean's equals, not the title
        // comparison used by saveSearch.
        if (!historyList.contains(searchKey)) {
            LogUtils.debug("searchList don't have searchKey remove && add ");
            return;
        }

        historyList.remove(searchKey);

        // The remaining list is written back in full, with no ten-entry cap applied here.
        String toJson = JsonUtils.toJson(historyList);
        CacheManager.getInstance()
                .saveKeyPair(Pair.create("", ""), toJson);
    }

    /**
     * 删除所有历史里当前选中应用的数据
     */
    public void deleteAllSearch() {
        LogUtils.debug("deleteAllSearchData is called");
        String value =
                CacheManager.getInstance().getKeyPair(Pair.create("", ""));
        if (TextUtils.isEmpty(value)) {
            LogUtils.warn("history media_search data is empty");
            getActivity().clearHistoryHead();
            return;
        }
        // The stored list is read afresh instead of using historyList, so entries of other apps
        // are taken from storage.
        List<HotwordsBean> originSearchList = JsonUtils.fromJsonList(value, HotwordsBean.class);
        if (CollectionUtils.isEmpty(originSearchList)) {
            LogUtils.warn("The originSearchList list is empty.");
            return;
        }
        // Each stored entry whose title matches any entry in filteredList is removed. For example,
        // stored [a for app 1, b for app 2] with filteredList [a] leaves [b].
        for (Iterator<HotwordsBean> iterator = originSearchList.iterator(); iterator.hasNext(); ) {
            HotwordsBean hotwordsBean = iterator.next();
            for (HotwordsBean bean : filteredList) {
                if (bean.getTitle().equals(hotwordsBean.getTitle())) {
                    iterator.remove();
                }
            }
        }
        // The filtered view list is cleared here, and historyList takes the remaining stored
        // entries.
        historyList = originSearchList;
        // historyList now holds what remains in storage, and filteredList is emptied to match the
        // cleared history for the current app.
        filteredList.clear();

        String toJson = JsonUtils.toJson(originSearchList);
        CacheManager.getInstance()
                .saveKeyPair(Pair.create("", ""), toJson);
    }

}
