/*
 * Drives the device system update screen. loadDeviceVersion reads the device id from the activity
 * URI and a "sendRC" flag from the intent. It shows cached version info directly unless the flag
 * forces a fresh query, in which case requestVersionInfo asks the device and arms a 15-second
 * timeout. Replies arrive as EventBus events on the main thread, so the presenter registers in
 * onInit and unregisters in detachView, which also removes the pending timeout. Version state is
 * written into the shared device object, and the activity redraws from it through
 * updateDeviceInfo, starting or stopping polling according to the status string.
 */
package com.qualerix.mobile.settings.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStartSysUpgrade;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceVersionCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceUpdateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpdatePresenter extends BasePresenter<DeviceUpdateActivity> {

    private String deviceId;

    /**
     * True forces a fresh version query even when the device already has cached version info.
     */
    private boolean sendRc;

    private RKDevice device;

    private VersionInfo versionInfo;

    /**
     * Bound to the main looper so the timeout runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires only when no matching version event arrives within the delay; handleSysUpdate removes
     * it on any matching reply.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.error("DeviceUpdatePresenter timeout Runnable is called ");
            onUpdateTimeout();
        }
    };

    public DeviceUpdatePresenter(DeviceUpdateActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        loadDeviceVersion();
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
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * load device info
     */
    private void loadDeviceVersion() {
        getActivity().showContent();

        // false not send rc to fetch version info
        // true send rc to fetch version info
        deviceId = getActivityUri().getQueryParameter("deviceId");
        sendRc = getActivityIntent().getBooleanExtra("sendRC", false);

        // An unknown device makes the method return with the content view shown and no request
        // sent.
        device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            return;
        }
        // Cached info is reused only when sendRC is false. A check code of 0 leads to loading the
        // changelog; any other code shows the cached state at once, and a "downloading" status
        // also starts polling.
        if (!sendRc && device.getVersionInfo() != null) {
            versionInfo = device.getVersionInfo();
            if (device.getVersionInfo().getCheckCode() == 0) {
                loadChangelog(deviceId);
            } else {
                if ("downloading".equals(device.getVersionInfo().getStatus())) {
                    getActivity().startPolling();
                }
                getActivity().showEmptyView();
                getActivity().updateDeviceInfo(device);
            }
        } else {
            requestVersionInfo(deviceId);
        }
    }

    /**
     * request version info of specified device by send rc.
     *
     * @param deviceId device
     */
    public void requestVersionInfo(String deviceId) {
        // Each call posts another timeout; handleSysUpdate and detachView remove every pending
        // post of this runnable. No callback is passed, so the presenter waits for an
        // EventDeviceSysUpdate instead.
        handler.postDelayed(timeoutRunnable, 15000L);
        LogUtils.debug("device " + deviceId + "has bean added to send rc to get versionInfo");
        DeviceManager.getDeviceStore().getVersionInfo(deviceId, null);
    }

    /**
     * @param update update message bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateInfo(EventDeviceSysUpdate update) {
        if (!isActivityAlive()) {
            LogUtils.warn("The activity is unbind, so do nothing.");
            return;
        }
        // The empty view is shown before the sender check, so an event from another device also
        // changes this screen's view.
        getActivity().showEmptyView();
        if (!update.getFrom().equals(deviceId)) {
            return;
        }
        handleSysUpdate(update);
    }

    /**
     * handle message of device update
     */
    private void handleSysUpdate(EventDeviceSysUpdate update) {
        // Any matching reply, even one with null version info, cancels the timeout.
        handler.removeCallbacks(timeoutRunnable);
        versionInfo = update.getVersionInfo();
        if (versionInfo != null) {
            device.setVersionInfo(versionInfo);
            // Check code 1 splits on isUpdateAvailable: when true the device is marked "waiting"
            // and polling stops; when false it is marked "downloading" and polling starts. Check
            // code 0 loads the changelog, and any other code changes nothing on screen.
            if (1 == versionInfo.getCheckCode() && versionInfo.isUpdateAvailable()) {
                getActivity().showEmptyView();
                device.getVersionInfo().setStatus("waiting");
                getActivity().updateDeviceInfo(device);
                getActivity().stopPolling();
            } else if (1 == versionInfo.getCheckCode() && !versionInfo.isUpdateAvailable()) {
                getActivity().showEmptyView();
                device.getVersionInfo().setStatus("downloading");
                getActivity().updateDeviceInfo(device);
                getActivity().startPolling();
            } else if (device.getVersionInfo().getCheckCode() == 0) {
                loadChangelog(deviceId);
            }
        }
    }

    /**
     * start to update system
     *
     * @param deviceId device id
     */
    public void startUpdate(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("DeviceUpdatePresenter deviceId is empty");
            return;
        }
        // versionInfo is set by loadDeviceVersion or handleSysUpdate; when the update is blocked,
        // the block reason is shown and no request is sent.
        if (!versionInfo.isReadyToUpdate()) {
            getActivity().showUpdateError(versionInfo.getUpdateBlockReason());
            return;
        }
        DeviceManager.getDeviceStore().startSystemUpdate(deviceId, new ChannelCallback() {
            @Override
            public void onSucceed() {
                // The status is written to the shared device before the liveness check, so it is
                // recorded even when the screen is gone.
                device.getVersionInfo().setStatus("updating");
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbind, so do nothing.");
                    return;
                }
                getActivity().updateBottomBar(true, false,
                        getString(R.string.settings_system_update_all_sys_bottom_updating));
            }

            @Override
            public void onFailed() {
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbind, so do nothing.");
                    return;
                }
                getActivity().showToastRes(R.string.settings_system_update_rc_failed);
            }
        });
    }

    /**
     * @param upgrade start sys update  message bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStartSysUpgrade(EventDeviceStartSysUpgrade upgrade) {
        LogUtils.debug("device start to update sys event has received ");

        if (!isActivityAlive()) {
            LogUtils.warn("The activity is unbind, so do nothing.");
            return;
        }

        getActivity().showEmptyView();

        // Only failures are handled here; a successful start leaves the bottom bar as
        // startUpdate's callback set it. The device is looked up by the event's sender rather than
        // this screen's id, reset to "waiting", and the update button is re-enabled.
        if (!upgrade.getStartSysUpgradeBean().isSuccess()) {
            RKDevice device = DeviceManager.getInstance().getDeviceById(upgrade.getFrom());
            LogUtils.debug("deviceId = " + device.getId() + " update failed, reset its status to wait");
            device.getVersionInfo().setStatus("waiting");
            getActivity().updateBottomBar(true, true, getString(R.string.settings_system_update_all_dialog_update));
            getActivity().showUpdateError(upgrade.getStartSysUpgradeBean().getErrorMsg());
        }
    }

    /**
     * get version info content
     *
     * @param deviceId device id
     */
    private void loadChangelog(final String deviceId) {
        DeviceManager.getDeviceHelper().checkDeviceVersion(deviceId, new DeviceVersionCallback() {
            @Override
            public void onGetDeviceVersionContentSucceed(String changelog) {
                // The changelog is stored before the liveness check. Both outcomes redraw from the
                // device, so a failure just shows the version without a changelog.
                device.getVersionInfo().setCurrentChangelog(changelog);
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbind, so do nothing.");
                    return;
                }
                getActivity().showEmptyView();
                getActivity().updateDeviceInfo(device);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("get versionInfo failed for device: " + deviceId +
                        " with errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                if (!isActivityAlive()) {
                    LogUtils.warn("The activity is unbind, so do nothing.");
                    return;
                }
                getActivity().showEmptyView();
                getActivity().updateDeviceInfo(device);
            }
        });
    }

    /**
     * Runs 15 seconds after requestVersionInfo when no reply has arrived: it redraws from whatever
     * the device holds, calls updateBottomBar with both flags false and empty text, and shows an
     * error toast.
     */
    private void onUpdateTimeout() {
        if (!isActivityAlive()) {
            LogUtils.warn("The activity is unbind, so do nothing.");
            return;
        }
        getActivity().showEmptyView();
        getActivity().updateDeviceInfo(device);
        getActivity().updateBottomBar(false, false, "");
        getActivity().showToast(getString(R.string.settings_system_update_all_item_update_status_error));

    }
}
