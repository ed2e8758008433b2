/*
 * Shows one bound device as a card: its image, nickname, a status line and a grid of quick-setting
 * shortcuts, with every tap routed through the hosting QualerixActivity. setData stores the
 * CardSettingBean and bindDevice fills each part from its RKDevice. The click listeners and
 * EventBus handlers all read that same cardSetting later, so setData must run before any tap or
 * event reaches the card. refreshState draws the status by picking the online, offline or ping
 * view from the device's state string. The card listens for device events only while attached to a
 * window, and it redraws the matching part when an event names its device id.
 */
package com.qualerix.mobile.settings.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.RotationAnimator;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.DeviceBattery;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.BatteryEvent;
import com.qualerix.mobile.lib.entity.event.device.EventCacheDeviceInfoChange;
import com.qualerix.mobile.lib.entity.event.device.EventDevicePingStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventUpdateDeviceNick;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceVersionUtils;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.adatper.item.DeviceSettingAdapter;
import com.qualerix.mobile.settings.bean.CardSettingBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingNormalCard extends RelativeLayout {

    /**
     * Child views are found once in initView, and they stay null when the host is not a
     * QualerixActivity.
     */
    private   View rootView;
    private   GridView quickSettingsGrid;
    private   TextView offlineTipView;
    private   SimpleImageView deviceImage;
    private   TextView nickNameView;
    private   TextView statusTextView;
    private   TextView queryStateView;
    private   View loadingView;

    /**
     * Set by setData, and its device is replaced by deviceInfoChange; each listener and event
     * handler reads the device through it at the moment it fires.
     */
    private CardSettingBean     cardSetting;
    /**
     * Rebuilt on each refreshQuickSettings and kept so that a tap on a featured item can make the
     * grid redraw.
     */
    private DeviceSettingAdapter quickSettingsAdapter;
    private QualerixActivity activity;

    public DeviceSettingNormalCard(Context context) {
        this(context, null);
    }

    public DeviceSettingNormalCard(Context context,
                                   AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceSettingNormalCard(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Under a non-QualerixActivity context no views are found, so later calls to bindDevice or
        // the event handlers would hit null fields.
        if (!(context instanceof QualerixActivity)) {
            return;
        }
        // Kept as a field because every route, toast, string lookup and dialog below runs through
        // this activity.
        this.activity = (QualerixActivity) context;
        rootView = inflate(context, R.layout.settings_device_view_page, this);
        quickSettingsGrid = rootView.findViewById(R.id.categoryGridView);
        offlineTipView = rootView.findViewById(R.id.settings_item_device_offline_tip);
        deviceImage = rootView.findViewById(R.id.settings_item_device_image);
        nickNameView = rootView.findViewById(R.id.settings_item_device_nickName);
        statusTextView = rootView.findViewById(R.id.settings_item_device_status_txt);
        queryStateView = rootView.findViewById(R.id.settings_item_device_query_state);
        loadingView = rootView.findViewById(R.id.settings_item_device_state_loading_view);

        bindListeners();
    }

    private void bindListeners() {
        // A tap on the card opens the device's page, using the device id read from cardSetting at
        // click time rather than at bind time.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openUri("qualerix://settings/device/index")
                        .addStringExtra("deviceId", cardSetting.getRkDevice().getId())
                        .start();

                UtTracker.reportSettingsDeviceList(activity.getUriSite(),
                        "", cardSetting.getRkDevice().getTypeName());
            }
        });

        // The reconnect control: the type named Alien has its own reconnect route. Every other
        // type goes to the boot guide with its type name, the BLE prefix the type manager returns
        // for its type id, and a reconnect flag.
        queryStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Alien".equals(cardSetting.getRkDevice().getTypeName())) {
                    new Router.RouteBuilder(activity, "qualerix://binder/alien/reconnect").start();
                } else {
                    new Router.RouteBuilder(activity, "qualerix://binder/bootGuide")
                            .addStringExtra("deviceType", cardSetting.getRkDevice().getTypeName())
                            .addStringExtra("nameMark", AppServerProvider.getDeviceTypeManager()
                                    .getBlePrefix(cardSetting.getRkDevice().getDevice_type_id()))
                            .addBooleanExtra("isReconnect", true)
                            .start();

                }
            }
        });

        quickSettingsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // position indexes the same list handed to the adapter in refreshQuickSettings, so
                // the two stay aligned only while that list is not swapped without a refresh.
                if (cardSetting == null
                        || CollectionUtils.isEmpty(cardSetting.getQuickSettings())) {
                    return;
                }

                DeviceSettingBean quickSetting = cardSetting.getQuickSettings().get(position);
                if (quickSetting == null) {
                    return;
                }

                // The tap is reported before the online and version gates, so taps that end in a
                // toast or in the update dialog are counted too.
                UtTracker.reportDeviceSettingAction(activity.getUriSite(),
                        quickSetting.getType(), cardSetting.getRkDevice().getTypeName());

                // Gates run in order. An offline device blocks a setting that needs it online,
                // with a toast. Then a version outside the setting's range opens the update
                // dialog, with the minimum version put into the message. Only a tap that passes
                // both gates is recorded and opened.
                if (quickSetting.isNeedOnline() && !cardSetting.getRkDevice().isOnline()) {
                    activity.showToastRes(R.string.settings_device_offline_tip);
                    return;
                }

                if (!isVersionSupported(quickSetting)) {
                    String updateTip = String.format(activity.getString(R.string.settings_device_update_message),
                            quickSetting.getMinVersion());
                    showUpdateDialog(updateTip);
                    return;
                }

                if (quickSetting.isFeature()) { // 记录推荐设置项已点击，并刷新列表
                    CacheManager.getSessionCache()
                            .markFeatureClicked(quickSetting.getType(), cardSetting.getRkDevice().getId());
                    // The adapter is null only if the grid was never filled; otherwise the grid
                    // redraws its items after the click is recorded.
                    if (quickSettingsAdapter != null) {
                        quickSettingsAdapter.notifyDataSetChanged();
                    }
                }

                // The setting's own link decides where the tap goes, with the device id added as
                // an extra.
                activity.openUri(quickSetting.getLinkUrl())
                        .addStringExtra("deviceId", cardSetting.getRkDevice().getId())
                        .start();
            }
        });
    }

    private void showUpdateDialog(String content) {
        // Cancel has no listener, so it and the back key only close the dialog. Confirm opens the
        // device update page with the device id as a query parameter rather than as an extra.
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(true)
                .setNegativeButton(R.string.settings_cancel, null)
                .setPositiveButton(R.string.settings_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        activity.openUri("qualerix://settings/device/update")
                                .appendQueryParameter("deviceId", cardSetting.getRkDevice().getId())
                                .start();

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Supported when min <= device version < max, comparing dot-separated parts numerically, so
     * "1.10" sorts above "1.9". An empty bound is skipped. An empty device
     * version counts as supported.
     */
    private boolean isVersionSupported(DeviceSettingBean setting) {
        RKDevice device = cardSetting.getRkDevice();
        // A missing setting or device counts as unsupported, which sends the grid click to the
        // update dialog.
        if (setting == null || device == null) {
            return false;
        }
        String minVersion = setting.getMinVersion();
        String maxVersion = setting.getMaxVersion();
        String deviceVersion = DeviceVersionUtils.getDeviceOtaPrefix(device);
        LogUtils.debug("DeviceSettingNormalCard "
                + "Type=" + setting.getType()
                + " minVersion=" + minVersion
                + " deviceVersion=" + deviceVersion
                + " maxVersion=" + maxVersion);
        // Without a device version there is nothing to compare, so the setting is allowed.
        if (TextUtils.isEmpty(deviceVersion)) {
            return true;
        }
        // The defaults 0 and -1 are values that pass the final test. For example, with minVersion
        // set and maxVersion empty, only the min comparison decides the result.
        int minCompareResult = 0;
        if (!TextUtils.isEmpty(minVersion)) {
            minCompareResult = DeviceVersionUtils.compareVersion(deviceVersion, minVersion);
        }
        int maxCompareResult = -1;
        if (!TextUtils.isEmpty(maxVersion)) {
            maxCompareResult = DeviceVersionUtils.compareVersion(deviceVersion, maxVersion);
        }
        return minCompareResult >= 0 && maxCompareResult < 0;
    }

    public void setData(CardSettingBean setting) {
        // Replaces the card's data and redraws it. A null setting or device only logs in
        // bindDevice and leaves the previous content on screen.
        this.cardSetting = setting;
        bindDevice();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions follow the window: registered on attach and dropped on detach, so events
        // reach only cards that are showing. The isRegistered checks stop a repeated attach or
        // detach from registering or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindDevice() {
        if (cardSetting == null || cardSetting.getRkDevice() == null) {
            LogUtils.error("DeviceSettingNormalCard showDevice or rkdevice is null ");
            return;
        }
        RKDevice device = cardSetting.getRkDevice();
        // A device type with no image URL falls back to the bundled drawable.
        String imageUrl = AppServerProvider.getDeviceTypeManager().getDeviceImageUrl(device.getDevice_type_id());
        if (TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadResource(R.drawable.settings_qualerix).build().into(deviceImage);
        } else {
            ImageLoader.loadUri(imageUrl).build().into(deviceImage);
        }
        // Nickname, grid and status are refreshed in that order. Each one rechecks cardSetting
        // itself, which lets the event handlers call them one at a time.
        refreshNickName();
        refreshQuickSettings();
        refreshState();
    }

    private void refreshNickName() {
        if (cardSetting == null
                || cardSetting.getRkDevice() == null) {
            return;
        }

        nickNameView.setText(cardSetting.getRkDevice().getNick());
    }

    private void refreshQuickSettings() {
        // An empty list returns before a new adapter is made, so the grid keeps whatever adapter
        // it had before.
        if (cardSetting == null || CollectionUtils.isEmpty(cardSetting.getQuickSettings())) {
            LogUtils.error("DeviceSettingNormalCard setActionListView showDeviceView or quickSettings is empty");
            return;
        }

        List<DeviceSettingBean> quickSettings = cardSetting.getQuickSettings();

        // A fresh adapter is made each time and given the device id along with the settings. It is
        // stored so the grid click handler can refresh it.
        quickSettingsAdapter = new DeviceSettingAdapter();
        quickSettingsAdapter.setSettings(quickSettings, cardSetting.getRkDevice().getId());
        quickSettingsGrid.setAdapter(quickSettingsAdapter);
    }

    private void refreshState() {
        if (cardSetting == null || cardSetting.getRkDevice() == null) {
            return;
        }
        final RKDevice device = cardSetting.getRkDevice();
        String state = device.getState();
        // Only online, offline and ping have a view; any other state matches no case and leaves
        // the status as last drawn.
        switch (state) {
            case "online":
                showOnlineView();
                break;
            case "offline":
                showOfflineView();
                break;
            case "ping":
                showPingView();
                break;
        }
    }

    private void refreshBattery() {
        LogUtils.debug("DeviceSettingNormalCard updateBattery is called "
                + "deviceId=" + cardSetting.getRkDevice().getId());
        DeviceBattery battery = cardSetting.getRkDevice().getBattery();

        // No battery info, or a device without a battery, shows the plain online text.
        if (battery == null || !battery.isHasBattery()) {
            statusTextView.setText("在线");
            return;
        }
        // The color span starts at index 5, just past the four-character label and its space, and
        // runs to the end. With 80 percent the text has nine characters, and characters 5 to 8,
        // the number and the percent sign, take the main color.
        String batteryText = "当前电量 " + battery.getPercent() + "%";
        SpannableString statusText = new SpannableString(batteryText);
        statusText.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(activity, R.color.qualerix_main_color)),
                5, batteryText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        statusTextView.setText(statusText);
    }

    private void showOnlineView() {
        LogUtils.debug("DeviceSettingNormalCard doOnlineView is called "
                + "deviceId=" + cardSetting.getRkDevice().getId());
        // Online hides the offline tip and, through hideLoadingView, both the spinner and the
        // reconnect control.
        offlineTipView.setVisibility(GONE);
        refreshBattery();
        hideLoadingView();
    }

    private void showOfflineView() {
        LogUtils.debug("DeviceSettingNormalCard doOfflineView is called "
                + "deviceId=" + cardSetting.getRkDevice().getId());
        // Offline shows the tip and the reconnect control, with the spinner stopped.
        offlineTipView.setVisibility(VISIBLE);
        statusTextView.setText("设备离线");
        showQueryState();
    }

    private void showPingView() {
        LogUtils.debug("DeviceSettingNormalCard doPingView is called "
                + "deviceId=" + cardSetting.getRkDevice().getId());
        // Ping keeps the offline tip visible and swaps the reconnect control for a spinning
        // loading view.
        offlineTipView.setVisibility(VISIBLE);
        statusTextView.setText("连接中...");
        showLoadingView();
    }

    private void showLoadingView() {
        queryStateView.setVisibility(View.GONE);
        loadingView.setVisibility(VISIBLE);
        RotationAnimator.startRotation(loadingView);
    }

    private void hideLoadingView() {
        queryStateView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // clearAnimation drops the rotation that showLoadingView started.
        loadingView.clearAnimation();
    }

    private void showQueryState() {
        queryStateView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBattery(BatteryEvent event) {
        LogUtils.debug("DeviceSettingNormalCard received " + event);

        // Each handler first drops events for other devices, since every attached card receives
        // every event.
        if (!event.getFrom().equals(cardSetting.getRkDevice().getId())) {
            return;
        }
        // A battery report is ignored while the device is not online, so it cannot overwrite the
        // offline or ping status text.
        if (!cardSetting.getRkDevice().isOnline()) {
            return;
        }
        refreshBattery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceStatus(EventDeviceStatus event) {
        LogUtils.debug("DeviceSettingNormalCard received  " + event);
        if (!event.getDeviceId().equals(cardSetting.getRkDevice().getId())) {
            return;
        }
        // The event only triggers a redraw; the state shown is whatever the card's device object
        // holds now.
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceNick(EventUpdateDeviceNick event) {
        LogUtils.debug("DeviceSettingNormalCard received " + event);
        if (!event.getDeviceId().equals(cardSetting.getRkDevice().getId())) {
            return;
        }
        refreshNickName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceStartToPing(EventDevicePingStatus event) {
        if (event.getDeviceId().equals(cardSetting.getRkDevice().getId())) {
            LogUtils.debug("device = " + event.getDeviceId() + " state changed to ping");
            // Shows the ping view directly without changing the device state, so a later
            // refreshState draws from the device's own state again.
            showPingView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceInfoChange(EventCacheDeviceInfoChange event) {
        if (event.getDeviceId().equals(cardSetting.getRkDevice().getId())) {
            LogUtils.debug("deviceId = " + event.getDeviceId() + " EventCacheDeviceInfoChange");
            String deviceId = event.getDeviceId();
            // The device is swapped in from DeviceManager and the whole card is rebound, which
            // also builds a new grid adapter.
            cardSetting.setRkDevice(DeviceManager.getInstance().getDeviceById(deviceId));
            bindDevice();
        }
    }
}
