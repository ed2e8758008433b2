/*
 * Binds by events: after the shared setup it registers with EventBus and turns each sticky
 * bind-status event into an update of one of three step rows. Each status code is first mapped to
 * a case number, then to a step from 1 to 3, a row look and a status of in progress, success or
 * failed. handleStepStatus applies that status to the row, the progress bar and, on failure, the
 * error report. Success of step 3 starts matchRemoteDevice, and a failed match or the 60-second
 * timeout ends in onConnectWifiError. Detaching unregisters the presenter and drops the sticky
 * event.
 */
package com.qualerix.mobile.binder.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.activity.BindStatusActivity;
import com.qualerix.mobile.binder.adatper.bean.BindStepBean;
import com.qualerix.mobile.binder.adatper.item.BindStatusStepItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.binder.EventBinderStatus;
import com.qualerix.mobile.lib.entity.event.binder.EventBtDisconnect;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStatusV2Presenter extends BindStatusBasePresenter {

    public BindStatusV2Presenter(BindStatusActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        LogUtils.debug("BindStatusV2Presenter onLoadData -------");
        // Registering after super.onReady means the step texts are loaded before EventBus delivers
        // the last sticky status, which it can do during register itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        // Removing the sticky status keeps a later registration from replaying a stale step into a
        // new screen.
        EventBus.getDefault().removeStickyEvent(EventBinderStatus.class);
    }

    @Override
    protected void onDeviceIdMatched(boolean success) {
        // Results from the device fetch can arrive after detach, so a dead activity gets nothing.
        if (!isActivityAlive()) {
            LogUtils.error("BindStatusV2Presenter onDeviceIdMatched activity not band");
            return;
        }
        if (success) {
            // Success needs no work here because the base class has already cancelled the timeout
            // and told the activity about the link.
            LogUtils.debug("BindStatusV2Presenter onDeviceIdMatched isSuccess value is true do nothing");
        } else {
            LogUtils.warn("BindStatusV2Presenter onDeviceIdMatched failed");
            // The timeout is cancelled first so a later onTimeout cannot raise a second error.
            removeTimeoutTask();
            getActivity().onConnectWifiError("-1001");
        }
    }

    @Override
    protected void onTimeout() {
        LogUtils.warn("BindStatusV2Presenter timeOut ...");
        if (!isActivityAlive()) {
            LogUtils.error("BindStatusV2Presenter onTimeout activity not band");
            return;
        }
        // Reached only if no failed status and no failed match cancelled the timeout first.
        getActivity().onConnectWifiError("-1000");
        UtTracker.reportDeviceNetworkFail();
    }

    @Override
    protected int getTimeoutSeconds() {
        // Takes effect only on reconnect; the non-reconnect delay is also 60 seconds, so both
        // paths time out after a minute.
        return 60;
    }


    /**
     * A Bluetooth disconnect is only logged and reported; it does not touch the progress, the
     * timeout or the steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDisconnect(EventBtDisconnect event) {
        LogUtils.debug("BindStatusV2Presenter received bt disconnect =" + event);
        UtTracker.reportBleConnectFail();
    }


    /**
     * Sticky and on the main thread, so a status posted before registration is still applied, and
     * rows are updated on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindStatus(EventBinderStatus event) {
        LogUtils.debug("BindStatusV2Presenter received bind status=" + event);
        int step = 0;
        String sCode = event.getSCode();

        // An empty code returns before any row, progress or timeout changes.
        if (TextUtils.isEmpty(sCode)) {
            LogUtils.debug("sCode = " + sCode + ", bindStepStart is null = " + (doingTexts == null));
            return;
        }
        int handleStepType = -1;
        // Each step has an in-progress, a failed and a done group of codes; for example, -12 maps
        // to case 2, which is in step 1's failure group. Any code not listed leaves handleStepType
        // at -1.
        switch (sCode) {
            case "10":
                handleStepType = 0;
                break;

            case "-11":
                handleStepType = 1;
                break;
            case "-12":
                handleStepType = 2;
                break;

            case "-13":
                handleStepType = 3;
                break;

            case "-99":
                handleStepType = 4;
                break;
            case "11":
                handleStepType = 5;
                break;

            case "100":
                handleStepType = 6;
                break;
            case "-101":
                handleStepType = 7;
                break;

            case "101":
                handleStepType = 8;
                break;

            case "200":
                handleStepType = 9;
                break;
            case "-201":
                handleStepType = 10;
                break;

            case "201":
                handleStepType = 11;
                break;

        }


        BindStepBean bindStepBean = null;
        StepStatus stepStatus = null;


        // Case -1 matches nothing here, so step stays 0 and the bean and status stay null, which
        // handleStepStatus ignores.
        switch (handleStepType) {
            case 0:
                step = 1;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 0))
                        .done(false)
                        .build();
                stepStatus = StepStatus.ING;
                break;
            case 1:
            case 2:
            case 3:
            // Step 1 has four failure codes, and steps 2 and 3 have one each; every failure shows
            // the in-progress text in black with done false.
            case 4:
                step = 1;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 0))
                        .done(false)
                        .build();
                stepStatus = StepStatus.FAILED;
                break;
            // Success rows switch to the main colour and the done text at the same index; code 11
            // shows doneTexts[0].
            case 5:
                step = 1;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.qualerix_main_color)
                        .text(getTextOrEmpty(doneTexts, 0))
                        .done(true)
                        .build();
                stepStatus = StepStatus.SUCCESS;
                break;

            case 6:
                step = 2;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 1))
                        .done(false)
                        .build();
                stepStatus = StepStatus.ING;

                break;

            case 7:
                step = 2;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 1))
                        .done(false)
                        .build();
                stepStatus = StepStatus.FAILED;
                break;

            case 8:
                step = 2;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.qualerix_main_color)
                        .text(getTextOrEmpty(doneTexts, 1))
                        .done(true)
                        .build();
                stepStatus = StepStatus.SUCCESS;
                break;

            case 9:
                step = 3;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 2))
                        .done(false)
                        .build();
                stepStatus = StepStatus.ING;

                break;

            case 10:
                step = 3;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.common_text_black_color)
                        .text(getTextOrEmpty(doingTexts, 2))
                        .done(false)
                        .build();
                stepStatus = StepStatus.FAILED;
                break;

            case 11:
                step = 3;
                bindStepBean = BindStepBean.builder()
                        .color(R.color.qualerix_main_color)
                        .text(getTextOrEmpty(doneTexts, 2))
                        .done(true)
                        .build();
                stepStatus = StepStatus.SUCCESS;
                break;
        }
        handleStepStatus(step, bindStepBean, stepStatus, sCode);
    }


    /**
     * Applies one mapped status: it updates the row, then moves the bar by a third per step. Code
     * -101 gives step 2, a bar at 2*100/3 = 66 and an error raised with -101.
     */
    private void handleStepStatus(int step, BindStepBean bindStepBean, StepStatus stepStatus, String sCode) {
        LogUtils.debug("handleStepStatus step=" + step + "; bindStepBean=" + bindStepBean + " sCode=" + sCode);
        if (bindStepBean == null || step == 0 || stepStatus == null) {
            return;
        }
        // Steps are 1-based while rows are 0-based; a missing row is skipped, but progress and
        // error handling still run.
        BindStatusStepItem item = getActivity().getStepItem(step - 1);
        if (item != null) {
            item.updateStep(bindStepBean);
        }
        switch (stepStatus) {
            case ING:
                break;

            case FAILED:
                // Both tasks are removed before the bar is set, so the ticker cannot overwrite the
                // failure position and the timeout cannot raise a second error.
                removeProgressTask();
                removeTimeoutTask();
                getActivity().updateProgressBar(step * 100 / 3);
                getActivity().onConnectWifiError(sCode);
                UtTracker.reportDeviceNetworkFail();
                break;

            case SUCCESS:
                // Step 3 success gives 3*100/3 = 100; in-progress statuses leave the bar to the
                // ticker.
                getActivity().updateProgressBar(step * 100 / 3);
                break;
        }

        // The server-side match is tried only after the final step succeeds; its result comes back
        // through onDeviceIdMatched.
        if (step == 3 && StepStatus.SUCCESS.equals(stepStatus)) {
            matchRemoteDevice(getActivity().getBindDeviceId());
        }
    }

    /**
     * Returns an empty string when the texts were never loaded or are too short, for example two
     * progresses and index 2.
     */
    private String getTextOrEmpty(String[] array, int index) {
        if (array == null || array.length <= index)
            return "";

        return array[index];
    }

    enum StepStatus {
        ING,
        SUCCESS,
        FAILED
    }

}
