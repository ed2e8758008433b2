/*
 * Backs the Wi-Fi settings step of Bluetooth binding. On ready it reads the device type and
 * reconnect flag and loads the matching bind details. Their support section goes to the activity
 * only when support, progresses and errors are all present. sendBluetoothData builds a
 * DeviceBinderData from the SSID, password, BSSID and account user id and sends it over the
 * Bluetooth link. Success closes this screen and opens the connect screen with the device name and
 * SSID; failure shows the offline dialog and reports it.
 */
package com.qualerix.mobile.binder.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.activity.WifiSettingsActivity;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTSendCallback;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.BinderDetailCallback;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :端联适配
 */
public class WifiSettingsPresenter extends BasePresenter<WifiSettingsActivity> {
    private String deviceType;
    /**
     * Chooses "ble_rebind" over "ble_bind" for the bind-details request.
     */
    private boolean isReconnect;
    private BinderDetailInfoBean binderDetailInfo;

    public WifiSettingsPresenter(WifiSettingsActivity activity) {
        super(activity);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public void onReady() {
        super.onReady();
        deviceType = getActivityIntent().getStringExtra("deviceType");
        isReconnect = getActivityIntent().getBooleanExtra("isReconnect",false);

        AppServerProvider.getBinderManager().loadBinderDetail(deviceType,isReconnect ? "ble_rebind":"ble_bind",
                new BinderDetailCallback() {
                    @Override
                    public void onBinderDetailSucceed(BinderDetailInfoBean binderDetailInfoBean) {
                        // Unlike a later null check, this drops results that arrive after the
                        // activity is gone, without storing them.
                        if(!isActivityAlive()){
                            return;
                        }

                        binderDetailInfo = binderDetailInfoBean;
                        if(binderDetailInfo==null){
                            LogUtils.debug("mBinderDetailInfoBean is null");
                            return;
                        }
                        showSupport();
                    }
                });
    }


    @Override
    protected void detachView() {
        super.detachView();
        stopTimers();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Description : show support info
     */
    private void showSupport() {
        // All three sections must be present even though only the support section is passed on.
        if (null == binderDetailInfo.getSupport() || null == binderDetailInfo.getProgresses() ||
                null == binderDetailInfo.getErrors()) {
            LogUtils.debug("mBinderDetailInfoBean data is invalid");
            return;
        }
        getActivity().applySupportBean(binderDetailInfo.getSupport());
    }


    /**
     * Description : Stop all timers and TasKExecutor threads
     */
    private void stopTimers() {
        LogUtils.debug("Stop to get device List and timeout timer.");
        // Cancels the tasks on TaskExecutor when the view detaches.
        TaskExecutor.getInstance().cancelAll();
    }

    /**
     * Description : Building configuration information
     *
     * @param ssid     ssid
     * @param pwd      pwd
     * @param bssid    bssid
     * @return device binder data
     */
    private DeviceBinderData buildBinderData(String ssid, String pwd, String bssid) {
        // The account user id is sent to the device in the U field (uuid).
        String phone = RKAccountCenter.getInstance().getUserId();
        // Returns null only when SSID, BSSID and user id are all empty. Any other mix of empty
        // fields still builds data.
        if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(bssid) && TextUtils.isEmpty(phone)) {
            LogUtils.info("WifiSettingsActivity getBTData ssid pwd bssid phone both empty ");
            return null;
        }
        // A null or empty password becomes "", so the builder never gets null for pin.
        if (TextUtils.isEmpty(pwd)) {
            pwd = "";
        }
        // The SSID goes into secret and the BSSID into bleMac.
        DeviceBinderData deviceBinderData = DeviceBinderData.newBuilder()
                .uuid(phone)
                .pin(pwd)
                .secret(ssid)
                .bleMac(bssid)
                .build();
        return deviceBinderData;
    }

    public void sendBluetoothData(String ssid, String pwd, String bssid) {
        // Returns early only when both SSID and password are empty. An empty SSID with a password
        // still goes on to build and send.
        if (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(pwd)) {
            LogUtils.debug("sendBTData ssid and pwd both empty");
            return;
        }
        DeviceBinderData data = buildBinderData(ssid, pwd, bssid);
        BinderConfigManager.getDeviceBinder().sendBinderData(data, new IBTSendCallback() {
            @Override
            public void onSendSucceed(BTDeviceBean btDeviceBean) {
                LogUtils.info("WifiSettingPresenter sendBTBinderData success btDeviceBean = " + btDeviceBean.toString());
                if (null != getActivity()) {
                    // This screen closes first, then the connect screen opens with the device name
                    // from the callback and the SSID passed to this method.
                    getActivity().goBack();
                    getActivity().navigateToConnect(btDeviceBean.getName(), ssid);
                }
            }

            @Override
            public void onFailed(BTDeviceBean btDeviceBean, BleException bleException) {
                LogUtils.error("WifiSettingPresenter sendBTBinderData failed Exception = " + bleException);
                if (null != getActivity()) {
                    getActivity().goBack();
                    getActivity().showBleOfflineDialog();
                    // The failure is reported only while the activity exists.
                    UtTracker.reportDeviceSendWifiFail(getActivity().getUriSite());
                }
            }
        });
    }


}
