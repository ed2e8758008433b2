/*
 * Drives the binding start page: it loads the list of bindable speakers, scans for nearby
 * Bluetooth speakers and connects to the one the user picks. Each resume and each Bluetooth-on
 * event runs q after a short delay. q passes PermissionAspect a closure and the NeedPermission
 * annotation, and the closure runs ensureBluetoothReady, which checks location and Bluetooth
 * before startScanBluetooth. The paused flag gates scan and connect callbacks. A successful
 * connection opens the Wi-Fi settings page with a device type taken from the device name.
 */
package com.qualerix.mobile.binder.presenter;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.permission.PermissionAspect;
import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.activity.BinderIndexActivity;
import com.qualerix.mobile.binder.adatper.item.BindIndexDeviceItem;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTConnectCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTScanCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.BinderBriefListCallback;
import com.qualerix.mobile.lib.xbase.helper.LocationHelper;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class BinderIndexPresenter extends BasePresenter<BinderIndexActivity> {
    private boolean listening = false;

    // 设备中列表
    private List<BindIndexDeviceItem> deviceItems = new ArrayList<>();
    /**
     * Replaced wholesale by each successful list load, while deviceItems only grows.
     */
    private List<BinderBriefInfoBean> briefInfos = new ArrayList<>();

    public BinderIndexPresenter(BinderIndexActivity activity) {
        super(activity);
    }

    /**
     * True after onDestroy and false after onResume; while true, scan results and connect results
     * are not passed to the activity.
     */
    private boolean paused;

    @Override
    public void onInit() {
        super.onInit();
        listening = true;
        // Registering here means turning Bluetooth on later starts a new permission check and
        // scan, and turning it off stops all scans.
        BinderConfigManager.getInstance().addBTStateChangeListener(btStateListener);
    }

    @Override
    public void onReady() {
        super.onReady();
        loadBinderList();
    }

    private void loadBinderList() {
        AppServerProvider.getBinderManager().loadBinderBriefList(new BinderBriefListCallback() {

            @Override
            public void onBinderBriefListSucceed(List<BinderBriefInfoBean> list) {
                // A result arriving after the activity is gone is dropped, so briefInfos keeps its
                // previous value.
                if (!isActivityAlive()) {
                    return;
                }
                briefInfos = list;
                LogUtils.debug("binderBriefInfoList = " + briefInfos);

                // A null or empty list shows nothing. Otherwise each entry becomes a device item
                // appended to deviceItems, which is never cleared, so a repeated load appends to
                // earlier items.
                if (CollectionUtils.isEmpty(briefInfos)) {
                    return;
                }

                for (BinderBriefInfoBean briefInfo : briefInfos) {
                    BindIndexDeviceItem deviceItem = new BindIndexDeviceItem(briefInfo);
                    deviceItems.add(deviceItem);
                }

                getActivity().showDeviceList(deviceItems);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("BinderIndexPresenter onPause");
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Each resume re-runs the permission, location and Bluetooth checks before scanning again.
        scheduleScanPermission();
    }

    @Override
    public void detachView() {
        super.detachView();
        LogUtils.debug("BinderIndexPresenter onDestroy is called");
        BinderConfigManager.getInstance().release();
    }

    // 启动蓝牙扫描，进入该方法必须在权限申请后才可以进入
    public void startScanBluetooth() {
        // Devices whose names carry the vendor prefix or "Qualerix" are reported by the scanner.
        String[] nameMarkArray = {
                AppInfoHolder.Companion.getAppInfo().getVendorBlePrefix(), "Qualerix"
        };
        LogUtils.debug("startScanBT is called, nameMarkArray = " + nameMarkArray);
        // 开始发现设备
        BinderConfigManager.getScanner().startScan(nameMarkArray, new IBTScanCallback() {
            @Override
            public void onNewDevicesFound(BTDeviceBean btDeviceBean) {
                LogUtils.info("onNewDevicesFound device Name =" + btDeviceBean.getName());
                // Devices found while paused are dropped rather than queued.
                if (paused) {
                    LogUtils.debug("new device found, but activity has paused");
                    return;
                }

                if (getActivity() != null) {
                    getActivity().addDevice(btDeviceBean);
                }
            }
        });
    }

    public boolean isBluetoothEnabled() {
        boolean bluetoothEnabled = false;

        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as disabled
        // here.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            // 是否打开蓝牙
            bluetoothEnabled = defaultAdapter.isEnabled();
        }

        return bluetoothEnabled;
    }

    public void connectBluetooth(String btDeviceBeanName) {
        LogUtils.debug("connectBT is called");

        // A null or empty name does nothing and leaves the scan running.
        if (TextUtils.isEmpty(btDeviceBeanName)) {
            LogUtils.error("connectBT name is empty  do nothing");
            return;
        }

        // 关闭搜索
        stopScan(false);
        BinderConfigManager.getConnector().connect(btDeviceBeanName, new IBTConnectCallback() {
            @Override
            public void onConnectSucceed(BTDeviceBean btDeviceBean) {
                LogUtils.info("connectBT Success btDeviceBean=" + btDeviceBean.toString());
                // A success that arrives while paused or after the activity is gone leaves the
                // user on this page with no navigation.
                if (getActivity() == null || paused) {
                    return;
                }

                getActivity().hideDevicePopWindow("音箱蓝牙连接成功", true);
                navigateToWifiSettings(btDeviceBean);
            }

            @Override
            public void onFailed(BTDeviceBean btDeviceBean, BleException errorInfo) {
                LogUtils.error("connectBT Failed btDeviceBean=" + btDeviceBean.toString() + " ;" + errorInfo.toString());
                if (getActivity() != null && !paused) {
                    String errorMsg = errorInfo.getErrorCode();
                    // The error code "request time out" selects the timeout report, and any other
                    // code counts as a plain failure. Both reports and the popup are skipped while
                    // paused, but reportBleConnectFail below is sent on every failure.
                    if ("request time out".equals(errorMsg)) {
                        UtTracker.reportBleConnectTimeout(getActivity().getUriSite(), getActivity().getSelectedDeviceName()); //蓝牙连接超时
                    } else {
                        UtTracker.reportBleConnectFailed(getActivity().getUriSite(), getActivity().getSelectedDeviceName());//蓝牙连接失败
                    }
                    errorMsg = "request time out".equals(errorMsg)
                            ? getString(R.string.binder_pebble_bluetooth_connect_timeout)
                            : getString(R.string.binder_pebble_bluetooth_connect_fail);
                    LogUtils.debug("connect failed, errorMsg = " + errorMsg);
                    getActivity().hideDevicePopWindow("连接失败", false);
                }

                UtTracker.reportBleConnectFail();
            }
        });
    }

    /**
     * all=true calls stopAllScan, used when Bluetooth turns off; all=false calls stopScan, used
     * before connecting.
     */
    public void stopScan(boolean all) {
        LogUtils.debug("BinderIndexPresenter stopScan is called");
        if (all) {
            BinderConfigManager.getScanner().stopAllScan();
        } else {
            BinderConfigManager.getScanner().stopScan();
        }
    }

    private IBTStateChangeListener btStateListener = new IBTStateChangeListener() {
        @Override
        public void onStateChanged(boolean isBTOpen) {
            LogUtils.info("IBTStateChangeListener is open =" + isBTOpen);
            // 蓝牙开关打开则开始搜索
            if (isBTOpen) {
                scheduleScanPermission();
            } else {
                stopScan(true);
            }
        }
    };

    /**
     * 跳转至 WiFi 设置页
     *
     * @param btDeviceBean 设备名中 "-" 之后的部分作为 deviceType
     */
    private void navigateToWifiSettings(BTDeviceBean btDeviceBean) {
        LogUtils.info("BTSearchPresenter to next step.");
        // Only a name with text after a "-" leads on; for "Qualerix-Pebble" the deviceType is
        // "Pebble". A name without "-" leaves the user on this page.
        if (!TextUtils.isEmpty(btDeviceBean.getName()) && btDeviceBean.getName().contains("-") && btDeviceBean.getName().split("-").length > 1) {
            // split keeps only the second segment, so "Qualerix-Pebble-Mini" gives "Pebble".
            // getActivity is not checked here; the connect callback checks it before calling.
            String deviceType = btDeviceBean.getName().split("-")[1];
            getActivity().openUri("qualerix://binder/wifiSettings")
                    .addStringExtra("deviceType", deviceType)
                    .start();
        }
    }

    /**
     * @apiNote 延迟500毫秒后申请权限并发起蓝牙扫描
     */
    private void scheduleScanPermission() {
        // Called from onResume and from the Bluetooth-on listener; the delayed work goes through q
        // so the permission aspect handles it.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                q();
            }
        }, 500L);
    }

    /**
     * Both statics describe q for the permission aspect: the join-point part is built once at
     * class load, and the annotation is read reflectively on the first q call and then reused.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    private static Annotation permissionAnnotation;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BinderIndexPresenter.java", BinderIndexPresenter.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "q", "com.qualerix.mobile.binder.presenter.BinderIndexPresenter", "", "", "", "void"), 93);
    }

    // 由权限切面申请权限后再执行 ensureBluetoothReady
    @NeedPermission(requestCode = 1, value = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    private void q() {
        // Builds a JoinPoint for this call and wraps this presenter and that JoinPoint in a
        // BinderIndexBluetoothCheckCall. aroundNeedPermission gets that closure together with the
        // annotation listing the Bluetooth and location permissions, and the closure's run calls
        // ensureBluetoothReady.
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            Annotation annotation = permissionAnnotation;
            if (annotation == null) {
                annotation = BinderIndexPresenter.class.getDeclaredMethod("q").getAnnotation(NeedPermission.class);
                permissionAnnotation = annotation;
            }
            permissionAspect.aroundNeedPermission(new BinderIndexBluetoothCheckCall(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), (NeedPermission) annotation);
        } catch (Throwable th) {
            // Any Throwable, checked ones included, leaves q unchanged through rethrow.
            throw rethrow(th);
        }
    }

    final static void ensureBluetoothReady(BinderIndexPresenter binderIndexPresenter, JoinPoint joinPoint) {
        // Location is checked first: if it is off, the GPS dialog shows and Bluetooth is not
        // checked. If it is on, an enabled adapter starts the scan, and a disabled or missing one
        // shows the Bluetooth-off dialog.
        if (!LocationHelper.isLocationEnabled(binderIndexPresenter.getActivity())) {
            binderIndexPresenter.getActivity().showGpsDialog();
            return;
        }
        if (binderIndexPresenter.isBluetoothEnabled()) {
            binderIndexPresenter.startScanBluetooth();
        } else {
            binderIndexPresenter.getActivity().showBluetoothOffDialog();
        }
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown without a throws clause; the
     * method never returns normally, so callers write throw rethrow(th) to end the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
