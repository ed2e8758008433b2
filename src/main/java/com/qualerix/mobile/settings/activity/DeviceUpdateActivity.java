/*
 * Shows a device's name, type, version and changelog, and lets the user start a system update
 * through DeviceUpdatePresenter. initPage takes the device id from the page URI, and every
 * presenter request passes it on. From the version status, updateDeviceInfo chooses whether the
 * current or the new version is shown and how the bottom update bar looks. Polling is a single
 * delayed request on a main-thread Handler: startPolling schedules it, and stopPolling or
 * onDestroy cancel it.
 */
package com.qualerix.mobile.settings.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.CommonBottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.presenter.DeviceUpdatePresenter;

public class DeviceUpdateActivity
    extends QualerixActivity<DeviceUpdatePresenter> {
    @BindView(R.id.settings_system_update_info_titleBar)
    TitleBar titleBar;
    @BindView(R.id.sys_info_device)
    TextView deviceTypeTxt;
    @BindView(R.id.sys_version_title)
    TextView sysVersionTitleTxt;
    @BindView(R.id.sys_version)
    TextView sysVersionTxt;
    @BindView(R.id.settings_system_update_info_layer)
    LinearLayout updateInfoLayer;
    @BindView(R.id.sys_update_info_title)
    TextView sysUpdateInfoTitleTxt;
    @BindView(R.id.sys_update_info)
    TextView sysUpdateInfoTxt;
    @BindView(R.id.settings_system_update_btn)
    CommonBottomBar updateBtn;

    /**
     * Taken from the deviceId query parameter; it is null if the URI lacks that parameter.
     */
    private String deviceId;
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected BasePresenter initStatusView() {
        return createUpdatePresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_device_update;
    }

    protected DeviceUpdatePresenter createUpdatePresenter() {
        return new DeviceUpdatePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        deviceId = getUri().getQueryParameter("deviceId");
    }

    @Override
    protected void initData() {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update starts only from the dialog's positive button; the negative button
                // has no listener.
                createAlertDialog()
                    .setTitle(getString(R.string.settings_system_update_all_dialog_title))
                    .setMessage(getString(R.string.settings_system_update_all_dialog_content))
                    .setNegativeButton(getString(R.string.settings_system_update_all_dialog_cancle), null)
                    .setPositiveButton(getString(R.string.settings_system_update_all_dialog_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().startUpdate(deviceId);
                        }
                    })
                    .show();
            }
        });
    }

    @Override
    public String getPageName() {
        return "settings";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending poll so requestVersionInfo is not called after the activity is
        // destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Does not post itself again, so each further request needs another startPolling call.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getPresenter().requestVersionInfo(deviceId);
        }
    };

    /**
     * An empty status shows the installed version and hides the bar. updating and downloading show
     * the new version with a disabled bar labelled by state, and waiting shows it with an enabled
     * update bar. Any other status, or missing version info, sets only the title and type and
     * leaves the version area and bar as they were.
     */
    public void updateDeviceInfo(RKDevice device) {
        titleBar.setTitle(device.getNick());
        deviceTypeTxt.setText(device.getTypeName());
        if (device.getVersionInfo() == null) {
            return;
        }

        if (TextUtils.isEmpty(device.getVersionInfo().getStatus())) {
            updateVersionInfo(false, device.getVersionInfo().getCurrentVersion(), device.getVersionInfo().getCurrentChangelog());
            updateBottomBar(false, false, "");
        } else {
            switch (device.getVersionInfo().getStatus()) {
                case "updating":
                    updateVersionInfo(true, device.getVersionInfo().getVersion(), device.getVersionInfo().getChangelog());
                    updateBottomBar(true, false, getString(R.string.settings_system_update_all_sys_bottom_updating));
                    break;
                case "downloading":
                    updateVersionInfo(true, device.getVersionInfo().getVersion(), device.getVersionInfo().getChangelog());
                    updateBottomBar(true, false, getString(R.string.settings_system_update_all_sys_bottom_downloading));
                    break;
                case "waiting":
                    updateVersionInfo(true, device.getVersionInfo().getVersion(), device.getVersionInfo().getChangelog());
                    updateBottomBar(true, true, getString(R.string.settings_system_update_all_dialog_update));
                default:
                    break;
            }
        }
    }

    /**
     * isNew switches both headings between the current and the new wording; the version and
     * changelog are set as given.
     */
    public void updateVersionInfo(boolean isNew , String version, String changeLog){

        // 更新标题
        if (isNew) {
            sysVersionTitleTxt.setText(getString(R.string.settings_system_update_all_sys_new_version));
            sysUpdateInfoTitleTxt.setText(getString(R.string.settings_system_update_all_sys_new_info));
        } else {
            sysVersionTitleTxt.setText(getString(R.string.settings_system_update_all_sys_current_version));
            sysUpdateInfoTitleTxt.setText(getString(R.string.settings_system_update_all_sys_current_info));
        }

        sysVersionTxt.setText(version);
        sysUpdateInfoTxt.setText(changeLog);
    }

    public void updateBottomBar(boolean isVisible, boolean isEnable, String centerIconText) {
        // The cast requires the info layer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updateInfoLayer.getLayoutParams();
        if (!isVisible) {
            params.bottomMargin = 0;
            updateInfoLayer.setLayoutParams(params);
            updateBtn.setVisibility(View.GONE);
        } else {
            // A 70 dp bottom margin keeps the info layer clear of the visible bar; when the bar is
            // hidden, the margin goes back to 0.
            params.bottomMargin = DisplayUtils.dpToPx(70.0F);
            updateInfoLayer.setLayoutParams(params);
            updateBtn.setVisibility(View.VISIBLE);
            // isEnable sets both the background and whether the bar is clickable, so a disabled
            // bar is grey and ignores taps.
            Drawable drawable = isEnable ? ContextCompat.getDrawable(this, R.drawable.common_bg_bottom_backgound) : ContextCompat.getDrawable(this, R.drawable.common_bg_bottom_gray_backgound);
            updateBtn.setCenterIconBg(drawable);
            updateBtn.setClickable(isEnable);
            updateBtn.setCenterIcon(centerIconText);
        }
    }

    /**
     * Turns the presenter's error code into a toast: each of the two known codes gets its own
     * message, and a null, empty or unknown code gets the generic failure text.
     */
    public void showUpdateError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            LogUtils.debug("update failed and error_msg is empty");
            showToastRes(R.string.settings_system_update_fail_unknown);
        } else {
        switch (errorMsg) {
            case "BATTERY_INSUFFICIENT":
                showToast((CharSequence) getString(R.string.settings_system_update_fail_battery_insufficient));
                break;
            case "AC_DISCONNECTED":
                showToast((CharSequence) getString(R.string.settings_system_update_fail_ac_disconnected));
                break;
            default:
                showToastRes(R.string.settings_system_update_fail_unknown);
                break;
        }
        }
    }

    public void startPolling() {
        // Schedules one version request 1000 ms later; calling it twice before the first runs
        // queues two requests, and removeCallbacks clears both.
        handler.postDelayed(refreshRunnable, 1000);
    }

    public void stopPolling() {
        handler.removeCallbacks(refreshRunnable);
    }
}
