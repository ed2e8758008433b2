/*
 * Lets the user pick how an alarm repeats and hands the choice back to the caller. initPage reads
 * the current repeat code from the "repeat" extra and closes the page at once if it is missing.
 * Otherwise it builds one row per entry of AlarmTimeUtils and marks the row whose code matches.
 * initData then wires the row click: it marks only the tapped row as chosen, stores its code in
 * repeatType and returns it through setResultAndFinish.
 */
package com.qualerix.mobile.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;
import com.qualerix.mobile.skill.adapter.bean.AlarmSelectBean;
import com.qualerix.mobile.skill.adapter.item.AlarmRepeatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟重复页面.
 */
public class AlarmRepeatActivity extends QualerixActivity {
    @BindView(R2.id.skill_alarm_theme_titleBar)
    TitleBar  titleBar;
    @BindView(R2.id.skill_alarm_theme_rv)
    RecyclerView rv;
    private BaseRVAdapter<AlarmRepeatItem> adapter;
    /**
     * Repeat code that is currently selected. It is set from the launching intent, replaced on
     * each row click, then sent back as the result.
     */
    private String repeatType;

    private void initRecyclerView() {
        List<AlarmRepeatItem> list = new ArrayList<>();
        String[] codes = AlarmTimeUtils.CODES;
        String[] labels = AlarmTimeUtils.LABELS;
        // CODES and LABELS are read as parallel arrays indexed by i. The loop runs over LABELS, so
        // CODES needs at least as many entries.
        for (int i=0; i<labels.length; i++) {

            AlarmSelectBean bean = new AlarmSelectBean();
            bean.setName(labels[i]);
            bean.setType(codes[i]);
            // repeatType is non-empty here because initPage returns before this call when it is
            // empty. If no code matches, no row starts out chosen.
            if (repeatType.equals(codes[i])) {
                LogUtils.info("currentRepeat=" + repeatType + " name=" + labels[i]);
                bean.setChoose(true);
            }
            list.add(new AlarmRepeatItem(bean));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new BaseRVAdapter<>();
        adapter.setItemViewList(list);
        rv.setAdapter(adapter);
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_alarm_select_common;
    }

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        repeatType = getIntent().getStringExtra("repeat");
        if (TextUtils.isEmpty(repeatType)) {
            LogUtils.error("repeat is empty.. ");
            finish();
            return;
        }
        initTitle();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // adapter stays null when initPage finished early on an empty extra, so the click listener
        // is attached only when the list exists.
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AlarmRepeatItem>() {
                @Override
                public void onItemClick(AlarmRepeatItem item, int position, int sectionItemPosition) {
                    List<AlarmRepeatItem> list = adapter.getItemViewList();
                    String type = item.getData().getType();
                    // Walks every row, so only rows with the tapped code end up chosen and the
                    // previous choice is cleared.
                    for (AlarmRepeatItem alarmRepeatItem : list) {
                        if (type.equals(alarmRepeatItem.getData().getType())) {
                            alarmRepeatItem.getData().setChoose(true);
                        } else {
                            alarmRepeatItem.getData().setChoose(false);
                        }
                        adapter.updateItemView(alarmRepeatItem);
                    }
                    // The field is updated before setResultAndFinish because that method reads
                    // repeatType to build the result.
                    repeatType = type;
                    setResultAndFinish();
                    UtTracker.reportAppAlarmRepeatModeList(getUriSite(), String.valueOf(sectionItemPosition), item.getData().getName());
                }
            });
        }
    }

    private void setResultAndFinish() {
        LogUtils.info("onRepeatRightClick is called");
        Intent result = new Intent();
        result.putExtra("repeat", repeatType);
        // The caller gets result code 1000 with the chosen code under the same "repeat" key it
        // passed in.
        setResult(1000, result);
        finish();
    }

    private void initTitle() {
        titleBar.setTitle(getString(R.string.skill_alarm_repeat_title));
    }

    @Override
    public String getPageName() {
        return "app";
    }
}
