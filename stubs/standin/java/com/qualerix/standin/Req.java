package com.qualerix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in plumbing (not a product part): one HTTP request to the stand-in cloud, read whatever way
 * the app sent it (query, form body, JSON body, JSON strings inside JSON), plus the small JSON
 * helpers every service file uses.
 */
final class Req {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String method;
    final String host;
    final String service;
    final String path;
    final String body;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    /** The body as a JSON object, or an empty object when it is not one. */
    final JsonObject json;
    /** A reply that is not JSON (a page, an image): set by the service, sent as it is. */
    byte[] raw;
    String rawType;

    /** A failure the service answers with its own envelope: HTTP status, error code and message. */
    static final class Fail extends RuntimeException {
        final int http;
        final String code;

        Fail(int http, String code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }

        Fail(String code, String message) {
            this(200, code, message);
        }
    }

    Req(String method, String host, String service, String path, String rawQuery, Map<String, String> headers, String body) {
        this.method = method;
        this.host = host;
        this.service = service;
        this.path = path;
        this.body = body == null ? "" : body;
        this.headers.putAll(headers);
        parsePairs(rawQuery, query);
        String type = header("Content-Type");
        JsonElement parsed = parse(this.body);
        json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        if (parsed == null && (type == null || type.contains("form") || this.body.contains("="))) {
            parsePairs(this.body, form);
        }
    }

    static Req of(HttpExchange x, String service) throws IOException {
        Map<String, String> h = new HashMap<>();
        for (Map.Entry<String, List<String>> e : x.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                h.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        String host = h.getOrDefault("host", "").replaceAll(":\\d+$", "");
        return new Req(x.getRequestMethod(), host, service, x.getRequestURI().getPath(), x.getRequestURI().getRawQuery(), h,
                new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is left out, as a server would
            }
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A parameter by name from the JSON body, the form body or the query, as a string. */
    String p(String key) {
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return form.containsKey(key) ? form.get(key) : query.get(key);
    }

    String p(String key, String def) {
        String v = p(key);
        return v == null || v.isEmpty() ? def : v;
    }

    int i(String key, int def) {
        try {
            return (int) Double.parseDouble(p(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter that may come as JSON or as a string holding JSON (kvMap, locationJson, params). */
    JsonElement j(String key) {
        JsonElement e = json.get(key);
        if (e == null) {
            String s = form.containsKey(key) ? form.get(key) : query.get(key);
            e = s == null ? null : new JsonPrimitive(s);
        }
        return unwrap(e);
    }

    String need(String key) {
        String v = p(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "miss_argument", "miss argument: " + key);
        }
        return v;
    }

    /** The access token however the caller sent it: app server query, gateway Authorization, bearer, body. */
    String token() {
        String t = p("Qualerix-AccountToken");
        if (t == null) {
            t = header("Qualerix-AccountToken");
        }
        String auth = p("Authorization") != null ? p("Authorization") : header("Authorization");
        if ((t == null || t.isEmpty()) && auth != null) {
            for (String part : auth.split(";")) {
                if (part.trim().startsWith("token=")) {
                    t = part.trim().substring(6);
                }
            }
            if (t == null && auth.contains(" ")) {
                t = auth.substring(auth.lastIndexOf(' ') + 1);
            }
        }
        for (String k : new String[]{"token", "accessToken", "access_token", "userToken"}) {
            if (t == null || t.isEmpty()) {
                t = p(k);
            }
        }
        return t;
    }

    // ----------------------------------------------------------------- JSON helpers

    static JsonElement parse(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (!(t.startsWith("{") || t.startsWith("["))) {
            return null;
        }
        try {
            return JsonParser.parseString(t);
        } catch (Exception e) {
            return null;
        }
    }

    /** A string that holds JSON becomes that JSON; anything else stays as it is. */
    static JsonElement unwrap(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            JsonElement inner = parse(e.getAsString());
            return inner == null ? e : inner;
        }
        return e;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            o.add((String) kv[k], el(kv[k + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            return arr((Iterable<?>) v);
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
