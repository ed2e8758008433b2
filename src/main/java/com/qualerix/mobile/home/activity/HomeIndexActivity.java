/*
 * Hosts the home screen: a bottom TabLayout whose tabs are built from page configurations, each
 * mapped to one fragment in a shared container. initFragments turns the configured page types into
 * fragments and matching pageInfos entries and adds the first fragment; collectTabInfo and
 * buildTabs then create one tab per fragment, so tab position, fragment index and the pageNames,
 * pageIconUrls and pageTypes entries line up. Selecting a tab restyles it, swaps fragments by
 * hiding the current one and adding or showing the target, toggles the divider and offline banner,
 * and reports the page type. Touch events go to registered listeners before normal dispatch.
 */
package com.qualerix.mobile.home.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.home.fragment.HomeQualerixFragment;
import com.qualerix.mobile.home.presenter.HomeIndexPresenter;
import com.qualerix.mobile.home.view.DeviceOfflineView;
import com.qualerix.mobile.homebase.fragment.HomebaseIndexFragment;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.fragment.MediaAllInFragment;
import com.qualerix.mobile.settings.fragment.SettingsIndexFragment;
import com.qualerix.mobile.skill.fragment.SkillIndexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Activity
 */

public class HomeIndexActivity extends QualerixActivity {

    /**
     * Filled from the inflated layout by the view binding class, and set back to null when that
     * binding is unbound.
     */
    @BindView(R.id.home_activity_index_bottom_tab_view)
    TabLayout mTabLayout;
    @BindView(R.id.home_activity_divider)
    View divider;
    @BindView(R.id.home_activity_deviceOfflineView)
    DeviceOfflineView deviceOfflineView;

    /**
     * One fragment per configured page with a known type, in configuration order; the index equals
     * the tab position.
     */
    private List<Fragment> fragments;
    /**
     * Fragment now shown in the container; switchFragment hides it before showing another.
     */
    private Fragment currentFragment;
    /**
     * Filled in step with pageIconUrls and pageTypes, so entry i of each belongs to tab i.
     */
    private List<String> pageNames = new ArrayList<>();
    private List<String> pageIconUrls = new ArrayList<>();
    private List<String> pageTypes = new ArrayList<>();
    /**
     * Holds only the configs that produced a fragment, in the same order, so it stays aligned with
     * fragments.
     */
    private List<AppConfigInfo.PageBasicInfosBean> pageInfos = new ArrayList<>();
    /**
     * Each listener is called for every touch in dispatchTouchEvent, in the order it was added.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    @Override
    protected BasePresenter initStatusView() {
        return createHomePresenter();
    }

    @Override
    public String getPageName() {
        return "home";
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.home_activity_index;
    }

    @Override
    protected boolean isStatusViewEnabled() {
        return true;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a home screen impression on every creation, including recreation after a
        // configuration change.
        UtTracker.reportHomeIndexShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-selects the tab matching the URI when a new intent reaches the running activity.
        selectTabByUri();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected HomeIndexPresenter createHomePresenter() {
        return new HomeIndexPresenter(this);
    }

    public void selectTabByUri() {
        // Maps each known URI to a fixed tab index, whatever page types were configured; an
        // unknown URI leaves the selection as it is.
        String uri = getUriSite();
        switch (uri) {
            case "qualerix://home/index":
                selectTab(0);
                break;
            case "qualerix://media/allin":
                selectTab(1);
                break;
            case "qualerix://discovery/index":
                selectTab(2);
                break;
            case "qualerix://homebase/index":
                selectTab(3);
                break;
            case "qualerix://settings/index":
                selectTab(4);
                break;
        }
    }

    private void selectTab(int position) {
        // getTabAt returns null for an index with no tab, e.g. 4 when only three tabs were built,
        // so such a request does nothing.
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void initData() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position indexes fragments and pageTypes directly, so both lists must be
                // filled before any tab is selected.
                switchFragment(fragments.get(tab.getPosition()));
                TabViewHolder holder = new TabViewHolder(tab.getCustomView());
                holder.title.setSelected(true);
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.title.setTextColor(getColorCompat(R.color.qualerix_main_color));
                holder.icon.setColorFilter(getColorCompat(R.color.qualerix_main_color));
                // The divider is hidden only on the first tab: position 0 hides it, position 2
                // shows it.
                setDividerVisible(tab.getPosition() != 0);
                // Positions 0 to 2 enable the offline banner; position 3 and above disable it.
                if (tab.getPosition() <= 2) {
                    deviceOfflineView.setEnable(true);
                } else {
                    deviceOfflineView.setEnable(false);
                }
                trackPage(pageTypes.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts title and icon to the unselected black style.
                TabViewHolder holder = new TabViewHolder(tab.getCustomView());
                holder.title.setSelected(false);
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.title.setTextColor(getColorCompat(R.color.common_text_black_color));
                holder.icon.setColorFilter(getColorCompat(R.color.common_text_black_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug("HomeIndexActivity onBackPress");
        // With no fragments there is no home page to keep, so back closes the activity.
        if (CollectionUtils.isEmpty(fragments)) {
            finish();
            return;
        }
        // Back does not finish the activity: it starts the launcher's home intent so the app moves
        // to the background; when the first page is a HomeQualerixFragment with its keyboard
        // shown, nothing happens here.
        if (!(fragments.get(0) instanceof HomeQualerixFragment)
                || !((HomeQualerixFragment) fragments.get(0)).isKeyboardShown()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    public void initFragments(List<AppConfigInfo.PageBasicInfosBean> pageInfos) {
        // The size is only an initial capacity; items with a null entry, null type or unknown type
        // are skipped, so fewer fragments than configs may result.
        fragments = new ArrayList<>(pageInfos.size());
        for (AppConfigInfo.PageBasicInfosBean item : pageInfos) {
            if (item == null || item.getPageType() == null) {
                continue;
            }
            // Page types without a case here get no tab
            switch (item.getPageType()) {
                case "CHAT_PAGE":
                    fragments.add(new HomeQualerixFragment());
                    this.pageInfos.add(item);
                    break;
                case "CONTENT_PAGE":
                    MediaAllInFragment mediaAllInFragment = new MediaAllInFragment();
                    Bundle mediaArgs = new Bundle();
                    // Each non-chat page receives its configured name as the "tabName" argument.
                    mediaArgs.putString("tabName", item.getPageName());
                    mediaAllInFragment.setArguments(mediaArgs);
                    fragments.add(mediaAllInFragment);
                    this.pageInfos.add(item);
                    break;
                case "DISCOVERY_PAGE":
                    SkillIndexFragment discoveryIndexFragment = new SkillIndexFragment();
                    Bundle discoveryArgs = new Bundle();
                    discoveryArgs.putString("tabName", item.getPageName());
                    discoveryIndexFragment.setArguments(discoveryArgs);
                    fragments.add(discoveryIndexFragment);
                    this.pageInfos.add(item);
                    break;
                case "USER_PAGE":
                    SettingsIndexFragment settingsIndexFragment = new SettingsIndexFragment();
                    Bundle settingsArgs = new Bundle();
                    settingsArgs.putString("tabName", item.getPageName());
                    settingsIndexFragment.setArguments(settingsArgs);
                    fragments.add(settingsIndexFragment);
                    this.pageInfos.add(item);
                    break;
                case "IOT_PAGE":
                    HomebaseIndexFragment homebaseIndexFragment = new HomebaseIndexFragment();
                    Bundle homebaseArgs = new Bundle();
                    homebaseArgs.putString("tabName", item.getPageName());
                    homebaseIndexFragment.setArguments(homebaseArgs);
                    fragments.add(homebaseIndexFragment);
                    this.pageInfos.add(item);
                    break;
            }
        }
        // Only the first fragment is added now; the others are added by switchFragment the first
        // time their tab is selected.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.home_activity_index_container, fragments.get(0));
        setDividerVisible(false);
        // commitAllowingStateLoss lets this commit run even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
        currentFragment = fragments.get(0);
        // Must run after both lists are filled, because tab data is read from the filtered
        // pageInfos.
        collectTabInfo();
    }

    private void collectTabInfo() {
        // Reads this.pageInfos, the filtered list, not the raw configuration passed to
        // initFragments.
        for (AppConfigInfo.PageBasicInfosBean item : pageInfos) {
            if (item == null || item.getPageType() == null) {
                continue;
            }
            pageNames.add(item.getPageName());
            pageIconUrls.add(item.getPageIconUrl());
            pageTypes.add(item.getPageType());
        }
        buildTabs();
    }

    private void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void buildTabs() {
        // Builds tabs in fragment order, taking icon and name from the same index, e.g. tab 1 gets
        // pageIconUrls.get(1) and pageNames.get(1).
        for (int index = 0; index < fragments.size(); index++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.home_item_tab);
            TabViewHolder holder = new TabViewHolder(tab.getCustomView());
            ImageLoader.loadUri(pageIconUrls.get(index))
                    .withDefaultOptions().build().into(holder.icon);
            holder.title.setText(pageNames.get(index));
            // The first tab starts in the selected style with a bold title, matching the fragment
            // shown first; the rest get the black unselected colors.
            if (index == 0) {
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.title.setTextColor(getColorCompat(R.color.common_text_black_color));
                holder.icon.setColorFilter(getColorCompat(R.color.common_text_black_color));
            }
            mTabLayout.addTab(tab);
        }
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Selecting the shown fragment again would hide it, so this returns before touching the
        // transaction.
        if (currentFragment == targetFragment) {
            LogUtils.debug("targetFragment is currentFragment so do nothing");
            return;
        }
        // A fragment is added on its first showing and afterwards only hidden or shown, so its
        // view and state survive tab switches.
        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment)
                    .add(R.id.home_activity_index_container, targetFragment).commit();
        } else {
            LogUtils.debug("targetFragment has added so show directly");
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners only observe the event; the result still comes from normal dispatch, so they
        // cannot consume a touch.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackPage(String pageType) {
        // Null or empty page types are not reported.
        if (TextUtils.isEmpty(pageType)) return;
        UtTracker.reportAllianceTabClick(pageType);
    }

    /**
     * Finds the title and icon inside a tab's custom view; a new holder is created on each use
     * instead of being stored on the tab.
     */
    class TabViewHolder {
        TextView title;
        SimpleImageView icon;

        private TabViewHolder(View rootView) {
            title = (TextView) rootView.findViewById(R.id.home_tab_title);
            icon = (SimpleImageView) rootView.findViewById(R.id.home_tab_icon);
        }
    }

    /**
     * Lets other components see every raw touch on the activity after registering through
     * addTouchListener.
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

}
