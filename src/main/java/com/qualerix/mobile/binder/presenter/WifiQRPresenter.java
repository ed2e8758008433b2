/*
 * Waits for a newly bound device to appear in the account's device list. On ready it records how
 * many devices are cached, then fetches the remote list right away and every 3 s after. When a
 * fetch returns more devices than were recorded, it stops polling and tells the activity the
 * device is linked.
 */
package com.qualerix.mobile.binder.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.activity.WifiQRActivity;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;

import java.util.List;

public class WifiQRPresenter extends BasePresenter<WifiQRActivity> {

    /**
     * Baseline for spotting a new device. With 2 cached devices, a fetch returning 3 ends polling,
     * while one returning 2 keeps it going.
     */
    private int initialDeviceCount = 0;   //初始设备数量

    public WifiQRPresenter(WifiQRActivity activity) {
        super(activity);
    }


    @Override
    public void onReady() {
        super.onReady();
        initialDeviceCount = DeviceManager.getInstance().getCachedDevices().size();
        startPolling();
    }

    @Override
    protected void detachView() {
        super.detachView();
        stopPolling();
    }

    private void startPolling() {
        LogUtils.debug("Start to get device List.");
        // Starts with no delay and repeats every 3000 ms until stopPolling cancels it.
        TaskExecutor.getInstance().executeAtFixedRate(new Runnable() {
            @Override
            public void run() {
                fetchDeviceList();
            }
        }, 0, 3000);  //3s 循环
    }

    private void stopPolling() {
        LogUtils.debug("Stop to get device List.");
        // This is used both on detach and after a new device is found.
        TaskExecutor.getInstance().cancelAll();
    }


    public void fetchDeviceList() {
        LogUtils.debug("Start to get deviceList by Remote.");
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {

            @Override
            public void onGetDeviceListSucceed(List<RKDevice> rkDeviceList) {
                LogUtils.info("onGetRemoteDeviceListSuccess is success ");
                if (isActivityAlive() == false) {
                    LogUtils.warn("The activity is fishing.");
                    return;
                }
                // An empty list neither stops polling nor changes the screen.
                if (CollectionUtils.isEmpty(rkDeviceList)) {
                    LogUtils.warn("The list is emptys.");
                    return;
                }
                // Only the device count is compared, so a list of the same size with a different
                // device counts as no change.
                if (rkDeviceList.size() > initialDeviceCount) {
                    LogUtils.debug("This list is have new device.");
                    stopPolling();
                    getActivity().onDeviceLinked();
                } else {
                    LogUtils.debug("This list is not have new device.");
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // Failures are only logged, and polling continues.
                LogUtils.error("onGetDeviceListFailed is failed errorCode=" + errorCode + "errorMsg=" + errorMsg);
            }
        });
    }


}
