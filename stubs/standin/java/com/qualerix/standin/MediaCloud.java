package com.qualerix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cloud media apps the media list hands out (hosts media-*, one per app; and the
 * all-in index on the resource hosts): a catalogue of albums and tracks per app (music and radio are
 * cloud apps, story is played by the speaker itself; radio albums run to 60 episodes; the third
 * album of music needs the user's authorization, that of radio cannot be played), each speaker's
 * player (what plays, where, paused or not, liked tracks, single-track loop) and each user's play
 * history and likes. The speaker stand-in drives the same player when the app sends native intents.
 */
final class MediaCloud implements Web.Service {
    static final class App {
        final String appId, title, category, host, dataType;
        final Map<String, JsonObject> albums = new LinkedHashMap<>();

        /** Cloud apps are played through their requestUrl; native ones by the speaker over the channel. */
        final boolean cloudApp;

        App(String appId, String title, String category, String host) {
            this.appId = appId;
            this.cloudApp = appId.startsWith("cloud.");
            this.title = title;
            this.category = category;
            this.host = host;
            this.dataType = category;
        }
    }

    /** One speaker's player. */
    static final class Player {
        volatile App app;
        volatile List<JsonObject> queue = new ArrayList<>();
        volatile int index;
        volatile String state = "STOPPED";
        volatile boolean loop;
        volatile int offsetAtMark;
        volatile long markMillis;

        JsonObject item() {
            return queue.isEmpty() ? null : queue.get(Math.max(0, Math.min(index, queue.size() - 1)));
        }

        int offset() {
            int passed = "PLAYING".equals(state) ? (int) ((System.currentTimeMillis() - markMillis) / 1000) : 0;
            JsonObject item = item();
            int duration = item == null ? 0 : Req.num(item, "duration", 0);
            return Math.min(duration, offsetAtMark + passed);
        }

        void mark(int offset) {
            offsetAtMark = offset;
            markMillis = System.currentTimeMillis();
        }
    }

    static final String DOMAIN = "com.qualerix.media";
    private final Cloud cloud;
    final Map<String, App> apps = new LinkedHashMap<>();
    final Map<String, Player> players = new ConcurrentHashMap<>();
    /** userId -> liked track ids; userId -> played items, newest last */
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();

    MediaCloud(Cloud cloud, List<String> hosts) {
        this.cloud = cloud;
        String[][] defs = {{"music", "音乐", "周杰伦精选", "晴天", "七里香", "稻香"}, {"story", "故事", "睡前故事", "小红帽", "三只小猪", "丑小鸭"},
                {"radio", "电台", "新闻电台", "早间新闻", "午间新闻", "晚间新闻"}};
        for (String[] d : defs) {
            String host = hosts.stream().filter(h -> h.contains(d[0])).findFirst().orElse("media-" + d[0] + ".vendor.example");
            App app = new App(("story".equals(d[0]) ? "native." : "cloud.") + d[0], d[1], d[0], host);
            for (int a = 1; a <= 3; a++) {
                String albumId = d[0] + "-album-" + a;
                List<JsonObject> tracks = new ArrayList<>();
                for (int t = 0; t < ("radio".equals(d[0]) ? 60 : 12); t++) {
                    String title = d[3 + t % 3] + (t < 3 ? "" : " (" + (t / 3 + 1) + ")");
                    tracks.add(Req.obj("id", albumId + "-t" + t, "type", "play", "title", title, "subtitle", d[2] + " " + a,
                            "imageUrl", cloud.cdn.url("media/" + albumId + ".png"), "duration", String.valueOf(180 + 15 * t),
                            "offset", "0", "extend", albumId, "linkUrl", cloud.cdn.url("media/" + albumId + "-t" + t + ".mp3")));
                }
                app.albums.put(albumId, Req.obj("id", albumId, "type", "link", "title", d[2] + " " + a, "subtitle", d[1],
                        "imageUrl", cloud.cdn.url("media/" + albumId + ".png"), "linkUrl",
                        "qualerix://media/v3/detail?appId=" + app.appId + "&id=" + albumId, "tracks", Req.arr(tracks)));
            }
            apps.put(app.appId, app);
        }
    }

    // ------------------------------------------------------------------ app server, gateway

    /** The media list ([InternalAppBean]) the app server hands out. */
    JsonElement apps() {
        List<JsonObject> list = new ArrayList<>();
        int seq = 0;
        for (App a : apps.values()) {
            list.add(Req.obj("category", "media", "nativeAppId", a.cloudApp ? null : a.appId, "cloudAppId", a.cloudApp ? a.appId : null,
                    "groupId", DOMAIN, "groupTitle", "媒体", "title", a.title,
                    "linkUrl", "qualerix://media/v3/home?appId=" + a.appId + "&dataType=" + a.dataType,
                    "iconUrl", cloud.cdn.url("media/" + a.category + ".png"), "sequence", ++seq,
                    "requestUrl", "https://" + a.host + "/v3/uniformEntry", "requestDomain", "com.qualerix." + a.category,
                    "requestVersion", "3.0.0", "rcDomain", "native." + a.category, "descriptor", a.title, "dataType", a.dataType,
                    "defaultSource", seq == 1, "tips", Req.arr(Arrays.asList("对音箱说“播放" + a.title + "”"))));
        }
        return Req.arr(list);
    }

    App appByAny(String id) {
        for (App a : apps.values()) {
            if (a.appId.equals(id) || ("native." + a.category).equals(id) || ("com.qualerix." + a.category).equals(id)) {
                return a;
            }
        }
        return null;
    }

    List<JsonObject> skillsOfDomain(String domain) {
        List<JsonObject> skills = new ArrayList<>();
        if (DOMAIN.equals(domain)) {
            for (App a : apps.values()) {
                skills.add(Req.obj("skillId", a.appId, "name", a.title, "iconUrl", cloud.cdn.url("media/" + a.category + ".png")));
            }
        }
        return skills;
    }

    List<String> deviceTypesOf(String appId) {
        return appByAny(appId) == null ? new ArrayList<>() : new ArrayList<>(Devices.TYPES.values());
    }

    JsonObject lastSkill(String deviceId) {
        Player p = deviceId == null ? null : players.get(deviceId);
        return Req.obj("skill", p == null || p.app == null ? null : Req.obj("skillId", p.app.appId, "template", template(deviceId).toString()));
    }

    // ------------------------------------------------------------------ player (cloud and speaker)

    Player player(String deviceId) {
        return players.computeIfAbsent(deviceId, k -> new Player());
    }

    /** MediaEventTemplate of what a speaker plays now. */
    JsonObject template(String deviceId) {
        Player p = player(deviceId);
        Devices.Device d = cloud.devices.get(deviceId);
        JsonObject item = p.item() == null ? null : p.item().deepCopy();
        if (item != null) {
            item.addProperty("offset", String.valueOf(p.offset()));
        }
        boolean liked = item != null && d != null && d.master != null && likes.getOrDefault(d.master, Set.of()).contains(Req.str(item, "id"));
        String style = p.app == null ? "default" : "story".equals(p.app.category) ? "planA" : "radio".equals(p.app.category) ? "planB" : "default";
        return Req.obj("style", style, "item", item, "controlInfo", Req.obj("state", p.state, "like", liked, "loop", p.loop),
                "copyright", p.app == null ? null : Req.obj("iconUrl", cloud.cdn.url("media/" + p.app.category + ".png"), "summary", p.app.title),
                "from", deviceId, "to", d == null ? null : d.master);
    }

    /** Applies an intent to a speaker's player and returns the media event name it causes (null: none). */
    String control(String deviceId, App app, String intent, JsonObject params) {
        Player p = player(deviceId);
        Devices.Device d = cloud.devices.get(deviceId);
        String user = d == null || d.master == null ? "" : d.master;
        switch (intent) {
            case "play":
            case "play_by_remote": {
                List<JsonObject> queue = new ArrayList<>();
                String albumId = Req.str(params, "id") != null ? Req.str(params, "id") : Req.str(params, "groupId");
                JsonElement items = params.get("items");
                if (items != null && items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                    items.getAsJsonArray().forEach(e -> queue.add(e.getAsJsonObject()));
                } else if (app != null && albumId != null && app.albums.containsKey(albumId)) {
                    app.albums.get(albumId).getAsJsonArray("tracks").forEach(e -> queue.add(e.getAsJsonObject()));
                } else if (app != null) {
                    app.albums.values().iterator().next().getAsJsonArray("tracks").forEach(e -> queue.add(e.getAsJsonObject()));
                }
                if (queue.isEmpty()) {
                    throw new Req.Fail("1002", "没有可播放的内容");
                }
                // the third album of each cloud app is not free: music asks the user to authorize, radio is blocked
                String album = Req.str(queue.get(Math.max(0, Math.min(Req.num(params, "index", 0), queue.size() - 1))), "extend");
                if (app != null && app.cloudApp && album != null && album.endsWith("-album-3")) {
                    throw "music".equals(app.category) ? new Req.Fail("1001", "需要先授权才能播放") : new Req.Fail("1002", "该内容暂时无法播放");
                }
                p.app = app != null ? app : p.app;
                p.queue = queue;
                p.index = Math.max(0, Math.min(Req.num(params, "index", 0), queue.size() - 1));
                return start(p, user);
            }
            case "pause":
                if (!"PLAYING".equals(p.state)) {
                    return null;
                }
                p.mark(p.offset());
                p.state = "PAUSED";
                return "ON_PAUSED";
            case "resume":
                if (p.item() == null) {
                    return null;
                }
                p.state = "PLAYING";
                p.mark(p.offsetAtMark);
                return "ON_RESUMED";
            case "next":
            case "dislike":
            case "previous":
                if (p.queue.isEmpty()) {
                    return null;
                }
                p.index = Math.floorMod(p.index + ("previous".equals(intent) ? -1 : 1), p.queue.size());
                start(p, user);
                return "dislike".equals(intent) ? "ON_DISLIKED" : "ON_PLAYING";
            case "seek_to":
                p.mark(Math.max(0, Req.num(params, "offset", 0)));
                return "PLAYING".equals(p.state) ? "ON_PLAYING" : "ON_PAUSED";
            case "like":
            case "cancel_like": {
                JsonObject item = p.item();
                String id = Req.str(params, "id") != null ? Req.str(params, "id") : item == null ? null : Req.str(item, "id");
                if (id == null) {
                    return null;
                }
                Set<String> mine = likes.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
                if ("like".equals(intent)) {
                    mine.add(id);
                } else {
                    mine.remove(id);
                }
                return "like".equals(intent) ? "ON_LIKED" : "ON_LIKE_CANCELED";
            }
            case "loop":
            case "cancel_loop":
                p.loop = "loop".equals(intent);
                return p.loop ? "ON_LOOP" : "ON_LOOP_CANCELED";
            case "stop":
                p.state = "STOPPED";
                return "ON_STOPPED";
            default:
                return null;
        }
    }

    private String start(Player p, String user) {
        p.state = "PLAYING";
        p.mark(0);
        JsonObject item = p.item();
        List<JsonObject> h = history.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        h.removeIf(e -> Req.str(e, "id").equals(Req.str(item, "id")));
        h.add(item);
        return "ON_PLAYING";
    }

    // ------------------------------------------------------------------ cloud requests

    @Override
    public JsonElement handle(Req r) {
        JsonElement pe = r.j("params");
        JsonObject params = pe != null && pe.isJsonObject() ? pe.getAsJsonObject() : new JsonObject();
        String action = r.p("action", r.p("intent", ""));
        if ("resource".equals(r.service)) {
            return allIn(action);
        }
        App app = null;
        for (App a : apps.values()) {
            if (a.host.equals(r.host)) {
                app = a;
            }
        }
        Account.User u = cloud.accounts.user(r, 200);
        String deviceId = Cloud.deviceIdOf(r);
        switch (action) {
            case "home":
                return home(app);
            case "search":
                return search(app, r.p("keyword", Req.str(params, "keyword")));
            case "liked": {
                List<JsonObject> mine = new ArrayList<>();
                Set<String> ids = likes.getOrDefault(u.id, Set.of());
                app.albums.values().forEach(a -> a.getAsJsonArray("tracks").forEach(t -> {
                    if (ids.contains(Req.str(t.getAsJsonObject(), "id"))) {
                        mine.add(t.getAsJsonObject());
                    }
                }));
                return Req.obj("title", "我喜欢的", "items", Req.arr(mine), "pageEnd", true, "empty", mine.isEmpty()
                        ? Req.obj("title", "还没有喜欢的内容", "subtitle", "在详情页点喜欢", "imageUrl", cloud.cdn.url("empty.png")) : null);
            }
            case "list":
            case "detail":
                return detail(app, Req.str(params, "id"), Req.num(params, "startIndex", 0), Req.num(params, "endIndex", 19),
                        "desc".equals(Req.str(params, "order")), "list".equals(action), u);
            case "history": {
                List<JsonObject> h = new ArrayList<>(history.getOrDefault(u.id, new ArrayList<>()));
                java.util.Collections.reverse(h);
                return Req.obj("title", "播放历史", "items", Req.arr(slice(h, Req.num(params, "startIndex", 0), Req.num(params, "endIndex", 49))),
                        "pageEnd", h.size() <= Req.num(params, "endIndex", 49) + 1);
            }
            case "playing_info":
                return deviceId == null ? new JsonObject() : template(deviceId);
            case "controls":
            case "query_control":
            case "like-pop":
            case "like_pop":
                return controls(deviceId, app, Req.str(params, "id"), u);
            default:
                if (deviceId == null) {
                    throw new Req.Fail("DEVICE_NOT_FOUND", "No speaker to play on.");
                }
                String event = control(deviceId, app, action, params);
                if (event == null && !Arrays.asList("pause", "resume", "next", "previous").contains(action)) {
                    throw new Req.Fail("UNKNOWN_ACTION", "Unknown media action " + action);
                }
                if (event != null) {
                    StandIns.onMediaEvent(deviceId, event);
                }
                if ("seek_to".equals(action)) {
                    return Req.obj("offset", String.valueOf(player(deviceId).offset()));
                }
                JsonObject t = template(deviceId);
                return action.contains("like") ? controlsData(deviceId, Req.str(params, "id"), event, u) : t;
        }
    }

    private JsonObject controlsData(String deviceId, String id, String event, Account.User u) {
        JsonObject item = player(deviceId).item();
        String liking = id != null ? id : item == null ? null : Req.str(item, "id");
        boolean liked = liking != null && likes.getOrDefault(u.id, Set.of()).contains(liking);
        return Req.obj("from", deviceId, "to", u.id, "appId", player(deviceId).app == null ? null : player(deviceId).app.appId,
                "event", event, "controls", Req.arr(Arrays.asList(Req.obj("type", "like", "title", liked ? "取消喜欢" : "喜欢",
                        "intent", liked ? "cancel_like" : "like", "state", liked))));
    }

    private JsonObject controls(String deviceId, App app, String id, Account.User u) {
        boolean liked = id != null && likes.getOrDefault(u.id, Set.of()).contains(id);
        return Req.obj("from", deviceId, "to", u.id, "appId", app == null ? null : app.appId, "event", null,
                "controls", Req.arr(Arrays.asList(Req.obj("type", "like", "title", liked ? "取消喜欢" : "喜欢",
                        "intent", liked ? "cancel_like" : "like", "state", liked))));
    }

    private static <T> List<T> slice(List<T> all, int start, int end) {
        start = Math.max(0, start);
        return start >= all.size() ? new ArrayList<>() : all.subList(start, Math.min(all.size(), end + 1));
    }

    private static JsonObject component(String type, int order, String style, JsonElement template) {
        return Req.obj("type", type, "order", order, "style", style, "template", template.toString());
    }

    private static List<JsonObject> albumsOf(App app) {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject a : app.albums.values()) {
            JsonObject copy = a.deepCopy();
            copy.remove("tracks");
            albums.add(copy);
        }
        return albums;
    }

    private static List<JsonObject> bannersOf(List<JsonObject> albums) {
        List<JsonObject> banners = new ArrayList<>();
        albums.forEach(a -> banners.add(Req.obj("imageUrl", Req.str(a, "imageUrl"), "linkUrl", Req.str(a, "linkUrl"))));
        return banners;
    }

    /** MediaHomeV3Data: components (banner, search with history and search buttons, category, copyright). */
    private JsonElement home(App app) {
        if (app == null) {
            throw new Req.Fail("APP_NOT_FOUND", "No media app on this host.");
        }
        String query = "?appId=" + app.appId + "&dataType=" + app.dataType;
        List<JsonObject> albums = albumsOf(app);
        List<JsonObject> components = new ArrayList<>();
        components.add(component("banner", 1, "banner", Req.arr(bannersOf(albums))));
        components.add(component("search", 2, "search", Req.obj("search", Req.obj("hint", "搜索" + app.title, "appId", app.appId),
                "buttons", Req.arr(Arrays.asList(
                        Req.obj("imageUrl", cloud.cdn.url("media/history.png"), "linkUrl", "qualerix://media/v3/history" + query, "guideTips", ""),
                        Req.obj("imageUrl", cloud.cdn.url("media/search.png"), "linkUrl", "qualerix://media/v3/search" + query, "guideTips", ""))))));
        components.add(component("category", 3, "category", Req.obj("title", "推荐", "tip", app.title, "items", Req.arr(albums),
                "button", Req.obj("title", "更多", "linkUrl", "qualerix://media/v3/list" + query + "&intent=list"))));
        components.add(component("copyright", 4, "copyright", Req.obj("iconUrl", cloud.cdn.url("media/" + app.category + ".png"),
                "summary", "内容由" + app.title + "提供")));
        return Req.obj("auth", null, "components", Req.arr(components));
    }

    private JsonElement search(App app, String keyword) {
        List<JsonObject> hits = new ArrayList<>();
        for (App a : app == null ? apps.values() : Arrays.asList(app)) {
            for (JsonObject album : a.albums.values()) {
                album.getAsJsonArray("tracks").forEach(e -> {
                    if (keyword != null && !keyword.isEmpty() && (Req.str(e.getAsJsonObject(), "title").contains(keyword)
                            || Req.str(album, "title").contains(keyword))) {
                        hits.add(e.getAsJsonObject());
                    }
                });
            }
        }
        return Req.obj("auth", null, "groups", Req.arr(hits.isEmpty() ? new ArrayList<>()
                : Arrays.asList(Req.obj("title", "单曲", "itemStyle", "list", "items", Req.arr(hits)))),
                "empty", hits.isEmpty() ? Req.obj("title", "没有找到“" + keyword + "”", "subtitle", "换个词试试", "imageUrl", cloud.cdn.url("empty.png")) : null);
    }

    /** MediaDetailV3Data (detail) or MediaListV3Data (list) of an album; no id lists the albums. */
    private JsonElement detail(App app, String id, int start, int end, boolean desc, boolean asList, Account.User u) {
        if (app == null) {
            throw new Req.Fail("APP_NOT_FOUND", "No media app on this host.");
        }
        if (id == null || !app.albums.containsKey(id)) {
            if (id != null && !asList) {
                throw new Req.Fail("NOT_FOUND", "No album " + id);
            }
            List<JsonObject> albums = new ArrayList<>();
            app.albums.values().forEach(a -> {
                JsonObject copy = a.deepCopy();
                copy.remove("tracks");
                albums.add(copy);
            });
            return Req.obj("title", app.title, "items", Req.arr(slice(albums, start, end)), "pageEnd", end + 1 >= albums.size());
        }
        JsonObject album = app.albums.get(id);
        List<JsonObject> tracks = new ArrayList<>();
        album.getAsJsonArray("tracks").forEach(e -> tracks.add(e.getAsJsonObject()));
        if (desc) {
            java.util.Collections.reverse(tracks);
        }
        List<JsonObject> page = slice(tracks, start, end);
        boolean pageEnd = end + 1 >= tracks.size();
        if (asList) {
            return Req.obj("title", Req.str(album, "title"), "items", Req.arr(page), "pageEnd", pageEnd);
        }
        return Req.obj("info", Req.obj("title", Req.str(album, "title"), "imageUrl", Req.str(album, "imageUrl"),
                "backgroundUrl", Req.str(album, "imageUrl"), "copyright", Req.obj("iconUrl", cloud.cdn.url("media/" + app.category + ".png"),
                        "summary", "内容由" + app.title + "提供"), "controls", controls(null, app, id, u).get("controls")),
                "list", Req.obj("title", "共" + tracks.size() + "集", "order", desc ? "desc" : "asc", "itemStyle", "list",
                        "more", Req.obj("tip", "", "controls", Req.arr(Arrays.asList(Req.obj("type", "like", "title", "喜欢", "intent", "like", "state", false)))),
                        "itemTotalCount", tracks.size(), "pageEnd", pageEnd, "items", Req.arr(page)));
    }

    /**
     * The all-in index (resource hosts): publicHomeList -> MediaAllInHomeData (a banner header; per
     * app a category card, styles apple, scroll_apple, scroll_banana; a row and a list of the
     * default app's tracks; a bar to the index of apps), confMore -> the apps.
     */
    private JsonElement allIn(String action) {
        if ("confMore".equals(action)) {
            return apps();
        }
        if (!"publicHomeList".equals(action)) {
            throw new Req.Fail("UNKNOWN_ACTION", "Unknown action " + action);
        }
        List<JsonObject> banners = new ArrayList<>();
        List<JsonObject> components = new ArrayList<>();
        String[] styles = {"apple", "scroll_apple", "scroll_banana"};
        int order = 0;
        for (App a : apps.values()) {
            List<JsonObject> albums = albumsOf(a);
            banners.add(bannersOf(albums).get(0));
            components.add(component("category", ++order, styles[(order - 1) % 3], Req.obj("title", a.title, "tip", "", "items", Req.arr(albums),
                    "button", Req.obj("title", "更多", "linkUrl", "qualerix://media/v3/home?appId=" + a.appId + "&dataType=" + a.dataType))));
        }
        App first = apps.values().iterator().next();
        JsonArray tracks = first.albums.values().iterator().next().getAsJsonArray("tracks");
        List<JsonObject> some = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            some.add(tracks.get(k).getAsJsonObject());
        }
        components.add(component("row", ++order, "row", Req.arr(some)));
        components.add(component("list", ++order, "list", Req.obj("title", first.title, "tip", "", "items", Req.arr(some),
                "button", Req.obj("title", "更多", "linkUrl", "qualerix://media/v3/list?appId=" + first.appId + "&intent=list"))));
        components.add(component("bar", ++order, "bar", Req.obj("imageUrl", cloud.cdn.url("media/more.png"), "linkUrl", "qualerix://media/more")));
        return Req.obj("headers", Req.arr(Arrays.asList(component("banner", 0, "banner", Req.arr(banners)))), "components", Req.arr(components),
                "search", Req.obj("hint", "搜索歌曲、故事、电台", "hotwords", Req.arr(new ArrayList<>())));
    }
}
