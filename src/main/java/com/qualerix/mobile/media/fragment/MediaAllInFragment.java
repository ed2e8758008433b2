/*
 * Screen showing one tab's content in a list under a title bar and a device-switch view.
 * onCreateView reads the tab name from the arguments before the base class builds the view.
 * initViews then creates the title bar's left title text and right play-album widget, and the
 * adapter with a fixed header row. The MediaAllInPresenter fills the list through setItems. A
 * scroll listener slides the title bar and switch view up within fixed limits and fades the title
 * as the scroll progress grows. The retry button shows loading and asks the presenter to reload.
 */
package com.qualerix.mobile.media.fragment;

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
import com.qualerix.mobile.appbase.util.TitleBarMoveListener;
import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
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
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.adapter.decoration.DetailV3Decoration;
import com.qualerix.mobile.media.presenter.MediaAllInPresenter;

import java.util.List;

public class MediaAllInFragment extends MediaBaseFragment {

    @BindView(R.id.media_activity_allin_rv)
    BetterRecyclerView rv;
    @BindView(R.id.media_activity_allin_titlebar)
    TitleBar titleBar;
    @BindView(R.id.media_activity_allin_switchDevice)
    SwitchDeviceView switchDeviceView;

    /**
     * Set from the "tabName" argument; it is an empty string when there are no arguments at all,
     * and null when the bundle lacks that key.
     */
    private String tabName;
    private TextView titleText;
    /**
     * Created in initRightTitle; onDestroy detaches it only if the views were ever built.
     */
    private MediaPlayAlbum playAlbum;
    /**
     * Created in initRecyclerView; setItems and refresh use it, and refresh checks for null
     * because it can be called before the views exist.
     */
    private BaseRVAdapter<RecyclerItem> adapter;

    @Override
    protected BasePresenter2 createPresenter() {
        return buildAllInPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_activity_allin;
    }

    /**
     * Overridable factory; createPresenter delegates here so a subclass can return a different
     * MediaAllInPresenter.
     */
    protected MediaAllInPresenter buildAllInPresenter() {
        return new MediaAllInPresenter(this);
    }

    @Override
    public String getUriSite() {
        LogUtils.debug("UriSite: qualerix://media/allin");
        return "qualerix://media/allin";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read before delegating to the base view creation, because initLeftTitle uses tabName as
        // the title text.
        tabName = bundle == null ? "" : bundle.getString("tabName");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View rootView, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // titleText and playAlbum are created here, and the scroll listener in initListeners reads
        // them, so the views have to be built first.
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected void initListeners() {
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload result comes back through setItems.
                showLoading();
                ((MediaAllInPresenter) getPresenter()).loadHomeData();
            }
        });
        rv.addOnScrollListener(new TitleBarMoveListener() {
            @Override
            public void onScrollDelta(int delta) {
                // The switch view follows the scroll and is clamped to the range from
                // -maxScrollOffset to 0. For example, with a translation of -10 and a delta of 30,
                // goY is -40; if maxScrollOffset is 35, it is clamped to -35 and the divider line
                // is shown.
                float goY = switchDeviceView.getTranslationY() - delta;
                // The divider is hidden on any movement and shown again only when the switch view
                // reaches its fully collapsed limit.
                if (titleBar.isLineVisible()) {
                    titleBar.setLineVisibility(false);
                }
                // Scrolling back down can never push the view below its resting position at 0.
                goY = goY > 0 ? 0 : goY;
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
                // The title bar moves by the same delta, clamped to the range from -minBarHeight
                // to 0. For example, with minBarHeight 50 and a translation of 0, a delta of 20
                // gives -20, while a delta of 80 gives -80, which is clamped to -50.
                int goY = (int) (titleBar.getTranslationY() - delta);
                goY = goY > 0 ? 0 : goY;
                goY = goY < -minBarHeight ? -minBarHeight : goY;
                titleBar.setTranslationY(goY);
            }

            @Override
            public void onProgressChanged(float progress) {
                // Title alpha and album background alpha fall as progress rises, while the album
                // scale rises by the same amount; at a progress of 0.25, both alphas are 0.75 and
                // the scale is 0.25.
                titleText.setAlpha(1 - progress);
                playAlbum.setBackgroundAlpha(1 - progress);
                playAlbum.setScale(progress);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The base onDestroy runs first and unregisters from EventBus; the album is detached only
        // if initRightTitle created it.
        super.onDestroy();
        if (playAlbum != null) {
            playAlbum.detach();
        }
    }

    public void setItems(final List<RecyclerItem> items) {
        // A null or empty list is ignored and the current rows stay on screen, so this method
        // cannot clear the list.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The adapter change is posted to the UI thread, so callers may invoke setItems from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItemList(items);
            }
        });
    }

    private void initTitleBar() {
        initLeftTitle();
        initRightTitle();
    }

    /**
     * 左侧View
     */
    private void initLeftTitle() {
        titleText = new TextView(getActivity());
        titleText.setText(tabName);
        titleText.setTextSize(30);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextColor(getColorCompat(R.color.common_text_black_color));
        titleText.setGravity(4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The title starts 24dp in from the bar's start edge.
        params.setMarginStart(DisplayUtils.dpToPx(24));
        titleBar.setLeftView(titleText, params);
    }

    /**
     * 右侧View
     */
    private void initRightTitle() {
        LinearLayout rightView = new LinearLayout(getActivity());
        rightView.setOrientation(LinearLayout.HORIZONTAL);
        rightView.setGravity(Gravity.CENTER_VERTICAL);

        playAlbum = new MediaPlayAlbum(getActivity());
        playAlbum.setStyle(MediaPlayAlbum.Style.BLACK);
        // Clicks on the album only send two tracking events tagged with this screen's URI.
        playAlbum.setOnClickListener(new MediaPlayAlbum.ClickListener() {
            @Override
            public void onClick2() {
                UtTracker.reportMediaPlayIcon(getUriSite());
                UtTracker.reportPlayerClick(getUriSite());
            }
        });
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMarginEnd(DisplayUtils.dpToPx(10));
        rightView.addView(playAlbum, lparams);

        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the right-hand group is pinned to the bar's end edge.
        rlparams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        titleBar.setRightView(rightView, rlparams);
    }

    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);

        // The header row only inflates a fixed placeholder layout with no data, and it sits above
        // every row set by setItems.
        adapter.addHeader(new RandomViewTypeItemD<String>("") {

            @Override
            public void bindView(BaseViewHolder viewHolder, int i, int i1) {
            }

            @Override
            public void unbindView(BaseViewHolder viewHolder, int i, int i1) {
            }

            @Override
            public int getLayout(int i) {
                return R.layout.media_head_all_in_placeholder;
            }

        });

        rv.addItemDecoration(new DetailV3Decoration());
    }

    /**
     * Does nothing until initRecyclerView has created the adapter.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.refresh();
    }

    @Override
    protected boolean isEmptyEnabled() {
        // Turns on the base class's empty state for this screen.
        return true;
    }
}
