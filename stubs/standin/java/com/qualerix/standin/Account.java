package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account service (hosts account[-dev], account.service[.sandbox|.daily]): users
 * registered with an SMS code it keeps (and prints), OAuth password login against the stored
 * password (plain or in the app's digest), access/refresh tokens with expiry, refresh, revoke and
 * password reset. Also the store of profiles and third-party bindings the app server serves.
 */
final class Account implements Web.Service {
    static final class User {
        final String id;
        final String phone;
        String regionCode;
        volatile String password;
        String nick;
        String sex;
        String birthday;
        /** Third-party oauth bindings by type (KUGOU, XIMALAYA ...): deviceTypeId, deviceId, tokenInfo. */
        final Map<String, JsonObject> thirdParty = new ConcurrentHashMap<>();

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    static final class Token {
        final String userId;
        final long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> byPhone = new ConcurrentHashMap<>();
    final Map<String, User> byId = new ConcurrentHashMap<>();
    final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** phone -> [code, sent at millis] */
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** Lifetime of new access tokens; the app refreshes one hour before the end. */
    volatile long tokenSeconds = 7 * 24 * 3600;

    @Override
    public JsonElement handle(Req r) {
        switch (r.path) {
            case "/oauth/token.do":
                return "refresh_token".equals(r.p("grant_type")) ? refresh(r.p("refresh_token")) : login(r.p("username"), r.p("password"));
            case "/oauth/revoke.do":
                String token = r.need("token");
                Token t = accessTokens.remove(token);
                refreshTokens.values().removeIf(uid -> t != null && uid.equals(t.userId));
                return Req.obj("success", t != null);
            case "/sms/token/mobile.do":
                return sendSms(r.need("mobile"), r.p("regionCode", "86"));
            case "/token/verify.do":
                checkCode(r.need("mobile"), r.need("token"), false);
                return Web.ok();
            case "/register.do":
                return register(r.need("mobile"), r.p("regionCode", "86"), r.need("password"), r.need("token"));
            case "/pwd_reset.do":
                return resetPassword(r.need("mobile"), r.need("token"), r.need("password"), r.p("confirmPassword"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ flows

    private JsonElement sendSms(String phone, String region) {
        String[] last = smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) {
            throw new Req.Fail("-1605", "验证码已发送，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        StandIns.log("SMS to +%s %s: verification code %s", region, phone, code);
        return Web.ok();
    }

    private void checkCode(String phone, String code, boolean consume) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60_000) {
            throw new Req.Fail("-1606", "验证码错误");
        }
        if (consume) {
            smsCodes.remove(phone);
        }
    }

    private JsonElement register(String phone, String region, String password, String code) {
        if (byPhone.containsKey(phone)) {
            throw new Req.Fail("-1603", "该手机号已注册");
        }
        checkCode(phone, code, true);
        User u = createUser(phone, password);
        u.regionCode = region;
        return Req.obj("success", true, "userId", u.id);
    }

    private JsonElement resetPassword(String phone, String code, String password, String confirm) {
        User u = byPhone.get(phone);
        if (u == null) {
            throw new Req.Fail("-1604", "该手机号未注册");
        }
        if (confirm != null && !confirm.equals(password)) {
            throw new Req.Fail("-1607", "两次输入的密码不一致");
        }
        checkCode(phone, code, true);
        u.password = password;
        revokeAll(u.id);
        return Web.ok();
    }

    private JsonElement login(String phone, String password) {
        User u = phone == null ? null : byPhone.get(phone);
        if (u == null || password == null || !passwordMatches(u.password, password)) {
            throw new Req.Fail(400, "invalid_grant", "用户名或密码错误");
        }
        return issue(u.id);
    }

    private JsonElement refresh(String refreshToken) {
        String userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (userId == null) {
            throw new Req.Fail(400, "invalid_grant", "Invalid refresh token");
        }
        return issue(userId);
    }

    private JsonObject issue(String userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(userId, System.currentTimeMillis() + tokenSeconds * 1000));
        refreshTokens.put(refresh, userId);
        return Req.obj("access_token", access, "refresh_token", refresh, "token_type", "bearer",
                "expires_in", tokenSeconds, "user_id", userId);
    }

    /**
     * The login screen sends the password in the app's digest (DigestUtils.digestString), a re-login
     * after a password change sends it as stored: both match the password as registered.
     */
    static boolean passwordMatches(String stored, String sent) {
        return sent.equals(stored) || sent.equalsIgnoreCase(digest(stored));
    }

    private static String digest(String s) {
        try {
            return (String) Class.forName("com.qualerix.mobile.lib.base.util.DigestUtils")
                    .getMethod("digestString", String.class).invoke(null, s);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ for the other services and tests

    User createUser(String phone, String password) {
        User u = new User(String.valueOf(100000 + byId.size() + 1) + String.format("%04d", random.nextInt(10000)), phone);
        u.password = password;
        u.nick = phone.length() > 4 ? "用户" + phone.substring(phone.length() - 4) : phone;
        byPhone.put(phone, u);
        byId.put(u.id, u);
        return u;
    }

    /** The signed-in user a request's token names, or a TOKEN_INVALID failure (HTTP 401 where set). */
    User user(Req r, int http) {
        String token = r.token();
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || t.expiresAt < System.currentTimeMillis()) {
            throw new Req.Fail(http, "TOKEN_INVALID", "The access token is invalid or expired.");
        }
        return byId.get(t.userId);
    }

    User userOrNull(Req r) {
        try {
            return user(r, 200);
        } catch (Req.Fail f) {
            return null;
        }
    }

    void revokeAll(String userId) {
        accessTokens.values().removeIf(t -> t.userId.equals(userId));
        refreshTokens.values().removeIf(userId::equals);
    }
}
