/*
 * Renders one device row in a selection action sheet. bindView first applies the selection
 * highlight and the divider, then switches on the device's state string to show one of three
 * displays: an offline icon, a ping spinner, or online status with an optional battery gauge. It
 * finishes by setting the nickname. The online path passes the battery percentage to
 * updateBatteryProgress, which picks a tint and background by range and then starts or stops a
 * looping charging animation. The batteryAnimator field is shared by these paths. Each path that
 * hides the gauge stops the animator first, so no animation keeps running behind a hidden bar.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.item;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SelectionProvider;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;

public class ActionDeviceItem extends RecyclerItem<RKDevice> {

    @BindView(R2.id.common_action_sheet_checkmark)
    IconTextView checkmarkIcon;
    @BindView(R2.id.common_action_sheet_device_name_tv)
    TextView nameTxt;
    @BindView(R2.id.common_action_sheet_device_status_tv)
    IconTextView statusTxt;
    @BindView(R2.id.common_action_sheet_state_icon)
    ImageView statusIcon;
    @BindView(R2.id.common_action_sheet_divider)
    View divider;
    @BindView(R2.id.common_action_sheet_pb)
    ProgressBar statusPb;
    @BindView(R2.id.common_action_sheet_battery_progress)
    RelativeLayout batteryLayer;
    @BindView(R2.id.common_action_sheet_battery_icon)
    ProgressBar batteryPb;

    /**
     * Set by DeviceSelectionProvider.createItems, and bindView compares this row's device with its
     * getSelected(). The online branch calls it without a null check, so an item bound in the
     * online state needs a provider set first.
     */
    SelectionProvider<RKDevice> provider;

    /**
     * At most one charging animator exists per row. startChargingAnimation cancels any previous
     * one before creating a new one, and stopAnimation nulls it.
     */
    private ObjectAnimator batteryAnimator;

    public ActionDeviceItem(RKDevice deviceBean) {
        super(deviceBean);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_item_action_sheet;
    }

    /**
     * Clears only the nickname and checkmark before the holder is reused. Text colours and the
     * status views are left for bindView to overwrite.
     */
    @Override
    public void reset(BaseViewHolder holder, int position, int viewType) {
        nameTxt.setText("");
        checkmarkIcon.setVisibility(View.GONE);
    }

    public void setProvider(SelectionProvider<RKDevice> provider) {
        this.provider = provider;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int index) {

        // The match uses equals against DeviceManager's current device. The colours set here can
        // be replaced by the state methods below, so a selected device that is offline ends up
        // gray.
        if (this.provider != null && this.getData().equals(provider.getSelected())){
            checkmarkIcon.setVisibility(View.VISIBLE);
            nameTxt.setTextColor(getColor(R.color.qualerix_main_color));
            statusTxt.setTextColor(getColor(R.color.qualerix_main_color));
        } else {
            checkmarkIcon.setVisibility(View.GONE);
        }

        // The row at index 0 gets no divider.
        if (index == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Any other state string falls through and leaves the status icon, spinner and gauge as an
        // earlier bind of this holder left them. A null state throws, as a Java switch on a null
        // String does.
        switch (getData().getState()) {
            case "offline":
                showOfflineState();
                break;
            case "online":
                showOnlineState();
                break;
            case "ping":
                showPingState();
                break;
            default:
                break;
        }
        nameTxt.setText(getData().getNick());
    }

    /**
     * Hides the gauge, so the charging animation is stopped first. Both texts turn gray regardless
     * of selection.
     */
    private void showOfflineState() {
        LogUtils.debug("device = " + getData().getId() + " is offline");
        stopAnimation();

        nameTxt.setTextColor(getColor(R.color.common_gray_text));
        statusTxt.setTextColor(getColor(R.color.common_gray_text));
        statusIcon.setVisibility(View.VISIBLE);
        statusPb.setVisibility(View.INVISIBLE);
        batteryLayer.setVisibility(View.INVISIBLE);

        statusIcon.setImageResource(R.drawable.offline);
        statusTxt.setText( getContext().getString(R.string.action_item_device_offline) );
    }

    private void showOnlineState() {

        LogUtils.debug("device = " + getData().getId() + " is online");

        // The name colour is set again here because an earlier offline bind of this holder may
        // have left it gray. statusTxt keeps whatever colour it already has.
        if (getData().equals(provider.getSelected())) {
            nameTxt.setTextColor(getColor(R.color.qualerix_main_color));
        } else {
            nameTxt.setTextColor(getColor(R.color.common_text_black_color));
        }

        statusIcon.setVisibility(View.VISIBLE);
        statusPb.setVisibility(View.INVISIBLE);

        //设置在线状态及电量文字
        String statusTxtStr = getContext().getString(R.string.action_item_device_online);
        // Battery text is appended only for a positive percent, so a missing battery or 0 shows
        // just the online label. For example, 45 gives the online label, a dot, the battery label,
        // 45 and the suffix.
        if (getData().getBattery() != null && getData().getBattery().getPercent() > 0) {
            statusTxtStr += getContext().getString(R.string.icon_dot) + getContext().getString(R.string.action_item_device_battery)
                    + getData().getBattery().getPercent() + getContext().getString(R.string.action_item_device_battery_suffix);
        }

        statusTxt.setText(statusTxtStr);

        // The gauge replaces the status icon only when the battery object reports a battery; the
        // percent alone doesn't decide this.
        if (getData().getBattery() != null && getData().getBattery().isHasBattery()) {//有电池

            batteryLayer.setVisibility(View.VISIBLE);
            statusPb.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);

            if (getData().getBattery().isAcConnected()) {//充电
                LogUtils.debug("ActionDeviceItem device = " + getData().getId() + " connect electricity, battery = " + getData().getBattery());
                // While on AC, the bar animates only below 100, so a full battery shows a static
                // full gauge.
                updateBatteryProgress((int) getData().getBattery().getPercent(), getData().getBattery().getPercent() < 100);
            } else {//未充电
                LogUtils.debug("ActionDeviceItem device = " + getData().getId() + " don't connect electricity, battery = " + getData().getBattery());
                updateBatteryProgress((int) getData().getBattery().getPercent(), false);
            }

        } else {//无电池

            LogUtils.debug("ActionDeviceItem device = " + getData().getId() + " don't get battery info or device don't have battery");
            LogUtils.debug("在线没有电池 没有充电");
            // No gauge is shown, so any animation left from an earlier bind is stopped before the
            // navigation icon is shown instead.
            stopAnimation();
            batteryLayer.setVisibility(View.INVISIBLE);
            statusPb.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.pin_navigation);
        }
    }

    private void showPingState() {
        LogUtils.debug("device = " + getData().getId() + " is ping");
        stopAnimation();

        statusIcon.setVisibility(View.INVISIBLE);
        statusPb.setVisibility(View.VISIBLE);
        batteryLayer.setVisibility(View.INVISIBLE);

        statusTxt.setText(getContext().getString(R.string.action_item_device_ping));
    }

    /**
     * Tints the gauge by range. Exactly 100 and 61–99 use the main colour, 21–60 use yellow, and
     * 1–20 use red on the empty background. For example, 45 while charging gets a yellow bar
     * animating from 45 to 100. A value of 0 or less, or above 100, matches no branch, so only the
     * progress is set and the previous tint and background stay.
     */
    private void updateBatteryProgress(int battery, boolean isCharging) {

        LogUtils.debug("ActionItem setBatteryPbColor, battery = " + battery + " isCharging = " + isCharging);

        if (!isCharging) {
            stopAnimation();
        }

        // mutate() gives this bar its own drawable state, so the colour filter doesn't spread to
        // other bars built from the same drawable resource.
        Drawable pbDrawble = batteryPb.getProgressDrawable().mutate();
        batteryPb.setProgress(battery);
        if (100 == battery) {
            batteryLayer.setBackgroundResource(R.drawable.battery_navigation);
            pbDrawble.setColorFilter(getColor(R.color.qualerix_main_color), PorterDuff.Mode.SRC_IN);
            LogUtils.debug("电量等于100，stop animation");
            stopAnimation();
            // Progress is set again after stopping because a cancelled animator leaves the bar at
            // its last animated value.
            batteryPb.setProgress(battery);
            batteryPb.setProgressDrawable(pbDrawble);
        } else {
            if (battery > 60) {
                batteryLayer.setBackgroundResource(R.drawable.battery_navigation);
                pbDrawble.setColorFilter(getColor(R.color.qualerix_main_color), PorterDuff.Mode.SRC_IN);
                batteryPb.setProgress(battery);
                if (isCharging) {
                    startChargingAnimation(battery);
                } else {
                    // Stopping covers a bar that was charging on an earlier bind of this holder.
                    stopAnimation();
                    batteryPb.setProgress(battery);
                }
                batteryPb.setProgressDrawable(pbDrawble);
            } else if (battery > 20) {
                batteryLayer.setBackgroundResource(R.drawable.battery_navigation);
                pbDrawble.setColorFilter(getColor(R.color.device_battery_yellow), PorterDuff.Mode.SRC_IN);
                if (isCharging) {
                    startChargingAnimation(battery);
                } else {
                    stopAnimation();
                    batteryPb.setProgress(battery);
                }
                batteryPb.setProgressDrawable(pbDrawble);
            } else if (battery > 0) {
                batteryLayer.setBackgroundResource(R.drawable.battery_navigation_empty);
                pbDrawble.setColorFilter(getColor(R.color.common_red_text), PorterDuff.Mode.SRC_IN);
                if (isCharging) {
                    startChargingAnimation(battery);
                } else {
                    stopAnimation();
                    batteryPb.setProgress(battery);
                }
                batteryPb.setProgressDrawable(pbDrawble);
            }
        }
    }

    /**
     * Replaces any running animator with one that sweeps the bar's progress property up to 100
     * every 3000 ms with deceleration. It restarts from the start value forever until
     * stopAnimation cancels it.
     */
    private void startChargingAnimation(int battery) {

        LogUtils.debug("ActionItem chargingAnimation");

        // Values 91–99 are clamped to 90 so the sweep always covers at least ten points. For
        // example, 95 animates from 90 to 100.
        if (battery > 90 && battery < 100) {
            battery = 90;
        }
        // Cancels the previous animator first so two animators never drive the same bar.
        if (batteryAnimator != null) {
            batteryAnimator.cancel();
            batteryAnimator = null;
        }
        batteryAnimator = ObjectAnimator.ofInt(batteryPb, "progress", battery, 100);
        batteryAnimator.setDuration(3000);
        batteryAnimator.setRepeatCount(ValueAnimator.INFINITE);
        batteryAnimator.setInterpolator(new DecelerateInterpolator());
        batteryAnimator.setRepeatMode(ValueAnimator.RESTART);
        batteryAnimator.start();
    }

    /**
     * clearAnimation only removes view Animations, so the ObjectAnimator is cancelled separately.
     * The reference is then dropped so the next start builds a fresh one. With no animator, only
     * clearAnimation runs.
     */
    private void stopAnimation() {

        LogUtils.debug("ActionItem destroyAnimation");

        batteryPb.clearAnimation();
        if (batteryAnimator != null) {
            batteryAnimator.pause();
            batteryAnimator.cancel();
            batteryAnimator = null;
        }
    }

    @Override
    public int getItemType() {
        return 123;
    }
}
