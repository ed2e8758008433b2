/*
 * One page of search results for a single app, whose InternalAppBean comes from the arguments.
 * search records the key and clears the list; a forced search also shows loading and asks
 * SearchResultFragmentPresenter to search right away. The presenter pushes results back through
 * setGroupData, which adds a titled section of rows built per style, and through showEmptyResult,
 * showErrorResult or showAuthBind. Clicking a media row saves a hotword in the host activity,
 * hides the keyboard, and passes the item and its section's media list to the presenter.
 */
package com.qualerix.mobile.media.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.component.CommonSearchEmptyComponent;
import com.qualerix.mobile.appbase.widget.component.CommonSearchNetworkError;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.common.CommonEmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.HotwordsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSearchV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.activity.MediaAllSearchV3Activity;
import com.qualerix.mobile.media.adapter.decoration.ListLastItemDecoration;
import com.qualerix.mobile.media.adapter.decoration.SearchV3Decoration;
import com.qualerix.mobile.media.adapter.head.MediaSearchResultHead;
import com.qualerix.mobile.media.adapter.item.AuthBindItem;
import com.qualerix.mobile.media.adapter.item.MediaDetailIndexBaseItem;
import com.qualerix.mobile.media.adapter.item.MediaInfoCircleItem;
import com.qualerix.mobile.media.adapter.item.MediaInfoCommonItem;
import com.qualerix.mobile.media.adapter.item.MediaInfoPlanBItem;
import com.qualerix.mobile.media.presenter.SearchResultFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchResultFragment extends MediaBaseFragment {

    @BindView(R.id.media_v3_fragment_search_result_rv)
    RecyclerView resultRv;
    private BaseRVAdapter<RecyclerItem> resultAdapter;
    private InternalAppBean appBean;
    private ListLastItemDecoration lastItemDecoration;
    private AuthBindItem authItem;

    /**
     * True after a non-forced search, meaning the key has been recorded but no request has been
     * sent yet; callers read and reset it through isSearching and setSearching.
     */
    private boolean searching = false;
    private String searchKey = "";

    /**
     * The bean is stored under "appBean", which onCreate reads back.
     */
    public static MediaSearchResultFragment newInstance(InternalAppBean bean) {
        MediaSearchResultFragment fragment = new MediaSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("appBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return buildSearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_fragment_search_result;
    }

    protected SearchResultFragmentPresenter buildSearchPresenter() {
        return new SearchResultFragmentPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // appBean stays null when the fragment has no arguments.
            appBean = getArguments().getParcelable("appBean");
        }
    }

    @Override
    protected void initViews(View rootView, ViewGroup container, @Nullable Bundle savedInstanceState) {
        initAdapter();
    }

    @Override
    public void onVisible() {
        LogUtils.debug("onUserVisible is called ");
        super.onVisible();
    }

    @Override
    public void onResume() {
        LogUtils.debug("onResume is called " + appBean.getTitle());
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug("onDestroyView is called ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("onDestroy is called ");
        super.onDestroy();
        // Clearing after the base onDestroy is allowed because clearResults returns early when the
        // adapter was never created.
        clearResults();
    }

    @Override
    protected void initListeners() {
        resultAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int i, int j) {
                // Rows of any other view type, such as section heads or the empty, error and auth
                // components, are ignored.
                if (200 != item.getItemType() && 209 != item.getItemType()
                        && 217 != item.getItemType() && 216 != item.getItemType()) {
                    LogUtils.info("MediaSearchResultFragment Item is not media Item so click do nothing");
                    return;
                }

                // The cast relies on those four row types always being MediaDetailIndexBaseItem
                // rows, which createItem is the only place to build.
                MediaItem mediaItem = (MediaItem) ((MediaDetailIndexBaseItem) item).getData();
                if (mediaItem == null) {
                    LogUtils.error("MediaSearchResultFragment mediaItem  is null");
                    return;
                }
                // The hotword uses the row's title and this page's app id. The calls below cast
                // the host to MediaAllSearchV3Activity, so this fragment must live in that
                // activity. i picks the section whose media rows form the list passed to the
                // presenter, and j is passed along and tracked as the item's position.
                HotwordsBean word = new HotwordsBean();
                word.setTitle(mediaItem.getTitle());
                word.setAppId(appBean.getAppId());
                ((MediaAllSearchV3Activity)getActivity()).saveHotword(word);
                ((MediaAllSearchV3Activity)getActivity()).hideKeyboard();
                ((SearchResultFragmentPresenter) getPresenter()).onComponentItemClick(appBean, "", mediaItem, j, getMediaItems(i));

                //埋一个点数
                UtTracker.reportMediaAllSearchResult(word.getAppId(), word.getTitle(), String.valueOf(j));
            }
        });

        resultRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list hides the keyboard; returning false leaves scrolling and
                // clicks to work as usual.
                KeyboardUtils.hideSoftKeyboard(getContext(), resultRv);
                return false;
            }
        });
    }

    public InternalAppBean getAppBean() {
        return appBean;
    }

    private void initAdapter() {
        resultAdapter = new BaseRVAdapter<>();
        resultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        resultRv.setAdapter(resultAdapter);
        resultRv.addItemDecoration(new SearchV3Decoration());
    }

    /**
     * Removes items, headers and footers together; the null check covers calls made before
     * initViews has run.
     */
    public void clearResults() {
        if (resultAdapter == null) {
            return;
        }
        resultAdapter.clearItems();
        resultAdapter.clearHeaders();
        resultAdapter.clearFooters();
    }

    public void showEmptyResult(CommonEmptyBean bean) {
        LogUtils.info("showEmptyResultTips is called ");
        // A null bean is replaced by one built from the default empty-search title and subtitle
        // strings.
        if (bean == null) {
            bean = new CommonEmptyBean();
            bean.setTitle(getString(R.string.common_search_empty_toptips));
            bean.setSubtitle(getString(R.string.common_search_empty_bottomtips));
        }
        CommonSearchEmptyComponent component = new CommonSearchEmptyComponent(bean);
        // The component is appended after any existing rows rather than replacing them.
        resultAdapter.addItem(component);
        resultAdapter.notifyDataSetChanged();

    }

    public void showAuthBind(MediaAuthBean bean) {
        // The auth row replaces all results, and it is kept in authItem so that isAuthBound can
        // query it.
        clearResults();
        authItem = new AuthBindItem(bean);
        authItem.setSearchMode(true);
        resultAdapter.addItem(authItem);
    }

    public boolean isAuthBound() {
        // True only once the user has clicked bind on the current auth row.
        return authItem != null && authItem.isBindClicked();
    }

    public void dismissAuthBind() {
        if (authItem != null) {
            // Resets the click flag, so isAuthBound returns false until the user clicks bind
            // again.
            authItem.setBindClicked(false);
        }
    }

    /**
     * position is the section index. When the group has no items, nothing is added, not even the
     * title head.
     */
    public void setGroupData(int position, MediaSearchV3Data.GroupsBean group) {
        LogUtils.debug("开始加载数据到界面，当前fragment" + appBean.getTitle()) ;
        String title = group.getTitle();
        List<MediaItem> mediaItems = group.getItems();
        if (CollectionUtils.isEmpty(mediaItems)) {
            LogUtils.error("MediaSearchV3Activity setGroupData items empty ");
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            Pair<String, String> pair = new Pair<>(title, "");
            MediaSearchResultHead tabHead = new MediaSearchResultHead(pair);
            resultAdapter.addSectionItem(position, tabHead);
        }

        List<RecyclerItem> groupItems = buildItems(mediaItems, group.getItemStyle());
        // The built list can be empty even when items exist, for example when every entry is null.
        if (CollectionUtils.isEmpty(groupItems)) {
            return;
        }
        resultAdapter.addSectionItems(position, groupItems);
    }

    private List<RecyclerItem> buildItems(List<MediaItem> items, String style) {
        if (CollectionUtils.isEmpty(items)) {
            // null here, rather than an empty list; setGroupData treats both cases the same way
            // through CollectionUtils.isEmpty.
            return null;
        }
        List<RecyclerItem> groupItems = new ArrayList<>();
        for (MediaItem item : items) {
            if (item == null) {
                continue;
            }
            MediaDetailIndexBaseItem detailItem = createItem(style, item);
            if (detailItem != null) {
                groupItems.add(detailItem);
            }
        }
        return groupItems;
    }

    /**
     * 创建普通类型的Item
     *
     * @param mediaItem 媒体内容
     * @return 能正常展示媒体类型的ItemD
     */
    private MediaDetailIndexBaseItem createItem(String style, MediaItem mediaItem) {
        if (mediaItem == null) {
            return null;
        }
        // A null or empty style is handled as "default".
        if (TextUtils.isEmpty(style)) {
            style = "default";
        }
        MediaDetailIndexBaseItem mediaItemBaseItem;
        // "planA" always gives a MediaInfoPlanBItem. Any other style takes the default branch: a
        // "link" item with a "square" image gives a circle row, any other "link" item gives a
        // PlanB row, and everything else gives a common row. For example, a null style with type
        // "link" and imageType "square" produces a MediaInfoCircleItem.
        switch (style) {
            case "planA":
                mediaItemBaseItem = new MediaInfoPlanBItem(mediaItem);
                break;
            case "default":
            default:
                if ("link".equals(mediaItem.getType())) {
                    if ("square".equals(mediaItem.getImageType())) {
                        mediaItemBaseItem = new MediaInfoCircleItem(mediaItem);
                    } else {
                        mediaItemBaseItem = new MediaInfoPlanBItem(mediaItem);
                    }
                } else {
                    mediaItemBaseItem = new MediaInfoCommonItem(mediaItem);
                }
                break;
        }
        return mediaItemBaseItem;
    }

    public void updateLastItemDecoration() {
        // The old decoration is removed first, so the list never carries more than one last-item
        // decoration.
        if (lastItemDecoration != null) {
            resultRv.removeItemDecoration(lastItemDecoration);
            lastItemDecoration = null;
        }
        lastItemDecoration = new ListLastItemDecoration(25);
        resultRv.addItemDecoration(lastItemDecoration);

    }

    /**
     * The error row is appended to the current rows; its retry shows loading and searches again
     * with the keyword captured here.
     */
    public void showErrorResult(final String keyword) {
        LogUtils.debug("showErrorResult is called ");
        CommonSearchNetworkError networkError = new CommonSearchNetworkError();
        networkError.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                ((SearchResultFragmentPresenter) getPresenter()).searchMedia(keyword);
            }
        });
        resultAdapter.addItem(networkError);
    }

    public void search(String key, boolean force) {
        LogUtils.debug("search result fragment searchKey = " + key + ", " + force);
        // Without a presenter the call returns before recording anything, so searchKey and
        // searching keep their old values.
        if (getPresenter() == null) {
            return;
        }
        searchKey = key;
        searching = true;
        clearResults();
        // Without force, the results are cleared and searching stays true, with no request sent
        // from here; with force, the request goes out at once and searching is reset to false.
        if (force) {
            showLoading();
            searching = false;
            ((SearchResultFragmentPresenter) getPresenter()).searchMedia(key);
        }
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * The media items keep their section order, and rows with null data are skipped as well.
     */
    private List<MediaItem> getMediaItems(int position) {
        List<RecyclerItem> items = resultAdapter.getSectionItems(position);
        List<MediaItem> mediaItems = new ArrayList<>();
        for (RecyclerItem item : items) {
            // The rows that open content (200, 209, 217, 216) make the play list.
            if (item == null || 200 != item.getItemType() && 209 != item.getItemType() && 217 != item.getItemType()
                    && 216 != item.getItemType() || item.getData() == null) {
                continue;
            }
            mediaItems.add((MediaItem) item.getData());
        }

        return mediaItems;
    }
}
