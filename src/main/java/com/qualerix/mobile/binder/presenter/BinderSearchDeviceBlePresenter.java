/*
 * Drives the Bluetooth LE device-search step of binding. On ready it reads the name mark, device
 * type and reconnect flag from the intent, registers a Bluetooth state listener and loads the bind
 * guide from the app server. Each resume, and each time Bluetooth turns on, posts a permission
 * check to run 500 ms later. Once PermissionAspect lets that check through, scanning starts if the
 * adapter is on, or the off dialog is shown if not. Found devices go to the activity while not
 * paused, a 5 s main-thread timeout stops the scan, and a successful connect opens the Wi-Fi
 * settings screen with the same device type and reconnect flag.
 */
package com.qualerix.mobile.binder.presenter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.permission.PermissionAspect;
import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.activity.BinderSearchDeviceBleActivity;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTConnectCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTScanCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.BinderDetailCallback;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

public class BinderSearchDeviceBlePresenter extends BasePresenter<BinderSearchDeviceBleActivity> {

    /**
     * Join-point description for q(), built once in the static initializer and passed to every
     * Factory.makeJP call in q, so the permission aspect sees a method-execution of q.
     */
    private static JoinPoint.StaticPart permissionStaticPart;
    /**
     * NeedPermission annotation of q(), looked up by reflection on the first call of q and cached
     * here for every later call.
     */
    private static Annotation permissionAnnotation;

    /**
     * Runs stopScanTask on the main thread. detachView sets it to null, after which startScan no
     * longer arms the timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String deviceType;
    /**
     * Set in onDestroy and cleared in onResume. Scan, connect and timeout callbacks check it and
     * drop results instead of updating the screen.
     */
    private boolean paused;
    /**
     * Scan filter read from the intent. startScan turns it into the array of names passed to the
     * scanner.
     */
    private String nameMark;
    /**
     * Chooses "ble_rebind" over "ble_bind" for the guide request, and is forwarded unchanged to
     * the Wi-Fi settings screen.
     */
    private boolean isReconnect;
    private BinderDetailInfoBean binderDetailInfo;

    /**
     * Acts only while the activity is alive. Turning on re-runs the delayed permission check,
     * which leads to a scan. Turning off stops the scanner.
     */
    private IBTStateChangeListener bluetoothStateListener = new IBTStateChangeListener() {
        @Override
        public void onStateChanged(boolean isOpen) {
            LogUtils.info("IBTStateChangeListener is open =" + isOpen);
            if (!isActivityAlive()) {
                return;
            }

            if (isOpen) {
                postPermissionRequest();
            } else {
                // Passing true stops the scanner outright rather than pausing it.
                switchBluetooth(true);
            }
        }
    };

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes q as a method-execution join point of this class with no parameters and a void
        // return, matching the declaration of q below.
        Factory factory = new Factory("BinderSearchDeviceBlePresenter.java", BinderSearchDeviceBlePresenter.class);
        permissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "q", "com.qualerix.mobile.binder.presenter.BinderSearchDeviceBlePresenter",
                        "", "", "", "void"),
                93);
    }

    public BinderSearchDeviceBlePresenter(BinderSearchDeviceBleActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        // These are read before the device-type check, so nameMark and isReconnect are set even
        // when onReady returns early.
        nameMark = getActivityIntent().getStringExtra("nameMark");
        deviceType = getActivityIntent().getStringExtra("deviceType");
        isReconnect = getActivityIntent().getBooleanExtra("isReconnect", false);
        // With no device type, neither the state listener nor the guide request is set up.
        if (TextUtils.isEmpty(deviceType)) {
            LogUtils.debug("deviceTypeName is empty");
            return;
        }
        BinderConfigManager.getDeviceBinder().addStateChangeListener(bluetoothStateListener);
        requestBinderDetailInfo();
    }

    /**
     * Description :请求配网对应详情
     */
    private void requestBinderDetailInfo() {
        // The guide variant depends on isReconnect. The callback stores the result even when the
        // activity is gone, but only shows it when getActivity() is non-null.
        AppServerProvider.getBinderManager().loadBinderDetail(deviceType, isReconnect ? "ble_rebind" :
                        "ble_bind",
                new BinderDetailCallback() {
                    @Override
                    public void onBinderDetailSucceed(BinderDetailInfoBean binderDetailInfoBean) {
                        binderDetailInfo = binderDetailInfoBean;
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().showGuide(binderDetailInfo);
                    }
                });
    }

    /**
     * Permission-guarded body of q. BleSearchPermissionClosure calls it with the presenter and
     * join point when PermissionAspect proceeds. It scans if the adapter is enabled, and otherwise
     * asks the activity to show the Bluetooth-off dialog.
     */
    static final void scanOrEnableBluetooth(BinderSearchDeviceBlePresenter presenter, JoinPoint joinPoint) {
        if (presenter.isBluetoothEnabled()) {
            presenter.startScan();
        } else {
            presenter.getActivity().showBluetoothOffDialog();
        }
    }

    /**
     * Reaches scanOrEnableBluetooth only through PermissionAspect. It wraps this presenter and a
     * new join point in a BleSearchPermissionClosure and passes it, with the four permissions
     * declared here, to checkPermission, which decides whether the closure proceeds.
     */
    @NeedPermission(value = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    }, requestCode = 1)
    private void q() {
        try {
            JoinPoint joinPoint = Factory.makeJP(permissionStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, joinPoint};
            // Links the closure to the join point, so proceeding on the returned
            // ProceedingJoinPoint calls the closure's run.
            ProceedingJoinPoint proceedingJoinPoint = new BleSearchPermissionClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = permissionAnnotation;
            // A plain read-then-write cache: concurrent first calls may each do the reflective
            // lookup, which returns the same annotation.
            if (annotation == null) {
                annotation = BinderSearchDeviceBlePresenter.class.getDeclaredMethod("q")
                        .getAnnotation(NeedPermission.class);
                permissionAnnotation = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, from getDeclaredMethod or from the aspect is rethrown
            // unchanged. The throw form gives the catch block no normal exit, because sneakyThrow
            // never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each call schedules its own delayed q on TaskExecutor. A resume and a Bluetooth turn-on
     * close together therefore lead to two permission checks.
     */
    private void postPermissionRequest() {
        TaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                q();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the check is posted, so devices from the scan it may start reach the
        // activity.
        paused = false;
        postPermissionRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops any running scan, and removes the pending timeout and the Bluetooth state listener
        // so they cannot fire after the view is detached.
        switchBluetooth(true);
        BinderConfigManager.getInstance().removeBTStateChangeListener(bluetoothStateListener);
        // The null check lets detachView run twice without failing. Removing the callback first
        // keeps a pending timeout from firing after detach.
        if (handler != null) {
            handler.removeCallbacks(stopScanTask);
            handler = null;
        }
    }

    /**
     * Get the status of the Bluetooth device
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Description : Start  Bluetooth  Search Device
     */
    public void startScan() {
        String[] nameMarkArray;
        // A "Qualerix-Mini" search also matches devices advertising as "Qualerix-Pebble-L".
        if ("Qualerix-Mini".equals(nameMark)) {
            nameMarkArray = new String[]{nameMark, "Qualerix-Pebble-L"};
        } else {
            nameMarkArray = new String[]{nameMark};
        }
        LogUtils.debug("startScanBT is called, nameMarkArray = " + nameMarkArray);
        // Each device reported by the scanner is forwarded to the activity unless paused is set or
        // the activity is gone.
        BinderConfigManager.getScanner().startScan(nameMarkArray, new IBTScanCallback() {
            @Override
            public void onNewDevicesFound(BTDeviceBean btDeviceBean) {
                LogUtils.info("onNewDevicesFound device Name =" + btDeviceBean.getName());
                if (paused) {
                    LogUtils.debug("new device found, but activity has paused");
                    return;
                }
                if (getActivity() != null) {
                    getActivity().addDevice(btDeviceBean);
                }
            }
        });

        // The 5 s timeout is armed only while the activity reports it is searching. Removing the
        // old callback first restarts the countdown instead of stacking timeouts: a second
        // startScan at 3 s moves the stop from 5 s to 8 s.
        if (isActivityAlive() && getActivity().isSearching()) {
            if (handler != null) {
                handler.removeCallbacks(stopScanTask);
                handler.postDelayed(stopScanTask, 5 * 1000);
            }
        }
    }

    /**
     * True stops the scanner and false only pauses it. connectBluetooth pauses before connecting.
     * The timeout, detach and Bluetooth-off paths stop.
     */
    public void switchBluetooth(boolean open) {
        if (open) {
            BinderConfigManager.getScanner().stopScan();
        } else {
            BinderConfigManager.getScanner().pauseScan();
        }
    }

    public void connectBluetooth(String address) {
        LogUtils.debug("connectBT is called");
        // An empty or null address returns before the scan is paused, so scanning goes on.
        if (TextUtils.isEmpty(address)) {
            LogUtils.error("connectBT name is empty " + " do nothing");
            return;
        }
        // The scan is paused before the connect call is made.
        switchBluetooth(false);
        BinderConfigManager.getConnector().connect(address, new IBTConnectCallback() {
            @Override
            public void onConnectSucceed(BTDeviceBean btDeviceBean) {
                LogUtils.info("connectBT Success btDeviceBean=" +
                        btDeviceBean.toString());
                // Success is ignored when the activity is gone or paused is set, so navigation
                // happens only from a live screen.
                if (getActivity() == null || paused) {
                    return;
                }
                getActivity().showDeviceStatus("音箱蓝牙连接成功", true);
                navigateToWifiSettings();
            }

            @Override
            public void onFailed(BTDeviceBean btDeviceBean, BleException e) {
                LogUtils.error("connectBT Failed btDeviceBean=" + btDeviceBean.toString() +
                        " ;" + e.toString());
                if (getActivity() != null && !paused) {
                    String errorCode = e.getErrorCode();
                    // Only an error code equal to REQUEST_TIMEOUT is reported and worded as a
                    // timeout. Any other code, including null, counts as a plain failure, because
                    // equals is called on the constant.
                    if (REQUEST_TIMEOUT.equals(errorCode)) {
                        UtTracker.reportBleConnectTimeout(getActivity().getUriSite(), deviceType);
                    } else {
                        UtTracker.reportBleConnectFailed(getActivity().getUriSite(), deviceType);
                    }
                    // The chosen message is only logged. The screen gets the fixed failure status
                    // text.
                    String tips = REQUEST_TIMEOUT.equals(errorCode) ?
                            getString(R.string.binder_pebble_bluetooth_connect_timeout) :
                            getString(R.string.binder_pebble_bluetooth_connect_fail);

                    getActivity().showDeviceStatus("连接失败", false);
                    LogUtils.debug("连接失败：" + tips);
                }
                // Reported on every failure, including when the activity is gone or paused is set.
                UtTracker.reportDeviceListEmpty();
            }
        });
    }


    /**
     * Description : Timeout task
     */
    private Runnable stopScanTask = new Runnable() {
        // Stops the scanner first, then, if the activity still exists, resets the search UI when
        // paused is set, or lets the activity check the timeout otherwise.
        @Override
        public void run() {
            LogUtils.debug("stopScanTask is called");
            switchBluetooth(true);
            if (getActivity() == null) {
                return;
            }
            if (paused) {
                getActivity().resetSearchUi();
            } else {
                getActivity().checkSearchTimeout();
            }
        }
    };

    /**
     * Callers reach this only after checking that getActivity() is non-null. The device type and
     * reconnect flag travel with the URI to the next screen.
     */
    private void navigateToWifiSettings() {
        LogUtils.info("BinderSearchDeviceBlePresenter to next step.");
        getActivity().openUri("qualerix://binder/wifiSettings").addStringExtra("deviceType", deviceType)
                .addBooleanExtra("isReconnect", isReconnect).start();
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable leave a method that declares no checked
        // exceptions. It never returns normally.
        throw (T) thrown;
    }


    /** These codes are binding failure code */
    private static final String REQUEST_TIMEOUT = "request time out";
}
