package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the channel registry (hosts wormhole-registry / mqtt-dev-registry): hands out the
 * MQTT username and token for an account's access token (registryByToken) and for each speaker,
 * checks them for the broker, and tells which of an account's devices are connected to the broker
 * (getAccountClients).
 */
final class Registry implements Web.Service {
    static final class Credential {
        final String username;
        final String token;
        final String accountId;
        /** The speaker's id for a device's credential, null for an app's. */
        final String deviceId;

        Credential(String username, String token, String accountId, String deviceId) {
            this.username = username;
            this.token = token;
            this.accountId = accountId;
            this.deviceId = deviceId;
        }
    }

    private final Cloud cloud;
    final Map<String, Credential> byUsername = new ConcurrentHashMap<>();

    Registry(Cloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public JsonElement handle(Req r) {
        switch (r.path) {
            case "/api/registryByToken": {
                Account.User u = cloud.accounts.user(r, 403);
                String accountId = r.p("accountId");
                if (accountId != null && !accountId.isEmpty() && !accountId.equals(u.id)) {
                    throw new Req.Fail(403, "FORBIDDEN", "The token does not belong to account " + accountId);
                }
                Credential c = issue("app-" + u.id + "-" + UUID.randomUUID().toString().substring(0, 8), u.id, null);
                return Req.obj("username", c.username, "token", c.token, "accountId", u.id);
            }
            case "/api/getAccountClients":
                return clients(r);
            default:
                return null;
        }
    }

    Credential issue(String username, String accountId, String deviceId) {
        Credential c = new Credential(username, UUID.randomUUID().toString().replace("-", ""), accountId, deviceId);
        byUsername.put(username, c);
        return c;
    }

    /** The broker's check: a username the registry issued, with its token. */
    boolean check(String username, byte[] password) {
        Credential c = username == null ? null : byUsername.get(username);
        return c != null && password != null && c.token.equals(new String(password, StandardCharsets.UTF_8));
    }

    /** The app credential the Authorization header carries (plain or Base64, in any arrangement). */
    private Credential caller(Req r) {
        String header = r.header("Authorization");
        if (header != null) {
            String decoded = header;
            try {
                decoded = header + " " + new String(Base64.getDecoder().decode(header.replaceFirst("(?i)^basic ", "").trim()),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not Base64: read as it is
            }
            for (Credential c : byUsername.values()) {
                if (c.deviceId == null && decoded.contains(c.username) && decoded.contains(c.token)) {
                    return c;
                }
            }
        }
        throw new Req.Fail(403, "FORBIDDEN", "Unknown channel credential.");
    }

    private JsonElement clients(Req r) {
        Credential caller = caller(r);
        JsonElement devices = r.j("devices");
        List<JsonObject> clients = new ArrayList<>();
        boolean withOffline = !"false".equals(r.p("isContainOffline"));
        if (devices != null && devices.isJsonArray()) {
            for (JsonElement e : devices.getAsJsonArray()) {
                Devices.Device d = e.isJsonObject() ? cloud.devices.get(Req.str(e.getAsJsonObject(), "deviceId")) : null;
                if (d == null || !caller.accountId.equals(d.master)) {
                    continue;
                }
                boolean online = StandIns.isConnected("dev-" + d.id);
                if (online || withOffline) {
                    clients.add(Req.obj("deviceId", d.id, "deviceTypeId", d.typeId, "accountId", d.master, "online", online));
                }
            }
        }
        return Req.obj("clients", Req.arr(clients));
    }
}
