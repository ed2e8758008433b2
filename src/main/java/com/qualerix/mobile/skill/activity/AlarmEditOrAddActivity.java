/*
 * Handles both adding and editing a single alarm, choosing the mode from the route URI in
 * parseUri. The normalized uri then drives each init step and the save button. Add mode starts
 * from the picker's current time with repeat "-1" and hides the delete bar; edit mode loads hour,
 * minute and repeat from the passed AlarmContentBean. hour, minute and repeat hold the pending
 * values, which the time picker and the repeat page's result update. They are sent to
 * AlarmEditPresenter on save, while the delete bar sends the alarm bean instead.
 */
package com.qualerix.mobile.skill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.PickerUtils;
import com.qualerix.mobile.appbase.widget.BottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;
import com.qualerix.mobile.skill.presenter.AlarmEditPresenter;

/**
 * 闹钟编辑页/闹钟添加页
 */

public class AlarmEditOrAddActivity extends QualerixActivity {

    @BindView(R2.id.skill_alarm_edit_titleBar)
    TitleBar titleBar;
    @BindView(R2.id.skill_alarm_edit_timepicker)
    TimePicker timePicker;
    @BindView(R2.id.skill_item_alarm_single_title)
    TextView repeatTitleTv;
    @BindView(R2.id.skill_item_alarm_single_content)
    TextView repeatContentTv;
    @BindView(R2.id.skill_alarm_edit_bottomBar)
    BottomBar bottomBar;


    /**
     * Holds the route with its scheme rewritten to "qualerix"; every mode switch below compares
     * against these fixed strings.
     */
    private String uri;
    /**
     * Holds the alarm being edited; it is set only in edit mode and stays null when adding.
     */
    private AlarmContentBean alarmContent;

    /**
     * Holds a repeat code from AlarmTimeUtils.CODES, e.g. "-1" for never.
     */
    private String repeat;
    /**
     * Holds the hour on the 24-hour clock, 0 to 23, as the picker reports it.
     */
    private int hour;
    private int minute;

    @Override
    protected BasePresenter initStatusView() {
        // The casts to AlarmEditPresenter below expect the presenter that newPresenter returns.
        return newPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_alarm_edit;
    }

    protected AlarmEditPresenter newPresenter() {
        return new AlarmEditPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        parseUri();
        // parseUri finishes the page when it can't tell the add or edit case, or has no alarm to edit
        if (isFinishing()) {
            return;
        }
        initTitleBar();
        initTimePicker();
        initRepeat();
        initBottomBar();
    }

    private void parseUri() {

        // Without a URI or site the page can't choose a mode, so it finishes.
        if (getUri() == null || TextUtils.isEmpty(getUriSite())) {
            LogUtils.error("parseUri uri is null finish ..");
            finish();
            return;
        }

        uri = getUriSite();
        // Runs only when the router scheme isn't "qualerix" but the site starts with "qualerix";
        // replaceFirst treats the scheme as a regex and swaps its first match for "qualerix".
        if (!"qualerix".equals(AppInfoHolder.Companion.getRouterInfo().getRouterScheme()) && getUriSite().startsWith("qualerix")) {
            uri = uri.replaceFirst(AppInfoHolder.Companion.getRouterInfo().getRouterScheme(), "qualerix");
        }

        switch (uri) {
            //增加闹钟
            case "qualerix://skill/alarm/add":
                LogUtils.info("current type is add alarm------");
                break;
            //编辑闹钟
            case "qualerix://skill/alarm/edit":
                LogUtils.info("current type is edit alarm------");
                // Edit mode needs the bean under "alarmContent", the key the list page uses;
                // without it there is nothing to show or update.
                alarmContent = (AlarmContentBean) getIntent().getParcelableExtra("alarmContent");
                if (alarmContent == null) {
                    LogUtils.error("alarmContent is null finish AlarmEditOrAddActivity !!");
                    finish();
                    return;
                }
                break;
            default:
                LogUtils.error("alarm uri path type no such finish ..");
                // Any other route also finishes; initPage then sees isFinishing and skips setup.
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        //点击右上角「保存」的监听
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是添加闹钟 请求增加闹钟的接口
                switch (uri) {
                    //增加闹钟
                    case "qualerix://skill/alarm/add":
                        addAlarm();
                        break;
                    //编辑闹钟
                    case "qualerix://skill/alarm/edit":
                        saveAlarm();
                        break;
                }
            }
        });

        //闹钟时间修改的监听
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int Hour, int minute) {
                LogUtils.error("Hour=" + Hour + " minute=" + minute);
                // The picker reports hourOfDay as 0 to 23 even in 12-hour view, so hour always
                // stays on the 24-hour clock.
                hour = Hour;
                AlarmEditOrAddActivity.this.minute = minute;
            }
        });

        //重复跳转
        repeatContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("repeat tv is click ..");
                // Passes the current code to the repeat page, with request code 1000.
                openUri("qualerix://skill/alarm/repeat").addStringExtra("repeat", repeat).startForResult(1000);
            }
        });

        //删除闹钟
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete bar is visible only in edit mode, where parseUri has ensured
                // alarmContent is non-null.
                LogUtils.info("Delete alarm click is called");
                ((AlarmEditPresenter) getPresenter()).deleteAlarm(alarmContent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 1000, so the repeat page must return with that code; an empty
        // repeat keeps the earlier choice. For example, "8" sets the label "Every day".
        if (resultCode == 1000) {
            String repeat = data.getStringExtra("repeat");
            if (!TextUtils.isEmpty(repeat)) {
                AlarmEditOrAddActivity.this.repeat = repeat;
                String showText = AlarmTimeUtils.getLabelByCode(repeat);
                repeatContentTv.setText(showText);
            }

        }
    }

    private void addAlarm() {
        // Add mode goes to the presenter's saveAlarm; edit mode, below, goes to updateAlarm
        // together with the original bean.
        LogUtils.info("add alarm is called " + "hour=" + hour + " minute=" + minute + " repeat=" + repeat);
        ((AlarmEditPresenter) getPresenter()).saveAlarm(hour, minute, repeat);
    }

    private void saveAlarm() {
        LogUtils.info("Edit Alarm save is called " + "hour=" + hour + " minute=" + minute + " repeat=" + repeat);
        ((AlarmEditPresenter) getPresenter()).updateAlarm(alarmContent, hour, minute, repeat);
    }

    private void initTimePicker() {
        // Follows the system 12/24-hour setting, which changes only how the picker displays time,
        // not the values it reports.
        if (AlarmTimeUtils.is24HourFormat(AlarmEditOrAddActivity.this)) {
            LogUtils.debug("system is 24 hour");
            timePicker.setIs24HourView(true);
        } else {
            LogUtils.debug("system is 12 hour");
            timePicker.setIs24HourView(false);
        }

        PickerUtils.setColors(timePicker, getColorCompat(R.color.common_text_black_color), getColorCompat(R.color.common_text_black_color));
        switch (uri) {
            // Add mode seeds hour and minute from the picker, so saving without touching it still
            // sends the time shown.
            case "qualerix://skill/alarm/add":
                LogUtils.info("initTimerPicker uri type is add alarm do nothing");
                //默认显示当前系统时间
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
                break;
            case "qualerix://skill/alarm/edit":
                //显示闹钟开始时间的时分
                hour = alarmContent.getHour();
                minute = alarmContent.getMinute();
                LogUtils.info("initTimerPicker is called Hour=" + hour + " Minute=" + minute);
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
                break;
            // parseUri finishes the page on any other route and initPage then skips setup, so this
            // branch is not reached.
            default:
                LogUtils.error("initTimerPicker uri path type no such  ..");
        }

    }

    private void initBottomBar() {

        // Add mode has nothing to delete, so the bar is hidden.
        if (uri.equals("qualerix://skill/alarm/add")) {
            bottomBar.setVisibility(View.GONE);
        } else {
            String text = new StringBuilder(getString(R.string.icon_fill))
                    .append("  ")
                    .append(getString(R.string.skill_alarm_edit_delete)).toString();

            bottomBar.setCenterIcon(text);
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.skill_alarm_title));
        titleBar.setRightText(getString(R.string.skill_alarm_edit_save));
        //left back return
        titleBar.setLeftIcon(getString(R.string.skill_alarm_edit_cancel));
        titleBar.setLeftIconSize(15);
    }

    private void initRepeat() {
        if (alarmContent == null) {
            // A new alarm starts as "-1", which shows through its label "Never".
            repeat = "-1";
        } else {
            repeat = alarmContent.getRepeat();
        }
        String showText = AlarmTimeUtils.getLabelByCode(repeat);
        repeatContentTv.setText(showText);
        repeatTitleTv.setText(getString(R.string.skill_alarm_repeat_title));
    }

    @Override
    public String getPageName() {
        return "app";
    }

}
