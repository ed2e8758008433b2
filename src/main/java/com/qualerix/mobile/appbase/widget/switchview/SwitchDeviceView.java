/*
 * Shows the current device from DeviceManager as a nickname plus one status indicator (battery
 * gauge, connecting spinner or state icon), and opens a device drop-down sheet when tapped. The
 * constructor inflates the layout, applies the site width and registers on the default EventBus.
 * Main-thread subscribers for nickname, online status, ping, device change and battery events all
 * lead back to refreshCurrentDevice or updateBatteryView. refreshCurrentDevice picks online,
 * offline or connecting in updateDeviceView, and the battery path picks a colour band by percent
 * and may run a looping animator kept in chargingAnimator. Registration is repeated on attach and
 * dropped on detach, where the animator is also cancelled.
 */
package com.qualerix.mobile.appbase.widget.switchview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.DropActionSheet;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.DeviceSelectionProvider;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.BatteryEvent;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.entity.event.device.EventUpdateDeviceNick;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换设备自定义View
 */
public class SwitchDeviceView extends FrameLayout {
    /**
     * Root of the inflated layout; it is this FrameLayout's only child and the click target that
     * opens the device sheet.
     */
    private View contentView;
    // 电量布局
    private RelativeLayout batteryLayout;
    // 电量图标
    private ProgressBar batteryIcon;
    // 状态图标
    private ImageView stateIcon;
    // 箭头,图标
    private IconTextView switchIcon;
    // 设备文本内容
    private TextView deviceText;
    // 联网进度条
    private ProgressBar connectProgress;
    //触发的activity
    private QualerixActivity activity;
    /**
     * The one looping charge animator on batteryIcon's progress; startChargingAnimation replaces
     * it, and stopChargingAnimation and onDetachedFromWindow cancel it and set it back to null.
     */
    private ObjectAnimator chargingAnimator;
    /**
     * Read from the site layout attribute (default 2) and used only to pick the nickname's max
     * width: 2 gives 70dp, any other value gives 120dp.
     */
    private int site;
    // 禁用点击
    private boolean touchDisabled;

    public SwitchDeviceView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here with null attributes and a 0 style attribute, so all
     * three follow the same path.
     */
    public SwitchDeviceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every field below stays null when the context is not a QualerixActivity, so any later call
        // that touches the views would throw; this view only works inside a QualerixActivity.
        if (!(context instanceof QualerixActivity)) {
            LogUtils.error("ChangeDeviceView init View context is not instanceof baseActivity not support");
            return;
        }

        this.activity = (QualerixActivity) context;

        // The isRegistered check is needed because EventBus rejects registering the same
        // subscriber twice, and onAttachedToWindow registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchDeviceView);

        initView(array);
        // Recycled only after initView has read the site value; the array must not be used after
        // this.
        array.recycle();
        initClickListener();
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        // Each tap builds a new sheet; the arrow is set to point up right after the sheet is shown
        // and back down in the dismiss callback.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DropActionSheet.create(activity)
                        .setDataProvider(new DeviceSelectionProvider(activity.getUriSite()))
                        .setDismissListener(new DropActionSheet.DismissListener() {
                            @Override
                            public void onDismiss(Object data) {
                                switchIcon.setText(getContext().getString(R.string.icon_action_sheet_arrow_down));
                            }
                        })
                        .applyDefaultConfig()
                        .build()
                        .showAsDropDown(SwitchDeviceView.this);
                switchIcon.setText(getContext().getString(R.string.icon_action_sheet_arrow_up));
            }
        });
    }

    /**
     * Returning false without calling super means neither this view nor its children receive the
     * event, so the sheet cannot be opened while touchDisabled is true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !touchDisabled && super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化View
     */
    private void initView(TypedArray array) {
        // Inflated with a null parent and then added with addView, so the layout root gets this
        // FrameLayout's default layout params instead of its own layout_ attributes.
        contentView = LayoutInflater.from(activity).inflate(R.layout.common_layout_change_device, null);
        batteryLayout = (RelativeLayout) contentView.findViewById(R.id.common_layout_change_device_battery_progress);
        batteryIcon = (ProgressBar) contentView.findViewById(R.id.common_layout_change_device_battery_icon);
        stateIcon = (ImageView) contentView.findViewById(R.id.common_layout_deviceStateIcon);
        connectProgress = (ProgressBar) contentView.findViewById(R.id.common_layout_change_device_connect_view);
        deviceText = (TextView) contentView.findViewById(R.id.common_layout_deviceTxt);
        switchIcon = (IconTextView) contentView.findViewById(R.id.common_layout_switch_txt);
        addView(contentView);
        // Must come after findViewById, since updateMaxWidth writes to deviceText; with no site
        // attribute the value is 2, giving a 70dp width.
        setSite(array.getInt(R.styleable.SwitchDeviceView_site, 2));
        refreshCurrentDevice();
    }

    /**
     * 处理设备重命名事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceNick(EventUpdateDeviceNick event) {
        LogUtils.debug("receiver device updateDeviceNick event, qualerixId:=" + event.getDeviceId() + "newNickName=" + event
                .getNewNickName());
        // The rename is applied only when it names the current device; with no current device, or
        // another device's id, the label is left as it is.
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            return;
        }

        if (event.getDeviceId().equals(currentDevice.getId())) {
            deviceText.setText(event.getNewNickName());
        }
    }

    /**
     * 处理设备上下线事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentDeviceStatusChange(EventCurrentDeviceStatus event) {
        LogUtils.info("ChangeDeviceView received currentDeviceStatusChange  event deviceId=" + event.getDeviceId() + " " +
                "online=" + event.isOnline());
        // Not filtered by device id, because refreshCurrentDevice always redraws from whatever
        // DeviceManager reports as current.
        refreshCurrentDevice();
    }

    /**
     * 处理开始ping事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceStartToPing(EventDevicePingStatus event) {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            return;
        }

        // Ping events for other devices are ignored, so only the shown device can switch the view
        // into its connecting state.
        if (event.getDeviceId().equals(currentDevice.getId())) {
            LogUtils.debug("device = " + event.getDeviceId() + " state changed to ping");
            refreshCurrentDevice();
        }
    }

    /**
     * 处理切换设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("ChangeDeviceView received deviceChange event ");
        refreshCurrentDevice();
    }

    /**
     * 处理从设备回调的电量信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBattery(BatteryEvent event) {
        LogUtils.debug("SwitchDeviceView get battery object battery=" + event.toString());
        RKDevice device = DeviceManager.getInstance().getCurrentDevice();

        if (device == null) {
            return;
        }
        // An event with no battery, or with hasBattery false, leaves every view untouched,
        // including any animation already running.
        if (event.getBattery() == null || !event.getBattery().isHasBattery()) {
            LogUtils.debug("received battery event, but battery is null or the device don't have battery");
            return;
        }
        // getFrom is compared with the current device's id, so battery reports from other devices
        // do not change this view.
        if (device.getId().equals(event.getFrom())) {
            batteryLayout.setVisibility(VISIBLE);
            connectProgress.setVisibility(GONE);
            stateIcon.setVisibility(GONE);
            // The percent and AC flag come from the current device's stored battery, not from the
            // event, which only triggers the redraw; with AC connected, a stored 85% gives
            // charging true, while 100% gives false.
            if (device.getBattery().isAcConnected()) {
                updateBatteryView((int) device.getBattery().getPercent(), device.getBattery().getPercent() >= 100
                        ? false : true);
            } else {
                stopChargingAnimation();
                updateBatteryView((int) device.getBattery().getPercent(), false);
            }
        }
    }

    /**
     * 刷新当前设备状态，上下线，电量等
     */
    public void refreshCurrentDevice() {
        // With no current device this returns before touching any view, so the previous nickname
        // and indicator stay on screen.
        RKDevice device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            LogUtils.debug("currentDevice is null");
            return;
        }
        applyTextStyle();
        deviceText.setText(device.getNick());
        updateDeviceView(device);
    }

    /**
     * 根据设备状态更新视图
     *
     * @param currentDevice RKDevice
     */
    private void updateDeviceView(RKDevice currentDevice) {
        LogUtils.info("currentDevice = " + currentDevice);
        // Exactly one of three states is drawn: online (battery gauge, or the pin icon when there
        // is no battery info), offline (grey text and offline icon) or, in any other case,
        // connecting (spinner).
        if (currentDevice.isOnline()) {
            deviceText.setTextColor(ContextCompat.getColor(activity, R.color.common_text_black_color));
            if (currentDevice.getBattery() == null || !currentDevice.getBattery().isHasBattery()) {
                LogUtils.debug("device = " + currentDevice.getId() + " don't get battery info or device don't have " +
                        "battery");
                stopChargingAnimation();
                batteryLayout.setVisibility(GONE);
                connectProgress.setVisibility(GONE);
                stateIcon.setVisibility(VISIBLE);
                stateIcon.setImageResource(R.drawable.pin_navigation);
                return;
            }
            connectProgress.setVisibility(GONE);
            stateIcon.setVisibility(GONE);
            batteryLayout.setVisibility(VISIBLE);
            // With AC connected, true is passed even at 100%; updateBatteryView's 100 branch stops
            // the animation in that case, so a full battery never animates.
            if (currentDevice.getBattery().isAcConnected()) {
                LogUtils.debug("device = " + currentDevice.getId() + " has connected electric, electric = " +
                        currentDevice.getBattery().getPercent());
                updateBatteryView((int) currentDevice.getBattery().getPercent(), true);
            } else {
                LogUtils.debug("device = " + currentDevice.getId() + " don't connect electric, electric = " +
                        currentDevice.getBattery().getPercent());
                stopChargingAnimation();
                updateBatteryView((int) currentDevice.getBattery().getPercent(), false);
            }
        } else if (currentDevice.isOffline()) {
            stopChargingAnimation();
            connectProgress.setVisibility(GONE);
            batteryLayout.setVisibility(GONE);
            stateIcon.setVisibility(VISIBLE);
            stateIcon.setImageResource(R.drawable.offline_navigation);
            deviceText.setTextColor(ContextCompat.getColor(activity, R.color.common_gray_text));
        } else {
            // 此时为联网中状态
            stopChargingAnimation();
            connectProgress.setVisibility(VISIBLE);
            batteryLayout.setVisibility(GONE);
            stateIcon.setVisibility(GONE);
            deviceText.setTextColor(ContextCompat.getColor(activity, R.color.common_text_black_color));
        }
    }

    /**
     * Takes no arguments and only re-applies the grey arrow colour.
     */
    public void setStyle() {
        applyTextStyle();
    }

    private void applyTextStyle() {
        switchIcon.setTextColor(ContextCompat.getColor(activity, R.color.common_gray_text));
    }

    /**
     * 设置图标位置
     */
    public void setSite(int site) {
        LogUtils.debug("setSite is called site=" + site);
        this.site = site;
        updateMaxWidth();
    }

    /**
     * Example: site 2 gives a 70dp max width, and site 0 or 1 gives 120dp; the dp value is
     * converted to pixels before it is set.
     */
    private void updateMaxWidth() {
        if (2 == site) {
            deviceText.setMaxWidth(DisplayUtils.dpToPx(70.0F));
        } else {
            deviceText.setMaxWidth(DisplayUtils.dpToPx(120.0F));
        }
    }

    /**
     * width is in dp. deviceText is null only when the constructor returned early for a
     * non-QualerixActivity context, and in that case this call only logs.
     */
    public void setDeviceTxtMaxWidth(int width) {
        if (deviceText == null) {
            LogUtils.warn("This deviceTxt is empty.");
            return;
        }
        deviceText.setMaxWidth(DisplayUtils.dpToPx(width));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null activity means the constructor returned early and no views exist, so there is
        // nothing to register or refresh.
        if (activity == null) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshing here redraws from DeviceManager, which covers events that arrived while the
        // view was detached and unregistered.
        refreshCurrentDevice();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor and onAttachedToWindow so the bus drops
        // its reference to this view once it leaves the window.
        EventBus.getDefault().unregister(this);
        // Stops the infinite animator so it no longer drives batteryIcon once the view has left
        // the window.
        if (chargingAnimator != null) {
            chargingAnimator.cancel();
            chargingAnimator = null;
        }
    }

    /**
     * 更新电量状态
     *
     * @param percent    当前电量
     * @param acCharging 是否正在充电
     */
    private void updateBatteryView(int percent, boolean acCharging) {
        // Bands by percent: 100 uses the main colour with a full background; 61 to 99 use the main
        // colour; 21 to 60 use yellow; 1 to 20 use red with the empty background; 0 or below
        // matches no branch, so only the progress set below changes and the old tint stays.
        // Example: 45 while charging is yellow and animates from 45 to 100.
        if (batteryLayout.getVisibility() != VISIBLE) {
            batteryLayout.setVisibility(VISIBLE);
        }

        // Any running animation is stopped before the new value is drawn, so a static percent is
        // not overwritten by the loop.
        if (!acCharging) {
            stopChargingAnimation();
        }

        // mutate gives this ProgressBar its own drawable state, so the colour filter set below
        // does not tint other views loaded from the same drawable resource.
        Drawable drawable = batteryIcon.getProgressDrawable().mutate();
        batteryIcon.setProgress(percent);

        if (100 == percent) {
            batteryLayout.setBackgroundResource(R.drawable.battery_navigation);
            drawable.setColorFilter(ContextCompat.getColor(activity, R.color.qualerix_main_color), PorterDuff.Mode.SRC_IN);
            stopChargingAnimation();
            batteryIcon.setProgress(percent);
            batteryIcon.setProgressDrawable(drawable);
        } else if (percent > 60) {
            batteryLayout.setBackgroundResource(R.drawable.battery_navigation);
            drawable.setColorFilter(ContextCompat.getColor(activity, R.color.qualerix_main_color), PorterDuff.Mode.SRC_IN);
            batteryIcon.setProgress(percent);

            if (acCharging) {
                startChargingAnimation(percent);
            } else {
                stopChargingAnimation();
                batteryIcon.setProgress(percent);
            }
            batteryIcon.setProgressDrawable(drawable);
        } else if (percent > 20) {
            batteryLayout.setBackgroundResource(R.drawable.battery_navigation);
            drawable.setColorFilter(ContextCompat.getColor(activity, R.color.device_battery_yellow), PorterDuff.Mode.SRC_IN);
            if (acCharging) {
                startChargingAnimation(percent);
            } else {
                stopChargingAnimation();
                batteryIcon.setProgress(percent);
            }
            batteryIcon.setProgressDrawable(drawable);
        } else if (percent > 0) {
            batteryLayout.setBackgroundResource(R.drawable.battery_navigation_empty);
            drawable.setColorFilter(ContextCompat.getColor(activity, R.color.common_red_text), PorterDuff.Mode.SRC_IN);
            if (acCharging) {
                startChargingAnimation(percent);
            } else {
                stopChargingAnimation();
                batteryIcon.setProgress(percent);
            }
            batteryIcon.setProgressDrawable(drawable);
        }

    }

    /**
     * 设备充电动画
     *
     * @param batteryProgress 当前电量
     */
    private void startChargingAnimation(final int batteryProgress) {
        LogUtils.debug("chargingAnimation is called, start animation");
        // Example: 95% animates 90→100 and 45% animates 45→100; only 91 to 99 are lowered to 90.
        final int startValue = batteryProgress > 90 && batteryProgress < 100 ? 90 : batteryProgress;
        // runOnUiThread runs the block at once on the UI thread or else posts it there; any
        // previous animator is cancelled first, so at most one loops at a time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chargingAnimator != null) {
                    chargingAnimator.cancel();
                    chargingAnimator = null;
                }
                // Animates ProgressBar's progress property from startValue to 100 over 3000 ms
                // with deceleration, restarting from startValue without end until it is cancelled.
                chargingAnimator = ObjectAnimator.ofInt(batteryIcon, "progress", startValue, 100);
                chargingAnimator.setDuration(3000);
                chargingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                chargingAnimator.setInterpolator(new DecelerateInterpolator());
                chargingAnimator.setRepeatMode(ValueAnimator.RESTART);
                chargingAnimator.start();
            }
        });
    }

    /**
     * 停止电量动画
     */
    private void stopChargingAnimation() {
        LogUtils.debug("destroyAnimation is called");
        // Runs on the UI thread like startChargingAnimation, so a stop and a start issued from the
        // UI thread take effect in call order; repeated stops find a null animator and only clear
        // the view animation.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                batteryIcon.clearAnimation();
                if (chargingAnimator != null) {
                    chargingAnimator.pause();
                    chargingAnimator.cancel();
                    chargingAnimator = null;
                }
            }
        });
    }

    /**
     * 设置设备文本大小
     *
     * @param size size
     */
    public void setDeviceTxtSize(int size) {
        // TextView's setTextSize without a unit reads the size as scaled pixels (sp).
        deviceText.setTextSize(size);
    }

    /**
     * 设置小图标大小
     *
     * @param size size
     */
    public void setSwitchIconSize(int size) {
        // Also taken as sp; the switch icon is a text glyph, so this sets its drawn size.
        switchIcon.setTextSize(size);
    }
}
