/*
 * Shows help for a failed speaker connection, then waits for the speaker to appear in the cloud
 * device list. onReady reads the Wi-Fi name and error code from the launching intent. It finds the
 * matching entry in the cached binder detail and gives the activity that entry's subtitle and its
 * tips as step items. waitForDevice polls the remote device list on the shared TaskExecutor until
 * one of two things happens: a device ID ends in the same six characters, or a 30-second timeout
 * fires. Either way the search ends in stopDeviceSearch. recordDeviceCount sets the baseline each
 * poll compares against for getDeviceChanged, and without it that baseline is 0.
 */
package com.qualerix.mobile.binder.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.activity.BinderConnectErrorHelpActivity;
import com.qualerix.mobile.binder.adatper.bean.BindStepBean;
import com.qualerix.mobile.binder.adatper.item.BindStatusStepItem;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;
import com.qualerix.mobile.binder.lib.callback.BinderConfigCallback;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.ErrorsBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BinderConnectErrorHelpPresenter extends BasePresenter<BinderConnectErrorHelpActivity> {
    private String errorType;
    private String wifiSsid;
    private BinderDetailInfoBean binderDetailInfo;
    private ErrorsBean errorInfo;
    private int deviceCount;
    private boolean deviceChanged;
    /**
     * stepItems is never cleared, so each loadErrorInfo run appends to the items earlier runs
     * built.
     */
    private List<BindStatusStepItem> stepItems = new ArrayList<>();

    public BinderConnectErrorHelpPresenter(BinderConnectErrorHelpActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        wifiSsid = getActivityIntent().getStringExtra("wifiSSID");
        errorType = getActivityIntent().getStringExtra("errorType");
        binderDetailInfo = AppServerProvider.getBinderManager().getBinderDetail();
        // With no detail or no error list this returns before the default below, so errorType can
        // stay null and nothing is shown.
        if (binderDetailInfo == null || binderDetailInfo.getErrors() == null) {
            LogUtils.debug("binderDetailInfoBean is invalid");
            return;
        }

        LogUtils.debug("errorCode = " + errorType);
        // A null or empty error code becomes "-99", so the lookup still runs and can match an
        // entry with that code.
        if (TextUtils.isEmpty(errorType)) {
            errorType = "-99";
        }

        loadErrorInfo();
    }

    private void loadErrorInfo() {
        // Takes the first error whose code equals errorType exactly and shows its subtitle; later
        // entries with the same code are ignored.
        for (int i = 0; i < binderDetailInfo.getErrors().size(); i++) {
            if (binderDetailInfo.getErrors().get(i).getCode().equals(errorType)) {
                errorInfo = binderDetailInfo.getErrors().get(i);
                getActivity().showError(binderDetailInfo.getErrors().get(i).getSubtitle(), errorType);
                break;
            }
        }

        // No matching code leaves errorInfo null, so no step list is shown at all.
        if (errorInfo == null) {
            return;
        }

        // Each tip becomes one not-done step in the main color, in list order; three tips give
        // three step rows.
        for (String tip : errorInfo.getTips()) {
            BindStepBean stepBean = BindStepBean.builder()
                    .color(R.color.qualerix_main_color)
                    .text(tip)
                    .done(false)
                    .build();
            BindStatusStepItem stepItem = new BindStatusStepItem(stepBean);
            stepItems.add(stepItem);
        }

        getActivity().showStepItems(stepItems);
    }

    // 轮询间隔
    private static final long LOOP_INTERVAL = 3000;
    // 最大轮询时长
    private static final long LOOP_DURATION = 30;

    /**
     * @apiNote 启动定时拉取云端音箱列表任务, 超过30秒未连接成功，认为连接失败
     */
    public void waitForDevice(final String qualerixId) {
        // Schedules two tasks: a poll that starts after a 1000 delay and repeats every
        // LOOP_INTERVAL, and a one-shot timeout after LOOP_DURATION seconds. qualerixId needs at
        // least six characters or substring throws; for "AB12345678" each poll looks for the
        // suffix "345678".
        LogUtils.debug("Start to get device List.");
        TaskExecutor.getInstance().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getDeviceListByRemote(qualerixId.substring(qualerixId.length() - 6, qualerixId.length()));
            }
        }, 1000L, LOOP_INTERVAL);
        // 超时时间
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // The timeout shows the error dialog and reports only while the activity is alive,
                // but it stops the search either way.
                if (isActivityAlive()) {
                    getActivity().showNetworkErrorDialog();
                    UtTracker.reportDeviceAddPebbleTimeout(getActivity().getUriSite());
                }
                stopDeviceSearch();
            }
        }, LOOP_DURATION, TimeUnit.SECONDS);
    }

    /**
     * @param qualerixIdLast6 后六位的唯一ID
     */
    private void getDeviceListByRemote(final String qualerixIdLast6) {
        LogUtils.debug("Start to get deviceList by Remote. qualerixIdLast6: " + qualerixIdLast6);
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> deviceList) {
                LogUtils.info("onGetRemoteDeviceListSuccess is success ");
                if (!isActivityAlive()) {
                    LogUtils.error("updateRemoteDeviceList onGetRemoteDeviceListSuccess activity not band ");
                    return;
                }
                // An empty list shows the network error dialog but leaves polling and the timeout
                // running, so the next tick tries again.
                if (deviceList.isEmpty()) {
                    LogUtils.warn("The list is empty.");
                    getActivity().showNetworkErrorDialog();
                    return;
                }
                // Set on every non-empty poll: with a recorded count of 2, a list of 3 makes it
                // true, and a later list of 2 makes it false again.
                deviceChanged = deviceCount != deviceList.size();
                for (RKDevice device : deviceList) {
                    LogUtils.debug("The deviceId: " + device.getId());
                    // Compares the last six characters of each device ID, so an ID shorter than
                    // six throws; the first match ends the loop.
                    if (qualerixIdLast6.equals(device.getId().substring(device.getId().length() - 6, device.getId().length()))) {
                        LogUtils.debug("qualerixId: " + qualerixIdLast6 + " ;" + "device.getId(): " + device.getId());
                        // Stopping first keeps further polls and the timeout from running after a
                        // match; switchCurrentDevice still runs when the activity is gone.
                        stopDeviceSearch();
                        if (isActivityAlive()) {
                            getActivity().onDeviceLinkSuccess(device);
                        }
                        DeviceManager.getInstance().switchCurrentDevice(device);
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("onGetDeviceListFailed is failed errorCode=" + errorCode + "errorMsg=" + errorMsg);
                if (!isActivityAlive()) {
                    LogUtils.error("updateRemoteDeviceList onGetDeviceListFailed activity not band ");
                    return;
                }
                // A failed fetch shows the error dialog without stopping polling or the timeout.
                getActivity().showNetworkErrorDialog();
            }
        });

    }

    /**
     * Once the activity exists, this always ends in routeToWifiSuccess. It passes the original
     * config only when the result's bind type is empty, and passes null when a bind type is set or
     * the check fails.
     */
    public void checkBinderConfig(final BinderConfig binderConfig) {
        LogUtils.debug("checkBinderConfig is called, binderConfig = " + binderConfig);
        BinderConfigManager.getInstance().checkBinderConfig(binderConfig, new BinderConfigCallback() {
            @Override
            public void onSucceed(BinderConfigResult binderConfigResult) {
                if (getActivity() == null) {
                    return;
                }

                LogUtils.debug("checkBinderConfig succeed, binderConfigResult = " + binderConfigResult);
                if (TextUtils.isEmpty(binderConfigResult.getBindType())) {
                    getActivity().routeToWifiSuccess(binderConfig);
                } else {
                    getActivity().routeToWifiSuccess(null);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.debug("checkBinderConfig failed, errorCode = " + errorCode + ", errorMsg = " + errorMessage);
                if (getActivity() == null) {
                    return;
                }
                getActivity().routeToWifiSuccess(null);
            }
        });
    }

    private void stopDeviceSearch() {
        // Calls removeAllTasks on the shared executor; this is the only place in the class that
        // ends the poll and timeout tasks started by waitForDevice.
        LogUtils.debug("Stop to get device List and timeout timer.");
        //移除连接设备线程
        TaskExecutor.getInstance().removeAllTasks();
    }

    public void recordDeviceCount() {
        // Snapshot of the cached device count, used as the baseline that deviceChanged is computed
        // against.
        deviceCount = DeviceManager.getInstance().getCachedDevices().size();
    }

    public boolean getDeviceChanged() {
        return deviceChanged;
    }

    public String getErrorType() {
        return errorType;
    }
}
