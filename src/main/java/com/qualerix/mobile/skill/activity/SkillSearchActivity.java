/*
 * Runs skill search with two stacked lists, a history list and a result list, only one visible at
 * a time. Clearing the query to empty or blank returns to history. Pressing the keyboard's search
 * key, or tapping a history row, goes through searchKeyword. That switches to results, asks the
 * presenter to search and save the keyword, and hides the keyboard. lastKeyword stops the search
 * key from rerunning the query just searched, and the public show, add and remove methods put
 * results, empty and error states, and history rows on screen.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.util.RecycleViewLastItemDecoration;
import com.qualerix.mobile.appbase.widget.component.CommonSearchEmptyComponent;
import com.qualerix.mobile.appbase.widget.component.CommonSearchNetworkError;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.common.CommonEmptyBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.head.SkillSearchResultHead;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.adapter.item.SkillSearchHistoryItem;
import com.qualerix.mobile.skill.presenter.SkillSearchPresenter;

import java.lang.reflect.Field;
import java.util.List;

public class SkillSearchActivity extends QualerixActivity {

    @BindView(R2.id.skill_activity_searchView)
    SearchView searchView;
    @BindView(R2.id.skill_activity_cancelText)
    TextView cancelText;
    @BindView(R2.id.skill_activity_search_result_rv)
    RecyclerView searchResultRv;
    @BindView(R2.id.skill_activity_search_rv)
    RecyclerView searchHistoryRv;
    /**
     * Both adapters are created in setupRecyclerViews. History rows and their head live in section
     * 1 of historyAdapter.
     */
    BaseRVAdapter<RecyclerItem> historyAdapter;
    BaseRVAdapter<SkillCommonItem> resultAdapter;
    private EditText searchEditText;
    /**
     * The keyword last searched. It is emptied when the query is cleared, so any text can then be
     * searched again.
     */
    private String lastKeyword = "";
    private RecycleViewLastItemDecoration historyLastItemDecoration;
    private RecycleViewLastItemDecoration resultLastItemDecoration;

    @Override
    protected boolean isStatusViewEnabled() {
        return true;
    }

    @Override
    protected BasePresenter initStatusView() {
        return createSearchPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_search;
    }

    protected SkillSearchPresenter createSearchPresenter() {

        return new SkillSearchPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle bundle) {
        setupSearchView();
        setupRecyclerViews();
    }

    @Override
    protected void initData() {
        // The listeners below use searchEditText and resultAdapter, so setupSearchView and
        // setupRecyclerViews must have run first.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default handling. Searches
                // here start from the editor-action listener instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only an empty or whitespace-only query triggers anything: the view returns to
                // history, forgets lastKeyword and reloads history. Other text waits for the
                // search key.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
                    showSearchHistoryList();
                    lastKeyword = "";
                    ((SkillSearchPresenter) getPresenter()).loadHistory();
                }
                return true;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key is handled. Example: query "tea" with lastKeyword ""
                // searches and stores "tea". Pressing search again on "tea" returns false and
                // nothing runs. After editing the query to "teas", it searches again.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                        return false;
                    }
                    if (!TextUtils.isEmpty(lastKeyword)
                            && lastKeyword.equals(searchView.getQuery().toString())) {
                        return false;
                    }
                    lastKeyword = searchView.getQuery().toString();
                    searchKeyword(searchView.getQuery().toString());
                    return true;
                }
                return false;
            }
        });
        // Touching the history list hides the keyboard. Returning false lets the list still scroll
        // and handle taps.
        searchHistoryRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideSoftKeyboard(getContext(), searchEditText);
                return false;
            }
        });
        resultAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SkillCommonItem>() {
            @Override
            public void onItemClick(SkillCommonItem skillItem, int section, int relativePosition) {
                // Opens the skill-detail URI with the tapped result's id as skillId.
                openUri("qualerix://discovery/skillDetail")
                        .appendQueryParameter("skillId", skillItem.getData().getId()).start();
            }
        });
    }

    private void setupSearchView() {
        // These ids name SearchView's own child views. Each lookup may return null, and the
        // styling blocks below run only for views that were found.
        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        if (searchEditText != null) {
            LogUtils.debug("searchView searchEditText not find ...setTextSize failed ");
            // The text is set to 14 sp with the common black and hint colours, and its padding is
            // removed.
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            searchEditText.setTextColor(getColorCompat(R.color.common_text_black_color));
            searchEditText.setHintTextColor(getColorCompat(R.color.common_hint_color));
            searchEditText.setPadding(0, 0, 0, 0);
            // The cursor drawable is only reachable through the hidden TextView field; failures are ignored.
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchEditText, R.drawable.common_edittext_cursor_shape);
            } catch (Exception e) {
            }
        }
        if (searchIcon != null) {
            searchIcon.setImageResource(R.drawable.common_icon_search);
            // This cast assumes the icon's parent is a LinearLayout. Any other parent would throw
            // ClassCastException here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
            lp.leftMargin = 0;
            searchIcon.setLayoutParams(lp);
            searchIcon.setPadding(0, 0, 0, 0);
        }
    }

    private void setupRecyclerViews() {
        // Each list gets its own adapter and a vertical LinearLayoutManager.
        historyAdapter = new BaseRVAdapter<>();
        searchHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryRv.setAdapter(historyAdapter);

        resultAdapter = new BaseRVAdapter<>();
        searchResultRv.setLayoutManager(new LinearLayoutManager(this));
        searchResultRv.setAdapter(resultAdapter);
    }

    public void removeHistoryHeader() {
        // Section 1 is emptied only if it has a first row, and its head is removed only if
        // present. The two checks let this run when section 1 lacks rows, a head, or both.
        if (historyAdapter.getItemView(1, 0) != null) {
            historyAdapter.clearSectionItemViews(1);
        }

        if (historyAdapter.getSectionHeadView(1) != null) {
            historyAdapter.removeSectionHeadView(1);
        }
    }

    public void showHistoryHeader() {
        // The head pairs the history title with a clear label. Tapping the label asks the
        // presenter to clear history, then removes the section from the list.
        SkillSearchResultHead header = new SkillSearchResultHead(new Pair<String, String>(
                getString(R.string.skill_search_search_history_title),
                getString(R.string.skill_search_search_history_clear)));
        header.setListener(new SkillSearchResultHead.SubtitleClickListener() {
            @Override
            public void onSubtitleClick() {
                ((SkillSearchPresenter) getPresenter()).clearSearchHistory();
                removeHistoryHeader();
            }
        });
        historyAdapter.setSectionHeadView(1, header);
    }

    public void addHistoryItem(final String keyword) {
        final SkillSearchHistoryItem item = new SkillSearchHistoryItem(keyword);
        item.setListener(new SkillSearchHistoryItem.HistoryItemListener() {
            @Override
            public void onHistoryClick() {
                // Writes the row's keyword into the search box without submitting it, then
                // searches. Setting lastKeyword first means that pressing search on the same text
                // is ignored.
                String keyword = item.getData();
                searchView.setQuery(keyword, false);
                lastKeyword  = item.getData();
                searchKeyword(item.getData());
            }

            @Override
            public void onDeleteClick() {
                // The row leaves the list before the presenter deletes the keyword. When section 1
                // has no rows left, its head is removed too.
                historyAdapter.removeItemView(1, item);
                ((SkillSearchPresenter) getPresenter()).deleteSearch(keyword);
                if (historyAdapter.getItemViewList(1).size() == 0) {
                    removeHistoryHeader();
                }
            }
        });
        historyAdapter.addItemView(1, item);
        // Created on the first history row and kept afterwards. The value 20 is passed to it once.
        if (historyLastItemDecoration == null) {
            historyLastItemDecoration = new RecycleViewLastItemDecoration(20);
            searchHistoryRv.addItemDecoration(historyLastItemDecoration);
        }
    }

    /**
     * Clears the rows under the history head, so a reload shows each entry once.
     */
    public void removeHistoryFooter() {
        // The head of section 1 stays in place, unlike in removeHistoryHeader.
        historyAdapter.clearSectionItemViews(1);
    }

    public void clearSearchResults() {
        // Items, heads and foots are all dropped, so empty or error heads from an earlier search
        // do not remain. Before setupRecyclerViews runs the adapter is null, and nothing happens.
        if (resultAdapter != null) {
            resultAdapter.clearAllItemViews();
            resultAdapter.removeAllHeadViews();
            resultAdapter.removeAllFootViews();
        }
    }

    private void searchKeyword(String keyword) {
        // Order: show the result list, start the search, record the keyword in history, then hide
        // the keyboard.
        showSearchResultList();
        ((SkillSearchPresenter) getPresenter()).searchSkill(keyword);
        ((SkillSearchPresenter) getPresenter()).saveSearch(keyword);
        KeyboardUtils.hideSoftKeyboard(getContext(), searchEditText);
    }

    public void showSearchResultList() {
        // showSearchResultList and showSearchHistoryList are mirror toggles. After either one,
        // exactly one list is visible.
        searchHistoryRv.setVisibility(View.GONE);
        searchResultRv.setVisibility(View.VISIBLE);
        searchResultRv.removeAllViews();
    }

    public void showSearchHistoryList() {
        searchHistoryRv.setVisibility(View.VISIBLE);
        searchResultRv.setVisibility(View.GONE);
        searchResultRv.removeAllViews();
    }

    public void showEmptyResult() {
        LogUtils.info("showEmptyResultTips is called ");
        CommonEmptyBean commonEmptyBean = new CommonEmptyBean();
        commonEmptyBean.setTitle(getString(R.string.common_search_empty_toptips));
        commonEmptyBean.setSubtitle(getString(R.string.common_search_empty_bottomtips));
        // The empty state is a head view, so repeated calls without clearSearchResults add one
        // message per call.
        resultAdapter.addHeadView(new CommonSearchEmptyComponent(commonEmptyBean));
        resultAdapter.notifyDataSetChanged();
    }

    public void showErrorResult(final String keyword) {
        LogUtils.debug("showErrorResult is called ");
        CommonSearchNetworkError commonEmptyBean = new CommonSearchNetworkError();
        // Retry repeats the same keyword through searchSkill only, so the keyword is not saved to
        // history a second time.
        commonEmptyBean.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                ((SkillSearchPresenter) getPresenter()).searchSkill(keyword);
            }
        });
        resultAdapter.addHeadView(commonEmptyBean);
    }

    public void showResults(List<SkillCommonItem> results) {
        // An empty adapter takes the list as its whole content; otherwise the rows are appended.
        // Example: a first call with 10 items gives 10 rows, and a second call with 10 more gives
        // 20.
        if (CollectionUtils.isEmpty(resultAdapter.getAllItemViews())) {
            resultAdapter.setItemViewList(results);
        } else {
            resultAdapter.addItemViewList(results);
        }
        if (resultLastItemDecoration == null) {
            resultLastItemDecoration = new RecycleViewLastItemDecoration(20);
            searchResultRv.addItemDecoration(resultLastItemDecoration);
        }
    }

    public boolean isResultEmpty() {
        // True when the adapter was never created or holds no item rows.
        return resultAdapter == null || CollectionUtils.isEmpty(resultAdapter.getAllItemViews());
    }

    @Override
    public String getPageName() {
        return "app";
    }
}
