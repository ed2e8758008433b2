/*
 * Runs one session on two pooled threads that share the running flag. The first thread broadcasts
 * UDP packets whose payload lengths follow the AirKissConfig value sequence. The second thread
 * later broadcasts and multicasts a Z-SEARCH query tagged with the key, then waits for a reply
 * containing that tag. Either task ending, or an outside stop, clears running, and the other task
 * exits at its next check. setEncoder must run before start, and the listener hears onStart, at
 * most one onZse2KixResult, and onStop once per session.
 */
package com.calvoria.ha.webapp.scorpio.airkiss;

import android.util.Log;

import com.calvoria.ha.webapp.scorpio.util.ScorpioExecutor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AirKissTask {

    /**
     * Where the packets go: the LAN's broadcast and multicast addresses; the settings
     * scorpio.broadcast and scorpio.multicast point them elsewhere (at this machine in tests).
     */
    public static final String BROADCAST = System.getProperty("scorpio.broadcast", "255.255.255.255");
    static final String MULTICAST = System.getProperty("scorpio.multicast", "224.0.0.110");

    public interface AirKissListener {
        public void onStart();

        public void onZse2KixResult(final String mac);

        public void onStop();
    }

    /**
     * running is true while a session is live and is cleared by stop. started is set on the first
     * successful start and never cleared, so each instance runs at most one session.
     */
    protected AtomicBoolean running = new AtomicBoolean(false);
    protected AtomicBoolean started = new AtomicBoolean(false);
    protected AirKissConfig encoder;
    protected AirKissListener listener;
    /**
     * Never written, so it stays all zeros. Only its length matters: each broadcast sends its
     * first n bytes, where n is the next encoded value (at most 0x1FF).
     */
    protected final byte buffer[] = new byte[15000];
    /**
     * The search task's bound socket, shared across threads; that task's finally block closes it
     * and sets it to null.
     */
    protected volatile DatagramSocket socket;
    protected char key;
    protected volatile boolean debug = false;

    public AirKissTask setEncoder(AirKissConfig encoder) {
        this.encoder = encoder;
        // Copied here because the search task builds its reply tag from the key.
        this.key = encoder.getKey();
        return this;
    }

    public AirKissTask setListener(AirKissListener listener) {
        this.listener = listener;
        return this;
    }

    public AirKissTask setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void start() {
        if (started.get()) {
            return;
        }
        // compareAndSet lets only one of two racing callers submit the tasks.
        if (running.compareAndSet(false, true)) {
            started.set(true);
            Runnable airKissTask = new Runnable() {
                @Override
                public void run() {
                    DatagramSocket mDatagramSocket = null;
                    long startTime = 0;
                    try {
                        mDatagramSocket = new DatagramSocket(0);
                        mDatagramSocket.setBroadcast(true);
                        int encoeder[] = encoder.getData();
                        startTime = System.currentTimeMillis();
                        // Replays the whole value sequence until stop or the time limit, one
                        // packet every 4 ms plus send time.
                        while (running.get()) {
                            for (int i = 0; i < encoeder.length; i++) {
                                if (!running.get()) {
                                    return;
                                }
                                long interval = System.currentTimeMillis() - startTime;
                                // Ends broadcasting 95 s after the first send.
                                if (interval > 95 * 1000L) {
                                    return;
                                }
                                mDatagramSocket.send(new DatagramPacket(buffer, encoeder[i],
                                        InetAddress.getByName(BROADCAST), 10000));
                                sleep(4);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            if (mDatagramSocket != null) {
                                mDatagramSocket.close();
                            }
                        } catch (Exception ex) {
                        }
                        // Whether the loop ended by time limit, stop or an exception, stop runs
                        // here, clearing running so the search task exits too.
                        AirKissTask.this.stop();
                        if (debug) {
                            Log.d("AirKissTask", "LSNStub-WiFi-AirKiss process exit");
                        }
                    }
                }
            };
            Runnable zSearchTask = new Runnable() {
                @Override
                public void run() {
                    // The tag is the key narrowed to a signed byte and printed in decimal. For
                    // example, 'A' gives AK=65 and a char of 200 gives AK=-56.
                    String msKey = "AK=" + (int) (byte) key;
                    try {
                        int iRepeat = 10;
                        String sZSearch = "Z-SEARCH {";
                        sZSearch += msKey;
                        sZSearch += "} \r\n";
                        // Waits 10 × 300 ms = 3 s before searching, checking running between
                        // sleeps.
                        for (int j = 0; j < iRepeat; j++) {
                            if (!running.get()) {
                                return;
                            }
                            sleep(300);
                        }
                        boolean bResult = true;
                        int port = 60001;
                        int limit = 60101;
                        while (port < limit && isPortOpen("127.0.0.1", port)) {
                            port++;
                        }
                        if (port == limit) {
                            bResult = false;
                        }
                        if (bResult) {
                            if (debug) {
                                Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH datagram socket bind port: " + port);
                            }
                            socket = new DatagramSocket(port);
                            // Up to nine query rounds (i from 1 to 9), each sent to the broadcast
                            // address on port 12345 and to the multicast group on port 12375.
                            for (int i = 1; i < iRepeat; i++) {
                                if (!running.get()) {
                                    return;
                                }
                                if (debug) {
                                    Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH send packet: " + sZSearch);
                                }
                                byte[] bufferZSearch = sZSearch.getBytes("UTF-8");
                                socket.send(new DatagramPacket(bufferZSearch, bufferZSearch.length,
                                        InetAddress.getByName(BROADCAST), 12345));
                                socket.send(new DatagramPacket(bufferZSearch, bufferZSearch.length,
                                        InetAddress.getByName(MULTICAST), 12375));
                                // After each send, up to 20 receives wait for a reply: the second
                                // waits 3 s and the rest 2 s, so a silent round lasts 41 s. A
                                // timeout only logs and loops.
                                for (int j = 0; j < 20; j++) {
                                    if (!running.get()) {
                                        return;
                                    }
                                    int timeout = j == 1 ? 3 * 1000 : 2 * 1000;
                                    socket.setSoTimeout(timeout);
                                    try {
                                        if (debug) {
                                            Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH receive packet on block mode");
                                        }
                                        byte[] bufferZSearchRecv = new byte[4096];
                                        DatagramPacket packet = new DatagramPacket(bufferZSearchRecv,
                                                bufferZSearchRecv.length);
                                        socket.receive(packet);
                                        String msZSearchRecv = new String(packet.getData());
                                        if (debug) {
                                            Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH receive packet data: "
                                                    + msZSearchRecv);
                                        }
                                        // Replies lacking the tag are ignored. On a match, the
                                        // result is the text from index 5 up to the first newline,
                                        // delivered only while the session is still running.
                                        if (msZSearchRecv.indexOf(msKey) != -1) {
                                            String mac = msZSearchRecv.substring(5, msZSearchRecv.indexOf("\n"));
                                            if (debug) {
                                                Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH receive packet match data: "
                                                        + mac);
                                            }
                                            if (listener != null) {
                                                if (running.get()) {
                                                    listener.onZse2KixResult(mac);
                                                }
                                            }
                                            // Returning ends the search; the finally block closes
                                            // the socket and calls stop, which also ends the
                                            // broadcast task.
                                            return;
                                        }
                                    } catch (SocketTimeoutException ex) {
                                        if (debug) {
                                            Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH receive packet timeout");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            if (socket != null) {
                                socket.close();
                                socket = null;
                            }
                        } catch (Exception ex) {
                        }
                        AirKissTask.this.stop();
                        if (debug) {
                            Log.d("AirKissTask", "LSNStub-WiFi-ZSEARCH process exit");
                        }
                    }
                }
            };
            ScorpioExecutor.execute(airKissTask);
            ScorpioExecutor.execute(zSearchTask);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * Called by both tasks and by outside code, possibly more than once. Only the call whose
     * compareAndSet clears running fires onStop.
     */
    public void stop() {
        if (debug) {
            Log.d("AirKissTask", "LSNStub-WiFi-AirKiss Terminate");
        }
        if (running.compareAndSet(true, false)) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports whether something accepts a TCP connection on host:port; any IOException, such as a
     * refused connection, counts as not open. UnknownHostException can come only from resolving
     * host.
     */
    public boolean isPortOpen(String host, int port) throws UnknownHostException {
        boolean portOpen = true;
        InetAddress address = InetAddress.getByName(host);
        Socket socket = null;
        try {
            socket = new Socket(address, port);
        } catch (IOException e) {
            portOpen = false;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
        return portOpen;
    }
}
