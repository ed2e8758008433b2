/*
 * Lets the user browse alarm themes, hear a sample and save one. initPage reads the current theme
 * number, sets up the title bar and creates an empty list. AlarmThemePresenter fills the list
 * later through setThemeList and can move it with scrollToPosition; both post their work to the UI
 * thread. Tapping a row marks it chosen, stores its topic id in themeIndex and plays its media url
 * through AuditionHelper. The right title button passes themeIndex to the presenter's selectTopic,
 * and playback stops when the page stops or the back button is pressed.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.lib.xbase.audition.AuditionHelper;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.AlarmThemeItem;
import com.qualerix.mobile.skill.presenter.AlarmThemePresenter;

import java.util.List;

/**
 * 闹钟主题页面.
 */
public class AlarmThemeActivity extends QualerixActivity {
    @BindView(R2.id.skill_alarm_theme_titleBar)
    TitleBar                     titleBar;
    @BindView(R2.id.skill_alarm_theme_rv)
    RecyclerView                 rv;
    /**
     * Topic id of the chosen theme. The presenter reads it through getThemeIndex, and the save
     * button sends it to selectTopic.
     */
    private int                  themeIndex;
    private BaseRVAdapter<AlarmThemeItem> adapter;
    private AuditionHelper auditionHelper;

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_alarm_select_common;
    }

    protected AlarmThemePresenter createPresenter() {
        return new AlarmThemePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // A missing or empty "themeIndex" extra falls back to 1. Any other text is parsed as an
        // integer, so a non-numeric value throws NumberFormatException here.
        themeIndex = Integer.valueOf(TextUtils.isEmpty(getIntent().getStringExtra("themeIndex")) ?
                "1" : getIntent().getStringExtra("themeIndex"));
        LogUtils.debug("currentTheme =" + themeIndex);
        titleBar.setTitle(getString(R.string.skill_alarm_theme_bell));
        titleBar.setRightText(getString(R.string.skill_alarm_theme_save));
        titleBar.setRightEnable(true);
        auditionHelper = new AuditionHelper();

        initRecyclerView();
    }

    @Override
    protected void initData() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops playback and drops the view, adapter and helper references before the page
                // closes.
                releaseResources();
                finish();
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmThemePresenter) getPresenter()).selectTopic(themeIndex);
            }
        });

        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<AlarmThemeItem>() {
            @Override
            public void onItemClick(AlarmThemeItem item, int position, int sectionItemPosition) {
                LogUtils.debug("theme item click listener sectionItemPosition=" + sectionItemPosition);
                // releaseResources may already have set adapter to null after the back button, so
                // a late click is ignored.
                if (adapter == null) {
                    return;
                }
                List<AlarmThemeItem> list = adapter.getItemViewList();
                for (int i=0; i<list.size(); i++) {
                    // The choice is made by list position rather than topic id: the row at
                    // sectionItemPosition is chosen and every other row is cleared.
                    if (i == sectionItemPosition) {
                        list.get(sectionItemPosition).setChosen(true);
                    } else {
                        list.get(i).setChosen(false);
                    }
                    adapter.updateItemView(list.get(i));
                }
                themeIndex = item.getData().getTopicId();
                // Each tap starts the sample of the tapped theme.
                startAudition(item.getData());
                UtTracker.reportAppAlarmTopicList(getUriSite(), String.valueOf(sectionItemPosition), item.getData().getName());
            }
        });
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlarmThemePresenter) getPresenter()).loadTopicList();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new BaseRVAdapter<>();
        rv.setAdapter(adapter);
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public void setThemeList(final List<AlarmThemeItem> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list leaves the current rows unchanged rather than clearing
                // them.
                if (CollectionUtils.isEmpty(list)) {
                    LogUtils.error("theme item list is empty");
                    return;
                }
                if (adapter == null) {
                    return;
                }
                adapter.setItemViewList(list);
            }
        });
    }

    public void scrollToPosition(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // rv can be null after releaseResources, so a scroll posted late is dropped.
                if (rv == null) {
                    return;
                }
                rv.scrollToPosition(position);
            }
        });
    }

    private void releaseResources() {
        stopAudition();

        rv = null;
        titleBar = null;
        adapter = null;
        auditionHelper = null;
    }

    private void startAudition(AlarmTopic alarmTopic) {
        LogUtils.debug("start alarm theme audition");
        // Returns without playing when the topic, its media url or the helper is missing; each
        // case logs its own error.
        if (null == alarmTopic) {
            LogUtils.error("alarm theme invalid");
            return;
        }
        String mediaUrl = alarmTopic.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            LogUtils.error("alarm theme media url invalid");
            return;
        }
        if (null == auditionHelper) {
            LogUtils.error("alarm theme audition helper invalid");
            return;
        }
        auditionHelper.play(mediaUrl, true);
    }

    private void stopAudition(){
        if (null == auditionHelper) {
            LogUtils.error("alarm theme audition helper invalid");
            return;
        }
        auditionHelper.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the sample each time the page leaves the foreground, so playback does not continue
        // behind other screens.
        stopAudition();
    }

    @Override
    public String getPageName() {
        return "app";
    }
}
