/*
 * Supplies the action sheet's device list from DeviceManager's cache and switches the current
 * device when a row is tapped. createItems wraps each cached device in an ActionDeviceItem linked
 * back to this provider. Those items call getSelected, which reads the manager's current device,
 * to decide their highlight.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.provider;

import android.support.annotation.NonNull;

import com.qualerix.mobile.appbase.widget.actionsheet.item.ActionDeviceItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectionProvider implements SelectionProvider<RKDevice> {

    private List<RecyclerItem> items;
    private String source;

    /**
     * @param source 设备切换的来源
     */
    public DeviceSelectionProvider(@NonNull String source) {
        // The switch source is reported as soon as the provider is built, before any list is
        // shown.
        this.source = source;
        UtTracker.reportDeviceSwitch(source);
    }

    @Override
    public List<RecyclerItem> createItems() {
        List<RKDevice> devices = DeviceManager.getInstance().getCachedDevices();
        // Returns null rather than an empty list when nothing is cached.
        if (CollectionUtils.isEmpty(devices)) {
            return null;
        }
        List<RecyclerItem> items = new ArrayList<>();
        for (RKDevice device : devices) {
            ActionDeviceItem item = new ActionDeviceItem(device);
            item.setProvider(this);
            items.add(item);
        }
        this.items = items;
        return items;
    }

    @Override
    public List<RKDevice> getItems() {
        // Asks for a remote refresh, then returns whatever the cache holds right after that call.
        DeviceManager.getInstance().updateCacheFromRemote();
        return DeviceManager.getInstance().getCachedDevices();
    }

    @Override
    public RKDevice getSelected() {
        return getSelectedDevice();
    }

    public RKDevice getSelectedDevice() {
        return DeviceManager.getInstance().getCurrentDevice();
    }

    @Override
    public void onItemClick(RecyclerItem item, int position) {
        if (!(item instanceof ActionDeviceItem)){
            return;
        }
        RKDevice device = (RKDevice) item.getData();
        // Tapping the device that is already current does nothing, with no switch and no click
        // report.
        if (DeviceManager.getInstance().getCurrentDeviceId().equals(device.getId())) {
            return;
        }
        DeviceManager.getInstance().switchCurrentDevice(device);
        UtTracker.reportDeviceItemClick(source, device.getId(), device.getTypeName());
    }
}
