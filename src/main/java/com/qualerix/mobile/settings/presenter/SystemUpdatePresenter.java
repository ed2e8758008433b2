/*
 * Checks for and starts system updates on the cached devices for an activity. addPendingDevice
 * requests version info for a device and arms a 15-second timeout. Version replies arrive over
 * EventBus on the main thread and are matched to adapter rows by sender id. Each reply records the
 * version and a status string ("waiting", "downloading", "updating" or empty) on the device and
 * removes it from the pending list. When the list empties, or the timeout fires first, the check
 * button is re-enabled and refreshUpdateButton decides whether the update bar shows.
 * startPendingUpdates asks each online, waiting device to update. EventBus is registered in onInit
 * and unregistered in detachView, which also cancels the timeout.
 */
package com.qualerix.mobile.settings.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStartSysUpgrade;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.SystemUpdateAllActivity;
import com.qualerix.mobile.settings.adatper.item.SettingsDeviceUpdateItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemUpdatePresenter extends BasePresenter<SystemUpdateAllActivity> {

    /**
     * Filled in onReady. refreshUpdateButton and startPendingUpdates iterate it, so they rely on
     * onReady having run first.
     */
    private List<RKDevice> devices;

    /**
     * Holds the ids still waiting for a version reply. Each reply removes only one occurrence, so
     * an id added twice needs two replies unless the timeout clears the list.
     */
    private List<String> pendingDeviceIds = new ArrayList<>();

    /**
     * Uses the main looper, so the timeout runs on the same thread as the MAIN-mode subscribers,
     * and both touch pendingDeviceIds without racing.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * One shared Runnable, so a single removeCallbacks call cancels every pending post of it.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.error("timeout Runnable is called ");
            onUpdateTimeout();
        }
    };

    public SystemUpdatePresenter(SystemUpdateAllActivity activity) {
        super(activity);
    }


    @Override
    public void onReady() {
        loadDeviceList();
    }


    @Override
    protected void onPause() {
        super.onPause();
        restoreUpdatingStatus();
    }


    @Override
    protected void onInit() {
        super.onInit();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        timeoutHandler.removeCallbacks(timeoutTask);
    }


    /**
     * 加载设备列表
     */
    private void loadDeviceList() {
        devices = DeviceManager.getInstance().getCachedDevices();
        getActivity().showDeviceList(devices);
    }

    /**
     * 添加设备ID到等待更新列表
     */
    public void addPendingDevice(String deviceId) {
        // Each call posts the task again without cancelling earlier posts. Example: ids added at
        // 0s and 5s. The 0s post fires at 15s and clears both ids. The 5s post fires at 20s, finds
        // the list empty and returns.
        timeoutHandler.postDelayed(timeoutTask, 15 * 1000);
        pendingDeviceIds.add(deviceId);
        LogUtils.debug("device " + deviceId + " has bean added to send rc");
        DeviceManager.getDeviceStore().getVersionInfo(deviceId, null);

    }

    /**
     * 处理设备上报的版本消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateInfo(EventDeviceSysUpdate deviceSysUpdate) {
        // Once the screen is gone, replies are dropped and the pending list is left as it was.
        if (!isActivityAlive()) {
            return;
        }
        handleVersionInfo(deviceSysUpdate);
        checkPendingEmpty();
    }

    /**
     * 处理版本信息
     */
    private void handleVersionInfo(EventDeviceSysUpdate deviceSysUpdate) {
        VersionInfo versionInfo = deviceSysUpdate.getVersionInfo();
        if (versionInfo == null) return;
        // Every adapter item is cast to SettingsDeviceUpdateItem, so the adapter must hold only
        // that type. Rows are matched by the device id equal to the event's sender.
        for (int i = 0; i < getActivity().getAdapter().getItemList().size(); i++) {
            if (((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(i)).getData().getId().equals(deviceSysUpdate.getFrom())) {

                LogUtils.debug("device " + deviceSysUpdate.getFrom() + " has bean received versionInfo = " + versionInfo.toString());
                // The id leaves the pending list as soon as its row is found, whatever the check
                // code is.
                pendingDeviceIds.remove(deviceSysUpdate.getFrom());
                ((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(i)).showVersionInfo(versionInfo);
                RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceSysUpdate.getFrom());
                rkDevice.setVersionInfo(versionInfo);

                // Only check code 1 sets a status. If an update is available, the status becomes
                // "waiting" and any scheduled recheck is cancelled. Otherwise the device is
                // treated as still downloading and a recheck is scheduled for it. Any other code
                // keeps the old status and the loop moves on to later rows.
                if (1 == versionInfo.getCheckCode() && versionInfo.isUpdateAvailable()) {
                    rkDevice.getVersionInfo().setStatus("waiting");
                    getActivity().cancelScheduledCheck();
                    return;
                } else if (1 == versionInfo.getCheckCode() && !versionInfo.isUpdateAvailable()) {
                    LogUtils.debug("device " + deviceSysUpdate.getFrom() + "is downloading and progress = " + versionInfo.getDownloadProgress());
                    getActivity().setPendingDeviceId(deviceSysUpdate.getFrom());
                    getActivity().scheduleCheck();
                    rkDevice.getVersionInfo().setStatus("downloading");
                    return;
                }
            }
        }
    }

    /**
     * pendingDeviceIds是否为空
     */
    private void checkPendingEmpty() {
        LogUtils.debug("deviceIdList = " + pendingDeviceIds.toString());
        // With every reply in, the timeout is cancelled so it cannot later mark rows as failed.
        if (CollectionUtils.isEmpty(pendingDeviceIds)) {
            getActivity().setCheckButtonState(true);
            timeoutHandler.removeCallbacks(timeoutTask);
            refreshUpdateButton();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceStatus(EventDeviceStatus eventDeviceStatus) {
        LogUtils.debug("SettingsActivityAllPresenter received deviceStatus change " + eventDeviceStatus.toString());
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(eventDeviceStatus.getDeviceId());
        // Any online or offline change clears the status. A device that was waiting stops counting
        // for the update bar until it is checked again.
        if (rkDevice.getVersionInfo() != null) {
            rkDevice.getVersionInfo().setStatus("");
        }
        getActivity().updateDeviceOnlineState(eventDeviceStatus.getDeviceId(), eventDeviceStatus.isOnline());
        refreshUpdateButton();
    }

    /**
     * 开始更新所有需要更新的设备
     */
    public void startPendingUpdates() {

        for (final RKDevice device : devices) {
            if (device.isOnline() && device.getVersionInfo() != null && "waiting".equals(device.getVersionInfo().getStatus())) {
                // 检测是否可以升级
                if (!device.getVersionInfo().isReadyToUpdate()) {
                    LogUtils.debug("deviceId = " + device.getId()
                            + " can't update, because updateBlockReason = "
                            + device.getVersionInfo().getUpdateBlockReason());
                }
                DeviceManager.getDeviceStore().startSystemUpdate(device.getId(), new ChannelCallback() {
                    @Override
                    public void onSucceed() {
                        LogUtils.debug("deviceId = " + device.getId() + " is start to updating");
                        // The status is set before the liveness check, so the device keeps
                        // "updating" even if the screen has closed.
                        device.getVersionInfo().setStatus("updating");

                        if (!isActivityAlive()) {
                            return;
                        }
                        getActivity().hideDeviceLoading(device.getId());
                    }

                    @Override
                    public void onFailed() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        getActivity().showToastRes(R.string.settings_system_update_rc_failed);
                    }
                });
            }

        }
        // Runs right after the requests are issued, using each device's status as it stands at
        // that moment.
        refreshUpdateButton();
    }

    /**
     * 开始更新设备的反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStartSysUpgrade(EventDeviceStartSysUpgrade startSysUpgradeInfo) {

        LogUtils.debug("device start to update sys event has received ");

        if (!isActivityAlive()) {
            getActivity().showEmptyView();
            return;
        }

        // A failed start puts the device back to "waiting", so it counts again for the update bar
        // and for the next startPendingUpdates. Its row shows the returned error message.
        if (!startSysUpgradeInfo.getStartSysUpgradeBean().isSuccess()) {
            RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(startSysUpgradeInfo.getFrom());
            LogUtils.debug("deviceId = "
                    + rkDevice.getId()
                    + " update failed, because ErrorMsg = startSysUpgradeInfo.getStartSysUpgradeBean().getErrorMsg(), reset its status to wait");
            rkDevice.getVersionInfo().setStatus("waiting");
            getActivity().setItemStatus(startSysUpgradeInfo.getFrom(), startSysUpgradeInfo.getStartSysUpgradeBean()
                    .getErrorMsg());
            refreshUpdateButton();
        }
    }


    /**
     * 检测当前选中的设备是否在升级中，并刷新底栏
     */
    private void restoreUpdatingStatus() {
        // Called from onPause. With no selected device there is nothing to restore.
        if (TextUtils.isEmpty(getActivity().getSelectedDeviceId())) {
            return;
        }
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(getActivity().getSelectedDeviceId());
        if (rkDevice.getVersionInfo() == null) {
            return;
        }
        if ("updating".equals(rkDevice.getVersionInfo().getStatus())) {
            getActivity().hideDeviceLoading(getActivity().getSelectedDeviceId());
        }

        refreshUpdateButton();

    }

    /**
     * 检测底栏是否需要渲染
     */
    public void refreshUpdateButton() {

        // Example: A is waiting but not ready, B has no version info, and C is waiting and ready.
        // A and B are skipped, and C sets the flag and ends the loop, so the bar shows.
        boolean showButton = false;
        for (RKDevice device : devices) {
            if (device.getVersionInfo() == null || !"waiting".equals(device.getVersionInfo().getStatus())) {
                continue;
            }
            if (device.getVersionInfo().isReadyToUpdate()) {
                showButton = true;
                break;
            }
        }

        getActivity().showUpdateButton(showButton);
    }

    /**
     * 所有设备超时未反馈响应
     */
    private void onUpdateTimeout() {
        // Returns when every reply has already arrived, which also covers later posts of the same
        // task.
        if (CollectionUtils.isEmpty(pendingDeviceIds)) {
            return;
        }
        // For each id still pending, the first matching row shows a check error, and its status is
        // cleared so it drops out of the update bar.
        for (int i = 0; i < pendingDeviceIds.size(); i++) {
            for (int j = 0; j < getActivity().getAdapter().getItemList().size(); j++) {
                if (((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(j)).getData().getId().equals(pendingDeviceIds.get(i))) {
                    ((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(j)).showCheckError();

                    if (((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(j)).getData().getVersionInfo() != null) {
                        ((SettingsDeviceUpdateItem) getActivity().getAdapter().getItem(j)).getData().getVersionInfo().setStatus("");
                    }
                    break;
                }
            }
        }

        // Clearing the list means any late replies for these ids find nothing to remove, though
        // their rows still update.
        pendingDeviceIds.clear();
        refreshUpdateButton();
        getActivity().setCheckButtonState(true);
    }


}
