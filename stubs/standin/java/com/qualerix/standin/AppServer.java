package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app server (hosts mobile-service-test|-pre|-pro): checks the Qualerix-* account
 * values every call carries (the token must be a live access token of the named account) and hands
 * the path to the area that keeps its state: devices (Devices), cards (Cards), skills and alarm
 * themes (Discovery), profile, password, app config, media list, alliance config and user page,
 * third-party oauth and push registrations (here). The envelope {code, message, object} is Web's.
 */
final class AppServer implements Web.Service {
    private final Cloud cloud;
    /** Where third parties send the user back, followed by the type (its own host: the page answers plain JSON, no envelope). */
    private static final String CALLBACK = "https://oauth.vendor.example/v2.1/thirdParty/callback";
    /** Push registrations: phone id (deviceId) -> user id. */
    final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
    /** The app's registrations with the other sign-in services, made per run: type -> [app id, secret]. */
    private final Map<String, String[]> thirdApps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    AppServer(Cloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public JsonElement handle(Req r) {
        if (r.path.startsWith("/v2.1/thirdParty/callback")) {
            return thirdPartyCallback(r);
        }
        Account.User u = cloud.accounts.user(r, 200);
        String accountId = r.p("Qualerix-AccountId");
        if (accountId != null && !accountId.isEmpty() && !accountId.equals(u.id)) {
            throw new Req.Fail("ACCOUNT_MISMATCH", "Qualerix-AccountId does not match the token.");
        }
        JsonElement out = cloud.devices.handle(r, u);
        if (out == null) {
            out = r.path.equals("/v2/rc/card") ? cloud.cards.page(u, r.j("msg")) : null;
        }
        if (out == null && (r.path.startsWith("/v2.1/discovery/") || r.path.startsWith("/v2.1/skill/"))) {
            out = cloud.discovery.handle(r);
        }
        return out != null ? out : own(r, u);
    }

    private JsonElement own(Req r, Account.User u) {
        switch (r.path) {
            case "/v2/account/updatePwd":
                if (!Account.passwordMatches(u.password, r.need("oldPassword"))) {
                    throw new Req.Fail("PASSWORD_ERROR", "原密码错误");
                }
                u.password = r.need("newPassword");
                return Req.el("success");
            case "/v2.1/account/storeUserInfos":
                u.nick = r.p("nick", u.nick);
                u.sex = r.p("sex", u.sex);
                u.birthday = r.p("birthday", u.birthday);
                return Req.el("success");
            case "/v2.1/account/getUserInfos":
                return userInfo(u);
            case "/conf/app_config":
                return Req.obj("binderConfig", Req.obj("deviceTypeIds", Req.arr(Devices.TYPES.values()),
                        "title", "添加设备", "linkUrl", "qualerix://binder/index", "iconUrl", cloud.cdn.url("binder.png"),
                        "tips", Req.arr(Arrays.asList("请确认音箱已通电", "请打开手机蓝牙")), "requestVersion", "1.0.0"));
            case "/v2.1/config/mediaList":
                return cloud.media.apps();
            case "/alliance/v1/appConfig":
                return allianceConfig(r.p("clientId", ""));
            case "/alliance/v1/userPage":
                return Req.obj("faqUrl", cloud.cdn.url("faq.html"), "contactUs", Req.obj("disclaimer", "本服务由演示云提供",
                        "qqGroup", "", "telephone", "400-000-0000", "weChatService", "", "webSite", cloud.cdn.url("index.html")));
            case "/v2.1/thirdParty/oauth/info": {
                // the app asks for WeChat with an empty type
                String type = r.p("type", "");
                // KUGOU: the app's registration with the KuGou sign-in stand-in
                boolean kugou = "KUGOU".equals(type);
                String[] app = thirdApps.computeIfAbsent(type, t -> new String[]{String.valueOf(10000 + random.nextInt(90000)),
                        Long.toHexString(random.nextLong() & Long.MAX_VALUE)});
                return Req.obj("type", type, "typeSource", type, "baseAppId", kugou ? cloud.kugou.appId : app[0],
                        "baseAppSecret", kugou ? cloud.kugou.appKey : app[1],
                        "baseRedirectUri", CALLBACK + "/" + type, "callbackThirdUrl", CALLBACK + "/" + type,
                        "otherConfig", Req.obj("deviceTypeId", r.p("deviceTypeId"), "skillId", r.p("skillId")).toString());
            }
            case "/v2.1/thirdParty/token/save":
                u.thirdParty.put(r.need("type"), Req.obj("deviceTypeId", r.p("deviceTypeId"), "deviceId", r.p("deviceId"),
                        "tokenInfo", r.p("tokenInfo")));
                return Req.el("success");
            case "/v2.1/thirdParty/unbind":
                if (u.thirdParty.remove(r.need("type")) == null) {
                    throw new Req.Fail("NOT_BOUND", "该账号未绑定");
                }
                return Req.el("success");
            case "/v2/pushmessage/register":
                pushRegistrations.put(r.need("deviceId"), u.id);
                return Req.el("success");
            case "/v2/pushmessage/unregister":
                pushRegistrations.values().remove(u.id);
                return Req.el("success");
            default:
                return null;
        }
    }

    /** UserInfoBean: profile and one row per third-party account the app can bind. */
    private JsonObject userInfo(Account.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (String type : Arrays.asList("KUGOU", "XIMALAYA")) {
            boolean bound = u.thirdParty.containsKey(type);
            rows.add(Req.obj("type", type, "operate", bound ? "unbind" : "bind", "title", type.equals("KUGOU") ? "酷狗音乐" : "喜马拉雅",
                    "desc", bound ? "已绑定" : "未绑定", "actionType", bound ? "ALERT" : "LINK",
                    "linkUrl", bound ? null : type.equals("KUGOU") ? "qualerix://settings/kugou" : cloud.cdn.url("oauth/" + type.toLowerCase() + ".html"),
                    "alert", bound ? Req.obj("title", "解除绑定", "summary", "解除后音箱将无法播放该账号的内容") : null));
        }
        return Req.obj("userId", u.id, "phone", u.phone, "nick", u.nick, "sex", u.sex, "birthday", u.birthday,
                "thirdpartys", Req.arr(rows));
    }

    private JsonObject allianceConfig(String clientId) {
        List<JsonObject> words = new ArrayList<>();
        for (String type : Devices.TYPES.values()) {
            words.add(Req.obj("deviceTypeId", type, "deviceTypeName", Devices.typeName(type), "wakeUpWord", "若琪", "createTime", "2020-01-01"));
        }
        List<JsonObject> pages = new ArrayList<>();
        String[][] pageDefs = {{"CHAT_PAGE", "首页"}, {"CONTENT_PAGE", "内容"}, {"DISCOVERY_PAGE", "发现"}, {"IOT_PAGE", "家居"},
                {"USER_PAGE", "我的"}};
        for (String[] p : pageDefs) {
            pages.add(Req.obj("pageType", p[0], "pageName", p[1], "pageIconUrl", cloud.cdn.url(p[0].toLowerCase() + ".png")));
        }
        return Req.obj("clientId", clientId, "appInfo", Req.obj("name", "Qualerix", "iconUrl", cloud.cdn.url("icon.png"),
                "wakeUpWords", Req.arr(words)), "pageBasicInfos", Req.arr(pages));
    }

    /**
     * The page a third party redirects to: ?token&type&info&deviceTypeId, or ?code&state where state is
     * Base64 of "access token,TYPE,APP,...,deviceTypeId" (sent unescaped: a '+' arrives as a space).
     */
    private JsonElement thirdPartyCallback(Req r) {
        String[] state = new String[0];
        try {
            state = new String(Base64.getDecoder().decode(r.p("state", "").replace(' ', '+')), StandardCharsets.UTF_8).split(",");
        } catch (IllegalArgumentException notBase64) {
            // a plain state: the type itself
        }
        // each type's redirect uri names it (QQ's sign-in is sent with an empty type)
        String named = r.path.substring("/v2.1/thirdParty/callback".length()).replace("/", "");
        String type = !named.isEmpty() ? named : r.p("type", state.length > 1 ? state[1] : r.p("state", ""));
        Account.Token t = state.length > 1 ? cloud.accounts.accessTokens.get(state[0]) : null;
        Account.User u = t != null ? cloud.accounts.byId.get(t.userId) : cloud.accounts.userOrNull(r);
        if (u == null && r.p("code") == null) {
            throw new Req.Fail("TOKEN_INVALID", "No account for this callback.");
        }
        if (u != null) {
            u.thirdParty.put(type, Req.obj("deviceTypeId", r.p("deviceTypeId", state.length > 1 ? state[state.length - 1] : null),
                    "tokenInfo", r.p("info", r.p("code"))));
        }
        r.raw = Req.obj("success", true, "type", type).toString().getBytes(StandardCharsets.UTF_8);
        r.rawType = "application/json; charset=utf-8";
        return Req.el("");
    }
}
