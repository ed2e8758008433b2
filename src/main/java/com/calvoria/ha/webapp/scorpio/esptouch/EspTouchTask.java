package com.calvoria.ha.webapp.scorpio.esptouch;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.calvoria.ha.webapp.scorpio.airkiss.AirKissTask;

/**
 * Sends the Wi-Fi credentials to the devices waiting to be provisioned and collects the devices
 * that answer. The credentials go out every 100 ms as one datagram (SSID, password and the
 * network's BSSID, each a length byte and its UTF-8 bytes) to the devices' port; a device that has
 * joined answers on the answer port with its 6-byte BSSID.
 */
public class EspTouchTask {

    public static final int DEVICE_PORT = 7001;
    public static final int ANSWER_PORT = 18266;
    private static final long TIMEOUT_MILLIS = 60 * 1000L;

    private final byte[] credentials;
    private EspTouchResultListener listener;
    private volatile boolean interrupted = false;
    private volatile boolean debug = false;

    public EspTouchTask(String bssid, String apSsid, String apPassword, Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String field : new String[]{apSsid, apPassword, bssid}) {
            byte[] bytes = (field == null ? "" : field).getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        credentials = out.toByteArray();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setListener(EspTouchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until expectCount devices answered, the timeout passed or interrupt was called. The
     * credentials are broadcast (AirKissTask.BROADCAST).
     */
    public List<EspTouchResult> executeForResults(int expectCount) throws Exception {
        List<EspTouchResult> results = new ArrayList<>();
        List<String> answeredBssids = new ArrayList<>();
        long start = System.currentTimeMillis();
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket receiver = new DatagramSocket(ANSWER_PORT)) {
            receiver.setSoTimeout(100);
            byte[] answer = new byte[64];
            while (!interrupted && results.size() < expectCount
                    && System.currentTimeMillis() - start < TIMEOUT_MILLIS) {
                sender.send(new DatagramPacket(credentials, credentials.length,
                        InetAddress.getByName(AirKissTask.BROADCAST), DEVICE_PORT));
                DatagramPacket packet = new DatagramPacket(answer, answer.length);
                try {
                    receiver.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (packet.getLength() < 6) {
                    continue;
                }
                StringBuilder bssid = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    bssid.append(i == 0 ? "" : ":").append(String.format("%02x", answer[i] & 0xff));
                }
                if (answeredBssids.contains(bssid.toString())) {
                    continue;
                }
                answeredBssids.add(bssid.toString());
                EspTouchResult result = new EspTouchResult(bssid.toString(), packet.getAddress());
                if (debug) {
                    Log.d("EspTouchTask", "LSNStub-WiFi-EspTouch answer: " + result.getBssid());
                }
                results.add(result);
                if (listener != null) {
                    listener.onEsptouchResultReceived(result);
                }
            }
        }
        return results;
    }

    public void interrupt() {
        interrupted = true;
    }
}
