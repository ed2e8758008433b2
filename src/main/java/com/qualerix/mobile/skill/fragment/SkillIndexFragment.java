/*
 * Shows the skill index page: a title bar holding the tab title, a search button and a media-play
 * album, laid over a load-more list that SkillIndexPresenter fills through showSkillItems. A
 * scroll listener slides the title bar and the device switcher up with the list, clamps each to
 * its own range, and fades or scales the title views by scroll progress. Retry and load-more both
 * ask the presenter to load skills again, and stopRefresh and startRefresh pass load-more state to
 * the adapter. initListeners uses adapter and searchButton, so initViews must have created them
 * first.
 */
package com.qualerix.mobile.skill.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.appbase.util.TitleBarMoveListener;
import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.SearchButton;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.appbase.widget.switchview.SwitchDeviceView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.presenter.SkillIndexPresenter;

import java.util.List;

/**
 * Besides the three bound views, this fragment keeps the title views it builds in code so the
 * scroll listener can fade and scale them.
 */
public class SkillIndexFragment extends QualerixFragment {
    @BindView(R.id.skill_fragment_index_rv)
    BetterRecyclerView rv;
    @BindView(R.id.skill_fragment_index_titlebar)
    TitleBar titleBar;
    @BindView(R.id.skill_fragment_index_switchDevice)
    SwitchDeviceView switchDeviceView;
    private BaseRVAdapter<RecyclerItem> adapter;
    private TextView titleText;
    private MediaPlayAlbum mediaPlayAlbum;
    private SearchButton searchButton;

    private String tabName;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_fragment_index;
    }

    /**
     * The same URI is passed to the tracker when the media-play album is clicked.
     */
    @Override
    public String getUriSite() {
        LogUtils.debug("UriSite: qualerix://discovery/index");
        return "qualerix://discovery/index";
    }

    protected SkillIndexPresenter newPresenter() {
        return new SkillIndexPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the title is empty. tabName is read here, before super.onCreateView,
        // so initTitleText can show it when the views are built.
        tabName = getArguments() == null ? "" : getArguments().getString("tabName");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View mainWrapView, ViewGroup container, @Nullable Bundle savedInstanceState) {
        initTitleViews();
        initRecyclerView();
    }

    @Override
    protected void initListeners() {
        // The retry action shows the loading state first and then asks the presenter for the whole
        // skill list again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                ((SkillIndexPresenter) getPresenter()).loadAllSkills();
            }
        });

        // Load-more goes through the same presenter call as retry.
        adapter.setOnLoadMoreListener(new BaseRVAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((SkillIndexPresenter) getPresenter()).loadAllSkills();
            }
        });

        rv.addOnScrollListener(new TitleBarMoveListener() {

            @Override
            public void onScrollDelta(int delta) {

                // The device switcher follows the scroll delta but is clamped to
                // [-maxScrollOffset, 0]: it never moves below its resting place, and it
                // stops once fully hidden.
                float goY = switchDeviceView.getTranslationY() - delta;
                // The divider line is hidden on every scroll step and shown again only when the
                // switcher is clamped at fully hidden. It therefore shows only while the switcher
                // is completely scrolled away.
                if (titleBar.isLineVisible()) {
                    titleBar.setLineVisibility(false);
                }
                if (goY > 0) {
                    goY = 0;
                }

                // Example: with translationY -30 and delta 50, goY is -80. If maxScrollOffset is
                // 60, goY is clamped to -60 and the line is shown.
                if (goY < -maxScrollOffset) {
                    goY = -maxScrollOffset;
                    if (!titleBar.isLineVisible()) {
                        titleBar.setLineVisibility(true);
                    }
                }
                LogUtils.debug("onSwitchDeviceMove goY=" + goY);

                switchDeviceView.setTranslationY(goY);
            }

            @Override
            public void onScrollChanged(int delta) {

                // The title bar is clamped the same way to [-minBarHeight, 0]. The cast to
                // int drops fractional translation.
                int goY = (int) (titleBar.getTranslationY() - delta);
                // A downward scroll past the resting place, where translationY minus delta is
                // above 0, is pinned at 0.
                if (goY > 0) {
                    goY = 0;
                }
                if (goY < -TitleBarMoveListener.minBarHeight) {
                    goY = -TitleBarMoveListener.minBarHeight;
                }
                titleBar.setTranslationY(goY);
            }

            // Everything scales with 1 - progress except the album scale and the icon size. At
            // progress 0.25, the title alpha and both background alphas are 0.75 while the album
            // scale and icon size are 0.25.
            @Override
            public void onProgressChanged(float progress) {
                titleText.setAlpha(1 - progress);
                mediaPlayAlbum.setBackgroundAlpha(1 - progress);
                mediaPlayAlbum.setScale(progress);
                searchButton.setBackgroundAlpha(1 - progress);
                searchButton.setIconSize(progress);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener replaces the one set in initRightViews, because setOnClickListener
                // keeps only the latest listener.
                routeTo("qualerix://discovery/search").start();
            }
        });
    }

    /**
     * Builds the left and right parts of the title bar. searchButton and mediaPlayAlbum are
     * created here and used later by the scroll listener.
     */
    private void initTitleViews() {
        initTitleText();
        initRightViews();
    }

    private void initTitleText() {
        titleText = new TextView(getActivity());
        titleText.setText(tabName);
        // The size 30 is in scaled pixels, the TextView default unit for setTextSize.
        titleText.setTextSize(30);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextColor(getColorCompat(R.color.common_text_black_color));
        titleText.setGravity(4);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 24 dp start margin is converted to pixels for the current screen density.
        titleLp.setMarginStart(DisplayUtils.dpToPx(24));
        titleBar.setLeftView(titleText, titleLp);
    }

    private void initRightViews() {
        // The search button and the media-play album sit side by side in a horizontal row,
        // vertically centred, with search first.
        LinearLayout rightView = new LinearLayout(getActivity());
        rightView.setOrientation(LinearLayout.HORIZONTAL);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        searchButton = new SearchButton(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(DisplayUtils.dpToPx(20));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightView.addView(searchButton, lp);
        mediaPlayAlbum = new MediaPlayAlbum(getActivity());
        mediaPlayAlbum.setStyle(MediaPlayAlbum.Style.BLACK);
        // Each album click sends two tracking reports, both tagged with this page's URI.
        mediaPlayAlbum.setOnClickListener(new MediaPlayAlbum.ClickListener() {
            @Override
            public void onClick2() {
                UtTracker.reportMediaPlayIcon(getUriSite());
                UtTracker.reportPlayerClick(getUriSite());
            }
        });
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMarginEnd(DisplayUtils.dpToPx(10));
        rightView.addView(mediaPlayAlbum, rightParams);
        RelativeLayout.LayoutParams rightRvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT has the same value as RelativeLayout.TRUE, -1, so this call switches on
        // alignment of the row to the parent's end.
        rightRvLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBar.setRightView(rightView, rightRvLp);
    }

    private void initRecyclerView() {
        // Load-more is enabled before any item arrives, so the listener set in initListeners can
        // fire as soon as the list is scrolled to its end.
        adapter = new BaseRVAdapter<>();
        adapter.enableLoadMore();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        // The header item uses a fixed placeholder layout and binds no data. It stays above
        // whatever items showSkillItems later installs.
        adapter.addHeaderItem(new RandomViewTypeItemD<String>("") {
            @Override
            public int getLayoutId(int position) {
                return R.layout.common_head_placeholder;
            }

            @Override
            public void onSetViewsData(BaseViewHolder holder, int section, int position) {
            }

            @Override
            public void onReleaseViews(BaseViewHolder holder, int section, int position) {
            }
        });
    }

    /**
     * An empty list changes nothing. The items replace what is shown: the presenter hands the
     * components of every page loaded so far.
     */
    public void showSkillItems(final List<RecyclerItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // The adapter is swapped on the UI thread, so the presenter can call this from its own
        // callback thread.
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                adapter.setItemViewList(items);
            }
        });
    }

    /**
     * adapter is null until initRecyclerView runs, so a presenter callback arriving earlier does
     * nothing. This method calls stopLoadMore, while startRefresh calls endLoadMore.
     */
    public void stopRefresh() {
        if (adapter != null) {
            adapter.stopLoadMore();
        }
    }

    public void startRefresh() {
        if (adapter != null) {
            adapter.endLoadMore();
        }
    }

    public void showRequestFailed() {
        showToastRes(R.string.skill_data_request_failed);
    }

    /**
     * Returning true opts this page in to the base fragment's empty-state handling.
     */
    @Override
    protected boolean isEmptyEnabled() {
        return true;
    }
}
