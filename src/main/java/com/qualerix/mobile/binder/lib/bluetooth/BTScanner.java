package com.qualerix.mobile.binder.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTScanCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Bluetooth LE scan for speakers whose advertised name starts with one of the given marks
 * (e.g. "Qualerix" or "Qualerix-Mini"). Found speakers are kept by name, which is what the
 * connector is given.
 */
public class BTScanner {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothDevice> foundDevices = new HashMap<>();
    private ScanCallback scanCallback;

    /**
     * Starts a scan; a scan already running is replaced.
     */
    public void startScan(final String[] nameMarks, final IBTScanCallback callback) {
        stopScan();
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner == null) {
            LogUtils.error("startScan: Bluetooth LE is not available");
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final String name = nameOf(result);
                if (!matches(name, nameMarks)) {
                    return;
                }
                final BTDeviceBean bean = new BTDeviceBean();
                bean.setName(name);
                bean.setAddress(result.getDevice().getAddress());
                foundDevices.put(name, result.getDevice());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNewDevicesFound(bean);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtils.error("Bluetooth scan failed, errorCode = " + errorCode);
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getLeScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    /**
     * Stops scanning before a connection; the speakers found so far stay known.
     */
    public void pauseScan() {
        stopScan();
    }

    /**
     * Stops scanning and forgets the speakers found (Bluetooth was turned off).
     */
    public void stopAllScan() {
        stopScan();
        foundDevices.clear();
    }

    BluetoothDevice getFoundDevice(String name) {
        return foundDevices.get(name);
    }

    private static BluetoothLeScanner getLeScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    private static String nameOf(ScanResult result) {
        if (result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
            return result.getScanRecord().getDeviceName();
        }
        return result.getDevice().getName();
    }

    private static boolean matches(String name, String[] nameMarks) {
        if (TextUtils.isEmpty(name) || nameMarks == null) {
            return false;
        }
        for (String mark : nameMarks) {
            if (!TextUtils.isEmpty(mark) && name.startsWith(mark)) {
                return true;
            }
        }
        return false;
    }
}
