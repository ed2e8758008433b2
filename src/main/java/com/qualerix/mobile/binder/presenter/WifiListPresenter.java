/*
 * Shows the Wi-Fi networks a device can join. When the binder's connection state is 2, it asks the
 * device for its list over Bluetooth at once, then every 3 s from 1 s on, and stops after 30 s,
 * showing the empty view if no list ever arrived. For any other state, b runs a
 * location-permission check whose guarded body loads a cached list instead. Both paths sort by
 * signal level, strongest first, move the network named by the intent's SSID to the top, and hand
 * WifiChooseItems to the activity.
 */
package com.qualerix.mobile.binder.presenter;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.permission.PermissionAspect;
import com.qualerix.mobile.appbase.permission.annotation.NeedPermission;
import com.qualerix.mobile.binder.activity.WifiListActivity;
import com.qualerix.mobile.binder.adatper.item.WifiChooseItem;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTWifiListCallback;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.wifi.WifiListCache;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WifiListPresenter extends BasePresenter<WifiListActivity> {

    /**
     * Join-point description for b(), built once in the static initializer and passed to every
     * Factory.makeJP call in b.
     */
    private static JoinPoint.StaticPart permissionStaticPart;
    /**
     * NeedPermission annotation of b(), found by reflection on the first call of b and reused
     * after that.
     */
    private static Annotation permissionAnnotation;

    /**
     * Holds the last non-empty list from the device, or the cached list after loadWifiList.
     * scanTimeoutTask checks it to decide whether to show the empty view.
     */
    private List<WifiBean> wifiBeanList = new ArrayList<>();

    private String deviceType;
    /**
     * Replaced with a new list on each non-empty showWifiList call.
     */
    private List<WifiChooseItem> wifiChooseItems;
    /**
     * Created lazily by startScheduledScan. It is shut down and set to null by scanTimeoutTask or
     * detachView.
     */
    private ScheduledExecutorService scanExecutor;
    /**
     * Seconds from the start of polling until scanTimeoutTask ends it.
     */
    private static int scanTimeout = 30;
    /**
     * SSID from the intent's "wifiSSID" extra. Its first match is moved to the top of the list and
     * marked as selected.
     */
    private String wifiSsid;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WifiListPresenter.java", WifiListPresenter.class);
        permissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "b", "com.qualerix.mobile.binder.presenter.WifiListPresenter",
                        "", "", "", "void"),
                158);
    }

    public WifiListPresenter(WifiListActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        deviceType = getActivityIntent().getStringExtra("deviceType");
        wifiSsid = getActivityIntent().getStringExtra("wifiSSID");
        // State 2 takes the Bluetooth polling path. Any other value goes through b's permission
        // check and the cached list.
        if (BinderConfigManager.getDeviceBinder().getConnectionState() == 2) {
            getActivity().showContent();
            startScheduledScan();
        } else {
            b();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void detachView() {
        super.detachView();
        // shutdownNow cancels both the repeating fetch and the pending timeout, so neither runs
        // after detach.
        if (scanExecutor != null) {
            scanExecutor.shutdownNow();
            scanExecutor = null;
        }
    }

    private void fetchWifiList() {
        BinderConfigManager.getDeviceBinder().getDeviceWifiList(new IBTWifiListCallback() {
            @Override
            public void onGetWifiListSucceed(BTDeviceBean btDeviceBean, List<WifiBean> mWifiBeanList) {
                if (!isActivityAlive()) {
                    return;
                }
                //* if fetch success update */
                if (CollectionUtils.isNotEmpty(mWifiBeanList)) {
                    getActivity().showContent();
                    wifiBeanList.clear();
                    wifiBeanList.addAll(mWifiBeanList);
                }
                // Sorting and display use the callback's own list. The stored copy was taken
                // before sorting.
                sortWifiList(mWifiBeanList);
                showWifiList(mWifiBeanList);
            }

            @Override
            public void onFailed(BTDeviceBean btDeviceBean, BleException bleException) {
                LogUtils.error("getDeviceWifiList BTDeviceBean" + btDeviceBean + " bleException" +
                        "=" + bleException);
                if (null != bleException && isActivityAlive()) {
                    // An error code of "-1" leaves the screen as it is. Any other code shows the
                    // empty view, and a null exception does nothing.
                    if (!"-1".equals(bleException.getErrorCode())) {
                        getActivity().showEmptyView();
                    }
                }
            }
        });
    }


    private Runnable periodicScanTask = new Runnable() {
        @Override
        public void run() {
            fetchWifiList();
        }
    };

    /**
     * Fetches once right away, then at 1 s, 4 s, 7 s and so on up to 28 s, ten scheduled fetches,
     * before the 30 s timeout shuts the executor down. Calling this again reuses the executor but
     * adds another repeating fetch and another timeout.
     */
    private void startScheduledScan() {
        if (scanExecutor == null) {
            scanExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        //* first load wifi list and then 3s scheduled */
        fetchWifiList();
        //* 3s load wifi list */
        scanExecutor.scheduleAtFixedRate(periodicScanTask, 1000, 3000, TimeUnit.MILLISECONDS);
        //* 30s stop scan */
        scanExecutor.schedule(scanTimeoutTask, scanTimeout, TimeUnit.SECONDS);
    }

    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The null check turns the task into a no-op when detachView has already shut the
            // executor down.
            if (scanExecutor != null) {
                scanExecutor.shutdownNow();
                scanExecutor = null;
                if (!isActivityAlive()) {
                    LogUtils.error("stopTask activity is unBind do nothing");
                    return;
                }
                // The empty view is shown only when no non-empty list was ever stored.
                if (CollectionUtils.isNotEmpty(wifiBeanList)) {
                    LogUtils.error("wifiBeanList is not empty don't show wifi empty view");
                    return;
                }
                getActivity().showWifiEmptyView();
            }
        }
    };

    /**
     * Permission-guarded body of b, reached through WifiListPermissionClosure. It swaps in the
     * cache's list for device type "Mini", or the general list for any other type. An empty result
     * shows the empty view; otherwise the list is sorted and shown.
     */
    static final void loadWifiList(WifiListPresenter presenter, JoinPoint joinPoint) {
        if (CollectionUtils.isNotEmpty(presenter.wifiBeanList)) {
            presenter.wifiBeanList.clear();
            presenter.wifiChooseItems.clear();
        }

        if ("Mini".equals(presenter.deviceType)) {
            presenter.wifiBeanList = WifiListCache.getInstance().getMiniWifiList();
        } else {
            presenter.wifiBeanList = WifiListCache.getInstance().getWifiList();
        }
        if (CollectionUtils.isEmpty(presenter.wifiBeanList)) {
            presenter.getActivity().showWifiEmptyView();
            return;
        }
        presenter.sortWifiList(presenter.wifiBeanList);
        presenter.showWifiList(presenter.wifiBeanList);
    }

    /**
     * Reaches loadWifiList only through PermissionAspect. It wraps this presenter and a new join
     * point in a WifiListPermissionClosure and passes it, with the two location permissions, to
     * checkPermission.
     */
    @NeedPermission(value = {
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
    }
            , requestCode = 1)
    public void b() {
        try {
            JoinPoint joinPoint = Factory.makeJP(permissionStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new WifiListPermissionClosure(args).linkClosureAndJoinPoint(69648);
            // Cached after the first reflective lookup. Concurrent first calls may each look it
            // up, getting the same annotation.
            Annotation annotation = WifiListPresenter.permissionAnnotation;
            if (annotation == null) {
                annotation = WifiListPresenter.class.getDeclaredMethod("b").getAnnotation(NeedPermission.class);
                WifiListPresenter.permissionAnnotation = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged. The throw form gives the catch block no normal
            // exit, because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sorts in place by level, highest first, then moves the first network whose SSID equals
     * wifiSsid to index 0. For example, levels -70, -40, -55 with the current SSID at -70 become
     * -70 (current), -40, -55.
     */
    private void sortWifiList(List<WifiBean> mWifiBeanList) {
        if (CollectionUtils.isEmpty(mWifiBeanList)) {
            return;
        }
        //* wifi level sort list */
        Collections.sort(mWifiBeanList, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareByLevel((WifiBean) o, (WifiBean) o1);
            }

            public int compareByLevel(WifiBean result1, WifiBean result2) {
                // A higher level sorts earlier: comparing -40 with -70 returns -1. Equal levels
                // keep their order, because Collections.sort is stable.
                return result1.getLevel() < result2.getLevel() ? 1
                        : (result1.getLevel() > result2.getLevel() ? -1 : 0);
            }
        });
        // With no SSID from the intent, the level order is final.
        if (TextUtils.isEmpty(wifiSsid)) {
            return;
        }
        int pos = -1;
        WifiBean wifiBean = null;
        // Only the first match moves, so a repeated SSID leaves its later copies in level order.
        for (int i = 0; i < mWifiBeanList.size(); i++) {
            if (wifiSsid.equals(mWifiBeanList.get(i).getSsid())) {
                pos = i;
                wifiBean = mWifiBeanList.get(i);
                break;
            }
        }
        if (pos > -1 && null != wifiBean) {
            mWifiBeanList.remove(pos);
            //* move set first wifi source */
            mWifiBeanList.add(0, wifiBean);
        }
    }

    /**
     * An empty or null list is only logged, and the activity keeps what it showed before. Entries
     * that are null or have an empty SSID are skipped.
     */
    public void showWifiList(List<WifiBean> mWifiBeanList) {
        if (CollectionUtils.isEmpty(mWifiBeanList)) {
            LogUtils.debug("wifi list is empty");
        } else {
            LogUtils.debug("一共扫描到" + mWifiBeanList.size() + "个 WiFi");
            boolean hasCurrentWifi = false;
            LogUtils.debug("current Wifi ssid = " + wifiSsid);
            wifiChooseItems = new ArrayList<>();
            for (WifiBean wifiBean : mWifiBeanList) {
                if (wifiBean == null || TextUtils.isEmpty(wifiBean.getSsid()))
                    continue;
                WifiChooseItem item;
                // Only the first entry matching wifiSsid is marked as selected. Later duplicates
                // get false through hasCurrentWifi.
                if (TextUtils.isEmpty(wifiSsid) == false && wifiSsid.equals(wifiBean.getSsid())) {
                    if (hasCurrentWifi == true) {
                        item = new WifiChooseItem(wifiBean, false);
                    } else {
                        item = new WifiChooseItem(wifiBean, true);
                        hasCurrentWifi = true;
                    }
                } else {
                    item = new WifiChooseItem(wifiBean, false);
                }
                wifiChooseItems.add(item);
            }
            getActivity().showWifiList(wifiChooseItems);
        }
    }

    public String getDeviceType() {
        return deviceType;
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable leave b without a declared checked exception.
        // It never returns normally.
        throw (T) thrown;
    }
}
