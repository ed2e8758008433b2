/*
 * Shows a device's night-mode switch and its start and end times, and sends changes to
 * DeviceNightModePresenter. initContent fills the switch, the two time labels and the shared
 * nightModeBean. User actions then build a bean and pass it to saveNightMode. A tap on the start
 * or end row records which end is being edited in startTimeSelected, loads that row's time into
 * the popup and opens it; the popup's callback later reads that flag. Code changes the switch in
 * two ways that keep the save listener from acting: it detaches the listener, or it sets
 * suppressSwitchEvent before setChecked.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.popwindow.TimeChoosePopWindow;
import com.qualerix.mobile.settings.presenter.DeviceNightModePresenter;

public class DeviceNightModeActivity
        extends QualerixActivity<DeviceNightModePresenter> {

    @BindView(R.id.settings_night_mode_titleBar)
    TitleBar titleBar;
    @BindView(R.id.settings_night_mode_control_switch)
    SwitchCompat nightModeSwitch;
    @BindView(R.id.settings_night_mode_time_choose_layer)
    RelativeLayout timeChooseLayer;
    @BindView(R.id.settings_night_mode_time_start_layer)
    RelativeLayout timeStartLayer;
    @BindView(R.id.settings_night_mode_time_end_layer)
    RelativeLayout timeEndLayer;
    @BindView(R.id.settings_night_mode_start_time)
    TextView startTimeTxt;
    @BindView(R.id.settings_night_mode_end_time)
    TextView endTimeTxt;

    /**
     * Fallback times used when a bean has no start or end time, or when the switch is turned on
     * before any bean is loaded; times are "H:mm"-style text that initTimePicker splits on the
     * colon.
     */
    public static String defaultStartTime = "23:00";
    public static String defaultEndTime = "7:00";

    private TimeChoosePopWindow timePopWindow;
    /**
     * Holds the last bean passed to initContent, or the one created by the switch listener; it is
     * null until data arrives. The time popup callback copies the unedited end from it.
     */
    private NightModeBean nightModeBean;
    /**
     * True when the start row opened the popup and false for the end row; onTimeSelected reads it
     * after the user picks a time.
     */
    private boolean startTimeSelected;
    /**
     * 程序通过 setChecked 切换开关时,需要忽略一次回调事件.
     */
    private boolean suppressSwitchEvent;

    @Override
    protected BasePresenter initStatusView() {
        // The base class's hooks are named oddly: this one supplies the presenter and
        // getPageLayoutId supplies the layout.
        return createNightModePresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_device_night_mode;
    }

    protected DeviceNightModePresenter createNightModePresenter() {
        return new DeviceNightModePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initTimePopWindow();
    }

    @Override
    protected void initData() {
        nightModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        timeStartLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimeSelected = true;
                initTimePicker(startTimeTxt.getText().toString());
                timePopWindow.initWindow();
            }
        });
        timeEndLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimeSelected = false;
                initTimePicker(endTimeTxt.getText().toString());
                timePopWindow.initWindow();
            }
        });

        timePopWindow.setTimeSelectListener(new TimeChoosePopWindow.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // Builds a new bean instead of editing nightModeBean. The chosen time replaces the
                // edited end and the other end is copied, so picking 22:30 from the start row with
                // a stored end of 7:00 sends 22:30 to 7:00 with action open. It passes false to
                // saveNightMode, where the switch listener passes true.
                NightModeBean nightMode = new NightModeBean();
                if (startTimeSelected) {
                    nightMode.setStartTime(time);
                    nightMode.setEndTime(nightModeBean.getEndTime());
                } else {
                    nightMode.setStartTime(nightModeBean.getStartTime());
                    nightMode.setEndTime(time);
                }
                nightMode.setAction("open");
                getPresenter().saveNightMode(nightMode, false);
            }
        });
        // Retry shows the content view again and reloads the night-mode data through the
        // presenter.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                getPresenter().loadNightMode();
            }
        });
    }

    @Override
    public String getPageName() {
        return "settings";
    }

    // 初始化标题
    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_night_mode_title));
    }

    // 初始化弹出窗
    private void initTimePopWindow() {
        timePopWindow = new TimeChoosePopWindow(this);
    }

    // 数据回填
    public void initContent(NightModeBean nightModeBean, boolean needChange) {
        this.nightModeBean = nightModeBean;
        // 如果为空或已关闭则关闭勿扰模式
        if (nightModeBean == null || "close".equals(nightModeBean.getAction())) {
            LogUtils.debug("DeviceNightModeActivity initContent nightModeBean is null or action is closed");
            if (needChange) {
                setSwitchCheckedSilently(false);
            }
            timeChooseLayer.setVisibility(View.INVISIBLE);
            return;
        }

        // Missing times are written back into the stored bean, so later popup saves copy the
        // defaults rather than empty text.
        if (TextUtils.isEmpty(nightModeBean.getStartTime())) {
            this.nightModeBean.setStartTime(defaultStartTime);
        }
        if (TextUtils.isEmpty(nightModeBean.getEndTime())) {
            this.nightModeBean.setEndTime(defaultEndTime);
        }

        if (needChange) {
            setSwitchCheckedSilently(true);
        }
        startTimeTxt.setText(nightModeBean.getStartTime());
        endTimeTxt.setText(nightModeBean.getEndTime());
        timeChooseLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Handles user toggles: it shows or hides the time panel, fills missing times with the
     * defaults when turning on, updates the labels and saves the whole bean with the new action.
     * With no bean loaded, it creates one with default times and keeps it in nightModeBean. When
     * turning off, empty times stay as they are.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Consumes the one-shot flag set by toggleNightMode, so that one change made
                    // from code neither saves nor alters the labels.
                    if (suppressSwitchEvent) {
                        suppressSwitchEvent = false;
                        return;
                    }

                    timeChooseLayer.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

                    String action = isChecked ? "open" : "close";
                    String startTime = defaultStartTime;
                    String endTime = defaultEndTime;

                    if (nightModeBean == null) {
                        LogUtils.debug("currentNightMode is null so set default value");
                        nightModeBean = new NightModeBean(defaultStartTime, defaultEndTime, action);
                    } else {
                        if (isChecked && TextUtils.isEmpty(nightModeBean.getStartTime())) {
                            nightModeBean.setStartTime(defaultStartTime);
                        }
                        if (isChecked && TextUtils.isEmpty(nightModeBean.getEndTime())) {
                            nightModeBean.setEndTime(defaultEndTime);
                        }
                        startTime = nightModeBean.getStartTime();
                        endTime = nightModeBean.getEndTime();
                    }

                    startTimeTxt.setText(startTime);
                    endTimeTxt.setText(endTime);

                    nightModeBean.setAction(action);
                    getPresenter().saveNightMode(nightModeBean, true);
                }
            };

    /**
     * 静默修改开关状态,不触发监听.
     */
    private void setSwitchCheckedSilently(boolean checked) {
        // Detaching the listener skips onCheckedChanged entirely, so suppressSwitchEvent is left
        // untouched.
        nightModeSwitch.setOnCheckedChangeListener(null);
        nightModeSwitch.setChecked(checked);
        nightModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    // 初始化时间选择器
    private void initTimePicker(String currentTime) {
        if (!currentTime.contains(":")) {
            LogUtils.warn("The currentTime is invalid.");
            timePopWindow.setTime(0, 0);
            return;
        }
        int timeHour = Integer.parseInt(currentTime.split(":")[0]);
        int timeMin = Integer.parseInt(currentTime.split(":")[1]);
        timePopWindow.setTime(timeHour, timeMin);
    }

    /**
     * Flips the switch from code and makes the time panel's visibility match it. The flag is set
     * first because this setChecked always changes the state and so always calls the listener,
     * which clears the flag and returns without saving.
     */
    public void toggleNightMode() {
        suppressSwitchEvent = true;
        nightModeSwitch.setChecked(!nightModeSwitch.isChecked());
        if (nightModeSwitch.isChecked()) {
            timeChooseLayer.setVisibility(View.VISIBLE);
        } else {
            timeChooseLayer.setVisibility(View.INVISIBLE);
        }
    }

}
