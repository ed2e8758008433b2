/*
 * Shows the progress of binding a device: a device image, a progress bar and a list of step rows
 * whose texts come from the presenter chosen in createPresenter. initPage reads the device,
 * reconnect and Wi-Fi extras and sets up the list, while deviceType is inherited from
 * BinderBaseActivity. initStepList, updateProgressBar, markStepsFinished and the three outcome
 * handlers are public entry points. Each outcome handler first ends the progress, then routes to
 * home, a success page, a link page or an error page. Except for the config-check branch of
 * onDeviceLinkSuccess, which hands over to the presenter, each outcome path also posts a finish
 * event.
 */
package com.qualerix.mobile.binder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.bean.BindStepBean;
import com.qualerix.mobile.binder.adatper.item.BindStatusStepItem;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.presenter.BindStatusBasePresenter;
import com.qualerix.mobile.binder.presenter.BindStatusV1Presenter;
import com.qualerix.mobile.binder.presenter.BindStatusV2Presenter;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.EventActivityFinish;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 绑定状态页面
 */
public class BindStatusActivity extends BinderBaseActivity {

    @BindView(R2.id.binder_activity_status_progress_rv)
    RecyclerView stepRV;

    @BindView(R2.id.binder_activity_status_progress_bar)
    ProgressBar progressBar;

    @BindView(R2.id.binder_activity_status_device_img)
    SimpleImageView deviceImg;

    private String deviceId;

    /**
     * Read from the "isReconnect" extra, false when absent. It decides in onDeviceLinkSuccess
     * whether a first-time path is considered, and it is forwarded on every route that carries
     * bind context.
     */
    private boolean isReconnect;

    private BaseRVAdapter<BindStatusStepItem> stepAdapter;

    private String wifiSSID;

    //统计功能使用到，用于统计绑定用时。
    private long startTime;

    @Override
    public String getPageName() {
        return "device";
    }

    @Override
    protected BasePresenter initStatusView() {
        return createPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_status;
    }

    protected BindStatusBasePresenter createPresenter() {
        // MODE_BLUETOOTH_STATUS from the config manager selects the alternate step flow; any other
        // value uses the default presenter.
        return BinderConfigManager.getInstance().getMode() == BinderConfigManager.MODE_BLUETOOTH_STATUS
                ? new BindStatusV2Presenter(this)
                : new BindStatusV1Presenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        // Recorded before the extras check, so the timeout report in the error handlers measures
        // from page setup.
        startTime = System.currentTimeMillis();

        deviceId = this.getIntent().getStringExtra("deviceId");
        deviceType = this.getIntent().getStringExtra("deviceType");
        isReconnect = this.getIntent().getBooleanExtra("isReconnect", false);
        wifiSSID = this.getIntent().getStringExtra("wifiSSID");

        // Both extras are required. Without either one the page closes before the adapter exists,
        // which leaves stepAdapter null for markStepsFinished and getStepItem.
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("deviceType is empty, so return");
            this.finish();
            return;
        }

        stepAdapter = new BaseRVAdapter<>();
        stepRV.setLayoutManager(new LinearLayoutManager(this));
        stepRV.setAdapter(stepAdapter);

        // Progress runs from 0 to 100, and finishProgress drives it to the maximum.
        progressBar.setMax(100);

        loadDeviceImage(deviceImg);
    }


    /**
     * Builds one pending row (grey, not done) per entry of the presenter's doingTexts, replacing
     * any rows already in the adapter. Only the first text goes through String.format with the
     * Wi-Fi SSID, so it is the only one that may carry a format placeholder.
     */
    public void initStepList() {
        List<BindStatusStepItem> itemList = new ArrayList<>();
        for (int i = 0; i < ((BindStatusBasePresenter) getPresenter()).doingTexts.length; i++) {
            String title = i == 0 ? String.format(((BindStatusBasePresenter) getPresenter()).doingTexts[i], wifiSSID) : ((BindStatusBasePresenter) getPresenter()).doingTexts[i];
            BindStepBean bindStepBean = BindStepBean.builder()
                    .text(title)
                    .color(R.color.common_btn_unclickable)
                    .done(false)
                    .build();
            BindStatusStepItem statusStepItem = new BindStatusStepItem(bindStepBean);
            itemList.add(statusStepItem);
        }
        stepAdapter.setItemList(itemList);
    }

    /**
     * 将所有步骤标记为已完成
     */
    public void markStepsFinished() {
        // Does nothing until initStepList has filled the adapter.
        if (stepAdapter == null || CollectionUtils.isEmpty(stepAdapter.getItemList())) {
            return;
        }
        List<BindStatusStepItem> stepItemList = stepAdapter.getItemList();

        // Each row i is replaced by doneTexts[i] in the main colour. The presenter's doneTexts
        // must therefore have at least as many entries as there are rows, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < stepItemList.size(); i++) {
            BindStepBean bindStepBean = BindStepBean.builder()
                    .done(true)
                    .text(((BindStatusBasePresenter) getPresenter()).doneTexts[i])
                    .color(R.color.qualerix_main_color)
                    .build();
            stepItemList.get(i).updateStep(bindStepBean);
            stepAdapter.updateItem(stepItemList.get(i));
        }

    }


    /**
     * Removes the presenter's progress task, then sets the bar to its maximum of 100. Because
     * updateProgressBar ignores values that are not above the current one, any value sent after
     * that has no effect.
     */
    private void finishProgress() {
        LogUtils.debug("finishProgress is called ");
        ((BindStatusBasePresenter) getPresenter()).removeProgressTask();
        updateProgressBar(100);
    }

    /**
     * Gets whether the device is newly added and has three outcomes. A first-time bind of a new
     * device whose type id is listed in a valid server binder config goes to the presenter's
     * config check. Any other first-time bind of a new device opens the Wi-Fi success page.
     * Reconnects, and devices that are not new, go straight to home.
     */
    public void onDeviceLinkSuccess(boolean isIncrease, RKDevice device) {
        LogUtils.debug("The device link succeed. isIncrease=" + isIncrease);
        finishProgress();
        //当前设备非重连绑定，而且是新增加的设备，那么进行第三方连接
        if (!isReconnect && isIncrease) {
            // May be null; in that case the success page is used.
            BinderConfig binderConfig = AppServerProvider.getAppConfigManager().getBinderConfig();

            if (binderConfig != null && binderConfig.isValid() && binderConfig.getDeviceTypeIds().contains(device.getDevice_type_id())) {
                ((BindStatusBasePresenter) getPresenter()).checkBinderConfig(binderConfig);
                return;
            } else {
                routeToWifiSuccess();
                return;
            }
        }
        LogUtils.debug("deviceLinkSuccess deviceType" + deviceType + " is reconnect so route to Home page directly");
        routeToHome();
    }

    /**
     * Starts home and the config's link URL as one stack: the link page shows on top and home,
     * flagged with "ignore" = true, sits beneath it. Leaving the link page therefore returns to
     * home. The bind is reported afterwards.
     */
    public void startHomeAndLink(BinderConfig binderConfig) {

        Router.RouteBuilder homeBuilder = new Router.RouteBuilder(this, "qualerix://home/index");
        Router.RouteBuilder linkBuilder = new Router.RouteBuilder(this, binderConfig.getLinkUrl());

        Intent[] intents = new Intent[]{homeBuilder.build().putExtra("ignore", true), linkBuilder.build()};

        this.startActivities(intents);
        UtTracker.reportBindQQMusicService(deviceType);
    }

    private void routeToHome() {
        Router.RouteBuilder builder = openUri("qualerix://home/index");
        builder.start();
        // Posted after starting home; the "device" tag is the same value that getPageName returns
        // on the binder pages.
        EventBus.getDefault().post(new EventModuleFinish("device"));
    }

    /**
     * Passes deviceType and isReconnect on to the success page, then posts the same module-finish
     * event as routeToHome.
     */
    public void routeToWifiSuccess() {
        Router.RouteBuilder builder = openUri("qualerix://binder/wifi/success");
        builder.addStringExtra("deviceType", deviceType);
        builder.addBooleanExtra("isReconnect", isReconnect);
        builder.start();
        EventBus.getDefault().post(new EventModuleFinish("device"));
    }

    /**
     * Forwards the full bind context (deviceType, isReconnect, deviceId, wifiSSID) plus the error
     * type to the confirm-device-state page, so that page can rebuild the same bind.
     */
    public void onConfirmError(String errorType) {
        finishProgress();
        Router.RouteBuilder builder = openUri("qualerix://binder/confirm/device/state");
        builder.addStringExtra("deviceType", deviceType);
        builder.addBooleanExtra("isReconnect", isReconnect)
                .addStringExtra("deviceId", deviceId)
                .addStringExtra("wifiSSID", wifiSSID)
                .addStringExtra("errorType", errorType)
                .start();
        //finish WifiSettingsActivity 以及本 Activity
        EventBus.getDefault().post(new EventActivityFinish(new Class[]{WifiSettingsActivity.class, BindStatusActivity.class}));

        /** 绑定超时埋点 **/
        if ("-1000".equals(errorType)) {
            // Elapsed time is reported in whole seconds by integer division: a start at 10,000 ms
            // and an end at 75,900 ms gives 65,900 / 1000 = "65秒".
            long endTime = System.currentTimeMillis();
            LogUtils.debug("startTime = " + startTime + ", endTime = " + endTime + ", 间隔 = " + (endTime - startTime));
            UtTracker.reportBindTimeout(deviceType, (endTime - startTime) / 1000 + "秒");
        }
    }

    /**
     * 连接 WiFi 出错时跳转到错误页面
     *
     * @param errorType 错误类型
     */
    public void onConnectWifiError(String errorType) {
        // Same flow as onConfirmError, including the timeout report, but routed to the Wi-Fi error
        // page.
        finishProgress();
        Router.RouteBuilder builder = openUri("qualerix://binder/connect/wifi/error");
        builder.addStringExtra("deviceType", deviceType);
        builder.addBooleanExtra("isReconnect", isReconnect)
                .addStringExtra("deviceId", deviceId)
                .addStringExtra("wifiSSID", wifiSSID)
                .addStringExtra("errorType", errorType)
                .start();
        //finish WifiSettingsActivity 以及本 Activity
        EventBus.getDefault().post(new EventActivityFinish(new Class[]{WifiSettingsActivity.class, BindStatusActivity.class}));

        /** 绑定超时埋点 **/
        if ("-1000".equals(errorType)) {
            long endTime = System.currentTimeMillis();
            LogUtils.debug("startTime = " + startTime + ", endTime = " + endTime + ", 间隔 = " + (endTime - startTime));
            UtTracker.reportBindTimeout(deviceType, (endTime - startTime) / 1000 + "秒");
        }


    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public String getBindDeviceId() {
        return deviceId;
    }

    /**
     * The bar only moves forward: with the bar at 60, a call with 40 or 60 is logged and ignored,
     * while a call with 75 sets 75.
     */
    public void updateProgressBar(int progress) {

        int preProgress = progressBar.getProgress();

        LogUtils.debug("setProgressBar progress=" + progress + "; preProgress=" + preProgress);

        if (preProgress >= progress) {
            LogUtils.warn("setProgressBar preProgress>= progress so ignore this set");
            return;
        }

        progressBar.setProgress(progress);
    }

    /**
     * Returns null while the adapter has not been created, for example when initPage closed the
     * page because extras were missing.
     */
    public BindStatusStepItem getStepItem(int index) {
        if (stepAdapter != null) {
            return stepAdapter.getItem(index);
        }
        return null;
    }

}
