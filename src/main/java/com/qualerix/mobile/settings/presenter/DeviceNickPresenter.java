/*
 * Sends a new device nickname to the device store and reports the outcome on the nickname screen.
 * An empty id or nickname is rejected locally with a toast, and no request is made. On success the
 * new name goes back to the calling screen as result code 1001 with the extra "deviceNick" before
 * the screen closes; on failure the screen stays open.
 */
package com.qualerix.mobile.settings.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.NickNameCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceNickActivity;

/**
 * device nick presenter
 */
public class DeviceNickPresenter extends BasePresenter<DeviceNickActivity> {

    public DeviceNickPresenter(DeviceNickActivity activity) {
        super(activity);
    }

    /**
     * Every exit path, including both early rejections, calls showTimeoutView before its toast,
     * the same call the request callbacks make.
     */
    public void updateNickname(String deviceId, final String nickName) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.info("updateNickname deviceId is empty");
            getActivity().showTimeoutView();
            getActivity().showToastRes(R.string.settings_nickname_no_device_id);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            getActivity().showTimeoutView();
            getActivity().showToastRes(R.string.settings_nickname_no_username);
            return;
        }
        DeviceManager.getDeviceStore().updateNick(deviceId, nickName, new NickNameCallback() {
            @Override
            public void onUpdateNickNameSucceed(String nickName) {
                LogUtils.info("NicknamePresenter updateNickname Succeed,");
                // The callback can arrive after the screen is gone; this check keeps it from
                // touching a dead activity.
                if (!isActivityAlive()) {
                    LogUtils.error("The activity is unbindDevice.");
                    return;
                }
                getActivity().showTimeoutView();
                Intent data = new Intent();
                data.putExtra("deviceNick", nickName);
                // The result is set before finish so that the calling screen receives it.
                getActivity().setResult(1001, data);
                getActivity().showToastRes(R.string.settings_nickname_update_success);
                getActivity().finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // Failure leaves the screen open, so the user can edit the name and try again.
                LogUtils.info("NicknamePresenter updateNickname failed.");
                if (!isActivityAlive()) {
                    LogUtils.error("The activity is unbindDevice.");
                    return;
                }
                getActivity().showTimeoutView();
                getActivity().showToastRes(R.string.settings_nickname_update_failed);
            }
        });
    }

}
