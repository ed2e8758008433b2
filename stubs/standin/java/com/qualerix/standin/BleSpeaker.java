package com.qualerix.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a new speaker's Bluetooth side while it is set up (a device, not rebuilt). Under
 * Robolectric the phone's Bluetooth classes are the host's shadows, and this is their far side:
 * advertise(name) makes the speaker heard by the phone's LE scans (its name in the advertising
 * data); when the phone connects it offers the app's binding service (JSON lines over one write
 * and one notify characteristic, at most 20 bytes a packet), lists the Wi-Fi networks around it
 * (only once its own scan is done: "-1" before), takes the credentials U/P/S/B, joins the network,
 * registers itself to user U in the cloud stand-in and connects to the channel, reporting each
 * step as a status code ("10"/"11" Wi-Fi, "100"/"101" registered, "200"/"201" channel; "-11" wrong
 * password, "-12" no such network, "-101"/"-201" failures), then leaves Bluetooth. joinByQr takes
 * the same credentials from the text of a QR code, for a speaker with a camera.
 */
public final class BleSpeaker {
    static final UUID SERVICE = UUID.fromString("5ea10000-7c1e-4d2b-9a8f-3e6b51c20a7d");
    static final UUID WRITE = UUID.fromString("5ea10001-7c1e-4d2b-9a8f-3e6b51c20a7d");
    static final UUID NOTIFY = UUID.fromString("5ea10002-7c1e-4d2b-9a8f-3e6b51c20a7d");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;
    private static final long STEP_MILLIS = 150;

    /** The 2.4 GHz Wi-Fi networks around the speakers: SSID -> {password, BSSID, level in dBm}. */
    public static final Map<String, String[]> NETWORKS = new LinkedHashMap<>();

    static {
        NETWORKS.put("Qualerix-Home", new String[]{"12345678", "a4:50:46:00:00:01", "-48"});
        NETWORKS.put("Cafe-Guest", new String[]{"", "a4:50:46:00:00:02", "-76"});
        NETWORKS.put("Neighbour", new String[]{"n31ghb0ur", "a4:50:46:00:00:03", "-89"});
    }

    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notifier;
    private boolean scanned;
    /** The statuses it reported over Bluetooth, in order (tests read them). */
    public final java.util.List<String> reported = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BleSpeaker(String name) {
        this.name = name;
    }

    /**
     * The speaker, as given by StandIns.newSpeaker, starts advertising; call it on the main
     * thread of the test, after the app has started.
     */
    public static BleSpeaker advertise(String name) {
        BleSpeaker speaker = new BleSpeaker(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String suffix = name.substring(name.length() - 6);
        BluetoothDevice device = adapter.getRemoteDevice(String.format("02:00:00:%s:%s:%s",
                suffix.substring(0, 2), suffix.substring(2, 4), suffix.substring(4)));
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(speaker::onConnect);
        byte[] local = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[5 + local.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (local.length + 1);
        adv[4] = 0x09;
        System.arraycopy(local, 0, adv, 5, local.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        StandIns.log("speaker %s advertises over Bluetooth", name);
        return speaker;
    }

    /** The phone opened a GATT connection: offer the service, then accept the connection. */
    private void onConnect(BluetoothGatt opened) {
        gatt = opened;
        received.reset();
        ShadowBluetoothGatt shadow = shadowOf(opened);
        phone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifier = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifier.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notifier);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifier);
        // What the phone writes reaches the speaker through its own side of the callback.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue().clone();
                phone.onCharacteristicWrite(g, c, status);
                if (WRITE.equals(c.getUuid())) {
                    main.post(() -> onPacket(packet));
                }
            }
        });
        main.post(opened::connect);
    }

    private void onPacket(byte[] packet) {
        for (byte b : packet) {
            if (b != '\n') {
                received.write(b);
                continue;
            }
            String line = new String(received.toByteArray(), StandardCharsets.UTF_8);
            received.reset();
            JsonElement parsed = Req.parse(line);
            JsonObject m = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            if ("wifi_list".equals(Req.str(m, "cmd"))) {
                send(wifiList());
            } else if ("WIFI".equals(Req.str(m, "TYPE"))) {
                send(Req.obj("cmd", "WIFI", "code", "0"));
                Thread t = new Thread(() -> provision(m, true), "stand-in-ble-" + name);
                t.setDaemon(true);
                t.start();
            }
        }
    }

    /** "-1" while its own scan runs (the first request starts it), then what it found. */
    private JsonObject wifiList() {
        if (!scanned) {
            scanned = true;
            return Req.obj("cmd", "wifi_list", "code", "-1");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> n : NETWORKS.entrySet()) {
            list.add(Req.obj("ssid", n.getKey(), "bssid", n.getValue()[1], "level", Integer.parseInt(n.getValue()[2])));
        }
        return Req.obj("cmd", "wifi_list", "code", "0", "list", list);
    }

    /**
     * The speaker with this name (StandIns.newSpeaker) reads the credentials from a QR code's
     * text and binds as it would over Bluetooth; returns its device id (null when it failed).
     */
    public static String joinByQr(String name, String qrText) {
        JsonElement parsed = Req.parse(qrText);
        return parsed != null && parsed.isJsonObject() ? new BleSpeaker(name).provision(parsed.getAsJsonObject(), false) : null;
    }

    /** The speaker drops its Bluetooth link (done binding, or switched off). */
    public void leaveBluetooth() {
        main.post(() -> gatt.disconnect());
    }

    private String provision(JsonObject data, boolean overBluetooth) {
        String user = Req.str(data, "U");
        String[] network = NETWORKS.get(Req.str(data, "S"));
        status("10", "joining " + Req.str(data, "S"), overBluetooth);
        if (network == null) {
            return status("-12", "no such network", overBluetooth);
        }
        String password = Req.str(data, "P");
        if (!network[0].equals(password == null ? "" : password)) {
            return status("-11", "wrong password", overBluetooth);
        }
        status("11", "Wi-Fi joined", overBluetooth);
        status("100", "registering", overBluetooth);
        if (user == null || user.isEmpty()) {
            return status("-101", "no user", overBluetooth);
        }
        String deviceId;
        try {
            deviceId = StandIns.registerSpeaker(name, user);
        } catch (RuntimeException e) {
            return status("-101", e.getMessage(), overBluetooth);
        }
        status("101", "registered to " + user, overBluetooth);
        status("200", "connecting to the channel", overBluetooth);
        status("201", "online", overBluetooth);
        if (overBluetooth) {
            leaveBluetooth();
        }
        return deviceId;
    }

    /** Reports a step, after the short while a speaker takes (null, so a failure ends provision). */
    private String status(String code, String message, boolean overBluetooth) {
        try {
            Thread.sleep(overBluetooth ? STEP_MILLIS : 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reported.add(code);
        StandIns.log("speaker %s status %s %s", name, code, message);
        if (overBluetooth) {
            main.post(() -> send(Req.obj("sCode", code, "sMsg", message)));
        }
        return null;
    }

    private void send(JsonObject message) {
        byte[] bytes = (message + "\n").getBytes(StandardCharsets.UTF_8);
        for (int start = 0; start < bytes.length; start += PACKET) {
            byte[] packet = Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + PACKET));
            notifier.setValue(packet);
            phone.onCharacteristicChanged(gatt, notifier, packet);
        }
    }
}
