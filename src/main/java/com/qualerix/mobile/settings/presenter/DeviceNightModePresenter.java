/*
 * Loads and saves one device's night mode through the accent helper. onReady reads the device id
 * from the intent extra "deviceId", closes the screen when it is empty, and otherwise loads. A
 * loaded night mode fills the screen and is also written into the cached device's custom config. A
 * save redraws the screen on success; on failure it shows a toast and can flip the toggle back.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.CompleteCallback;
import com.qualerix.mobile.lib.xbase.device.callback.NightModeCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceNightModeActivity;

public class DeviceNightModePresenter extends BasePresenter<DeviceNightModeActivity> {

    private String deviceId;

    public DeviceNightModePresenter(DeviceNightModeActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        // deviceId has to be set here before loadNightMode or saveNightMode is called, because
        // both pass it to the helper.
        deviceId = getActivityIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            getActivity().finish();
            return;
        }
        loadNightMode();
    }

    public void loadNightMode() {
        DeviceManager.getAccentHelper().getNightMode(deviceId, new NightModeCallback() {
            @Override
            public void onGetDeviceNightModeSucceed(NightModeBean nightMode) {
                // Like the save callbacks, this one checks isActivityAlive before touching the
                // activity.
                if (isActivityAlive()) {
                    getActivity().initContent(nightMode, true);
                }

                // The cache is updated whether or not the activity is alive, but only when both
                // the device and its custom config exist.
                RKDevice rDevice = DeviceManager.getInstance().getDeviceById(deviceId);
                if (rDevice == null) {
                    return;
                }
                CustomConfigBean customConfig = rDevice.getCustomConfig();
                if (customConfig == null) {
                    return;
                }
                customConfig.setNightMode(nightMode);
                rDevice.setCustomConfig(customConfig);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // A load failure is only logged, so the screen keeps whatever it showed.
                LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * needRevert decides whether a failed save calls toggleNightMode to undo the on-screen switch.
     * A successful save passes the saved bean to initContent with false, where a load passes true.
     */
    public void saveNightMode(NightModeBean nightModeBean, boolean needRevert) {
        DeviceManager.getAccentHelper().updateNightMode(deviceId, nightModeBean, new CompleteCallback() {
            @Override
            public void onSucceed() {
                if(!isActivityAlive()){
                    LogUtils.error("isActivity not Bind return");
                    return;
                }
                LogUtils.debug("update night mode success, new nightMode = " + nightModeBean.toString());
                getActivity().showEmptyView();
                getActivity().initContent(nightModeBean, false);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if(!isActivityAlive()){
                    LogUtils.error("isActivity not Bind return");
                    return;
                }
                LogUtils.debug("update night mode failed");
                getActivity().showEmptyView();
                getActivity().showToast(getString(R.string.setting_night_mode_failed));
                if (needRevert) {
                    getActivity().toggleNightMode();
                }
            }
        });
    }
}
