package com.qualerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a speaker (a device, not rebuilt): a client of the broker for one bound device, with
 * the registry's device credential. Answers what the app publishes on
 * u/{user}/deviceType/{type}/deviceId/{id}/rc with what the device would send on u/{user}/rc: the
 * version pong, volume and battery, firmware check / upgrade, reset, custom config (wake words),
 * ASR text -> an answer card (chat, or a summary, guide or image card by what was asked; "tts" text
 * is read out as it is), media intents -> media events of its player, alarm and reminder lists
 * and changes (it pushes the new list after every change, also one made through the cloud).
 */
final class Speaker implements MqttCallback {
    private final Cloud cloud;
    final Devices.Device device;
    private final String user;
    private MqttAsyncClient client;
    volatile int volume = 30;
    final int maxVolume = 100;
    volatile int battery = 80;
    volatile boolean acConnected = true;
    /** Every channel message the speaker got: topic and text (tests read them). */
    final List<String[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    Speaker(Cloud cloud, Devices.Device device) {
        this.cloud = cloud;
        this.device = device;
        this.user = device.master;
    }

    /**
     * Moquette now and then drops a connection whose SUBSCRIBE comes right after its CONNACK
     * ("SUBSCRIBE received on already closed connection"); the speaker then connects again, up to
     * three times, as a real one would.
     */
    void connect() throws Exception {
        for (int attempt = 1; ; attempt++) {
            Registry.Credential c = cloud.registry.issue("dev-" + device.id, user, device.id);
            client = new MqttAsyncClient("tcp://127.0.0.1:1883", c.username, new MemoryPersistence());
            client.setCallback(this);
            MqttConnectOptions o = new MqttConnectOptions();
            o.setUserName(c.username);
            o.setPassword(c.token.toCharArray());
            o.setCleanSession(true);
            o.setAutomaticReconnect(true);
            try {
                client.connect(o).waitForCompletion(10_000);
                client.subscribe("u/" + user + "/deviceType/" + device.typeId + "/deviceId/" + device.id + "/rc", 1).waitForCompletion(10_000);
                break;
            } catch (MqttException e) {
                StandIns.log("speaker %s connect attempt %d: %s", device.id, attempt, e);
                try {
                    client.disconnectForcibly(0, 1_000);
                } catch (MqttException alreadyClosed) {
                    // the broker closed it first
                }
                client.close(true);
                if (attempt == 3) {
                    throw e;
                }
            }
        }
        send("login", "online");
    }

    void disconnect() {
        try {
            if (client != null && client.isConnected()) {
                client.disconnect().waitForCompletion(5_000);
            }
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            StandIns.log("speaker %s disconnect: %s", device.id, e);
        }
        client = null;
    }

    boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public void connectionLost(Throwable cause) {
        StandIns.log("speaker %s lost the channel: %s", device.id, cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        JsonElement m = Req.parse(new String(message.getPayload(), StandardCharsets.UTF_8));
        if (m == null || !m.isJsonObject()) {
            return;
        }
        String t = Req.str(m.getAsJsonObject(), "topic");
        String text = Req.str(m.getAsJsonObject(), "text");
        received.add(new String[]{t, text});
        StandIns.log("speaker %s <- %s %s", device.id, t, text);
        try {
            handle(t == null ? "" : t, text == null ? "" : text);
        } catch (RuntimeException e) {
            StandIns.log("speaker %s could not handle %s: %s", device.id, t, e);
        }
    }

    /** Publishes one message to the user's channel as the device (ChannelMessageBean's fields). */
    IMqttDeliveryToken send(String topic, String text) {
        if (!isConnected()) {
            return null;
        }
        JsonObject source = Req.obj("accountId", user, "deviceId", device.id, "deviceTypeId", device.typeId);
        JsonObject target = Req.obj("accountId", user);
        String id = UUID.randomUUID().toString();
        JsonObject msg = Req.obj("messageId", id, "reqId", id, "type", "300", "topic", topic, "text", text,
                "sourceDevice", source, "reviceDevice", target, "from", source, "to", target);
        try {
            return client.publish("u/" + user + "/rc", msg.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            StandIns.log("speaker %s publish %s failed: %s", device.id, topic, e);
            return null;
        }
    }

    private void handle(String topic, String text) {
        switch (topic) {
            case "version":
                send("version", device.firmware);
                break;
            case "get_volume":
                sendVolume();
                break;
            case "set_volume": {
                JsonElement v = Req.parse(text);
                volume = Math.max(0, Math.min(maxVolume, v != null && v.isJsonObject() ? Req.num(v.getAsJsonObject(), "music", volume) : volume));
                sendVolume();
                break;
            }
            case "get_battery":
                send("get_battery", Req.obj("hasBattery", true, "percent", battery, "isAcConnected", acConnected, "batteryTemperature", 30).toString());
                break;
            case "sys_update_available":
                send("sys_update_available", cloud.devices.versionInfo(device).toString());
                break;
            case "reset_settings":
                reset();
                break;
            case "custom_config":
                customConfig(text);
                break;
            case "asr":
                answer(text);
                break;
            case "forward":
                forward(text);
                break;
            default:
                break;
        }
    }

    void sendVolume() {
        String template = Req.obj("mediaCurrent", String.valueOf(volume), "mediaTotal", String.valueOf(maxVolume)).toString();
        send("event", Req.obj("event", "ON_VOLUME_CHANGED", "type", "Volume", "appid", "", "version", "1.0", "template", template).toString());
    }

    private void reset() {
        String status = battery < 10 && !acConnected ? "1" : "0";
        IMqttDeliveryToken sent = send("reset_settings", status);
        if ("0".equals(status)) {
            // factory settings: the speaker leaves its user once the answer is delivered
            new Thread(() -> {
                try {
                    if (sent != null) {
                        sent.waitForCompletion(5_000);
                    }
                } catch (Exception ignored) {
                    // unbinds all the same
                }
                volume = 30;
                device.customConfig.clear();
                device.tts = null;
                device.ttsList = null;
                device.master = null;
                cloud.alarms.clear(device.id);
                StandIns.onUnbound(device);
            }, "stand-in-reset").start();
        }
    }

    /**
     * Wake words: {"vt_words":[{action add|update|delete, txt, py, oldTxt}]}, answered with each change
     * done; switches and night mode are kept as sent.
     */
    private void customConfig(String text) {
        JsonElement e = Req.parse(text);
        if (e == null || !e.isJsonObject()) {
            return;
        }
        JsonObject in = e.getAsJsonObject();
        for (String key : in.keySet()) {
            if (!key.equals("vt_words")) {
                device.customConfig.put(key, in.get(key).toString());
            }
        }
        if (!in.has("vt_words")) {
            return;
        }
        JsonElement stored = Req.parse(device.customConfig.getOrDefault("vt_words", "[]"));
        JsonArray words = stored != null && stored.isJsonArray() ? stored.getAsJsonArray() : new JsonArray();
        JsonArray done = new JsonArray();
        for (JsonElement w : in.getAsJsonArray("vt_words")) {
            JsonObject word = w.getAsJsonObject();
            String action = Req.str(word, "action");
            String target = "update".equals(action) ? Req.str(word, "oldTxt") : Req.str(word, "txt");
            for (int k = words.size() - 1; k >= 0; k--) {
                if (Req.str(words.get(k).getAsJsonObject(), "txt").equals(target)
                        || ("add".equals(action) && Req.str(words.get(k).getAsJsonObject(), "txt").equals(Req.str(word, "txt")))) {
                    words.remove(k);
                }
            }
            if (!"delete".equals(action)) {
                words.add(Req.obj("txt", Req.str(word, "txt"), "py", Req.str(word, "py")));
            }
            done.add(Req.obj("txt", Req.str(word, "txt"), "action", action, "success", true));
        }
        device.customConfig.put("vt_words", words.toString());
        // the answer tells each change the app asked for: the word, the action and that it took
        send("custom_config", Req.obj("vt_words", done.toString()).toString());
    }

    // ------------------------------------------------------------------ ASR text -> answer card

    private static final Pattern REMIND = Pattern.compile("(\\d+|[一二三四五六七八九十两]+)\\s*分钟后提醒我(.+)");
    private static final Pattern VOLUME = Pattern.compile("音量(?:调到|设为|设置为)?\\s*(\\d+)");
    private static final Pattern SUM = Pattern.compile("(\\d+)\\s*([+\\-*/加减乘除])\\s*(\\d+)");

    void answer(String heard) {
        String text = cloud.gateway.correct(user, heard.trim());
        String reply;
        // the card shown in the app: a chat card with the reply, or a summary, guide or image card
        String type = "chat";
        JsonObject template = null;
        Matcher m;
        if (text.regionMatches(true, 0, "tts", 0, 3)) {
            // typed for the speaker to read out: it says the text as it is
            reply = text.substring(3);
        } else if ((m = VOLUME.matcher(text)).find()) {
            volume = Math.max(0, Math.min(maxVolume, Integer.parseInt(m.group(1))));
            sendVolume();
            reply = "音量已调到" + volume;
        } else if ((m = REMIND.matcher(text)).find()) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, chineseNumber(m.group(1)));
            JsonObject remind = cloud.alarms.addRemind(device.id, at, m.group(2));
            reply = String.format("好的，%d分钟后提醒你%s", chineseNumber(m.group(1)), m.group(2));
            type = "summary";
            template = Req.obj("type", "brief", "title", "提醒", "items", Arrays.asList(Req.obj("title", m.group(2),
                    "subtitle", Req.str(remind, "date"))), "buttons", Arrays.asList(Req.obj("title", "查看提醒",
                    "url", "qualerix://skill/remind/index")));
        } else if ((m = SUM.matcher(text)).find()) {
            long a = Long.parseLong(m.group(1));
            long b = Long.parseLong(m.group(3));
            String op = m.group(2);
            long result = "+加".contains(op) ? a + b : "-减".contains(op) ? a - b : "*乘".contains(op) ? a * b : b == 0 ? 0 : a / b;
            reply = m.group(0) + "等于" + result;
        } else if (text.contains("几点") || text.contains("时间")) {
            Calendar now = Calendar.getInstance();
            reply = String.format("现在是%d点%02d分", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            type = "summary";
            template = Req.obj("type", "simple", "title", "时间", "items", Arrays.asList(Req.obj("title",
                    String.format("%d月%d日", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)), "contents", Arrays.asList(reply))));
        } else if (text.startsWith("播放") || text.contains("来点")) {
            String what = text.replaceFirst("^播放", "").replace("来点", "");
            JsonObject track = play(what);
            reply = track == null ? "没有找到" + what : "为你播放" + Req.str(track, "title");
            if (track != null) {
                type = "summary";
                template = Req.obj("type", "image", "title", "正在播放", "items", Arrays.asList(Req.obj("title", Req.str(track, "title"),
                        "subtitle", Req.str(track, "subtitle"), "imageUrl", Req.str(track, "imageUrl"), "linkUrl", "qualerix://media/v3/player")));
            }
        } else if (text.contains("能做什么") || text.contains("帮助")) {
            List<String> samples = new ArrayList<>();
            cloud.discovery.skills.forEach(skill -> samples.add("“" + skill.samples.get(0) + "”"));
            reply = "你可以对我说" + String.join("、", samples);
            type = "guide";
            template = Req.obj("head", Req.obj("icon", cloud.cdn.url("guide.png"), "title", "你可以这样说"), "content", reply);
        } else if (text.contains("推荐")) {
            Discovery.Skill skill = cloud.discovery.skills.get(cloud.cards.all.size() % cloud.discovery.skills.size());
            reply = "为你推荐" + skill.name;
            type = "image";
            template = Req.obj("imageUrl", cloud.cdn.url("skill/" + skill.id + ".png"), "width", 640, "height", 320,
                    "linkedUrl", "qualerix://discovery/skillDetail?skillId=" + skill.id);
        } else if (text.equals("暂停") || text.equals("继续") || text.equals("下一首") || text.equals("上一首")) {
            String intent = text.equals("暂停") ? "pause" : text.equals("继续") ? "resume" : text.equals("下一首") ? "next" : "previous";
            String event = cloud.media.control(device.id, null, intent, new JsonObject());
            if (event != null) {
                sendMediaEvent(event);
            }
            reply = event == null ? "当前没有在播放" : "好的";
        } else {
            reply = "我听到你说：" + text;
        }
        String card = Req.obj("type", type, "template", (template == null ? Req.obj("tts", reply) : template).toString(),
                "feedback", Req.obj("voice", text), "asr", heard).toString();
        cloud.cards.add(device.id, user, card);
        send("card", card);
    }

    /** Plays the first track that matches and returns it, or null. */
    private JsonObject play(String what) {
        for (MediaCloud.App app : cloud.media.apps.values()) {
            for (JsonObject album : app.albums.values()) {
                List<JsonObject> tracks = new ArrayList<>();
                album.getAsJsonArray("tracks").forEach(t -> tracks.add(t.getAsJsonObject()));
                for (int k = 0; k < tracks.size(); k++) {
                    if (what.isEmpty() || Req.str(tracks.get(k), "title").contains(what) || Req.str(album, "title").contains(what)
                            || app.title.contains(what)) {
                        sendMediaEvent(cloud.media.control(device.id, app, "play", Req.obj("id", Req.str(album, "id"), "index", k)));
                        return tracks.get(k);
                    }
                }
            }
        }
        return null;
    }

    private static int chineseNumber(String s) {
        if (s.matches("\\d+")) {
            return Integer.parseInt(s);
        }
        String digits = "零一二三四五六七八九";
        int value = 0;
        int current = 0;
        for (char c : s.toCharArray()) {
            if (c == '十') {
                value += (current == 0 ? 1 : current) * 10;
                current = 0;
            } else {
                current = c == '两' ? 2 : Math.max(0, digits.indexOf(c));
            }
        }
        return value + current;
    }

    // ------------------------------------------------------------------ forward: upgrade, alarms, media

    void sendMediaEvent(String event) {
        MediaCloud.Player p = cloud.media.player(device.id);
        send("event", Req.obj("event", event, "type", "Media", "appid", p.app == null ? "" : p.app.appId, "version", "3.0.0",
                "template", cloud.media.template(device.id).toString()).toString());
        if ("ON_DISLIKED".equals(event)) {
            // a dislike skips to the next item: the speaker tells what it plays now
            sendMediaEvent("ON_PLAYING");
        }
    }

    void sendAlarmList(boolean reminds) {
        Alarms.Book book = cloud.alarms.of(device.id);
        JsonObject response = reminds
                ? Req.obj("domain", "com.qualerix.alarm1.remind.service", "info", Req.arr(book.reminds).toString())
                : Req.obj("domain", "com.qualerix.alarm1.service", "info", Req.arr(book.alarms).toString(),
                "topic", String.valueOf(book.topicId), "topicName", cloud.discovery.themeName(book.topicId));
        send("forward", Req.obj("domain", "com.qualerix.alarm1", "content", response.toString()).toString());
    }

    private void forward(String text) {
        JsonElement e = Req.parse(text);
        if (e == null || !e.isJsonObject()) {
            return;
        }
        JsonObject f = e.getAsJsonObject();
        String domain = Req.str(f, "domain") == null ? "" : Req.str(f, "domain");
        JsonElement content = Req.unwrap(f.get("content"));
        JsonObject c = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
        if (domain.equals("com.qualerix.system.upgrade")) {
            JsonObject v = cloud.devices.versionInfo(device);
            boolean ok = "start_sys_upgrade".equals(Req.str(c, "intent")) && v.get("readyToUpdate").getAsBoolean();
            if (ok) {
                device.downloading = Req.str(v, "version");
                device.downloadProgress = 0;
                new Thread(this::upgrade, "stand-in-upgrade").start();
            }
            send("sys_update", Req.obj("success", ok, "errorMsg", ok ? "" : v.get("updateAvailable").getAsBoolean()
                    ? Req.str(v, "updateBlockReason") : "已是最新版本").toString());
        } else if (domain.equals("com.qualerix.alarm1.service") || domain.equals("com.qualerix.alarm1.remind.service")) {
            sendAlarmList(domain.contains("remind"));
        } else if (domain.equals("com.qualerix.alarm1")) {
            alarmChange(c);
        } else {
            MediaCloud.App app = cloud.media.appByAny(Req.str(f, "appId") != null ? Req.str(f, "appId") : domain);
            if (app != null || Req.str(c, "intent") != null) {
                JsonElement params = Req.unwrap(c.get("params"));
                JsonObject p = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
                String event = cloud.media.control(device.id, app, Req.str(c, "intent") == null ? "" : Req.str(c, "intent"), p);
                if (event != null) {
                    sendMediaEvent(event);
                }
            }
        }
    }

    /** Downloads the new firmware (50 % a second), then runs it, telling its state after each step. */
    private void upgrade() {
        while (device.downloading != null) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            device.downloadProgress = Math.min(100, device.downloadProgress + 50);
            if (device.downloadProgress >= 100) {
                device.firmware = device.downloading;
                device.downloading = null;
                device.downloadProgress = 0;
            }
            send("sys_update_available", cloud.devices.versionInfo(device).toString());
        }
    }

    /** NLP {intent, slots}: _setup_alarm / _update_alarm / _cancel_alarm by date time, _cancel_remind by id. */
    private void alarmChange(JsonObject nlp) {
        JsonElement s = Req.unwrap(nlp.get("slots"));
        JsonObject slots = s != null && s.isJsonObject() ? s.getAsJsonObject() : new JsonObject();
        JsonElement dt = Req.unwrap(slots.get("dateTime"));
        JsonObject dateTime = dt != null && dt.isJsonObject() ? dt.getAsJsonObject() : new JsonObject();
        Alarms.Book book = cloud.alarms.of(device.id);
        String intent = Req.str(nlp, "intent") == null ? "" : Req.str(nlp, "intent");
        switch (intent) {
            case "_setup_alarm":
                cloud.alarms.add(device.id, fields(dateTime));
                return;
            case "_update_alarm": {
                JsonObject old = Alarms.match(book.alarms, dateTime);
                JsonElement sp = Req.unwrap(slots.get("specificTime"));
                if (old != null && sp != null && sp.isJsonObject()) {
                    JsonObject changed = cloud.alarms.normalize(fields(sp.getAsJsonObject()), Req.str(old, "alarmId"), book);
                    book.alarms.set(book.alarms.indexOf(old), changed);
                }
                break;
            }
            case "_cancel_alarm":
                book.alarms.remove(Alarms.match(book.alarms, dateTime));
                break;
            case "_cancel_remind":
                book.reminds.removeIf(r -> Req.str(r, "alarmId").equals(Req.str(slots, "id")) || Req.str(r, "id").equals(Req.str(slots, "id")));
                sendAlarmList(true);
                return;
            default:
                return;
        }
        sendAlarmList(false);
    }

    private static JsonObject fields(JsonObject dateTime) {
        String repeatType = Req.str(dateTime, "repeatType");
        int hour = Req.num(dateTime, "absHour", 0);
        if ("AFTERNOON".equals(Req.str(dateTime, "dayZone")) && hour < 12) {
            hour += 12;
        }
        return Req.obj("year", Req.num(dateTime, "absYear", 0), "month", Req.num(dateTime, "absMonth", 0),
                "day", Req.num(dateTime, "absDay", 0), "hour", hour, "minute", Req.num(dateTime, "absMinute", 0),
                "repeatType", repeatType == null ? "" : repeatType, "ext", dateTime.get("ext"));
    }
}
