package com.qualerix.mobile.account.presenter;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the login page: logs in, fetches the device list and opens the home page (devices)
 * or the binder page (none). After FAILURES_BEFORE_CHECK failed logins each login first passes
 * the slide check, whose RESULT_OK makes the page log in again.
 */
public class LoginPresenter extends BasePresenter<LoginActivity> {

    private static final int FAILURES_BEFORE_CHECK = 3;

    private int failures;
    /** Set while the check page is open: the login it hands back goes through. */
    private boolean checkOpened;

    public LoginPresenter(LoginActivity activity) {
        super(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A check left without RESULT_OK does not count for the next login.
        checkOpened = false;
    }

    public void login(String phone, String password) {
        if (failures >= FAILURES_BEFORE_CHECK && !checkOpened) {
            checkOpened = true;
            getActivity().showTimeoutView();
            getActivity().goToLoginCheck();
            return;
        }
        checkOpened = false;
        RKAccountCenter.getInstance().login(phone, password, new LoginCallback() {
            @Override
            public void onSucceed() {
                failures = 0;
                fetchDeviceList();
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                LogUtils.error("login failed: " + errorCode);
                failures++;
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        getActivity().showTimeoutView();
                        getActivity().showAccountError(errorCode, errorMsg);
                        getActivity().enableNextButton();
                    }
                });
            }
        });
    }

    private void fetchDeviceList() {
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(final List<RKDevice> devices) {
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            getActivity().showTimeoutView();
                            openMainPage(devices);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            getActivity().showTimeoutView();
                            getActivity().enableNextButton();
                            getActivity().showGetDevicesFailedDialog();
                        }
                    }
                });
            }
        });
    }

    private void openMainPage(List<RKDevice> devices) {
        if (CollectionUtils.isEmpty(devices)) {
            getActivity().openUri("qualerix://binder/index").addStringExtra("flag", "haveLogout").start();
        } else {
            getActivity().openUri("qualerix://home/index").start();
        }
        // Closes the login pages behind the next one.
        EventBus.getDefault().post(new EventModuleFinish("account"));
    }
}
