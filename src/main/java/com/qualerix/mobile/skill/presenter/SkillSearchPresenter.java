/*
 * Keeps a recent-search history for SkillSearchActivity and runs skill searches. The history is
 * stored as a JSON string list under CacheManager's entry and mirrored in searchList. loadHistory
 * reads it on onReady and fills the activity, saveSearch moves a word to the front and writes the
 * list back, and deleteSearch and clearSearchHistory remove words and write back. searchSkill
 * trims the word, clears old results and calls SkillApi, and its callbacks check isActivityAlive
 * before touching the activity.
 */
package com.qualerix.mobile.skill.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.skill.a.listener.OnSkillAllListener;
import com.qualerix.mobile.skill.activity.SkillSearchActivity;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.alarm.SkillApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkillSearchPresenter extends BasePresenter<SkillSearchActivity> {

    private List<String> searchList = new ArrayList<>();

    public SkillSearchPresenter(SkillSearchActivity target) {
        super(target);
    }

    @Override
    public void onReady() {
        super.onReady();
        loadHistory();
    }

    public void loadHistory() {
        LogUtils.debug("getHistorySearchData is called ");
        String entry = CacheManager.getInstance().getEntry();
        // With nothing stored, the history header is removed. With a stored but empty list, the
        // method returns and leaves the header as it is.
        if (TextUtils.isEmpty(entry)) {
            LogUtils.warn("history media_search data is empty");
            getActivity().removeHistoryHeader();
            return;
        }
        searchList = JsonUtils.fromJsonList(entry, String.class);
        if (CollectionUtils.isEmpty(searchList)) {
            LogUtils.warn("The search list is empty.");
            return;
        }
        getActivity().showHistoryHeader();
        getActivity().removeHistoryFooter();
        // Items are added in stored order, which is newest first because saveSearch inserts at
        // index 0.
        for (String item : searchList) {
            getActivity().addHistoryItem(item);
        }
    }

    public void saveSearch(String value) {
        LogUtils.debug("saveSearchData value = " + value);
        if (TextUtils.isEmpty(value)) {
            LogUtils.warn("saveSearchData value is empty");
            return;
        }
        // searchList holds whatever loadHistory parsed, so it is rebuilt here if that result was
        // null.
        if (searchList == null) {
            searchList = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(searchList)) {
            // At most one earlier copy is removed before the word is put at the front. Example:
            // [a, b, c] with b saved becomes [b, a, c].
            Iterator<String> iterator = searchList.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item.equals(value)) {
                    LogUtils.debug("searchList have searchKey remove && add ");
                    iterator.remove();
                    break;
                }
            }
        }
        searchList.add(0, value);
        getActivity().addHistoryItem(value);

        // Only the newest ten entries are persisted
        int mSize = 10;
        String entry;
        // Example: with 11 entries, indices 0 to 9 are written and the oldest, at index 10, stays
        // only in searchList for this session.
        if (searchList.size() > mSize){
            List<String> oriSearchList = searchList.subList(0, mSize);
            entry = JsonUtils.toJson(oriSearchList);
        } else {
            entry = JsonUtils.toJson(searchList);
        }

        CacheManager.getInstance().hasEntry(entry);
    }

    public void deleteSearch(String value) {
        LogUtils.debug("deleteSearchData searchWord = " + value);
        if (value == null) {
            LogUtils.warn("deleteSearchData searchWord is null");
            return;
        }
        // List.remove(Object) drops only the first match. The activity is not updated here, only
        // the stored list.
        if(!searchList.contains(value)){
            LogUtils.debug("searchList don't have searchWord remove && add ");
            return;
        }
        searchList.remove(value);
        String entry = JsonUtils.toJson(searchList);
        CacheManager.getInstance().hasEntry(entry);
    }

    public void clearSearchHistory() {
        LogUtils.debug("deleteAllSearchData is called");
        String entry = CacheManager.getInstance().getEntry();
        if (TextUtils.isEmpty(entry)) {
            LogUtils.warn("history skill_search data is empty");
            getActivity().removeHistoryHeader();
            return;
        }
        List<String> originSearchList = JsonUtils.fromJsonList(entry, String.class);
        if (CollectionUtils.isEmpty(originSearchList)) {
            LogUtils.warn("The originSearchList list is empty.");
            return;
        }

        // Every stored word that also appears in searchList is dropped. Example: stored [a, b, c]
        // with searchList [a, b] leaves [c] in storage and an empty searchList.
        Iterator<String> originIterator = originSearchList.iterator();
        while (originIterator.hasNext()){
            String searchItem = originIterator.next();
            for (String item : searchList) {
                if(item.equals(searchItem)){
                    originIterator.remove();
                }
            }
        }
        searchList.clear();
        String result = JsonUtils.toJson(originSearchList);
        CacheManager.getInstance().hasEntry(result);
    }

    public void searchSkill(final String searchWord) {

        if (TextUtils.isEmpty(searchWord)) {
            LogUtils.error("searchSkillInfo searchWord is null do nothing");
            return;
        }

        // Surrounding whitespace is stripped, so a word made only of spaces is rejected. The error
        // view later shows the untrimmed word.
        String searchTemp = searchWord.trim();
        if (TextUtils.isEmpty(searchTemp)) {
            LogUtils.error("searchSkillInfo searchWord trim is empty do nothing");
            return;
        }

        LogUtils.debug("searchSkillInfo is called searchWord = " + searchTemp);

        // Old results are cleared before the request, so a failed request never leaves earlier
        // results on screen.
        getActivity().showContent();
        getActivity().clearSearchResults();

        SkillApi.getInstance().fetchSkillList(1, 100, searchTemp,
                new OnSkillAllListener() {
                    @Override
                    public void onGetSkillAllSucceed(List<SkillItemBean> result) {
                        // The callback can arrive after the activity has gone, so nothing is
                        // touched then.
                        if (!isActivityAlive()) {
                            return;
                        }

                        getActivity().showEmptyView();

                        if (CollectionUtils.isEmpty(result)) {
                            // The empty-result view is shown only when the activity holds no
                            // results either.
                            if (getActivity().isResultEmpty()){
                                getActivity().showEmptyResult();
                            }
                        } else {
                            showSearchResult(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtils.error("skill_search on failed, ErrorCode: " + errorCode + " ;ErrorMsg: " + errorMsg);

                        if (!isActivityAlive()) {
                            return;
                        }

                        getActivity().showErrorResult(searchWord);
                    }
                }
        );
    }

    /**
     * Each bean is wrapped in a SkillCommonItem in the same order before the activity displays the
     * list.
     */
    private void showSearchResult(List<SkillItemBean> items) {
        List<SkillCommonItem> skillItems = new ArrayList<>();
        for (SkillItemBean item : items) {
            SkillCommonItem skillCommonItem = new SkillCommonItem(item);
            skillItems.add(skillCommonItem);
        }
        getActivity().showResults(skillItems);
    }
}
