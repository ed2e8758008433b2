package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the open API gateway (hosts apigwrest[-dev|-pre].open): Authorization
 * "version=..;sign=..;token=..;client_id=..;time=..;" must carry a live access token. Keeps STS
 * credentials it issued (the log stand-in accepts only those), each device's default skill per
 * domain, the user's wake-up sound config, the ASR correction rules (the speaker applies them), and
 * answers the speak suggestions from the skill catalogue and the last played skill from the player.
 */
final class Gateway implements Web.Service {
    private final Cloud cloud;
    private final AtomicLong nextRuleId = new AtomicLong(1);
    /** accessKeyId -> [secret, token, expiry millis] */
    final Map<String, String[]> sts = new ConcurrentHashMap<>();
    /** deviceId + "/" + domain -> skill id */
    final Map<String, String> defaultSkills = new ConcurrentHashMap<>();
    /** userId + "/" + deviceId -> type -> value */
    final Map<String, Map<String, String>> userCustomConfig = new ConcurrentHashMap<>();
    /** ASR correction rules: ruleId, accountId, originText, targetText. */
    final List<JsonObject> rules = new CopyOnWriteArrayList<>();

    Gateway(Cloud cloud) {
        this.cloud = cloud;
    }

    private static JsonObject status() {
        return Req.obj("code", "OK", "msg", "success");
    }

    @Override
    public JsonElement handle(Req r) {
        Account.User u = cloud.accounts.user(r, 401);
        switch (r.path) {
            case "/v1/sts/StsService/GetToken": {
                String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                long expiry = System.currentTimeMillis() + 3600_000;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                String[] c = {UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString(), String.valueOf(expiry)};
                sts.put(id, c);
                return Req.obj("message", "success", "stsInfo", Req.obj("accessKeyId", id, "accessKeySecret", c[0],
                        "token", c[1], "expiration", f.format(new Date(expiry))));
            }
            case "/v1/extended/appStore/getUserDefaultSkillMerage":
                return defaultSkills(r);
            case "/v1/extended/appStore/GetSkillsByDeviceTypeIdAndDomain":
                return Req.obj("status", status(), "skills", cloud.media.skillsOfDomain(r.p("domain", "")));
            case "/v1/extended/appStore/GetDeviceTypeIdByAppId":
                return Req.obj("status", status(), "deviceTypeId", Req.arr(cloud.media.deviceTypesOf(r.need("appId"))));
            case "/v1/extended/appStore/setUserDefaultSkillByDeviceId":
                defaultSkills.put(r.need("deviceId") + "/" + r.need("domain"), r.need("skillId"));
                return Req.obj("status", status());
            case "/v1/rokidAccount/RokidAccount/getUserCustomConfigByUser": {
                Map<String, String> c = userConfig(u, r);
                JsonObject values = new JsonObject();
                c.forEach((k, v) -> values.addProperty(k.equals("wakeupSoundEffects") ? "wakeupStr" : k, v));
                return Req.obj("success", true, "code", "0", "msg", "", "values", values);
            }
            case "/v1/rokidAccount/RokidAccount/setUserCustomConfig":
            case "/v1/rokidAccount/RokidAccount/saveUserWakeupInfo":
                userConfig(u, r).put(r.p("type", "wakeupSoundEffects"), r.p("value", r.body));
                return Req.obj("success", true, "code", "0", "msg", "");
            case "/v1/rokidAccount/RokidAccount/deleteUserWakeupConfig":
                userConfig(u, r).remove(r.p("type", "wakeupSoundEffects"));
                return Req.obj("success", true, "code", "0", "msg", "");
            case "/v2/suggest/SuggestService/getSuggestSpeakList":
                return suggestions();
            case "/v2/media/MediaService/getLastHistorySkill":
                return cloud.media.lastSkill(r.p("DeviceId", r.p("deviceId")));
            default:
                return r.path.startsWith("/api/v2/asrc/RuleService/") ? rules(r, u) : null;
        }
    }

    private Map<String, String> userConfig(Account.User u, Req r) {
        return userCustomConfig.computeIfAbsent(u.id + "/" + r.p("deviceId", ""), k -> new ConcurrentHashMap<>());
    }

    private JsonElement defaultSkills(Req r) {
        String deviceId = r.need("deviceId");
        JsonElement domains = r.j("domains");
        List<String> wanted = new ArrayList<>();
        if (domains != null && domains.isJsonArray()) {
            domains.getAsJsonArray().forEach(e -> wanted.add(e.getAsString()));
        } else if (domains != null) {
            for (String d : domains.getAsString().split(",")) {
                wanted.add(d.trim());
            }
        }
        List<JsonObject> infos = new ArrayList<>();
        for (String domain : wanted) {
            List<JsonObject> skills = cloud.media.skillsOfDomain(domain);
            String def = defaultSkills.getOrDefault(deviceId + "/" + domain, skills.isEmpty() ? null : Req.str(skills.get(0), "skillId"));
            infos.add(Req.obj("domain", Req.obj("domainId", domain, "defSkillId", def), "skill", Req.arr(skills)));
        }
        return Req.obj("status", status(), "domainInfo", Req.arr(infos));
    }

    private JsonElement suggestions() {
        List<JsonObject> categories = new ArrayList<>();
        for (String[] c : cloud.discovery.categories) {
            List<JsonObject> speaks = new ArrayList<>();
            for (Discovery.Skill s : cloud.discovery.skills) {
                if (s.category.equals(c[0])) {
                    for (String sample : s.samples) {
                        speaks.add(Req.obj("speak", sample, "tts", false));
                    }
                }
            }
            categories.add(Req.obj("icon", cloud.cdn.url("suggest/" + c[0] + ".png"), "description", c[1], "suggests", Req.arr(speaks)));
        }
        return Req.obj("status", status(), "suggestSpeakCategories", Req.arr(categories));
    }

    private JsonElement rules(Req r, Account.User u) {
        String op = r.path.substring(r.path.lastIndexOf('/') + 1);
        switch (op) {
            case "create": {
                JsonObject rule = Req.obj("id", nextRuleId.getAndIncrement(), "accountId", u.id,
                        "originText", r.need("originText"), "targetText", r.need("targetText"));
                rules.add(rule);
                return Req.obj("status", status(), "rule", rule);
            }
            case "list":
            case "find": {
                List<JsonObject> mine = rulesOf(u.id);
                int size = Math.max(1, r.i("size", 20));
                int from = Math.max(0, r.i("page", 0) * size);
                List<JsonObject> page = from >= mine.size() ? new ArrayList<>() : mine.subList(from, Math.min(mine.size(), from + size));
                return Req.obj("status", status(), "rules", Req.arr(page), "total", mine.size());
            }
            case "update": {
                JsonObject rule = rule(u, r.need("ruleId"));
                rule.addProperty("originText", r.p("originText", Req.str(rule, "originText")));
                rule.addProperty("targetText", r.p("targetText", Req.str(rule, "targetText")));
                return Req.obj("status", status());
            }
            case "delete":
                rules.remove(rule(u, r.need("ruleId")));
                return Req.obj("status", status());
            default:
                return null;
        }
    }

    List<JsonObject> rulesOf(String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rule : rules) {
            if (userId.equals(Req.str(rule, "accountId"))) {
                mine.add(rule);
            }
        }
        return mine;
    }

    private JsonObject rule(Account.User u, String id) {
        for (JsonObject rule : rulesOf(u.id)) {
            if (Req.str(rule, "id").equals(id)) {
                return rule;
            }
        }
        throw new Req.Fail(404, "RULE_NOT_FOUND", "No rule " + id);
    }

    /** What the speaker hears after the user's correction rules. */
    String correct(String userId, String text) {
        for (JsonObject rule : rulesOf(userId)) {
            text = text.replace(Req.str(rule, "originText"), Req.str(rule, "targetText"));
        }
        return text;
    }
}
