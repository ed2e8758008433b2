package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the homebase (smart home) proxy (hosts homebase*, POST /app-proxy, Authorization
 * "USER_SESSION <token>", params namespace + params): each user's home appliances and their states.
 * Namespaces: device.list, device.get {id}, device.set {id, state...}, device.add {name, type},
 * device.remove {id}. The reply is the JSON string the web page reads.
 */
final class Homebase implements Web.Service {
    private final Cloud cloud;
    /** userId -> appliance id -> appliance */
    final Map<String, Map<String, JsonObject>> homes = new ConcurrentHashMap<>();

    Homebase(Cloud cloud) {
        this.cloud = cloud;
    }

    Map<String, JsonObject> home(String userId) {
        return homes.computeIfAbsent(userId, k -> {
            Map<String, JsonObject> h = new ConcurrentHashMap<>();
            h.put("light-1", Req.obj("id", "light-1", "name", "客厅灯", "type", "light", "room", "客厅", "power", "off", "brightness", 80));
            h.put("ac-1", Req.obj("id", "ac-1", "name", "卧室空调", "type", "airConditioner", "room", "卧室", "power", "off", "temperature", 26));
            return h;
        });
    }

    @Override
    public JsonElement handle(Req r) {
        if (!r.path.equals("/app-proxy")) {
            return null;
        }
        Account.User u = cloud.accounts.user(r, 401);
        Map<String, JsonObject> home = home(u.id);
        JsonElement p = r.j("params");
        JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        String id = Req.str(params, "id");
        JsonObject result;
        switch (r.p("namespace", "")) {
            case "device.list":
                result = Req.obj("devices", Req.arr(home.values()));
                break;
            case "device.get":
                result = appliance(home, id);
                break;
            case "device.set": {
                JsonObject a = appliance(home, id);
                params.entrySet().forEach(e -> {
                    if (!e.getKey().equals("id")) {
                        a.add(e.getKey(), e.getValue());
                    }
                });
                result = a;
                break;
            }
            case "device.add": {
                String newId = Req.str(params, "type") + "-" + (home.size() + 1);
                params.addProperty("id", newId);
                home.put(newId, params);
                result = params;
                break;
            }
            case "device.remove":
                result = home.remove(appliance(home, id).get("id").getAsString());
                break;
            default:
                throw new Req.Fail("UNKNOWN_NAMESPACE", "Unknown namespace " + r.p("namespace"));
        }
        return Req.el(Req.obj("code", 0, "data", result).toString());
    }

    private static JsonObject appliance(Map<String, JsonObject> home, String id) {
        JsonObject a = id == null ? null : home.get(id);
        if (a == null) {
            throw new Req.Fail("NOT_FOUND", "No appliance " + id);
        }
        return a;
    }
}
