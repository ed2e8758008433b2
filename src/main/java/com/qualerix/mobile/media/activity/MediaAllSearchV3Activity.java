/*
 * Runs a media search screen that swaps between a search-history list and a tabbed page of
 * results. When the query is empty, the history layer is shown and the presenter loads the stored
 * history. A search starts from the keyboard's search action or from a click on a history row.
 * Either path builds a HotwordsBean, shows the results layer and rebuilds its tabs with one
 * MediaSearchResultFragment per app that has a request URL. It then passes the query to every
 * fragment and saves the hotword. currentIndex is shared by the page listener, selectAppIndex,
 * showHistory and updateFragmentsQuery, which uses it to flag the visible fragment. lastSearchKey
 * blocks a repeated submit of the same text until the box is cleared.
 */
package com.qualerix.mobile.media.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.qualerix.mobile.appbase.thirdauth.ThirdAuthActivity;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.HotwordsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaAllInSearch;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.decoration.ListLastItemDecoration;
import com.qualerix.mobile.media.adapter.decoration.SearchV3Decoration;
import com.qualerix.mobile.media.adapter.head.MediaSearchResultHead;
import com.qualerix.mobile.media.adapter.item.MediaAllSearchHistoryItem;
import com.qualerix.mobile.media.adapter.item.SearchResultViewPagerAdapter;
import com.qualerix.mobile.media.fragment.MediaSearchResultFragment;
import com.qualerix.mobile.media.presenter.SearchHistoryPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MediaAllSearchV3Activity extends ThirdAuthActivity {

    /**
     * 取消 button
     */
    @BindView(R2.id.media_allsearch_cancelText)
    TextView cancelText;
    /**
     * 历史搜索记录
     */
    @BindView(R2.id.media_allsearch_history_layer)
    LinearLayout historyLayer;
    /**
     * RecyclerView
     */
    @BindView(R2.id.media_allsearch_history_rv)
    RecyclerView historyRv;

    /**
     * 搜索结果
     */
    @BindView(R2.id.media_allsearch_result_layout)
    LinearLayout searchResultLayer;
    /**
     * viewpager
     */
    @BindView(R2.id.media_allsearch_result_viewPager)
    ViewPager searchResultVP;
    /**
     * 搜索结果 Tab
     */
    @BindView(R2.id.media_v3_search_result_tab_layout)
    TabLayout searchResultTab;

    /**
     * History List data
     */
    BaseRVAdapter<RecyclerItem> historyAdapter;

    /**
     * search view
     */
    @BindView(R2.id.media_allsearch_searchView)
    SearchView searchView;

    /**
     * searchView 内部的 edittext
     */
    private EditText searchEditText;

    /**
     * 热搜数据
     */
    private MediaAllInSearch hotSearchData;

    /**
     * TabTitle title list
     */
    private List<InternalAppBean> appList = new ArrayList<>();

    /**
     * Fragment list
     */
    private List<SearchResultViewPagerAdapter.PageEntry> pagerItems = new ArrayList<>();

    /**
     * Fragment List
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 当前的 fragmentIndex，默认为 0
     */
    private int currentIndex = 0;

    /**
     * 搜索历史记录
     */
    private List<String> searchHistory = new ArrayList<>();

    /**
     * 当前的 TabHolder
     */
    private TabHolder currentTab;

    /**
     * 切换 tab 时的 listener
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * 最后一个item 的 ItemDecoration
     */
    private ListLastItemDecoration lastItemDecoration;

    /**
     * 上一次搜索的关键字
     */
    private String lastSearchKey = "";

    // 搜索框内容是否为空
    public boolean queryEmpty;

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.media_v3_activity_allsearch;
    }

    /**
     * Protected so a subclass can supply its own presenter; every getPresenter() cast in this
     * class expects a SearchHistoryPresenter or a subtype of it.
     */
    protected SearchHistoryPresenter createPresenter() {
        return new SearchHistoryPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // Read before initSearchView, which uses hotSearchData for the input hint.
        hotSearchData = getIntent().getParcelableExtra("hotSearchData");
        // initPage runs these setup steps, and initData later attaches an editor-action listener
        // to searchEditText, which is found in initSearchView.
        initSearchView();
        initHistoryList();
        initTabLayout();
        initSearchResults();
    }

    @Override
    protected void initData() {

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView default; searches are started
                // from the editor-action listener below instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A null, empty or whitespace-only query counts as empty, e.g. "  " switches back
                // to history mode.
                if (TextUtils.isEmpty(newText) || TextUtils.isEmpty(newText.trim())) {
                    queryEmpty = true;
                    // Clearing lastSearchKey lets the same keyword be searched again after the box
                    // has been emptied.
                    lastSearchKey = "";
                    showHistory();
                    ((SearchHistoryPresenter) getPresenter()).loadHistory();
                } else {
                    queryEmpty = false;
                    // Typing non-empty text only reports the current query for tracking; no search
                    // runs until the keyboard search action.
                    UtTracker.reportMediaAllSearch(((SearchHistoryPresenter) getPresenter()).getAppId(), searchView.getQuery().toString());
                }
                return true;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard search action starts a search; any other action returns false
                // so the editor handles it as usual.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                /*
                 * 1. 搜索内容不能为空
                 * 2. 不要重复点击相同的搜索内容
                 */
                if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                    return false;
                }
                // A repeat of the last searched text is ignored, e.g. lastSearchKey "jazz" with
                // query "jazz" does nothing, while "jazz2" searches; an empty lastSearchKey never
                // blocks.
                if (!TextUtils.isEmpty(lastSearchKey) && lastSearchKey.equals(searchView.getQuery().toString())) {
                    return false;
                }
                // Recorded before searching so a second press of search with the same text is
                // ignored.
                lastSearchKey = searchView.getQuery().toString();
                HotwordsBean hotword = new HotwordsBean();
                hotword.setTitle(searchView.getQuery().toString());
                // The hotword carries the presenter's appId, so a later click on this history
                // entry can reselect that app's tab through selectAppIndex.
                hotword.setAppId(((SearchHistoryPresenter) getPresenter()).getAppId());
                searchWithHotword(hotword);
                return true;
            }
        });

        searchResultVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideSoftKeyboard(MediaAllSearchV3Activity.this, searchResultVP);
                // currentIndex follows page changes, and updateFragmentsQuery uses it to tell
                // which fragment is on screen.
                currentIndex = position;
                LogUtils.debug("fragmentIndex = " + currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //list view 滑动隐藏键盘
        historyRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftKeyboard(MediaAllSearchV3Activity.this, historyRv);
                // Returns false so the touch is not consumed and the RecyclerView still scrolls.
                return false;
            }
        });
    }

    /**
     * 初始化搜索框
     */
    private void initSearchView() {
        /*
          修改内部 editText 颜色、字体大小
         */
        searchEditText = searchView.findViewById(R.id.search_src_text);
        // search_src_text and search_mag_icon are the SearchView's internal child ids; either
        // lookup can return null, hence the guards below.
        ImageView mSearchIcon = searchView.findViewById(R.id.search_mag_icon);
        if (searchEditText != null) {
            LogUtils.debug("searchView searchEditText not find ...setTextSize failed ");
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchEditText.setTextColor(getColorCompat(R.color.common_text_black_color));
            searchEditText.setHintTextColor(getColorCompat(R.color.common_hint_color));
            searchEditText.setPadding(0, 0, 0, 0);
            //修复 hint
            if (hotSearchData != null) {
                searchEditText.setHint(hotSearchData.getHint());
            }
            //修复光标颜色
            try {
                // mCursorDrawableRes is a private TextView field set through reflection; any
                // exception is swallowed, so at worst the cursor keeps its default look.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(searchEditText, R.drawable.common_edittext_cursor_shape);
            } catch (Exception ignored) {
            }
        }
        if (mSearchIcon != null) {
            mSearchIcon.setImageResource(R.drawable.common_icon_search);
            // The cast expects the icon's parent to be a LinearLayout; zeroing the left margin and
            // padding puts the icon flush with the box edge.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchIcon.getLayoutParams();
            params.leftMargin = 0;
            mSearchIcon.setLayoutParams(params);
            mSearchIcon.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 初始化历史搜索记录
     */
    private void initHistoryList() {
        // Section 1 of this adapter holds both the history head and the history rows, and every
        // history method below addresses section 1.
        historyAdapter = new BaseRVAdapter<>();
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.setAdapter(historyAdapter);
        // 修改 ItemDecoration
        historyRv.addItemDecoration(new SearchV3Decoration());
    }

    /**
     * 初始化 tabLayout
     */
    private void initTabLayout() {
        searchResultTab.setSelectedTabIndicatorColor(getColorCompat(R.color.qualerix_main_color));
        // The indicator height is 3 dp converted to pixels.
        searchResultTab.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(3));
        searchResultTab.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    /**
     * 初始化搜索结果页面（Fragment ＋ Tab）
     */
    private void initSearchResults() {
        // getAppList can return null or an empty list; with no apps no pages or tabs are built.
        List<InternalAppBean> appBeanList = getAppList();
        if (CollectionUtils.isEmpty(appBeanList)) {
            LogUtils.debug("MediaAllSearchV3Activity mediaType list is empty");
            return;
        }

        //初始化page 数据
        if (CollectionUtils.isEmpty(pagerItems)) {
            for (InternalAppBean appBean : appBeanList) {
                MediaSearchResultFragment fragment = MediaSearchResultFragment.newInstance(appBean);
                // Page titles are left empty because setupTabs gives each tab a custom view that
                // shows the app title.
                pagerItems.add(new SearchResultViewPagerAdapter.PageEntry("", fragment));
                fragments.add(fragment);
            }
        }
        SearchResultViewPagerAdapter adapter = new SearchResultViewPagerAdapter(getSupportFragmentManager(), pagerItems);
        searchResultVP.setAdapter(adapter);
        searchResultVP.setCurrentItem(0);
        // setupWithViewPager creates one tab per adapter page, so it must run before setupTabs,
        // which fetches those tabs by index.
        searchResultTab.setupWithViewPager(searchResultVP);
        // set 头，销毁后重置之前的监听
        setupTabs(appBeanList);
    }

    /**
     * Wraps a tab's custom view and finds its title TextView; a new holder is made each time a tab
     * is touched rather than being cached per tab.
     */
    class TabHolder {
        TextView titleView;

        private TabHolder(View view) {
            titleView = view.findViewById(R.id.media_search_tab_title);
        }
    }

    /**
     * 根据 appList/fragments 初始化 tab
     */
    private void setupTabs(List<InternalAppBean> appBeanList) {
        currentTab = null; // 销毁之前的 tab
        // Loops over pagerItems but reads titles from appBeanList; both were built from the same
        // app list, so index i names the same app in each.
        for (int i = 0; i < pagerItems.size(); i++) {
            // 根据位置获取 tab
            TabLayout.Tab tab = searchResultTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.media_v3_all_search_item_tab);
            }
            currentTab = new TabHolder(tab.getCustomView());
            // 先默认填入 Type 名称
            currentTab.titleView.setText(appBeanList.get(i).getTitle());
            // 默认选中第一个，加粗
            if (i == 0) {
                currentTab.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        // A fresh listener is created on every setup; showSearchResults removes the previous one
        // before rebuilding, so listeners do not pile up.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = new TabHolder(tab.getCustomView());
                currentTab.titleView.setSelected(true);
                // 切换为粗体
                currentTab.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                currentTab = new TabHolder(tab.getCustomView());
                currentTab.titleView.setSelected(false);
                // 切换为细体
                currentTab.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        searchResultTab.addOnTabSelectedListener(tabSelectedListener);
    }


    /*==============================================================================================
     * 搜索历史记录相关操作
     *==============================================================================================*/

    /**
     * 初始化历史搜索记录 Head
     */
    public void showHistoryHead() {
        // The head pairs the history title with a clear label; clicking the label deletes all
        // stored history through the presenter and then removes the head and rows.
        MediaSearchResultHead head = new MediaSearchResultHead(new Pair<>(
                getString(R.string.media_search_history_title),
                getString(R.string.media_search_clear_title)
        ));
        head.setSubtitleClickListener(new MediaSearchResultHead.SubtitleClickListener() {
            @Override
            public void onSubtitleClick() {
                ((SearchHistoryPresenter) getPresenter()).deleteAllSearch();
                clearHistoryHead();
            }
        });
        historyAdapter.setSectionHead(1, head);
    }

    /**
     * 初始化历史搜索列表，动态添加历史搜索 item
     */
    public void addHistoryItem(final HotwordsBean hotword) {
        final MediaAllSearchHistoryItem historyItem = new MediaAllSearchHistoryItem(hotword);
        historyItem.setHistoryItemListener(new MediaAllSearchHistoryItem.HistoryItemListener() {
            @Override
            public void onItemClick() {
                // The app is selected first so currentIndex points at the hotword's app before the
                // search below opens its tab.
                HotwordsBean searchwords = (HotwordsBean) historyItem.getData();
                //点击的时候，并实时刷新媒体应用选中的页面
                selectAppIndex(searchwords.getAppId());
                // Passing false fills the box without submitting; the search is then run directly
                // through searchWithHotword.
                searchView.setQuery(searchwords.getTitle(), false);
                // Setting lastSearchKey makes a following keyboard search of the same text a
                // no-op.
                lastSearchKey = ((HotwordsBean) historyItem.getData()).getTitle();
                searchWithHotword((HotwordsBean) historyItem.getData());
                UtTracker.reportMediaAllSearchHistory(searchwords.getAppId(), searchwords.getTitle());
            }

            @Override
            public void onDeleteClick() {
                // The row is removed first and then deleted from storage; once section 1 has no
                // rows left, the head is cleared too.
                historyAdapter.removeItem(1, historyItem);
                ((SearchHistoryPresenter) getPresenter()).deleteSearch(hotword);
                // 所有历史记录都删除掉，隐藏 Head
                if (historyAdapter.getSectionItems(1).size() == 0) {
                    clearHistoryHead();
                }
            }
        });
        historyAdapter.addItem(1, historyItem);
        // This runs for every history row, but the last-item decoration is added to the list only
        // once.
        if (lastItemDecoration == null) {
            lastItemDecoration = new ListLastItemDecoration(20);
            historyRv.addItemDecoration(lastItemDecoration);
        }
    }

    /**
     * 全部删除搜索历史记录后，清空历史记录相关 UI
     */
    public void clearHistoryHead() {
        // Both guards make this a no-op on an already empty section, so both the clear action and
        // the delete of the last row can call it.
        if (historyAdapter.getItem(1, 0) != null) {
            historyAdapter.clearSection(1);
        }
        if (historyAdapter.getHeader(1) != null) {
            historyAdapter.removeHeader(1);
        }
    }

    /**
     * 加载App List
     *
     * @return App List
     */
    public List<InternalAppBean> getAppList() {
        // Once appList has entries they are returned as is, so the app config is read again only
        // while no usable app has been found.
        if (!CollectionUtils.isEmpty(appList)) {
            return appList;
        }
        // Returns null, not an empty list, when the config has no media apps; callers test the
        // result with CollectionUtils.isEmpty.
        List<InternalAppBean> appLists = AppServerProvider.getAppConfigManager().getMediaList();
        if (CollectionUtils.isEmpty(appLists)) {
            return null;
        }
        for (int i = 0; i < appLists.size(); i++) {
            // Only apps with a non-empty request URL are kept, in config order, e.g. four
            // configured apps with two URLs set give two tabs.
            if (!TextUtils.isEmpty(appLists.get(i).getRequestUrl())) {
                appList.add(appLists.get(i));
            }
        }
        return appList;
    }

    /**
     * Clears only the rows of section 1; a head, if present, stays.
     */
    public void removeHistoryItems() {
        historyAdapter.clearSection(1);
    }

    /**
     * 展示搜索结果
     */
    public void showSearchResults() {
        historyLayer.setVisibility(View.GONE);
        searchResultLayer.setVisibility(View.VISIBLE);
        LogUtils.debug("fragmentIndex = " + currentIndex);
        // The old pages and tabs are torn down before initSearchResults rebuilds them, and the old
        // tab listener is removed because setupTabs adds a new one.
        if (searchResultVP.getChildCount() > 0) {
            searchResultVP.removeAllViews();
        }
        if (searchResultTab.getTabCount() > 0) {
            searchResultTab.removeAllTabs();
            searchResultTab.removeOnTabSelectedListener(tabSelectedListener);
        }

        initSearchResults();

        // initSearchResults selects page 0, so the saved currentIndex is applied afterwards, e.g.
        // a history click that set currentIndex to 2 opens the third tab.
        searchResultVP.setCurrentItem(currentIndex);
    }


    public void showHistory() {
        historyLayer.setVisibility(View.VISIBLE);
        searchResultLayer.setVisibility(View.GONE);
        // Every result fragment is cleared and its onDetach is called directly when going back to
        // history mode.
        for (Fragment fragment : fragments) {
            ((MediaSearchResultFragment) fragment).clearResults();
            fragment.onDetach();
        }
        // currentIndex is kept while the presenter has an appId, so the next search reopens the
        // same tab; otherwise it falls back to the first.
        if (TextUtils.isEmpty((((SearchHistoryPresenter) getPresenter()).getAppId()))) {
            currentIndex = 0;
        }
        searchResultVP.removeAllViews();
    }

    private void updateFragmentsQuery() {
        // Each fragment gets the current query, and the flag is true only for the page at
        // currentIndex, e.g. three pages with currentIndex 1 get false, true, false.
        for (int i = 0; i < fragments.size(); i++) {
            ((MediaSearchResultFragment) fragments.get(i)).search(searchView.getQuery().toString(), currentIndex == i);
        }
    }

    /**
     * Read by SearchResultFragmentPresenter.onLoadData to decide whether a newly loaded page
     * should search.
     */
    public String getSearchKey() {
        return searchView.getQuery().toString();
    }

    /**
     * An empty appId selects index 0, while an appId not found in appList leaves currentIndex
     * unchanged; appList must already have been filled by getAppList.
     */
    public void selectAppIndex(String appId) {
        if (TextUtils.isEmpty(appId)) {
            LogUtils.debug("media appId is empty ");
            //如果未进行切换 选择 媒体应用 就默认选中 第一个
            currentIndex = 0;
            return;
        }
        for (int i = 0; i < appList.size(); i++) {
            if (appId.equals(appList.get(i).getAppId())) {
                LogUtils.debug("media appId = " + appId + ", index = " + i);
                currentIndex = i;
                break;
            }
        }
    }

    public void saveHotword(HotwordsBean hotword) {
        ((SearchHistoryPresenter) getPresenter()).saveSearch(hotword);
    }

    /**
     * Order matters: the pages are rebuilt and shown first, then each fragment receives the query,
     * then the hotword is stored and the keyboard closed.
     */
    private void searchWithHotword(HotwordsBean hotword) {
        showSearchResults();
        updateFragmentsQuery();
        ((SearchHistoryPresenter) getPresenter()).saveSearch(hotword);
        hideKeyboard();
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideKeyboard() {
        // The search box loses focus before the keyboard tied to searchEditText is hidden.
        if (searchView != null) {
            searchView.clearFocus();
            KeyboardUtils.hideSoftKeyboard(getContext(), searchEditText);
        }
    }

    @Override
    public String getPageName() {
        return "media";
    }

}
