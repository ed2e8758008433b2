package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the alarm skill's cloud (hosts cas-alarm-pro / cas-music-recommend-partner-test,
 * .../skill-alarm/alarm/operate): each speaker's alarms (with their theme) and reminders. The same
 * lists are what the speaker stand-in reads and changes when the app talks to it over the channel.
 */
final class Alarms implements Web.Service {
    static final class Book {
        final List<JsonObject> alarms = new CopyOnWriteArrayList<>();
        final List<JsonObject> reminds = new CopyOnWriteArrayList<>();
        volatile int topicId = 1;
    }

    /** Repeat codes and their text forms as the app and the speaker exchange them ("" is once). */
    static final String[][] REPEATS = {{"-1", ""}, {"8", "Every day"}, {"7", "Weekdays"}, {"9", "Weekends"},
            {"0", "Every Sunday"}, {"1", "Every Monday"}, {"2", "Every Tuesday"}, {"3", "Every Wednesday"},
            {"4", "Every Thursday"}, {"5", "Every Friday"}, {"6", "Every Saturday"}};

    private final Cloud cloud;
    private final AtomicInteger nextId = new AtomicInteger(1);
    final Map<String, Book> books = new ConcurrentHashMap<>();

    Alarms(Cloud cloud) {
        this.cloud = cloud;
    }

    Book of(String deviceId) {
        return books.computeIfAbsent(deviceId, id -> new Book());
    }

    void clear(String deviceId) {
        books.remove(deviceId);
    }

    @Override
    public JsonElement handle(Req r) {
        if (!r.path.endsWith("/alarm/operate")) {
            return null;
        }
        Account.User u = cloud.accounts.user(r, 200);
        Devices.Device d = cloud.devices.get(Cloud.deviceIdOf(r));
        if (d == null || !u.id.equals(d.master)) {
            throw new Req.Fail("DEVICE_NOT_FOUND", "The device is not bound to this account.");
        }
        JsonElement p = r.j("params");
        JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        String intent = r.p("intent", r.p("action", ""));
        Book book = of(d.id);
        switch (intent) {
            case "_query_alarm":
                return alarmList(d.id);
            case "_query_remind":
                return Req.obj("from", d.id, "remindList", Req.arr(book.reminds));
            case "_setup_alarm":
                return Req.obj("alarmId", add(d.id, params).get("alarmId"));
            case "_update_alarm": {
                JsonObject a = byId(book.alarms, Req.str(params, "alarmId"));
                JsonObject changed = normalize(params, Req.str(a, "alarmId"), book);
                book.alarms.set(book.alarms.indexOf(a), changed);
                StandIns.onAlarmsChanged(d.id, false);
                return Req.obj("alarmId", changed.get("alarmId"));
            }
            case "_cancel_alarm":
                book.alarms.remove(byId(book.alarms, Req.str(params, "alarmId")));
                StandIns.onAlarmsChanged(d.id, false);
                return Req.obj("alarmId", params.get("alarmId"));
            case "_cancel_remind":
                book.reminds.remove(byId(book.reminds, Req.str(params, "alarmId")));
                StandIns.onAlarmsChanged(d.id, true);
                return Req.obj("alarmId", params.get("alarmId"));
            case "update_theme": {
                int topicId = Req.num(params, "topicId", -1);
                String name = cloud.discovery.themeName(topicId);
                if (name == null) {
                    throw new Req.Fail("TOPIC_NOT_FOUND", "No alarm theme " + topicId);
                }
                book.topicId = topicId;
                StandIns.onAlarmsChanged(d.id, false);
                return Req.obj("topicId", topicId, "name", name, "mediaUrl", cloud.cdn.url("ring/" + topicId + ".wav"));
            }
            default:
                throw new Req.Fail("UNKNOWN_INTENT", "Unknown alarm intent " + intent);
        }
    }

    /** EventAlarmBean: from, topic, topicName, alarmList. */
    JsonObject alarmList(String deviceId) {
        Book book = of(deviceId);
        return Req.obj("from", deviceId, "topic", String.valueOf(book.topicId), "topicName", cloud.discovery.themeName(book.topicId),
                "alarmList", Req.arr(book.alarms));
    }

    JsonObject add(String deviceId, JsonObject fields) {
        Book book = of(deviceId);
        JsonObject a = normalize(fields, null, book);
        book.alarms.add(a);
        StandIns.onAlarmsChanged(deviceId, false);
        return a;
    }

    JsonObject addRemind(String deviceId, Calendar at, String content) {
        JsonObject rm = Req.obj("alarmId", String.valueOf(nextId.getAndIncrement()), "year", at.get(Calendar.YEAR),
                "month", at.get(Calendar.MONTH) + 1, "day", at.get(Calendar.DAY_OF_MONTH), "hour", at.get(Calendar.HOUR_OF_DAY),
                "minute", at.get(Calendar.MINUTE), "second", 0, "repeatType", "", "content", content, "date", dateText(at, "") + " ");
        rm.addProperty("id", Req.str(rm, "alarmId"));
        of(deviceId).reminds.add(rm);
        StandIns.onAlarmsChanged(deviceId, true);
        return rm;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject a : list) {
            if (a.get("alarmId").getAsString().equals(id)) {
                return a;
            }
        }
        throw new Req.Fail("ALARM_NOT_FOUND", "No alarm " + id);
    }

    /** Date parts 0 are today; a one-shot time already past moves to the next day. */
    JsonObject normalize(JsonObject in, String keepId, Book book) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.YEAR, Req.num(in, "year", 0) > 0 ? Req.num(in, "year", 0) : now.get(Calendar.YEAR));
        at.set(Calendar.MONTH, Req.num(in, "month", 0) > 0 ? Req.num(in, "month", 0) - 1 : now.get(Calendar.MONTH));
        at.set(Calendar.DAY_OF_MONTH, Req.num(in, "day", 0) > 0 ? Req.num(in, "day", 0) : now.get(Calendar.DAY_OF_MONTH));
        at.set(Calendar.HOUR_OF_DAY, Req.num(in, "hour", 0));
        at.set(Calendar.MINUTE, Req.num(in, "minute", 0));
        at.set(Calendar.SECOND, Req.num(in, "second", 0));
        String repeatType = Req.str(in, "repeatType") == null ? "" : Req.str(in, "repeatType");
        boolean oneShot = repeatType.isEmpty() || "-1".equals(repeatType);
        if (oneShot && !at.after(now)) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        int topicId = Req.num(in, "topicId", book.topicId);
        String id = keepId != null ? keepId : String.valueOf(nextId.getAndIncrement());
        return Req.obj("alarmId", id, "year", at.get(Calendar.YEAR), "month", at.get(Calendar.MONTH) + 1,
                "day", at.get(Calendar.DAY_OF_MONTH), "hour", at.get(Calendar.HOUR_OF_DAY), "minute", at.get(Calendar.MINUTE),
                "second", at.get(Calendar.SECOND), "repeat", Req.str(in, "repeat") == null ? repeatCode(repeatType) : Req.str(in, "repeat"),
                "repeatType", repeatType, "topicId", topicId, "topicName", cloud.discovery.themeName(topicId),
                "ext", in.get("ext"), "date", dateText(at, repeatType));
    }

    static String repeatCode(String text) {
        for (String[] r : REPEATS) {
            if (r[1].equals(text) || r[0].equals(text)) {
                return r[0];
            }
        }
        return "-1";
    }

    /** What the app shows beside the time: the repeat text, else the day (today, tomorrow or the date). */
    static String dateText(Calendar at, String repeatType) {
        if (!repeatCode(repeatType).equals("-1")) {
            return repeatType;
        }
        Calendar day = Calendar.getInstance();
        for (String name : new String[]{"Today", "Tomorrow"}) {
            if (day.get(Calendar.YEAR) == at.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR)) {
                return name;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return String.format("%d-%02d-%02d", at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
    }

    /** The alarm or reminder whose date and time a channel message names (AlarmDateTime abs* fields). */
    static JsonObject match(List<JsonObject> list, JsonObject dateTime) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : list) {
            if (Req.num(a, "hour", -1) == Req.num(dateTime, "absHour", -2) && Req.num(a, "minute", -1) == Req.num(dateTime, "absMinute", -2)
                    && (Req.num(dateTime, "absDay", 0) == 0 || Req.num(a, "day", -1) == Req.num(dateTime, "absDay", 0))) {
                hits.add(a);
            }
        }
        return hits.isEmpty() ? null : hits.get(0);
    }
}
