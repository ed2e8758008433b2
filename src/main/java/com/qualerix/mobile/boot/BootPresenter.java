/*
 * Chooses the page to open after boot and finishes the boot activity. Without a valid user it
 * opens the account page. Otherwise it refreshes the account, where a failure leads to the login
 * page. On success it reads the device list from cache or the server, fetching twice at most, and
 * opens the binder page for an empty list or home for a non-empty one. Asynchronous callbacks
 * check isActivityAlive first, and detachView cancels the executor's tasks.
 */
package com.qualerix.mobile.boot;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the boot page.
 */
public class BootPresenter extends BasePresenter<BootActivity> {

    /**
     * Counted down in detachView when the presenter detaches.
     */
    private CountDownLatch splashLatch = new CountDownLatch(1);
    private int waitSeconds = 5;

    public BootPresenter(BootActivity context) {
        super(context);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public void onReady() {
        super.onReady();
        // The next page is chosen as soon as the boot page is ready.
        checkLogin();
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Cancels the executor's tasks so a queued failure task does not run after detach.
        TaskExecutor.getInstance().cancelAll();
        releaseLatch(splashLatch);
    }

    private void releaseLatch(CountDownLatch latch) {
        if (latch == null) {
            return;
        }
        for (int i = 0; i < latch.getCount(); i++) {
            latch.countDown();
        }
    }

    /**
     * Checks the login state and opens the next page.
     */
    private void checkLogin() {
        if (!isActivityAlive()) {
            LogUtils.error("The activity is destroy.");
            return;
        }

        // An invalid user skips the token refresh entirely.
        if (!RKAccountCenter.getInstance().isUserValid()) {
            LogUtils.debug("The user is not login.");
            gotoLogin();
            return;
        }

        AppServerProvider.getAccountHelper().refreshAccount(new TokenRefreshCallback() {
            @Override public void onSucceed() {

                if (!isActivityAlive()) {
                    return;
                }
                UtTracker.reportLogin(RKAccountCenter.getInstance().getUserName(), RKAccountCenter.getInstance().getUserId());

                // A cached list avoids a network fetch; true allows one retry on failure.
                if (CacheManager.getDeviceCache().hasDeviceList()) {
                    handleDeviceList(DeviceManager.getInstance().getCachedDevices());
                } else {
                    fetchDeviceList(true);
                }
            }

            @Override public void onFailed(String errorCode, String errorMessage) {

                if (!isActivityAlive()) {
                    return;
                }
                // The extra tells the login page that the session was invalid.
                getActivity().openUri("qualerix://account/login").addStringExtra("sessionInvalid", "sessionInvalid").start();
                getActivity().finish();
            }
        });
    }

    private void gotoLogin() {
        getActivity().openUri("qualerix://account/index").start();
        getActivity().finish();
    }

    private void handleDeviceList(List<RKDevice> list) {

        if (CollectionUtils.isEmpty(list)) {
            LogUtils.info("current user not have bind device start to device main");
            // An account with no bound devices goes to the binder flow, and the empty list is
            // reported after finishing.
            getActivity().openUri("qualerix://binder/index").addStringExtra("flag", "haveLogout").start();
            getActivity().finish();

            UtTracker.reportDeviceListEmpty();
        } else {
            LogUtils.info("current user have bind device start to main");
            getActivity().openUri("qualerix://home/index").start();
            // Posts the module-finish event before the liveness check, so it is sent even if the
            // activity is already gone.
            EventBus.getDefault().post(new EventModuleFinish("account"));
            if (!isActivityAlive()) {
                return;
            }
            getActivity().finish();

        }
    }

    /**
     * Called with true first and false on the retry, so the list is fetched at most twice.
     */
    private void fetchDeviceList(final boolean retry) {
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override public void onGetDeviceListSucceed(List<RKDevice> lastDeviceList) {
                if (!isActivityAlive()) {
                    return;
                }
                BootPresenter.this.handleDeviceList(lastDeviceList);
            }

            @Override public void onFailed(String errorCode, String errorMessage) {
                if (!isActivityAlive()) {
                    return;
                }
                BootPresenter.this.retryFetchDeviceList(retry);
            }
        });

    }

    private void retryFetchDeviceList(boolean retry) {
        if (retry) {
            LogUtils.warn("Fetch the deviceList is failed, so retry.");
            fetchDeviceList(false);
        } else {
            // After the second failure this task shows a toast, opens the account page, releases
            // the library state and finishes the activity.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override public void run() {
                    getActivity().showToastRes(R.string.boot_get_device_list_failed);
                    getActivity().openUri("qualerix://account/index").start();
                    LibInitializer.release();
                    getActivity().finish();
                }
            });
        }
    }
}
