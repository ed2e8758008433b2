/*
 * Shows a device's information as a list of name and value rows. onReady takes the device id from
 * the intent's "deviceId" extra and closes the screen if the id is empty or no matching device is
 * known, showing a toast in the second case. Otherwise showDeviceInfo builds the rows from the
 * device record and hands them to the activity's adapter.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceAboutActivity;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutPresenter extends BasePresenter<DeviceAboutActivity> {


    public DeviceAboutPresenter(DeviceAboutActivity mBaseActivity) {
        super(mBaseActivity);
    }


    @Override public void onReady() {
        String deviceId = getActivityIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("deviceId is null finish");
            getActivity().finish();
            return;
        }
        //show data
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(deviceId);
        if (rkDevice == null) {
            getActivity().showToastResSafe(R.string.settings_device_getbasicinfo_faild);
            getActivity().finish();
        } else {
            showDeviceInfo(rkDevice);
        }
    }

    /**
     * show device detail info
     */
    private void showDeviceInfo(RKDevice rkDevice) {
        // A null device gets the same toast-and-finish handling as in onReady.
        if (rkDevice == null) {
            LogUtils.error("showAbout basicInfo is  null finish ");
            getActivity().showToastResSafe(R.string.settings_device_getbasicinfo_faild);
            getActivity().finish();
            return;
        }
        List<DeviceSettingBean> baseInfoList = new ArrayList<>();
        List<SettingsCommonItem> settingsAboutItems = new ArrayList<>();
        // Row labels come from string resources; values come straight from the device record.
        String systemKey = getActivity().getString(R.string.settings_about_sys_version);
        String serialKey = getActivity().getString(R.string.settings_about_serial_number);
        String macKey = getActivity().getString(R.string.settings_about_mac);
        String ipKey = getActivity().getString(R.string.settings_about_ip);
        String lanIpKey = getActivity().getString(R.string.settings_about_lan_ip);
        String cmiitKey = getActivity().getString(R.string.settings_about_cmiit);
        DeviceSettingBean systemVersion =
                DeviceSettingBean.builder().name(systemKey).value(rkDevice.getOta()).build();
        DeviceSettingBean serialNumber =
                DeviceSettingBean.builder().name(serialKey).value(rkDevice.getSn()).build();
        DeviceSettingBean mac = DeviceSettingBean.builder().name(macKey).value(rkDevice.getMac()).build();
        DeviceSettingBean ip = DeviceSettingBean.builder().name(ipKey).value(rkDevice.getIp()).build();
        DeviceSettingBean lanIp =
                DeviceSettingBean.builder().name(lanIpKey).value(rkDevice.getLanIp()).build();
        DeviceSettingBean cmiit = DeviceSettingBean.builder().name(cmiitKey).value(rkDevice.getCmiit())
                .build();
        // The system version, serial number, MAC and IP rows are always added, in this order, even
        // when their value is empty.
        baseInfoList.add(systemVersion);
        baseInfoList.add(serialNumber);
        baseInfoList.add(mac);
        baseInfoList.add(ip);
        // The LAN IP and cmiit rows appear only when the value is non-empty and is not the text
        // "nil" or "null". For example, a LAN IP of "nil" with a cmiit present gives five rows,
        // with cmiit right after IP.
        if (!TextUtils.isEmpty(rkDevice.getLanIp()) && !"nil"
                .equals(rkDevice.getLanIp()) && !"null".equals(rkDevice.getLanIp())) {
            baseInfoList.add(lanIp);
        }
        if (!TextUtils.isEmpty(rkDevice.getCmiit()) && !"nil"
                .equals(rkDevice.getCmiit()) && !"null".equals(rkDevice.getCmiit())) {
            baseInfoList.add(cmiit);
        }

        // Each bean is wrapped in a SettingsCommonItem in list order, so the rows on screen follow
        // the order of the adds above.
        for (int i = 0; i < baseInfoList.size(); i++) {
            DeviceSettingBean infoBean = baseInfoList.get(i);
            settingsAboutItems.add(new SettingsCommonItem(infoBean));
        }
        getActivity().setAdapterData(settingsAboutItems);
    }
}
