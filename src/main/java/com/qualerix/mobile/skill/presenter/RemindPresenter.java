/*
 * Drives the reminder list page through the alarm remind dispatcher. onReady picks the device from
 * the page uri or falls back to the current one, makes it current and calls requestRemindList,
 * which for an online device arms a 10-second timeout and asks for a sync. EventRemindBean replies
 * on the EventBus cancel the timeout and fill the list when they come from the current device.
 * EventBus registration is made in onInit and undone in detachView, which also cancels the pending
 * timeout. deleteRemind sends a delete for the current device and closes the row's swipe menu.
 */
package com.qualerix.mobile.skill.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.skill.EventRemindBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceMessageChecker;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.activity.RemindActivity;
import com.qualerix.mobile.skill.alarm.SkillApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindPresenter extends BasePresenter<RemindActivity> {
    /**
     * Main-thread handler for timeoutTask; detachView sets it to null, so requestRemindList must
     * not run after that.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    //请求后长时间未收到响应时执行
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fires 10 seconds after an online request unless a matching reply or a newer request
            // removes it first.
            if (!isActivityAlive()) {
                LogUtils.error("RemindPresenter showErrorView activity not band ");
                return;
            }
            getActivity().showLoadingView();
        }
    };

    public RemindPresenter(RemindActivity activity) {
        super(activity);
    }


    @Override
    protected void onInit() {
        super.onInit();
        // Registered in onInit, not the constructor; detachView unregisters, so each onInit needs
        // a matching detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        handler = null;
    }

    @Override
    public void onReady() {
        super.onReady();
        // An empty deviceId falls back to the current device; an id that matches no device closes
        // the page with a toast and requests nothing.
        String deviceId = getActivity().getUri().getQueryParameter("deviceId");
        LogUtils.debug("RemindPresenter onLoadData deviceId=" + deviceId);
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
        // Must come before requestRemindList, which reads the current device from DeviceManager.
        DeviceManager.getInstance().switchCurrentDevice(device);

        //请求数据
        requestRemindList();
    }

    public void requestRemindList() {
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            LogUtils.error(" Check CurrentDevice is null ");
            getActivity().finish();
            return;
        }
        // Cancelling first keeps at most one timeout pending; the offline branch arms none.
        handler.removeCallbacks(timeoutTask);
        if (currentDevice.isOnline()) {
            getActivity().showErrorView();
            getActivity().showRetryView();
            getActivity().showContent();
            // Armed before the sync request; removed by onRemindResponse or by the next call to
            // this method.
            handler.postDelayed(timeoutTask, 10000);
            SkillApi.getAlarmRemindDispatcher().syncRemindList(DeviceManager.getInstance().getCurrentDeviceId());
        } else {
            getActivity().showNoNetworkView();
            LogUtils.error(currentDevice.getId() + " is offLine");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemindResponse(EventRemindBean remindBean) {
        if (remindBean == null) {
            LogUtils.debug("The event is empty.");
            return;
        }
        // Replies from other devices return before the timeout is cancelled, so they do not stop
        // it.
        if (!DeviceMessageChecker.isFromCurrentDevice(remindBean.getFrom())) {
            LogUtils.debug("This message is not the current device.");
            return;
        }
        handler.removeCallbacks(timeoutTask);
        getActivity().showEmptyView();
        // Cleared before every fill so a repeated reply replaces the list.
        getActivity().clearAllItems();

        // Null or empty list: showNoRemindView is called and no footer tips are added.
        if (CollectionUtils.isEmpty(remindBean.getRemindList())) {
            LogUtils.warn("remind list is empty ");
            getActivity().showNoRemindView();
            return;

        }

        getActivity().setRemindData(remindBean.getRemindList());
        getActivity().addFootTips();

    }


    /**
     * description 设备切换回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("RemindPresenter currentDeviceChange  is called ");
        // Device switch and status change both clear and re-request; requestRemindList then checks
        // whether the new current device is online.
        getActivity().clearAllItems();
        requestRemindList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceStatusChange(EventCurrentDeviceStatus event) {
        LogUtils.error("onCurrentDeviceStatusChange has receiver in remind main deviceId=" + event.getDeviceId() + " isOnline=" + event.isOnline());
        getActivity().clearAllItems();
        requestRemindList();
    }


    public void deleteRemind(AlarmContentBean contentBean, SwipeMenuLayout swipeMenuLayout) {
        // Deletes against whichever device is current at the moment of the call; the menu is
        // closed right after sending, without waiting for a reply.
        SkillApi.getAlarmRemindDispatcher().deleteRemind(DeviceManager.getInstance().getCurrentDeviceId(), contentBean);
        swipeMenuLayout.closeMenu();

    }
}
