/*
 * Drives the alarm list page for one device. onReady resolves the device from the page uri's
 * deviceId, falling back to the current device, makes it current and calls requestAlarmList. For
 * an online device, requestAlarmList arms a 10-second timeout on a main-thread handler and asks
 * the alarm dispatcher for the list. The reply arrives as an EventAlarmBean on the EventBus, where
 * onAlarmResponse drops replies from other devices, cancels the timeout and fills the view. Device
 * switches and status changes clear the items and request again, and detachView undoes the
 * constructor's EventBus registration and cancels any pending timeout.
 */
package com.qualerix.mobile.skill.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.skill.EventAlarmBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceMessageChecker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.activity.AlarmActivity;
import com.qualerix.mobile.skill.alarm.SkillApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmPresenter extends BasePresenter<AlarmActivity> {
    /**
     * Bound to the main looper so timeoutTask runs on the UI thread; detachView sets it to null,
     * so requestAlarmList must not run after detachView.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //请求后长时间未收到响应时执行
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs 10 seconds after an online request unless a matching reply or a newer request
            // removes it first.
            if (!isActivityAlive()) {
                LogUtils.error("AppAlarmPresenter showErrorView activity not band ");
                return;
            }
            getActivity().showLoadingView();
        }
    };


    public AlarmPresenter(AlarmActivity activity) {
        super(activity);
        // Subscribed from construction; in this class only detachView unregisters, so it must be
        // reached or the presenter keeps receiving events.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        // Cancels any pending timeout so it cannot fire after the view is detached.
        handler.removeCallbacks(timeoutTask);
        handler = null;
    }

    @Override
    public void onReady() {
        super.onReady();

        // An empty or missing deviceId falls back to the current device; if neither resolves to a
        // device, a toast is shown and the page closes without any request.
        String deviceId = getActivity().getUri().getQueryParameter("deviceId");
        LogUtils.debug("AppAlarmPresenter onLoadData deviceId=" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceManager.getInstance().getCurrentDeviceId();
        }
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.error("The deviceId is invalid, so finish the activity");
            getActivity().showToastResSafe(R.string.skill_device_not_found);
            getActivity().finish();
            return;
        }
        // requestAlarmList reads DeviceManager's current device, not this local one, so the switch
        // must come before it.
        DeviceManager.getInstance().switchCurrentDevice(device);

        //请求数据
        requestAlarmList();

    }

    public void requestAlarmList() {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtils.error(" Check CurrentDevice is null ");
            getActivity().finish();
            return;
        }
        // Any earlier timeout is cancelled before the online check, so at most one is pending and
        // an offline device leaves none.
        handler.removeCallbacks(timeoutTask);

        // Offline: the bottom bar is hidden, no request is sent and no timeout is armed.
        if (!currentDevice.isOnline()) {
            getActivity().hideBottomBar();
            getActivity().showNoNetworkView();
            LogUtils.error(currentDevice.getId() + " is offLine");
            return;
        }
        LogUtils.debug(currentDevice.getId() + " is online");
        getActivity().showErrorView();
        getActivity().showRetryView();
        getActivity().showContent();
        // 10000 ms; if no reply from the current device removes it first, timeoutTask calls the
        // activity's showLoadingView.
        handler.postDelayed(timeoutTask, 10000);
        getActivity().showBottomBar();

        SkillApi.getAlarmDispatcher().getRemindList(DeviceManager.getInstance().getCurrentDeviceId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmResponse(EventAlarmBean alarmBean) {
        LogUtils.debug("onAlarmResponse is called, event = " + alarmBean);
        if (!isActivityAlive()) {
            LogUtils.error("The activity is not bind.");
            return;
        }
        if (alarmBean == null) {
            LogUtils.error("The event is empty.");
            return;
        }

        // Replies for another device return here, before the timeout is cancelled, so they do not
        // stop it.
        if (!DeviceMessageChecker.isFromCurrentDevice(alarmBean.getFrom())) {
            LogUtils.debug("This message is not the current device.");
            return;
        }
        handler.removeCallbacks(timeoutTask);
        getActivity().showEmptyView();
        // Items are cleared before every fill, so a repeated reply replaces the list instead of
        // adding to it.
        getActivity().clearAllItems();


        int topic = alarmBean.getTopic();

        String topicName = alarmBean.getTopicName();

        LogUtils.debug("topicName=" + topicName + " topic=" + topic);

        LogUtils.debug("alarmList = " + alarmBean.getAlarmList());
        //如果数据为空
        if (CollectionUtils.isEmpty(alarmBean.getAlarmList())) {
            LogUtils.warn("alarmTile list is empty ");
            getActivity().showEmptyView4();
            getActivity().addThemeView(topic, topicName);
            return;
        }
        //赋值
        getActivity().setAlarmList(alarmBean.getAlarmList());
        getActivity().addFootTips();
        getActivity().addThemeView(topic, topicName);
    }


    /**
     * description 设备切换回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("onDeviceChange is called ");
        if (!isActivityAlive()) {
            LogUtils.error("The activity is not bind.");
            return;
        }
        // Both device events take the same path: clear the items, then re-request, which checks
        // again whether the now-current device is online.
        getActivity().clearAllItems();
        requestAlarmList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceStatusChange(EventCurrentDeviceStatus event) {
        if (!isActivityAlive()) {
            LogUtils.error("The activity is not bind.");
            return;
        }
        LogUtils.error("onCurrentDeviceStatusChange has receiver in alarmNative deviceId=" + event.getDeviceId() + " isOnline=" + event.isOnline());
        getActivity().clearAllItems();
        requestAlarmList();
    }

}
