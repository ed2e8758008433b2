package com.qualerix.standin;

import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * The stand-ins' one entry point (tests and the start command call start(); not a product part):
 * the cloud stand-in (HTTPS :443/:30001 and HTTP :80 on 127.0.0.1 for every name in services.txt),
 * the MQTT broker (Moquette :1883 tcp, :8885 ssl) and one speaker stand-in per bound device. The
 * JVM must run with stubs/standin/hosts and trust.jks (pom property standin.jvm).
 *
 * <p>Once per class loader: a later Robolectric sandbox (its own class loader) that starts them
 * again takes the ports over, and the earlier instance stops itself (system property
 * qualerix.standin.owner). The static methods below read and set the stand-ins' state for tests.
 */
public final class StandIns {
    private static final String OWNER = "qualerix.standin.owner";
    private static volatile StandIns current;

    private final String id = UUID.randomUUID().toString();
    private final Cloud cloud;
    private final Web web;
    private final Broker broker = new Broker();
    private final Map<String, Speaker> speakers = new ConcurrentHashMap<>();

    private StandIns(Path dir) throws Exception {
        web = new Web(dir);
        cloud = new Cloud(web.hostsOf("media"));
        web.setCloud(cloud);
        cloud.mount(web);
        SSLContext tls = Web.tls(dir.resolve("server.jks"));
        System.setProperty(OWNER, id);
        web.start(tls);
        waitForPort(1883);
        waitForPort(8885);
        broker.start(cloud.registry, cloud.devices, tls);
        Thread watcher = new Thread(() -> {
            while (id.equals(System.getProperty(OWNER))) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
            stopAll();
        }, "stand-in-owner");
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Starts the stand-ins once (idempotent), and again when another sandbox took the ports over
     * meanwhile; returns when the servers and the broker listen.
     */
    public static synchronized void start() {
        if (current != null && current.id.equals(System.getProperty(OWNER))) {
            return;
        }
        try {
            current = new StandIns(dir());
            log("cloud, broker and speakers listening on 127.0.0.1 (owner %s)", current.id);
        } catch (Exception e) {
            throw new IllegalStateException("The stand-ins could not start: " + e, e);
        }
    }

    private static Path dir() {
        String given = System.getProperty("standin.dir");
        if (given != null) {
            return Paths.get(given);
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/standin/services.txt"))) {
                return p.resolve("stubs/standin");
            }
        }
        throw new IllegalStateException("stubs/standin not found from " + Paths.get("").toAbsolutePath());
    }

    private static void waitForPort(int port) throws Exception {
        for (int attempt = 0; attempt < 50; attempt++) {
            try (ServerSocket s = new ServerSocket()) {
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress("127.0.0.1", port));
                return;
            } catch (java.net.BindException e) {
                Thread.sleep(100);
            }
        }
    }

    private void stopAll() {
        for (Speaker s : speakers.values()) {
            s.disconnect();
        }
        speakers.clear();
        broker.stop();
        web.stop();
        log("stopped (owner %s)", id);
    }

    static void log(String format, Object... args) {
        System.out.println("[stand-in] " + String.format(format, args));
    }

    private static StandIns it() {
        start();
        return current;
    }

    // ------------------------------------------------------------------ hooks of the services

    static void onUnbound(Devices.Device d) {
        StandIns s = current;
        Speaker speaker = s == null ? null : s.speakers.remove(d.id);
        if (speaker != null) {
            new Thread(speaker::disconnect, "stand-in-unbind").start();
        }
    }

    static void onAlarmsChanged(String deviceId, boolean reminds) {
        Speaker speaker = current == null ? null : current.speakers.get(deviceId);
        if (speaker != null) {
            speaker.sendAlarmList(reminds);
        }
    }

    static void onMediaEvent(String deviceId, String event) {
        Speaker speaker = current == null ? null : current.speakers.get(deviceId);
        if (speaker != null) {
            speaker.sendMediaEvent(event);
        }
    }

    static boolean isConnected(String clientId) {
        return current != null && current.broker.isConnected(clientId);
    }

    static int batteryOf(String deviceId) {
        Speaker speaker = current == null ? null : current.speakers.get(deviceId);
        return speaker == null ? 100 : speaker.acConnected ? Math.max(speaker.battery, 20) : speaker.battery;
    }

    // ------------------------------------------------------------------ accounts

    /** A registered user (as if signed up with an SMS code); returns the user id. */
    public static String createUser(String phone, String password) {
        Account.User u = it().cloud.accounts.byPhone.get(phone);
        return (u != null ? u : it().cloud.accounts.createUser(phone, password)).id;
    }

    /** The last SMS code sent to a phone (null if none). */
    public static String smsCode(String phone) {
        String[] sent = it().cloud.accounts.smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The last code the KuGou sign-in stand-in sent to a phone (null if none). */
    public static String kugouCode(String phone) {
        return it().cloud.kugou.codes.get(phone);
    }

    /** A user's profile and state: id, phone, password (as stored), nick, sex, birthday, thirdParty. */
    public static JsonObject user(String phone) {
        Account.User u = it().cloud.accounts.byPhone.get(phone);
        return u == null ? null : Req.obj("id", u.id, "phone", u.phone, "password", u.password, "nick", u.nick, "sex", u.sex,
                "birthday", u.birthday, "thirdParty", Req.GSON.toJsonTree(u.thirdParty));
    }

    /** Ends the user's access and refresh tokens (the app must log in again). */
    public static void revokeTokens(String userId) {
        it().cloud.accounts.revokeAll(userId);
    }

    /** How many live access tokens the user holds (signed-in sessions). */
    public static long sessions(String userId) {
        return it().cloud.accounts.accessTokens.values().stream().filter(t -> t.userId.equals(userId)).count();
    }

    /** Lifetime of access tokens issued from now on, in seconds (the app refreshes 1 h before the end). */
    public static void setTokenLifetime(long seconds) {
        it().cloud.accounts.tokenSeconds = seconds;
    }

    // ------------------------------------------------------------------ speakers

    /**
     * A new speaker, not yet bound to anyone, as it comes out of the box: returns the name it
     * advertises over Bluetooth (Qualerix-&lt;Type&gt;-&lt;last 6 of its id&gt;); type e.g. "Mini".
     */
    public static String newSpeaker(String typeName) {
        return it().cloud.devices.create(typeName).name;
    }

    /**
     * The cloud side of "a new speaker registers itself to user U" (binding): the speaker with this
     * advertised name is bound to the user and connects to the channel. Returns its device id.
     */
    public static String registerSpeaker(String advertisedName, String userId) {
        StandIns s = it();
        for (Devices.Device d : s.cloud.devices.byId.values()) {
            if (d.name.equals(advertisedName)) {
                return s.bind(d, userId);
            }
        }
        throw new IllegalArgumentException("No speaker advertises " + advertisedName);
    }

    /** A speaker of the type, bound to the user and online; returns its device id. */
    public static String bindSpeaker(String userId, String typeName) {
        return it().bind(it().cloud.devices.create(typeName), userId);
    }

    private String bind(Devices.Device d, String userId) {
        Speaker old = speakers.remove(d.id);
        if (old != null) {
            old.disconnect();
        }
        d.master = userId;
        Speaker speaker = new Speaker(cloud, d);
        speakers.put(d.id, speaker);
        try {
            speaker.connect();
        } catch (Exception e) {
            throw new IllegalStateException("speaker " + d.id + " could not connect: " + e, e);
        }
        log("speaker %s (%s) bound to user %s", d.id, d.name, userId);
        return d.id;
    }

    /** The firmware a speaker runs (an older one than a setting needs, say). */
    public static void setFirmware(String deviceId, String version) {
        it().cloud.devices.get(deviceId).firmware = version;
    }

    /** Switches a bound speaker off (it leaves the channel and stops answering) or on again. */
    public static void setSpeakerOnline(String deviceId, boolean online) {
        Speaker speaker = it().speakers.get(deviceId);
        if (speaker == null) {
            throw new IllegalArgumentException("No bound speaker " + deviceId);
        }
        if (online && !speaker.isConnected()) {
            it().bind(speaker.device, speaker.device.master);
        } else if (!online) {
            speaker.disconnect();
        }
    }

    /** The user speaks to the speaker: it hears the text, answers, and sends the card. */
    public static void say(String deviceId, String text) {
        it().speakers.get(deviceId).answer(text);
    }

    /** Battery level and charger of a speaker (it reports them on get_battery). */
    public static void setBattery(String deviceId, int percent, boolean acConnected) {
        Speaker speaker = it().speakers.get(deviceId);
        speaker.battery = percent;
        speaker.acConnected = acConnected;
    }

    /** Device ids bound to a user. */
    public static List<String> devicesOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (Devices.Device d : it().cloud.devices.ofUser(userId)) {
            ids.add(d.id);
        }
        return ids;
    }

    /** A device's cloud record as list_detail gives it (nick, master, tts, custom_config, location, ota ...). */
    public static JsonObject device(String deviceId) {
        Devices.Device d = it().cloud.devices.get(deviceId);
        return d == null ? null : d.toJson();
    }

    /** A speaker's own state: volume, battery, firmware, what it plays (and how many items are queued), and every message it got. */
    public static JsonObject speaker(String deviceId) {
        Speaker s = it().speakers.get(deviceId);
        if (s == null) {
            return null;
        }
        List<JsonObject> got = new ArrayList<>();
        for (String[] m : s.received) {
            got.add(Req.obj("topic", m[0], "text", m[1]));
        }
        return Req.obj("online", s.isConnected(), "volume", s.volume, "battery", s.battery, "firmware", s.device.firmware,
                "player", it().cloud.media.template(deviceId), "queue", it().cloud.media.player(deviceId).queue.size(), "received", Req.arr(got));
    }

    /** A speaker's alarms (EventAlarmBean form) and reminders. */
    public static JsonObject alarms(String deviceId) {
        JsonObject o = it().cloud.alarms.alarmList(deviceId);
        o.add("remindList", Req.arr(it().cloud.alarms.of(deviceId).reminds));
        return o;
    }

    /** The cards a user's speakers sent (oldest first). */
    public static List<JsonObject> cards(String userId) {
        return it().cloud.cards.of(userId);
    }

    /** Everything else the services keep, by name: utUploads, logs, asrRules, pushRegistrations, homebase, mediaLikes. */
    public static Object kept(String what) {
        Cloud c = it().cloud;
        Map<String, Object> all = new HashMap<>();
        all.put("utUploads", c.tracking.utUploads);
        all.put("logs", c.tracking.logs);
        all.put("asrRules", c.gateway.rules);
        all.put("pushRegistrations", c.app.pushRegistrations);
        all.put("homebase", c.homebase.homes);
        all.put("userCustomConfig", c.gateway.userCustomConfig);
        all.put("mediaLikes", c.media.likes);
        return all.get(what);
    }
}
