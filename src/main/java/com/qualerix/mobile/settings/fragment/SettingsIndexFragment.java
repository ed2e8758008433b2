/*
 * Builds the settings home screen: a title bar with the tab name on the left and an account icon
 * on the right, above a list that is filled through the public add and section methods. Scrolling
 * the list slides the title bar up and reports a collapse progress, which shrinks the title,
 * subtitle and bar height and enlarges the account icon. A click on a link item routes to its URL,
 * the right icon routes to account settings, and a user-info event rebuilds the left title.
 */
package com.qualerix.mobile.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.QualerixFragment;
import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.widget.BetterRecyclerView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.account.EventUserInfoChange;
import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.TitleBarMoveListener;
import com.qualerix.mobile.settings.adatper.item.SettingsIndexItem;
import com.qualerix.mobile.settings.presenter.SettingsIndexPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置首页 - Fragment
 */
public class SettingsIndexFragment extends QualerixFragment {

    @BindView(R.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R.id.settings_main_recyclerview)
    BetterRecyclerView recyclerView;

    /**
     * Created in initRecyclerView; the add, remove and section methods below drop any call made
     * while it is still null.
     */
    private BaseRVAdapter<RecyclerItem> adapter;

    private TextView titleText;
    private TextView subtitleText;
    private ImageView accountBg;
    private ImageView accountIcon;
    private String tabName;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter, so a subclass can override this to return its own
     * SettingsIndexPresenter.
     */
    protected SettingsIndexPresenter newPresenter() {
        return new SettingsIndexPresenter(this);
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_fragment_index;
    }

    @Override
    public String getUriSite() {
        // The same URI is passed as the page id to the UtTracker reports below, and each call logs
        // it.
        LogUtils.debug("UriSite: qualerix://settings/index");
        return "qualerix://settings/index";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the base onCreateView is called; with no arguments it becomes an empty
        // string, and Bundle.getString gives null for a missing key.
        tabName = getArguments() == null ? "" : getArguments().getString("tabName");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View contentView, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus rejects a second register of the same
        // object, so this must not run twice before the fragment is destroyed.
        EventBus.getDefault().register(this);
        // initTitleBar creates the views that the progress callbacks change, and initRecyclerView
        // creates the adapter that initListeners needs.
        initTitleBar();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int position, int source) {
                // Only items of type 100 are cast to SettingsIndexItem; clicks on any other type
                // do nothing.
                if (item.getViewType() == 100) {
                    SettingIndexBean bean = ((SettingsIndexItem) item).getData();
                    if (bean == null) {
                        return;
                    }
                    String linkUrl = bean.getLinkUrl();
                    // Every occurrence of {env} is replaced with the current environment's H5
                    // suffix; an empty or null link skips the replace and is still routed.
                    if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("{env}")) {
                        linkUrl = linkUrl.replace("{env}", EnvProvider.getConfigEnv().getH5Suffix());
                    }
                    LogUtils.debug("SettingsIndexFragment linkUrl=" + linkUrl);
                    routeTo(linkUrl).start();
                    UtTracker.reportSettingAction(getUriSite(), bean.getName());
                }
            }
        });

        recyclerView.addOnScrollListener(new TitleBarMoveListener() {
            @Override
            public void onScrollDelta(int delta) {
                // The bar moves against the scroll and is held in [-MAX_PROGRESS_DISTANCE, 0]: at
                // 0, a delta of -20 would give 20 and is held at 0, so the bar never moves below
                // its resting place.
                int barTY = (int) (titleBar.getTranslationY() - delta);
                if (barTY > 0) {
                    barTY = 0;
                }

                // The divider shows only when the new value goes past the limit; landing exactly
                // on it, as a zero delta does while the bar is fully collapsed, hides the divider.
                if (barTY < - MAX_PROGRESS_DISTANCE) {
                    barTY = - MAX_PROGRESS_DISTANCE;
                    titleBar.setLineVisibility(true);
                } else {
                    titleBar.setLineVisibility(false);
                }

                titleBar.setTranslationY(barTY);
            }

            @Override
            public void onProgressChange(float progress) {
                // From progress 0 to 1 the title shrinks from 26 to 16 sp and the bar from 60 to
                // about 37.7 dp, while the account icon grows to 1.158 times its size and its
                // background fades out.
                updateSubtitle(progress);
                updateTitleText(progress);
                updateTitleBarHeight(progress);
                updateAccountIcon(progress);
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("go account settings from settings module");
                UtTracker.reportSettingAccount(getUriSite());
                routeTo("qualerix://settings/account").start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(EventUserInfoChange event) {
        LogUtils.debug("onUserInfoChange " + " event=" + event);
        // Inflates a new left view and replaces titleText and subtitleText; the new views keep the
        // text size and height from the layout until the next progress change.
        initLeftTitle();
    }

    public void updateAccountIcon(float progress) {
        // At progress 0.5 the icon scale is 1.079 and the background alpha is 0.5.
        float scale = 1 + progress * 0.158f;
        accountBg.setAlpha(1.0f - progress);
        accountIcon.setScaleX(scale);
        accountIcon.setScaleY(scale);
    }

    /**
     * 更新subtitle
     */
    public void updateSubtitle(float progress) {
        if (subtitleText == null) {
            return;
        }
        //  alpha和高度都随进度改变
        subtitleText.setAlpha(1.0f - progress * 4);
        double subtitleHeight = DisplayUtils.dpToPx(14) * (1.0f - progress);
        ViewGroup.LayoutParams params = subtitleText.getLayoutParams();
        params.height = (int) subtitleHeight;
        subtitleText.setLayoutParams(params);
    }

    /**
     * 更新标题文字大小
     */
    public void updateTitleText(float progress) {
        if (titleText == null) {
            return;
        }
        // TextView.setTextSize(float) is in sp, so the title is 26 sp at progress 0, 21 sp at 0.5
        // and 16 sp at 1.
        titleText.setTextSize(26f-progress*10);
    }

    /**
     * 更新titlebar的高度
     */
    private void updateTitleBarHeight(float progress) {
        // The factor 0.372 leaves 62.8% of 60 dp, about 37.7 dp, at full collapse; the int cast
        // drops the fraction of a pixel.
        double titleBarHeight = DisplayUtils.dpToPx(60) * (1.0f - progress * 0.372f);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        params.height = (int) titleBarHeight;
        titleBar.setLayoutParams(params);
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleBar.setBackgroundColor(getColorCompat(R.color.common_white));
        initLeftTitle();
        initRightView();
    }

    /**
     * 初始化titlebar的left view，设置文字
     */
    private void initLeftTitle() {
        // Inflated with no parent, so its layout params come from leftLayoutParams below: full bar
        // height with a 24 dp start margin.
        View leftView = View.inflate(this.getContext(), R.layout.setting_view_titlebar_left, null);

        titleText = (TextView) leftView.findViewById(R.id.setting_view_titlebar_left_title_txt);
        subtitleText = (TextView) leftView.findViewById(R.id.setting_view_titlebar_left_subtitle_txt);

        titleText.setText(tabName);
        subtitleText.setText("");
        subtitleText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayoutParams.setMarginStart(DisplayUtils.dpToPx(24));
        titleBar.setLeftView(leftView, leftLayoutParams);
    }

    /**
     * 初始化titlebar的right view，设置图标
     */
    private void initRightView() {

        // A 33 dp background with a 19 dp icon centred over it; the icon is added second, so it
        // draws on top, and -1 is RelativeLayout.TRUE for addRule.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setGravity(RelativeLayout.CENTER_IN_PARENT);

        accountBg = new ImageView(getActivity());
        accountBg.setImageResource(R.drawable.settings_icon_account_bg);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(33),
                DisplayUtils.dpToPx(33));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        relativeLayout.addView(accountBg, params);

        accountIcon = new ImageView(getActivity());
        accountIcon.setImageResource(R.drawable.settings_icon_account);
        accountIcon.setColorFilter(getColorCompat(R.color.common_titlebar_right_icon));

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(19),
                DisplayUtils.dpToPx(19));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        relativeLayout.addView(accountIcon, params1);

        RelativeLayout.LayoutParams rightLayoutParams =  new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        rightLayoutParams.setMarginEnd(DisplayUtils.dpToPx(9));
        titleBar.setRightView(relativeLayout, rightLayoutParams);
    }

    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Drops the call if the adapter does not exist yet or if CollectionUtils reports the list as
     * empty.
     */
    public void addItems(int section, List<RecyclerItem> items) {
        if (adapter != null && !CollectionUtils.isEmpty(items)) {
            adapter.addItems(section, items);
        }
    }

    /**
     * The single-item and single-section methods below likewise drop null items and any call made
     * before the adapter exists.
     */
    public void addItem(int section, RecyclerItem item) {
        if (item != null && adapter != null) {
            adapter.addItem(section, item);
        }
    }

    public void removeItem(int section, RandomViewTypeItemD item) {
        if (item != null && adapter != null) {
            adapter.removeItem(section, item);
        }
    }

    public void addSection(int section, RandomViewTypeItemC item) {
        if (item != null && adapter != null) {
            adapter.addSection(section, item);
        }
    }

    /**
     * Passes every key and value to the adapter with setSection, in ascending key order because
     * SparseArray keeps its keys sorted, and then clears the caller's array, which is empty
     * afterwards.
     */
    public void addSections(SparseArray<RandomViewTypeItemC> sections) {
        if (sections != null && sections.size() != 0 && adapter != null) {
            int count = sections.size();

            for (int i = 0; i < count; i++) {
                int section = sections.keyAt(i);

                RandomViewTypeItemC item = sections.get(section);

                adapter.setSection(section, item);
            }
            sections.clear();
        }
    }
}
