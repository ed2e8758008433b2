/*
 * Shows the device's reminders, lets the user delete one by swiping, and lets the user switch
 * devices from the title bar. RemindPresenter drives the list. setRemindData replaces the rows
 * with one RemindItem per reminder, and showNoRemindView swaps them for a single empty-state row.
 * addFootTips appends one footer note, and clearAllItems empties everything. Each row reports its
 * delete button to deleteListener, which forwards the reminder and its swipe layout to the
 * presenter. emptyItem and footTipsItem track the extra rows so the footer is added at most once
 * until the list is cleared.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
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
import com.qualerix.mobile.skill.adapter.item.AlarmListEmptyItem;
import com.qualerix.mobile.skill.adapter.item.CommonTipsItem;
import com.qualerix.mobile.skill.adapter.item.RemindItem;
import com.qualerix.mobile.skill.presenter.RemindPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 到点提醒页面.
 */
public class RemindActivity extends QualerixActivity {

    @BindView(R2.id.skill_alarm_titleBar)
    TitleBar          titleBar;
    @BindView(R2.id.skill_alarm_rv)
    RecyclerView      rv;


    /**
     * Holds mixed row types, so it is typed on RecyclerItem and rows are checked by view type
     * before they are cast.
     */
    BaseRVAdapter<RecyclerItem> adapter;
    private AlarmListEmptyItem emptyItem;
    /**
     * Non-null while the footer row has been added. clearAllItems and showNoRemindView clear it,
     * so addFootTips can add the footer again.
     */
    private CommonTipsItem     footTipsItem;

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_alarm_common;
    }

    protected RemindPresenter createPresenter() {
        return new RemindPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                RemindPresenter presenter = (RemindPresenter) getPresenter();
                presenter.requestRemindList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果设备数少于两个,隐藏切换设备按钮
        if (DeviceManager.getInstance().getCachedDevices().size() <= 1) {
            LogUtils.debug("RemindActivity onResume device count <= 1, so hide switchView");
            titleBar.hideRightView();
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.skill_remind_title));
        // Device switch view placed on the right of the title bar; it is given the page's uri
        // site.
        SwitchSmallDeviceView switchSmallDeviceView = new SwitchSmallDeviceView(this);
        switchSmallDeviceView.setStyle(SwitchSmallDeviceView.Style.BLACK);
        switchSmallDeviceView.setUri(getUriSite());
        titleBar.setRightView(switchSmallDeviceView);
    }

    public void setRemindData(List<AlarmContentBean> itemList) {
        LogUtils.info("setRemindData is called ");
        // A null or empty list returns without touching the adapter, so the existing rows stay.
        if (CollectionUtils.isEmpty(itemList)) {
            LogUtils.error("itemList is null ");
            return;
        }
        List<RecyclerItem> lstItem = new ArrayList<>();
        for (AlarmContentBean item : itemList) {
            RemindItem remindItem = new RemindItem(item);
            // Every row shares the single deleteListener, which looks up the row by the position
            // the row reports.
            remindItem.setListener(deleteListener);

            lstItem.add(remindItem);
        }
        adapter.setItemViewList(lstItem);
    }

    public void clearAllItems() {
        LogUtils.info("clearAllItem is called ");
        if (adapter == null) {
            LogUtils.error("rvAdapter is null ");
            return;
        }

        // Removes every row, including the empty and footer rows, then resets both references so
        // showNoRemindView and addFootTips start fresh.
        adapter.removeAllItemViews();
        emptyItem = null;
        if (footTipsItem != null) {
            adapter.updateItemView(footTipsItem);
            footTipsItem = null;
        }
    }

    public void showNoRemindView() {
        LogUtils.info("showEmptyView is called ");
        if (adapter == null) {
            LogUtils.error("rvAdapter is null ");
            return;
        }

        // The old rows go first, so the empty-state row ends up as the only row.
        adapter.removeAllItemViews();
        if (footTipsItem != null) {
            adapter.updateItemView(footTipsItem);
            footTipsItem = null;
        }
        SkillEmptyBean bean = new SkillEmptyBean(R.drawable.remind_empty,
                getString(R.string.skill_remind_empty_top_tip),
                getString(R.string.skill_remind_empty_bottom_tip)
        );
        emptyItem = new AlarmListEmptyItem(bean);
        adapter.addItemView(emptyItem);
    }

    public void addFootTips() {
        LogUtils.info("addFootTips is called ");
        if (adapter == null) {
            LogUtils.error("rvAdapter is null ");
            return;
        }
        // Guards against a second footer; only clearAllItems or showNoRemindView clear the
        // reference.
        if(footTipsItem != null) {
            LogUtils.warn("tipsFootItem has init ");
            return;
        }

        footTipsItem = new CommonTipsItem(getString(R.string.skill_remind__bottom_tip));
        adapter.addItemView(footTipsItem);
    }

    RemindItem.RemindItemListener deleteListener = new RemindItem.RemindItemListener() {
        @Override
        public void onDeleteClick(int position, SwipeMenuLayout swipeMenuLayout) {
            LogUtils.debug("onDeleteClick sectionItemPosition=" + position);
            // The reported position is looked up in the adapter. A null result or a row of another
            // type goes to the else branch.
            RecyclerItem itemView = adapter.getItemView(position);
            // view type 2 is a remind item
            if (itemView != null && 2 == itemView.getViewType()) {
                RemindItem remindItem = (RemindItem) itemView;

                AlarmContentBean bean = remindItem.getData();
                RemindPresenter presenter = (RemindPresenter) getPresenter();
                // Passes the reminder bean and its open swipe layout to the presenter, then
                // reports the delete to UtTracker.
                presenter.deleteRemind(bean, swipeMenuLayout);
                UtTracker.reportAppDeleteReminder(getUriSite());
            } else {
                LogUtils.error("itemView is null or type is not remind");
                // Closes the swipe menu, since no delete is requested for this row.
                swipeMenuLayout.close();
            }
        }
    };

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        adapter = new BaseRVAdapter<>();
        rv.setAdapter(adapter);
    }

    @Override
    public String getPageName() {
        return "app";
    }
}
