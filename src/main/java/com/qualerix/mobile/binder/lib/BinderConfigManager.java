package com.qualerix.mobile.binder.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qualerix.mobile.binder.lib.bean.BinderConfigResult;
import com.qualerix.mobile.binder.lib.bluetooth.BTDeviceBinder;
import com.qualerix.mobile.binder.lib.bluetooth.BTScanner;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.callback.BinderConfigCallback;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to binding a speaker: the phone's Bluetooth (its on/off listeners, turning it on), the
 * scanner, the connector and device binder of the speaker being bound, the binding mode, and the
 * check of a binder config against the service it names.
 */
public class BinderConfigManager {

    /**
     * The speaker reports its binding steps over Bluetooth (status codes).
     */
    public static final int MODE_BLUETOOTH_STATUS = 2;
    /**
     * No Bluetooth link to the speaker: the app watches the cloud for it.
     */
    public static final int MODE_CLOUD = 1;

    private static final long STATE_WATCH_MILLIS = 200;
    private static final int STATE_WATCH_TIMES = 25;

    private static volatile BinderConfigManager instance;
    private static final BTScanner scanner = new BTScanner();
    private static final BTDeviceBinder deviceBinder = new BTDeviceBinder();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IBTStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver stateReceiver;
    private boolean bluetoothOn;

    public static BinderConfigManager getInstance() {
        if (instance == null) {
            synchronized (BinderConfigManager.class) {
                if (instance == null) {
                    instance = new BinderConfigManager();
                }
            }
        }
        return instance;
    }

    public static BTScanner getScanner() {
        return scanner;
    }

    public static BTDeviceBinder getConnector() {
        return deviceBinder;
    }

    public static BTDeviceBinder getDeviceBinder() {
        return deviceBinder;
    }

    /**
     * The listener hears each time the phone's Bluetooth is turned on or off.
     */
    public synchronized void addBTStateChangeListener(IBTStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (stateReceiver != null) {
            return;
        }
        bluetoothOn = isBluetoothOn();
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    notifyState(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        LibInitializer.getInstance().getApplication()
                .registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void removeBTStateChangeListener(IBTStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks to turn Bluetooth on and watches the adapter until it is on, for the phones that
     * announce it late.
     */
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothOn = isBluetoothOn();
        if (adapter == null || !adapter.enable()) {
            LogUtils.error("Bluetooth can't be turned on");
            return;
        }
        handler.post(new Runnable() {
            private int times;

            @Override
            public void run() {
                if (isBluetoothOn()) {
                    notifyState(true);
                } else if (++times < STATE_WATCH_TIMES) {
                    handler.postDelayed(this, STATE_WATCH_MILLIS);
                }
            }
        });
    }

    public void openBluetooth() {
        enableBluetooth();
    }

    /**
     * MODE_BLUETOOTH_STATUS while the speaker is connected over Bluetooth, else MODE_CLOUD.
     */
    public int getMode() {
        return deviceBinder.getConnectionState() == BluetoothProfile.STATE_CONNECTED ? MODE_BLUETOOTH_STATUS : MODE_CLOUD;
    }

    /**
     * Asks the config's service (requestUrl, domain, intent, version) which account the user has
     * bound there.
     */
    public void checkConfig(BinderConfig binderConfig, final BinderConfigCallback callback) {
        String body = new CloudRequestHelper.Builder()
                .setAction(binderConfig.getRequestIntent())
                .domain(binderConfig.getRequestDomain())
                .version(binderConfig.getRequestVersion())
                .begin()
                .build()
                .sign()
                .toJsonStr();
        LibInitializer.getInstance().addHttpInterceptor(
                new CloudServicesAdapter(Uri.parse(binderConfig.getRequestUrl()).getHost()));
        HttpClient.post().url(binderConfig.getRequestUrl()).body(body).build()
                .enqueue(BinderConfigResult.class, new HttpCallback<BinderConfigResult>() {
                    @Override
                    public void onSucceed(final BinderConfigResult result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSucceed(result != null ? result : new BinderConfigResult());
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorCode, final String errorMsg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(errorCode, errorMsg);
                            }
                        });
                    }
                });
    }

    public void checkBinderConfig(BinderConfig binderConfig, BinderConfigCallback callback) {
        checkConfig(binderConfig, callback);
    }

    /**
     * Ends binding: stops scanning, drops the speaker's link and forgets the listeners.
     */
    public synchronized void release() {
        listeners.clear();
        if (stateReceiver != null) {
            LibInitializer.getInstance().getApplication().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        scanner.stopAllScan();
        deviceBinder.disconnect();
    }

    private void notifyState(boolean on) {
        if (on == bluetoothOn) {
            return;
        }
        bluetoothOn = on;
        for (IBTStateChangeListener listener : listeners) {
            listener.onStateChanged(on);
        }
    }

    private static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
