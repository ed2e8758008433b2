package com.qualerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud's device registry and the device part of the app server (RAPI /v2/device/*,
 * /v2/location, /v2/ota): the speakers bound to each user with nick, basic info (tts), the
 * custom_config namespace (night mode, switches, wake words), location and firmware; the OTA
 * catalogue per device type; the MQTT compat list; and the wake-word check with the pinyin of the
 * characters given (pinyin4j).
 */
final class Devices {
    /** Device type ids by the type part of the advertised name (Prefix-Type-Suffix). */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("Mini", "QX_MINI");
        TYPES.put("Pebble", "QX_PEBBLE");
        TYPES.put("Me", "QX_ME");
        TYPES.put("Alien", "QX_ALIEN");
        TYPES.put("Devboard", "QX_DEVBOARD");
    }

    static final class Device {
        final String id;
        final String typeId;
        final String name;
        final String sn;
        final String mac;
        volatile String master;
        volatile String nick;
        volatile String tts;
        volatile String ttsList;
        /** The custom_config namespace as the app saves it: key -> JSON string. */
        final Map<String, String> customConfig = new ConcurrentHashMap<>();
        volatile JsonObject location = new JsonObject();
        /** Firmware running now, and the one being downloaded (null when none). */
        volatile String firmware = "2.3.0";
        volatile String downloading;
        volatile int downloadProgress;
        volatile boolean cloudAlarmSupport;

        Device(String id, String typeId, String name, String sn, String mac) {
            this.id = id;
            this.typeId = typeId;
            this.name = name;
            this.sn = sn;
            this.mac = mac;
        }

        JsonObject toJson() {
            return Req.obj("id", id, "nick", nick, "device_type_id", typeId, "typeName", typeName(typeId),
                    "ota", firmware, "mac", mac, "master", master, "sn", sn, "ip", "", "lan_ip", "",
                    "tts", tts, "ttsList", ttsList, "custom_config", Req.GSON.toJson(customConfig),
                    "location", location, "cloudAlarmSupport", cloudAlarmSupport);
        }
    }

    private final Cloud cloud;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Device> byId = new ConcurrentHashMap<>();
    /** Latest firmware per device type: version and changelog. */
    final Map<String, String[]> latestFirmware = new ConcurrentHashMap<>();

    Devices(Cloud cloud) {
        this.cloud = cloud;
        for (String type : TYPES.values()) {
            latestFirmware.put(type, new String[]{"2.4.0", "1. 优化唤醒体验\n2. 修复已知问题"});
        }
    }

    static String typeName(String typeId) {
        for (Map.Entry<String, String> e : TYPES.entrySet()) {
            if (e.getValue().equals(typeId)) {
                return e.getKey();
            }
        }
        return typeId;
    }

    Device get(String id) {
        return id == null ? null : byId.get(id);
    }

    List<Device> ofUser(String userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : byId.values()) {
            if (userId.equals(d.master)) {
                list.add(d);
            }
        }
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }

    /** A new speaker, not yet bound: id ends with the 6 characters of its advertised name. */
    Device create(String typeName) {
        String suffix = String.format("%06X", random.nextInt(0x1000000));
        String id = String.format("%010X", random.nextLong() & 0xFFFFFFFFFFL) + suffix;
        String typeId = TYPES.getOrDefault(typeName, typeName);
        Device d = new Device(id, typeId, "Qualerix-" + typeName + "-" + suffix, "SN" + id,
                String.format("02:%02X:%02X:%s:%s:%s", random.nextInt(256), random.nextInt(256),
                        suffix.substring(0, 2), suffix.substring(2, 4), suffix.substring(4)));
        d.nick = typeName + "-" + suffix.substring(2);
        byId.put(id, d);
        return d;
    }

    Device own(Req r, Account.User u) {
        Device d = get(r.need("deviceId"));
        if (d == null || !u.id.equals(d.master)) {
            throw new Req.Fail("DEVICE_NOT_FOUND", "The device is not bound to this account.");
        }
        return d;
    }

    /** The app server's device paths; null when the path is not one of them. */
    JsonElement handle(Req r, Account.User u) {
        switch (r.path) {
            case "/v2/device/list_detail":
                List<JsonObject> list = new ArrayList<>();
                for (Device d : ofUser(u.id)) {
                    list.add(d.toJson());
                }
                return Req.arr(list);
            case "/v2/device/unbind": {
                Device d = own(r, u);
                d.master = null;
                cloud.alarms.clear(d.id);
                StandIns.onUnbound(d);
                return Req.el("success");
            }
            case "/v2/device/set_nick":
                own(r, u).nick = r.need("newNick");
                return Req.el("success");
            case "/v2/device/save_device_info":
                return saveInfo(own(r, u), r.need("namespace"), r.j("kvMap"));
            case "/v2/device/device_all_info": {
                Device d = own(r, u);
                return Req.el("custom_config".equals(r.p("namespace", "custom_config")) ? Req.GSON.toJson(d.customConfig)
                        : Req.obj("tts", d.tts, "ttsList", d.ttsList).toString());
            }
            case "/v2/location/update_location": {
                Device d = own(r, u);
                JsonElement loc = r.j("locationJson");
                d.location = loc != null && loc.isJsonObject() ? loc.getAsJsonObject() : new JsonObject();
                return Req.el("success");
            }
            case "/v2/ota/checkMobile":
                return Req.el(versionInfo(get(r.need("qualerixId"))).toString());
            case "/v2/device/compat": {
                List<JsonObject> compat = new ArrayList<>();
                for (String type : TYPES.values()) {
                    compat.add(Req.obj("type", r.p("type", "mqttStatus"), "deviceTypeId", type,
                            "miniVersion", "2.0.0", "maxVersion", "9.9.9"));
                }
                return Req.arr(compat);
            }
            case "/v2/device/check_active_word":
                return Req.el(checkActiveWord(r.need("activeWord")).toString());
            default:
                return null;
        }
    }

    private JsonElement saveInfo(Device d, String namespace, JsonElement kvMap) {
        if (kvMap == null || !kvMap.isJsonObject()) {
            throw new Req.Fail("miss_argument", "kvMap must be a JSON object");
        }
        for (Map.Entry<String, JsonElement> e : kvMap.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            String value = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if ("basic_info".equals(namespace) && "tts".equals(e.getKey())) {
                d.tts = value;
            } else if ("basic_info".equals(namespace) && "ttsList".equals(e.getKey())) {
                d.ttsList = value;
            } else if ("custom_config".equals(namespace)) {
                d.customConfig.put(e.getKey(), value);
            } else {
                throw new Req.Fail("UNKNOWN_NAMESPACE", "Unknown namespace or key: " + namespace + "/" + e.getKey());
            }
        }
        return Req.el("success");
    }

    /**
     * What the device and /v2/ota/checkMobile tell about its firmware (VersionInfo): checkCode 1
     * while a newer one is there or being downloaded, 0 when up to date.
     */
    JsonObject versionInfo(Device d) {
        if (d == null) {
            throw new Req.Fail("DEVICE_NOT_FOUND", "No such device.");
        }
        String[] latest = latestFirmware.getOrDefault(d.typeId, new String[]{d.firmware, ""});
        boolean newer = compare(latest[0], d.firmware) > 0;
        boolean downloading = d.downloading != null;
        int battery = StandIns.batteryOf(d.id);
        return Req.obj("checkCode", newer || downloading ? 1 : 0, "updateAvailable", newer && !downloading,
                "readyToUpdate", newer && !downloading && battery >= 20,
                "updateBlockReason", battery < 20 ? "BATTERY_INSUFFICIENT" : "",
                "version", latest[0], "changelog", latest[1], "currentVersion", d.firmware,
                "currentChangelog", "当前版本 " + d.firmware, "downloadProgress", d.downloadProgress, "status", "");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int m = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0;
            int n = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    /** ActiveWordBean: success, txt, py (whole readings), pinyin / pinyin_display per character. */
    static JsonObject checkActiveWord(String word) {
        HanyuPinyinOutputFormat store = new HanyuPinyinOutputFormat();
        store.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        store.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        store.setVCharType(HanyuPinyinVCharType.WITH_V);
        HanyuPinyinOutputFormat display = new HanyuPinyinOutputFormat();
        display.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        display.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        if (word.length() < 4 || word.length() > 5) {
            return Req.obj("success", false, "txt", word, "error", Req.obj("code", 1001, "tip", "唤醒词需为4到5个汉字"));
        }
        JsonArray pinyin = new JsonArray();
        JsonArray pinyinDisplay = new JsonArray();
        List<List<String>> readings = new ArrayList<>();
        for (char c : word.toCharArray()) {
            String[] s;
            String[] t;
            try {
                s = PinyinHelper.toHanyuPinyinStringArray(c, store);
                t = PinyinHelper.toHanyuPinyinStringArray(c, display);
            } catch (Exception e) {
                s = null;
                t = null;
            }
            if (s == null || s.length == 0) {
                return Req.obj("success", false, "txt", word, "error", Req.obj("code", 1002, "tip", "唤醒词只能包含汉字"));
            }
            // distinct readings, the display form beside each stored one
            Map<String, String> distinct = new LinkedHashMap<>();
            for (int k = 0; k < s.length; k++) {
                distinct.putIfAbsent(s[k], t[k]);
            }
            for (Map.Entry<String, String> e : distinct.entrySet()) {
                // pinyin4j marks the third tone with a breve; pinyin writes a caron
                e.setValue(e.getValue().replace('ă', 'ǎ').replace('ĕ', 'ě').replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ'));
            }
            readings.add(new ArrayList<>(distinct.keySet()));
            pinyin.add(Req.arr(distinct.keySet()));
            pinyinDisplay.add(Req.arr(distinct.values()));
        }
        LinkedHashSet<String> py = new LinkedHashSet<>(Collections.singletonList(""));
        for (List<String> options : readings) {
            LinkedHashSet<String> next = new LinkedHashSet<>();
            for (String head : py) {
                for (String o : options) {
                    if (next.size() < 16) {
                        next.add(head + o);
                    }
                }
            }
            py = next;
        }
        return Req.obj("success", true, "txt", word, "py", Req.arr(py), "pinyin", pinyin, "pinyin_display", pinyinDisplay);
    }
}
