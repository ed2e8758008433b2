/*
 * Keeps the device management list in step with DeviceManager's cached devices. Every trigger ends
 * in updateBattery, which rebuilds all items and replaces section 0 of the list: readiness,
 * battery events, status events, unbind events and nick events. On ready it first draws from the
 * cache and then asks DeviceManager to refresh the cache from the remote side. The event handlers
 * are registered in onInit and unregistered in detachView.
 */
package com.qualerix.mobile.settings.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.BatteryEvent;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventUnbind;
import com.qualerix.mobile.lib.entity.event.device.EventUpdateDeviceNick;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.activity.DeviceManageActivity;
import com.qualerix.mobile.settings.adatper.item.DeviceManageItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagePresenter extends BasePresenter<DeviceManageActivity> {

    public DeviceManagePresenter(DeviceManageActivity activity) {
        super(activity);
    }

    @Override
    protected void onInit() {
        super.onInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReady() {
        // The list is drawn from whatever is cached before the remote refresh is requested.
        updateBattery(null);
        DeviceManager.getInstance().updateCacheFromRemote();
    }

    /**
     * 获取电量信息
     *
     * @param batteryEvent 电量事件信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBattery(BatteryEvent batteryEvent) {
        LogUtils.debug("get battery object battery=" + batteryEvent.toString());
        updateBattery(batteryEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceStatus(EventDeviceStatus statusChanged) {
        LogUtils.debug("SettingsIndexPresenter received deviceStatus change "
                + statusChanged.toString());
        updateBattery(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceUnBind(EventUnbind unbindDevice) {
        LogUtils.debug("receiver device unbindDevice event, acmeId:", unbindDevice.getDeviceId());
        updateBattery(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceNick(EventUpdateDeviceNick updateDeviceNick) {
        LogUtils.debug("receiver device unbindDevice event, acmeId:=" + updateDeviceNick.getDeviceId()
                + "newNickName=" + updateDeviceNick.getNewNickName());
        updateBattery(null);
    }

    /**
     * Rebuilds one DeviceManageItem per cached device and replaces section 0 with them, and with
     * an empty cache it returns early, leaving the current list as it is. A non-null event writes
     * its battery only to the device whose id equals the event's sender, and only when that
     * battery is not null. A null event just redraws.
     */
    public void updateBattery(BatteryEvent batteryEvent) {
        List<RKDevice> deviceList = DeviceManager.getInstance().getCachedDevices();
        if (CollectionUtils.isEmpty(deviceList)) {
            LogUtils.debug("deviceList is empty do nothing");
            return;
        }

        List<RecyclerItem> items = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            RKDevice rkDevice = deviceList.get(i);
            if (batteryEvent != null) {
                if (batteryEvent.getFrom().equals(rkDevice.getId()) && batteryEvent.getBattery() != null) {
                    rkDevice.setBattery(batteryEvent.getBattery());
                }
            }
            // 重新写入当前昵称
            rkDevice.setNick(rkDevice.getNick());
            DeviceManageItem deviceManageItem = new DeviceManageItem(rkDevice);
            // Every item except the last is checked: with three devices, items 0 and 1 get true
            // and item 2 gets false.
            deviceManageItem.setChecked(i != deviceList.size() - 1);
            items.add(deviceManageItem);
        }
        // The old section is removed before the new items are added at index 0.
        getActivity().removeItem(0);
        getActivity().updateItems(0, items);
    }
}
