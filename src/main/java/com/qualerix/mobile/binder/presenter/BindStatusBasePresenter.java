/*
 * Drives the shared part of a device-binding status screen. On onReady it loads per-step captions
 * from the binder detail. It then starts a once-per-second progress ticker and a one-shot timeout,
 * both posted on a main-looper Handler so they run on the UI thread and can be cancelled by
 * reference. Subclasses supply the timeout length, the reaction to the timeout and the reaction to
 * a device match. matchRemoteDevice fetches the server device list and, on a match, cancels the
 * timeout and hands the device to the activity. detachView removes both pending runnables.
 */
package com.qualerix.mobile.binder.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.activity.BindStatusActivity;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.callback.BinderConfigCallback;
import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

public abstract class BindStatusBasePresenter extends BasePresenter<BindStatusActivity> {
    /**
     * Bound to the main looper, so the progress and timeout runnables always run on the UI thread.
     */
    protected Handler handler;

    /**
     * Kept so removeProgressTask and removeTimeoutTask can cancel the exact instances that were
     * posted.
     */
    private Runnable progressTask;
    private Runnable timeoutTask;

    /**
     * Captions indexed by step position and filled by loadProgressTexts; they stay null when the
     * binder detail has no progresses, so readers must cope with null.
     */
    public String[] doingTexts;
    public String[] doneTexts;

    BindStatusBasePresenter(BindStatusActivity activity) {
        super(activity);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReady() {
        super.onReady();
        // Texts are loaded first, so initStepList has run before the first progress tick is
        // posted.
        loadProgressTexts();
        startProgressTask();
        startTimeoutTask();
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Both pending runnables are dropped on detach so neither one reaches a view that is gone;
        // the ticker also checks isActivityAlive on each run.
        removeProgressTask();
        removeTimeoutTask();
    }

    private void loadProgressTexts() {
        BinderDetailInfoBean binderDetailInfoBean = AppServerProvider.getBinderManager().getBinderDetail();

        // With no detail or no progresses, the arrays keep their previous values and initStepList
        // is not called.
        if (binderDetailInfoBean == null ||
                CollectionUtils.isEmpty(binderDetailInfoBean.getProgresses())) {
            LogUtils.debug("binderDetailInfoBean is null");
            return;
        }
        // Arrays are only allocated when null, so a later call reuses the arrays sized on the
        // first call.
        if (doingTexts == null) {
            doingTexts = new String[binderDetailInfoBean.getProgresses().size()];
        }
        if (doneTexts == null) {
            doneTexts = new String[binderDetailInfoBean.getProgresses().size()];
        }

        // Entry i of each array holds the doing or done text of progress i; three progresses give
        // indexes 0 to 2.
        for (int index = 0; index < binderDetailInfoBean.getProgresses().size(); index++) {
            doingTexts[index] = binderDetailInfoBean.getProgresses().get(index).getDoingText();
            doneTexts[index] = binderDetailInfoBean.getProgresses().get(index).getDoneText();
        }
        getActivity().initStepList();
    }

    /**
     * 开启进度条
     */
    private void startProgressTask() {
        // The tick count equals the timeout in seconds when reconnecting and is 60 otherwise, so
        // one-second ticks line up with startTimeoutTask's delay; with 6 ticks, the first tick
        // shows 1*100/6 = 16 percent.
        int maxCount = getActivity().isReconnect() ? getTimeoutSeconds() : 60;
        progressTask = new ProgressRunnable(maxCount);
        handler.post(progressTask);
    }

    private void startTimeoutTask() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                onTimeout();
                UtTracker.reportDeviceAddPebbleTimeout(getActivity().getUriSite());
            }
        };
        // Same choice as the ticker: getTimeoutSeconds applies only on reconnect, otherwise the
        // delay is 60000 ms; the runnable fires once, calls the subclass's onTimeout and then
        // reports the timeout.
        handler.postDelayed(timeoutTask, getActivity().isReconnect() ? getTimeoutSeconds() * 1000 : 60 * 1000);
    }


    protected void matchRemoteDevice(String matchId) {
        // A null or empty id returns without calling onDeviceIdMatched, so the subclass gets no
        // result for that attempt.
        if (TextUtils.isEmpty(matchId)) return;

        // devices are matched by the last six characters of their id
        String targetId = matchId.substring(matchId.length() - 6, matchId.length());
        LogUtils.debug("getRemoteDeviceList  target deviceId= " + targetId);
        // The cached count is read before the fetch so onDeviceLinkSuccess can tell whether the
        // list grew; 2 cached and 3 fetched passes true.
        final int oldDeviceCount = DeviceManager.getInstance().getCachedDevices().size();
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> deviceList) {
                // The callback may arrive after the screen has closed; in that case nothing is
                // reported.
                if (!isActivityAlive())
                    return;
                if (CollectionUtils.isEmpty(deviceList)) {
                    LogUtils.warn("getRemoteDeviceList Remote DeviceList empty");
                    onDeviceIdMatched(false);
                    return;
                }
                // The first device in list order whose id ends in the same six characters is
                // taken.
                for (RKDevice rkDevice : deviceList) {
                    if (targetId.equals(rkDevice.getId().substring(rkDevice.getId().length() - 6, rkDevice.getId().length()))) {
                        LogUtils.debug("getRemoteDeviceList target deviceId=" + targetId + " match success \ud83d\ude0a");
                        onDeviceIdMatched(true);
                        // The timeout is cancelled before the activity is told, so onTimeout
                        // cannot fire after a success; the matched device is then made current.
                        removeTimeoutTask();
                        getActivity().onDeviceLinkSuccess(deviceList.size() > oldDeviceCount,
                                rkDevice);
                        DeviceManager.getInstance().switchCurrentDevice(rkDevice);
                        return;
                    }
                }
                onDeviceIdMatched(false);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // A fetch failure reports false, the same as an empty list or no match.
                LogUtils.error("getRemoteDeviceList  failed errorCode=" + errorCode + "errorMsg=" + errorMsg);
                onDeviceIdMatched(false);
            }
        });

    }

    /**
     * An empty bind type on success sends the same config to startHomeAndLink; any other bind
     * type, or a failure, goes to the Wi-Fi success route, so the screen moves on unless the
     * activity is gone.
     */
    public void checkBinderConfig(final BinderConfig binderConfig) {
        LogUtils.debug("checkBinderConfig is called, binderConfig = " + binderConfig);
        BinderConfigManager.getInstance().checkConfig(binderConfig, new BinderConfigCallback() {
            @Override
            public void onSucceed(BinderConfigResult binderConfigResult) {
                if (getActivity() == null) return;

                LogUtils.debug("checkBinderConfig succeed, binderConfigResult = " + binderConfigResult);
                if (TextUtils.isEmpty(binderConfigResult.getBindType())) {
                    getActivity().startHomeAndLink(binderConfig);
                } else {
                    getActivity().routeToWifiSuccess();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.debug("checkBinderConfig failed, errorCode = " + errorCode + ", errorMsg = " + errorMessage);
                if (getActivity() == null) return;

                getActivity().routeToWifiSuccess();
            }
        });
    }

    public void removeProgressTask() {
        LogUtils.debug("removeProgressTask is called ");
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    protected void removeTimeoutTask() {
        LogUtils.debug("removeTimeoutTask is called ");
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    protected abstract void onDeviceIdMatched(boolean success);

    protected abstract void onTimeout();

    /**
     * Used for both the tick count and the timeout delay, but only when the activity reports a
     * reconnect.
     */
    protected abstract int getTimeoutSeconds();


    //进度 runnable
    protected class ProgressRunnable implements Runnable {

        private int count;

        private int maxCount;

        ProgressRunnable(int maxCount) {
            this.maxCount = maxCount;
        }

        /**
         * Each run increments count, pushes count*100/maxCount to the progress bar and re-posts
         * itself, stopping once count exceeds maxCount or the activity is gone.
         */
        @Override
        public void run() {
            if (!isActivityAlive()) {
                return;
            }
            if (count > maxCount) {
                LogUtils.debug("count=" + count + " maxCount=" + maxCount + " finish ");
                return;
            }
            count++;

            int currentProgress = count * 100 / maxCount;
            LogUtils.debug("currentProgress=" + currentProgress + " count=" + count);
            getActivity().updateProgressBar(currentProgress);

            // Re-posting the same instance on the same handler is what lets removeProgressTask
            // stop the chain.
            handler.postDelayed(this, 1000);
        }
    }

}
