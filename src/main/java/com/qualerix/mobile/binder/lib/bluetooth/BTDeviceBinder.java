package com.qualerix.mobile.binder.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTConnectCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTSendCallback;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.callback.IBTWifiListCallback;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.entity.event.binder.EventBinderStatus;
import com.qualerix.mobile.lib.entity.event.binder.EventBtDisconnect;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.UUID;

/**
 * The Bluetooth LE link to the speaker being bound (BinderConfigManager's connector and device
 * binder). The speaker offers one GATT service with a characteristic the phone writes and one it
 * notifies. A message either way is one line of UTF-8 JSON ended by '\n', cut into pieces of at
 * most 20 bytes. The phone asks {"cmd":"wifi_list"} and gets {"cmd":"wifi_list","code":"0",
 * "list":[{"ssid","bssid","level"}]} ("code":"-1" while the speaker still scans); it sends the
 * binding data (DeviceBinderData, "TYPE":"WIFI") and gets {"cmd":"WIFI","code":"0"}; then the
 * speaker reports each binding step as {"sCode","sMsg"}, posted as a sticky EventBinderStatus.
 * Every callback runs on the main thread.
 */
public class BTDeviceBinder {

    private static final UUID SERVICE_UUID = UUID.fromString("5ea10000-7c1e-4d2b-9a8f-3e6b51c20a7d");
    private static final UUID WRITE_UUID = UUID.fromString("5ea10001-7c1e-4d2b-9a8f-3e6b51c20a7d");
    private static final UUID NOTIFY_UUID = UUID.fromString("5ea10002-7c1e-4d2b-9a8f-3e6b51c20a7d");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int PACKET_SIZE = 20;
    private static final long TIMEOUT_MILLIS = 10000;
    private static final String TIMEOUT = "request time out";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<byte[]> packets = new ArrayDeque<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private boolean writing;
    private volatile int state = BluetoothProfile.STATE_DISCONNECTED;
    private BTDeviceBean device = new BTDeviceBean();
    private IBTConnectCallback connectCallback;
    private IBTWifiListCallback wifiListCallback;
    private IBTSendCallback sendCallback;

    /**
     * Connects to a speaker found by the scanner, by its advertised name.
     */
    public void connect(String name, IBTConnectCallback callback) {
        disconnect();
        device = new BTDeviceBean();
        device.setName(name);
        connectCallback = callback;
        BluetoothDevice remote = BinderConfigManager.getScanner().getFoundDevice(name);
        if (remote == null) {
            failConnect("device not found");
            return;
        }
        device.setAddress(remote.getAddress());
        state = BluetoothProfile.STATE_CONNECTING;
        gatt = remote.connectGatt(LibInitializer.getInstance().getApplication(), false, gattCallback);
        handler.postDelayed(connectTimeout, TIMEOUT_MILLIS);
    }

    /**
     * BluetoothProfile.STATE_CONNECTED (2) once the speaker's service is ready.
     */
    public int getConnectionState() {
        return state;
    }

    public void addStateChangeListener(IBTStateChangeListener listener) {
        BinderConfigManager.getInstance().addBTStateChangeListener(listener);
    }

    public void getDeviceWifiList(final IBTWifiListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != BluetoothProfile.STATE_CONNECTED) {
                    callback.onFailed(device, new BleException("disconnected"));
                    return;
                }
                wifiListCallback = callback;
                send("{\"cmd\":\"wifi_list\"}");
            }
        });
    }

    public void sendBinderData(final DeviceBinderData data, final IBTSendCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != BluetoothProfile.STATE_CONNECTED || data == null) {
                    callback.onFailed(device, new BleException(data == null ? "no data" : "disconnected"));
                    return;
                }
                sendCallback = callback;
                handler.postDelayed(sendTimeout, TIMEOUT_MILLIS);
                send(data.toString());
            }
        });
    }

    /**
     * Drops the link; what is still waiting for an answer gets none.
     */
    public void disconnect() {
        handler.removeCallbacks(connectTimeout);
        handler.removeCallbacks(sendTimeout);
        connectCallback = null;
        wifiListCallback = null;
        sendCallback = null;
        packets.clear();
        received.reset();
        writing = false;
        state = BluetoothProfile.STATE_DISCONNECTED;
        if (gatt != null) {
            BluetoothGatt old = gatt;
            gatt = null;
            old.disconnect();
            old.close();
        }
    }

    private void send(String message) {
        byte[] bytes = (message + "\n").getBytes(UTF_8);
        for (int start = 0; start < bytes.length; start += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + PACKET_SIZE)));
        }
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        byte[] packet = packets.poll();
        writing = packet != null && gatt != null;
        if (!writing) {
            return;
        }
        writer.setValue(packet);
        if (!gatt.writeCharacteristic(writer)) {
            LogUtils.error("BTDeviceBinder write failed");
            packets.clear();
            writing = false;
        }
    }

    private void onReceived(byte[] value) {
        for (byte b : value) {
            if (b != '\n') {
                received.write(b);
                continue;
            }
            String line = new String(received.toByteArray(), UTF_8);
            received.reset();
            try {
                onMessage(new JSONObject(line));
            } catch (JSONException e) {
                LogUtils.error("BTDeviceBinder bad message: " + line);
            }
        }
    }

    private void onMessage(JSONObject message) {
        LogUtils.debug("BTDeviceBinder received " + message);
        String sCode = message.optString("sCode");
        String code = message.optString("code");
        if (!TextUtils.isEmpty(sCode)) {
            EventBus.getDefault().postSticky(new EventBinderStatus(sCode, message.optString("sMsg"), device.getName()));
        } else if ("wifi_list".equals(message.optString("cmd")) && wifiListCallback != null) {
            IBTWifiListCallback callback = wifiListCallback;
            wifiListCallback = null;
            if ("0".equals(code)) {
                callback.onGetWifiListSucceed(device, JsonUtils.fromJsonList(message.optString("list"), WifiBean.class));
            } else {
                callback.onFailed(device, new BleException(code));
            }
        } else if ("WIFI".equals(message.optString("cmd")) && sendCallback != null) {
            handler.removeCallbacks(sendTimeout);
            IBTSendCallback callback = sendCallback;
            sendCallback = null;
            if ("0".equals(code)) {
                callback.onSendSucceed(device);
            } else {
                callback.onFailed(device, new BleException(code));
            }
        }
    }

    private void onLinkStateChange(BluetoothGatt changed, int newState) {
        if (changed != gatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            changed.discoverServices();
            return;
        }
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        boolean wasConnected = state == BluetoothProfile.STATE_CONNECTED;
        IBTSendCallback pendingSend = sendCallback;
        failConnect("disconnected");
        disconnect();
        if (pendingSend != null) {
            pendingSend.onFailed(device, new BleException("disconnected"));
        }
        if (wasConnected) {
            EventBus.getDefault().post(new EventBtDisconnect());
        }
    }

    private void onServicesFound(BluetoothGatt discovered) {
        BluetoothGattService service = discovered == gatt ? discovered.getService(SERVICE_UUID) : null;
        if (service == null) {
            failConnect("service not found");
            disconnect();
            return;
        }
        writer = service.getCharacteristic(WRITE_UUID);
        BluetoothGattCharacteristic notifier = service.getCharacteristic(NOTIFY_UUID);
        discovered.setCharacteristicNotification(notifier, true);
        BluetoothGattDescriptor config = notifier.getDescriptor(CLIENT_CONFIG_UUID);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        discovered.writeDescriptor(config);
    }

    private void onReady(boolean ready) {
        if (!ready) {
            failConnect("notification refused");
            disconnect();
            return;
        }
        handler.removeCallbacks(connectTimeout);
        state = BluetoothProfile.STATE_CONNECTED;
        if (connectCallback != null) {
            IBTConnectCallback callback = connectCallback;
            connectCallback = null;
            callback.onConnectSucceed(device);
        }
    }

    private void failConnect(String errorCode) {
        if (connectCallback != null) {
            IBTConnectCallback callback = connectCallback;
            connectCallback = null;
            callback.onFailed(device, new BleException(errorCode));
        }
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            failConnect(TIMEOUT);
            disconnect();
        }
    };

    private final Runnable sendTimeout = new Runnable() {
        @Override
        public void run() {
            if (sendCallback != null) {
                IBTSendCallback callback = sendCallback;
                sendCallback = null;
                callback.onFailed(device, new BleException(TIMEOUT));
            }
        }
    };

    /**
     * Android calls these on its Bluetooth threads; each is handed to the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt changed, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLinkStateChange(changed, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt discovered, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesFound(discovered);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt written, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReady(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt changed, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReceived(value);
                }
            });
        }
    };
}
