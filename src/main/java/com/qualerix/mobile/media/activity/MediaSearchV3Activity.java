/*
 * Runs the media search screen: a SearchView whose text drives a SearchHistoryPresenter2, a
 * FlowLayout of earlier search keys, and a RecyclerView of grouped results whose empty view
 * switches between tips, no-result and network-error states. initPage reads the optional hint and
 * tips, styles the search box and creates the adapter, which initData then uses to attach
 * listeners. Typing non-blank text asks the presenter to search, while clearing the text sets
 * queryEmpty and asks it to sync device apps. The public show, clear, setGroupData and
 * addHistoryView methods fill the screen, and every show method first hides the history and shows
 * the result list.
 */
package com.qualerix.mobile.media.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.component.CommonSearchEmptyComponent;
import com.qualerix.mobile.appbase.widget.component.CommonSearchNetworkError;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.common.CommonEmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.SearchQueryBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.adapter.decoration.ListLastItemDecoration;
import com.qualerix.mobile.media.adapter.decoration.SearchV3Decoration;
import com.qualerix.mobile.media.adapter.empty.MediaSearchHistoryEmpty;
import com.qualerix.mobile.media.adapter.head.MediaSearchResultHead;
import com.qualerix.mobile.media.adapter.item.MediaInfoCommonItem;
import com.qualerix.mobile.media.adapter.item.MediaInfoPlanAItem;
import com.qualerix.mobile.media.adapter.item.MediaSearchTagItem;
import com.qualerix.mobile.media.adapter.item.MediaDetailIndexBaseItem;
import com.qualerix.mobile.media.presenter.SearchHistoryPresenter2;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchV3Activity extends MediaBaseActivity {

    @BindView(2131493118)
    TitleBar titleBar;
    @BindView(2131493116)
    SearchView searchView;
    @BindView(2131493115)
    RecyclerView searchRv;
    @BindView(2131493113)
    FlowLayout historyLayer;
    @BindView(2131493114)
    ScrollView historyScroller;
    @BindView(2131493112)
    TextView cancelText;


    /**
     * True when the latest query text was empty or whitespace only. The value is exposed through
     * isQueryEmpty().
     */
    private boolean queryEmpty;

    /**
     * Tips passed in the intent under searchTipKey. This may be null, in which case showEmptyTips
     * builds one from the app bean and then keeps it.
     */
    private SearchQueryBean searchQueryBean;

    /**
     * Created at most once by addLastItemDecoration, so repeated calls do not stack decorations.
     */
    private ListLastItemDecoration lastItemDecoration;

    /**
     * Null when the page uri has no searchHint parameter. In that case applyQueryHint leaves the
     * SearchView's own hint in place.
     */
    private String searchHint;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call in this class casts to SearchHistoryPresenter2, so an override of
        // createSearchPresenter must still return that type.
        return createSearchPresenter();
    }

    /**
     * Sectioned result adapter. It is null until initRecyclerView runs, which is why clearResults
     * checks it.
     */
    BaseRVAdapter<RecyclerItem> adapter;

    protected SearchHistoryPresenter2 createSearchPresenter() {
        return new SearchHistoryPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_activity_search;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        searchHint = getUri().getQueryParameter("searchHint");

        searchQueryBean = (SearchQueryBean) getIntent().getParcelableExtra("searchTipKey");

        // styleSearchView also opens the keyboard on the search box. initRecyclerView must precede
        // initData, which registers the adapter's item listener.
        applyQueryHint();
        styleSearchView();
        initRecyclerView();
        initTitleBar();
    }

    @Override
    protected void initData() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaSearchV3Activity.this.finish();
                // finish() only schedules the close, so the cancel report still runs afterwards
                // with the presenter's app id and data type.
                UtTracker.reportMediaV3SearchCancel(((SearchHistoryPresenter2) getPresenterInstance()).getAppId(),
                        ((SearchHistoryPresenter2) getPresenterInstance()).getDataType());
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                ((SearchHistoryPresenter2) getPresenterInstance()).searchMediaInfo(s);
                // A submit runs the same search as typing and then hides the keyboard. Returning
                // true marks the submit as handled by this listener.
                KeyboardUtils.hideSoftKeyboard(MediaSearchV3Activity.this, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Whitespace-only text such as "  " trims to empty and takes the else branch, so
                // it never searches. A history chip's setQuery call also arrives here, which is
                // how tapping a chip starts a search.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
                    queryEmpty = false;
                    ((SearchHistoryPresenter2) getPresenterInstance()).searchMediaInfo(s);
                } else {
                    queryEmpty = true;
                    ((SearchHistoryPresenter2) getPresenterInstance()).syncDeviceApps();
                }

                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int position, int type) {
                // only the media item view types (200 and 209) react to clicks
                if (200 != item.getViewType() && 209 != item.getViewType()) {
                    LogUtils.info("MediaSearchV3Activity Item is not media Item so click do nothing");
                    return;
                }
                // Stays empty when the row has no titled header. The group title is used only in
                // the result report.
                String groupTitle="";
                RandomViewTypeItem head= adapter.getHeaderView(position,0);

                // view type 11 is the group title header
                if (head!=null&&head.getViewType()== 11){
                    // The header's Pair holds the title as first; setGroupData builds it with an
                    // empty second.
                    groupTitle=((Pair<String,String>)(((MediaSearchResultHead) head).getData())).first;
                }

                // Relies on rows of type 200 or 209 being MediaDetailIndexBaseItem instances; any
                // other class there would throw ClassCastException.
                MediaItem mediaItem = (MediaItem) ((MediaDetailIndexBaseItem) item).getData();

                // A row without data is logged and ignored, so nothing is saved, opened or
                // reported.
                if (mediaItem == null) {
                    LogUtils.error("MediaSearchV3Activity mediaItem  is null");
                    return;
                }

                ((SearchHistoryPresenter2) getPresenterInstance()).saveSearchData(mediaItem.getTitle());

                // The title is saved to history before the presenter opens the item. The presenter
                // receives the clicked item, its type and the media items of its group.
                KeyboardUtils.hideSoftKeyboard(MediaSearchV3Activity.this, searchView);
                ((SearchHistoryPresenter2) getPresenterInstance()).onComponentItemClick("", mediaItem, type,
                        getGroupMediaItems(position));

                UtTracker.reportMediaV3SearchResult(((SearchHistoryPresenter2) getPresenterInstance()).getAppId(),
                        ((SearchHistoryPresenter2) getPresenterInstance()).getDataType(), String.valueOf(type),
                        mediaItem.getTitle(),groupTitle);
            }
        });

        // Any touch on the result list hides the keyboard. Returning false leaves the event to the
        // list, so scrolling and item clicks still work.
        searchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    /**
     * Shows the result list with the search tips as its empty view.
     */
    public void showEmptyTips() {
        LogUtils.info("showEmptyTips is called ");
        showSearchResults();
        if (searchQueryBean == null) {
            // opened without tips: the app's own title and voice tips stand in
            InternalAppBean appBean = ((SearchHistoryPresenter2) getPresenterInstance()).getAppBean();
            searchQueryBean = new SearchQueryBean();
            // With no app bean, the title becomes empty and the tips null.
            searchQueryBean.setQueryTitle(appBean == null ? "" : appBean.getTitle());
            searchQueryBean.setQueryTips(appBean == null ? null : appBean.getTips());
        }
       // Because searchQueryBean is built only once, later calls reuse the same tips.
       adapter.setEmptyView(new MediaSearchHistoryEmpty(searchQueryBean));
    }

    public void showEmptyResultTips(CommonEmptyBean bean) {
        LogUtils.info("showEmptyResultTips is called ");
        showSearchResults();
        adapter.setEmptyView(new CommonSearchEmptyComponent(bean));
    }

    /**
     * The retry button searches with the text the box holds when it is tapped, which may differ
     * from the query that failed.
     */
    public void showErrorResult() {
        LogUtils.debug("showErrorResult is called ");
        showSearchResults();
        CommonSearchNetworkError networkError = new CommonSearchNetworkError();
        networkError.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchHistoryPresenter2) getPresenterInstance()).searchMediaInfo(searchView.getQuery().toString());
            }
        });
        adapter.setEmptyView(networkError);
    }

    public boolean isQueryEmpty() {
        return queryEmpty;
    }

    /**
     * showHistory and showSearchResults each set both views, so after either call exactly one of
     * history and results is visible.
     */
    public void showHistory() {
        historyScroller.setVisibility(View.VISIBLE);
        searchRv.setVisibility(View.GONE);
    }

    public void showSearchResults() {
        historyScroller.setVisibility(View.GONE);
        searchRv.setVisibility(View.VISIBLE);
    }

    public void clearResults() {
        if (adapter != null) {
            // Removes every section, including group headers and rows added by setGroupData.
            adapter.clearAllSections();
        }
    }

    /**
     * Adds one result group at groupIndex: an optional title header, then one row per non-null
     * item. A group whose item list is null or empty is logged and skipped, with neither header
     * nor rows added.
     */
    public void setGroupData(int groupIndex, MediaSearchV3Data.GroupsBean groupsBean) {
        String title = groupsBean.getTitle();
        List<MediaItem> data = groupsBean.getItems();
        if (CollectionUtils.isEmpty(data)) {
            LogUtils.error("MediaSearchV3Activity setGroupData items empty ");
            return;
        }


        // An empty title adds no header, so clicks in that group report an empty group title.
        if (!TextUtils.isEmpty(title)) {
            MediaSearchResultHead mediaSearchResultHead =
                    new MediaSearchResultHead(new Pair<String, String>(title, ""));
            adapter.addHeaderView(groupIndex, mediaSearchResultHead);

        }


        List<RecyclerItem> items = buildItems(data, groupsBean.getItemStyle());

        // The header is added before this check, so a group whose items are all null keeps its
        // header with no rows.
        if (CollectionUtils.isEmpty(items))
            return;

        adapter.addItemViewList(groupIndex, items);

    }

    /**
     * Returns null for empty input. Null entries are skipped, so the result may be an empty list.
     */
    private List<RecyclerItem> buildItems(List<MediaItem> data, String itemStyle) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }

        List<RecyclerItem> items = new ArrayList<>();

        for (MediaItem mediaItem : data) {

            if (mediaItem == null) {
                continue;
            }

            MediaDetailIndexBaseItem item = createItem(itemStyle, mediaItem);

            if (item == null)
                continue;

            items.add(item);

        }
        return items;
    }

    /**
     * Chooses the row class from itemStyle. "planA" gives MediaInfoPlanAItem, while null, empty,
     * "default" or any other value, for example "planB", gives MediaInfoCommonItem.
     */
    private MediaDetailIndexBaseItem createItem(String itemStyle, MediaItem mediaItem) {


        if (mediaItem == null) {
            return null;
        }

        // A switch on a null String would throw NullPointerException, so null and empty styles are
        // mapped to "default" first.
        if (TextUtils.isEmpty(itemStyle)) {
            itemStyle = "default";
        }

        switch (itemStyle) {
            case "planA":

                return new MediaInfoPlanAItem(mediaItem);

            case "default":
            default:

                return new MediaInfoCommonItem(mediaItem);

        }
    }

    public void addLastItemDecoration() {
        // This guard means the decoration is added only once, however often the method is called.
        if (lastItemDecoration == null) {
            lastItemDecoration =
                    new ListLastItemDecoration(25);
            searchRv.addItemDecoration(lastItemDecoration);
        }
    }

    /**
     * Adds searchKey as a history chip, at the front when first is true and at the end otherwise.
     * An existing chip with the same key is removed first so that keys stay unique; empty keys are
     * ignored.
     */
    public void addHistoryView(final String searchKey, boolean first) {
        LogUtils.debug("aaddHistorySearchView  searchKey=" + searchKey);
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        for (int i = 0; i < historyLayer.getChildCount(); i++) {
            // Each chip carries its key as its view tag. Children with no tag are skipped.
            String tag = (String) historyLayer.getChildAt(i).getTag();

            if (TextUtils.isEmpty(tag)) {
                continue;
            }

            if (tag.equals(searchKey)) {
                LogUtils.warn("history layer have same item remove and add");
                historyLayer.removeViewAt(i);
                // Only the first match is removed, and stopping here also avoids reading indexes
                // shifted by the removal.
                break;

            }

        }
        MediaSearchTagItem tagItem = new MediaSearchTagItem(this);
        tagItem.setTag(searchKey);
        // Tapping a chip saves the key again and puts it in the box without submitting it. The
        // resulting text change still starts a search.
        tagItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchHistoryPresenter2) getPresenterInstance()).saveSearchData(searchKey);
                searchView.setQuery(searchKey, false);
                UtTracker.reportMediaV3SearchHistory(((SearchHistoryPresenter2) getPresenterInstance()).getAppId(),
                        ((SearchHistoryPresenter2) getPresenterInstance()).getDataType(), searchKey);

            }
        });
        tagItem.setTagText(searchKey);

        if (first) {
            historyLayer.addView(tagItem, 0);
        } else {
            historyLayer.addView(tagItem);
        }

        // keep at most ten history entries
        if (historyLayer.getChildCount() > 10) {
            // Example: with ten chips and first set to true, the new chip goes to index 0, which
            // pushes the oldest chip to index 10, and that chip is removed.
            historyLayer.removeViewAt(10);
        }


    }


    /**
     * Hides the keyboard through InputMethodManager using the search box's window token. The call
     * is skipped when the service is unavailable or not active.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            LogUtils.debug("hideSoftKeyboard is called ");
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /**
     * Returns the MediaItem data of rows with type 200 or 209 from the adapter list returned for
     * index, skipping null rows and rows without data. The click handler passes the clicked
     * position as index.
     */
    private List<MediaItem> getGroupMediaItems(int index) {

        List<RecyclerItem> list = adapter.getItemList(index);
        List<MediaItem> items = new ArrayList<>();
        for (RecyclerItem recyclerItem : list) {

            if (recyclerItem == null) {
                continue;
            }

            // the clickable media rows (200 and 209) make the group
            if (200 != recyclerItem.getViewType() && 209 != recyclerItem.getViewType()) {
                continue;
            }

            if (recyclerItem.getData() == null) {
                continue;
            }

            items.add((MediaItem) recyclerItem.getData());

        }

        return items;

    }

    private void applyQueryHint() {

        if (!TextUtils.isEmpty(searchHint)) {
            searchView.setQueryHint(searchHint);
        }


    }


    private void styleSearchView() {
        // These ids belong to the SearchView's internal layout. Each part is restyled only if it
        // is found.
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);

        if (editText != null) {
            LogUtils.error("serchView editText not find ...setTextSize failed ");
            // Sets the text to 15 sp with the common text and hint colors and removes the padding,
            // so the text sits flush.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            editText.setTextColor(getColorCompat(R.color.common_text_black_color));
            editText.setHintTextColor(getColorCompat(R.color.common_hint_color));
            editText.setPadding(0, 0, 0, 0);
        }

        if (imageView != null) {
            imageView.setImageResource(R.drawable.media_search);

            // This cast assumes the icon's parent is a LinearLayout. Only the left margin is
            // cleared.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = 0;
            imageView.setLayoutParams(layoutParams);

            imageView.setPadding(0, 0, 0, 0);
        }

        // The keyboard opens even when neither internal view was found.
        KeyboardUtils.showSoftKeyboard(this, searchView);
    }

    private void initRecyclerView() {
        // Must exist before initData, which registers the item click listener on it.
        adapter = new BaseRVAdapter();

        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.setAdapter(adapter);
        searchRv.addItemDecoration(new SearchV3Decoration());
    }

    private void initTitleBar() {
        setupTitleBar(titleBar);
    }
}
