/*
 * Shows the alarm list page: a title bar with a device switcher, a recycler list, and a bottom bar
 * for adding an alarm. The public methods build the list. setAlarmList adds alarm rows,
 * showEmptyView4 the empty state, addFootTips a footer hint and addThemeView the theme entry,
 * while clearAllItems resets everything. addThemeView also stores the theme pair in alarmTopic,
 * which the add button and the theme row later pass to the add and theme pages. Taps on alarm rows
 * come back through itemClickListener, which opens the edit page with the tapped alarm.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.appbase.widget.switchview.SwitchSmallDeviceView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.bean.SkillEmptyBean;
import com.qualerix.mobile.skill.adapter.item.AlarmItem;
import com.qualerix.mobile.skill.adapter.item.AlarmListEmptyItem;
import com.qualerix.mobile.skill.adapter.item.AlarmSingleCommon;
import com.qualerix.mobile.skill.adapter.item.CommonTipsItem;
import com.qualerix.mobile.skill.presenter.AlarmPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟主界面
 */

public class AlarmActivity extends QualerixActivity {

    @BindView(R2.id.skill_alarm_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.skill_alarm_rv)
    RecyclerView rv;
    @BindView(R2.id.skill_alarm_bottomBar)
    BottomBar bottomBar;

    /**
     * Holds the theme id as text and the theme name, set by addThemeView; it stays null until
     * then, and the add button then sends null extras.
     */
    private Pair<String, String> alarmTopic;
    private BaseRVAdapter<RecyclerItem> adapter;
    private AlarmSingleCommon singleItem;
    private AlarmListEmptyItem emptyItem;
    /**
     * Tracks the tips row so it is added at most once and can be removed with the same 10 used to
     * add it.
     */
    private CommonTipsItem tipsItem;

    @Override
    protected BasePresenter initStatusView() {
        // Delegates to newPresenter, so overriding newPresenter changes the presenter this page
        // uses.
        return newPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_alarm_common;
    }


    protected AlarmPresenter newPresenter() {
        return new AlarmPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // initRecyclerView creates the adapter; setAlarmList and addFootTips return early while it
        // is still null.
        initTitleBar();
        initRecyclerView();
        initBottomBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果设备数量小于等于1则隐藏切换设备的view
        if (DeviceManager.getInstance().getCachedDevices().size() <= 1) {
            LogUtils.debug("AlarmActivity onResume device count <= 1, so hide switchView");
            titleBar.hideRightView();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        adapter = new BaseRVAdapter<>();
        rv.setAdapter(adapter);
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.skill_alarm_title));
        SwitchSmallDeviceView switchDeviceView = new SwitchSmallDeviceView(this);
        switchDeviceView.setStyle(SwitchSmallDeviceView.Style.BLACK);
        switchDeviceView.setUri(getUriSite());
        titleBar.setRightView(switchDeviceView);
    }

    private void initBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        // The label is the add icon glyph, two spaces, then the add-alarm text.
        String text = new StringBuilder(getString(R.string.icon_add))
                .append("  ")
                .append(getString(R.string.skill_alarm_add_alarm)).toString();

        bottomBar.setCenterIcon(text);
    }

    @Override
    protected void initData() {
        bottomBar.setCenterIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to add alarm; before the list with its theme has come there is no theme to hand on
                openUri("qualerix://skill/alarm/add")
                        .addStringExtra("alarmTopicId", alarmTopic == null ? null : alarmTopic.first)
                        .addStringExtra("alarmTopicName", alarmTopic == null ? null : alarmTopic.second)
                        .start();

                UtTracker.reportAppAddAlarm(getUriSite());
            }
        });

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmPresenter) getPresenter()).requestAlarmList();
            }
        });
    }

    /**
     * 设置闹钟列表
     */
    public void setAlarmList(List<AlarmContentBean> data) {
        // Null or empty data does not clear existing rows; the method just logs and returns.
        if (adapter == null || CollectionUtils.isEmpty(data)) {
            LogUtils.error("setData rvAdapter is null or cells is empty return");
            return;
        }
        List<RecyclerItem> cells = new ArrayList<>();
        for (AlarmContentBean alarm : data) {
            AlarmItem itemView = new AlarmItem(alarm);
            // Every row shares itemClickListener, which looks the row up again by its position
            // when tapped.
            itemView.setListener(itemClickListener);
            cells.add(itemView);
        }
        // Existing rows are cleared first, so a refresh replaces the list instead of appending to
        // it.
        adapter.clear();

        // All alarm rows go in under 10, the same value the empty item and the tips row use.
        adapter.addItems(10, cells);
    }

    /**
     * 清空所有项
     */
    public void clearAllItems() {
        LogUtils.info("clearAllItem is called ");
        // clearAll runs first; the tips row is then removed by reference and all three item
        // references are reset, so addFootTips can add a fresh row afterwards.
        adapter.clearAll();
        if (tipsItem != null) {
            adapter.removeItem(10, tipsItem);
            tipsItem = null;
        }
        singleItem = null;
        emptyItem = null;
    }

    /**
     * 闹钟空页状态，无闹钟，无底部提示
     */
    public void showEmptyView4() {
        LogUtils.info("showEmptyView is called ");
        // Any footer tip is removed first, so the empty state shows no hint below it.
        if (tipsItem != null) {
            adapter.removeItem(10, tipsItem);
            tipsItem = null;
        }
        SkillEmptyBean bean = new SkillEmptyBean(
                R.drawable.alarm_empty,
                getString(R.string.skill_alarm_empty_top_tip),
                getString(R.string.skill_alarm_empty_bottom_tip)
        );
        emptyItem = new AlarmListEmptyItem(bean);
        adapter.addItem(10, emptyItem);

    }

    /**
     * 增加底部tip
     */
    public void addFootTips() {
        LogUtils.info("addFootTips is called");
        if (adapter == null) {
            LogUtils.error("rvAdapter is null ");
            return;
        }
        // This guard keeps at most one tips row; clearAllItems and showEmptyView4 reset it.
        if (tipsItem != null) {
            LogUtils.warn("tipsFootItem has init ");
            return;
        }
        tipsItem = new CommonTipsItem(getString(R.string.skill_alarm_bottom_tip));
        adapter.addItem(10, tipsItem);
    }

    /**
     * 增加"主题"切换的入口
     */
    public void addThemeView(int themeType, String themeName) {
        // themeType is stored as text, e.g. 3 becomes "3", which is later sent as alarmTopicId
        // when adding and as themeIndex to the theme page.
        alarmTopic = new Pair<>(String.valueOf(themeType), themeName);
        LogUtils.info("addThemeView themeName=" + themeName + " themeType=" + themeType);
        singleItem = new AlarmSingleCommon(new Pair<>(getString(R.string.skill_alarm_theme), themeName));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("theme item on click ..");
                // alarmTopic is read at click time, so a later addThemeView call changes what is
                // sent.
                openUri("qualerix://skill/alarm/theme")
                        .addStringExtra("themeIndex", alarmTopic.first).start();
                UtTracker.reportAppAlarmTopic(getUriSite());
            }
        };
        singleItem.setClickListener(listener);
        // The theme row goes under 11, apart from the 10 used by the alarm, empty and tips rows.
        adapter.addItem(11, singleItem);
    }

    /**
     * 隐藏底部 bottomBar
     */
    public void hideBottomBar() {
        // The null check covers calls after unbind has cleared bottomBar.
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void showBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return "app";
    }

    /**
     * 闹钟列表点击事件监听
     */
    AlarmItem.AlarmItemListener itemClickListener = new AlarmItem.AlarmItemListener() {

        @Override
        public void onDeleteClick(int sectionItemPosition, SwipeMenuLayout swipeLayout) {
            //删除闹钟
            LogUtils.debug("onDeleteClick sectionItemPosition=" + sectionItemPosition);

            // Looks the row up by the position it reports; view type 1 is what the log message
            // calls an AlarmItem row.
            RecyclerItem itemView = adapter.getItem(sectionItemPosition);
            if (itemView == null || 1 != itemView.getViewType()) {
                LogUtils.error("itemView is null or type is not AlarmItem");
                // Closing the menu undoes the swipe on rows this handler can't handle.
                swipeLayout.closeMenu();
                return;
            }
            UtTracker.reportAppDeleteAlarm(getUriSite());
        }

        @Override
        public void onContentClick(int sectionItemPosition) {
            LogUtils.debug("alarm item is click");
            RecyclerItem itemView = adapter.getItem(sectionItemPosition);
            if (itemView == null || itemView.getViewType() != 1) {
                LogUtils.error("itemView is null or type is not AlarmItem");
                return;
            }
            // The AlarmItem cast relies on the type check above; the alarm bean goes under
            // "alarmContent", the key AlarmEditOrAddActivity reads in edit mode.
            openUri("qualerix://skill/alarm/edit")
                    .addParcelableExtra("alarmContent", ((AlarmItem) itemView).getData())
                    .start();
            // Tracking gets the tapped position as text.
            UtTracker.reportAppAlarmList(getUriSite(), String.valueOf(sectionItemPosition));
        }
    };
}
