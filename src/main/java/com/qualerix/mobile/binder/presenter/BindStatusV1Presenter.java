/*
 * Binds by polling the server for the device. After the shared setup it schedules a TaskExecutor
 * task that runs matchRemoteDevice with the activity's bind device id. On a match or on timeout it
 * cancels all TaskExecutor work.
 */
package com.qualerix.mobile.binder.presenter;

import com.qualerix.mobile.binder.activity.BindStatusActivity;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.concurrent.TimeUnit;

public class BindStatusV1Presenter extends BindStatusBasePresenter {

    public BindStatusV1Presenter(BindStatusActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        LogUtils.debug("BindStatusV1Presenter onLoadData -------");
        startDeviceSearch();
    }

    @Override
    protected void onDeviceIdMatched(boolean success) {
        // A failed match changes nothing and leaves the scheduled search in place; only a success
        // marks every step finished and stops the search.
        if (success) {
            getActivity().markStepsFinished();
            stopDeviceSearch();
        }
    }

    @Override
    protected void onTimeout() {
        stopDeviceSearch();
        // The search is stopped even when the activity is gone; the error code is shown only to a
        // live activity.
        if (isActivityAlive())
            getActivity().onConfirmError("-99");
        UtTracker.reportDeviceNetworkFail();
    }

    @Override
    protected int getTimeoutSeconds() {
        // Used only when the activity is reconnecting; otherwise the base class waits 60 seconds.
        return 6;
    }


    /**
     * 开始连接设备及查询设备ID
     */
    private void startDeviceSearch() {
        LogUtils.debug("Start to get device List.");
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                matchRemoteDevice(getActivity().getBindDeviceId());
            }
        }, 1000, 3000);

        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, 60, TimeUnit.SECONDS);
    }

    /**
     * 停止连接设备及检测设备ID的任务
     */
    private void stopDeviceSearch() {
        LogUtils.debug("Stop to get device List and timeout timer.");
        // Calls cancelAll on the shared TaskExecutor singleton rather than cancelling the two
        // scheduled tasks one by one.
        TaskExecutor.getInstance().cancelAll();
    }


}
