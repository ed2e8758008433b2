package com.qualerix.standin;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the KuGou sign-in service (host sso.example), which the app's copy of the KuGou SDK
 * (com.zaltatro) calls: one app registered with it (its id and key, made per run, are what the app
 * server hands out as the KUGOU oauth info), SMS codes by phone (printed to the log, readable by
 * tests), sign-in by phone and code, then by the user id and token it gave. Every request must carry
 * the SDK's signature: the MD5 of all parameter values and the app key, sorted and joined.
 */
final class KuGou implements Web.Service {
    private final SecureRandom random = new SecureRandom();
    final String appId = String.valueOf(10000 + random.nextInt(90000));
    final String appKey = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    /** phone -> last code sent */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** phone -> [user id, token] of the KuGou user signed in with that phone */
    private final Map<String, String[]> users = new ConcurrentHashMap<>();

    @Override
    public JsonElement handle(Req r) {
        if (!appId.equals(r.p("appid")) || !signature(r).equals(r.p("signature"))) {
            return failure(100001);
        }
        switch (r.path) {
            case "/v1/send_mobile_code": {
                String phone = r.need("mobile");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                StandIns.log("KuGou SMS to %s: verification code %s", phone, code);
                return Req.obj("status", 1, "error_code", 0, "data", Req.obj("mobile", phone));
            }
            case "/v1/login_by_verifycode": {
                String phone = r.need("mobile");
                if (!r.need("code").equals(codes.get(phone))) {
                    return failure(100103);
                }
                codes.remove(phone);
                String[] user = users.computeIfAbsent(phone, p -> new String[]{String.valueOf(100000000 + random.nextInt(900000000)), ""});
                user[1] = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                return Req.obj("status", 1, "error_code", 0, "data", Req.obj("userid", user[0], "token", user[1],
                        "nickname", "kugou_" + phone.substring(phone.length() - 4), "sex", 0, "username", phone, "pic", ""));
            }
            case "/v1/login_by_token":
                for (String[] user : users.values()) {
                    if (user[0].equals(r.p("userid")) && user[1].equals(r.p("token"))) {
                        return Req.obj("status", 1, "error_code", 0, "data", Req.obj("userid", user[0], "token", user[1],
                                "nickname", "", "sex", 0, "username", "", "pic", "", "is_vip", 0, "vip_begin_time", "", "vip_end_time", ""));
                    }
                }
                return failure(100108);
            default:
                return null;
        }
    }

    private static JsonElement failure(int code) {
        return Req.obj("status", 0, "error_code", code);
    }

    /** The values of every parameter but the signature, and the app key, sorted, joined, MD5. */
    private String signature(Req r) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            if (!e.getKey().equals("signature")) {
                values.add(e.getValue().getAsString());
            }
        }
        values.add(appKey);
        Collections.sort(values);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.join("", values).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
