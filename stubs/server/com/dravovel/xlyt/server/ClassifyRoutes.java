package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the server stand-in: the routes of the classify tab and what it leads to (a channel's
 * banners and columns, the live radio categories in nested levels, their stations, subscribing a
 * station on a sound box), search (hot keys and results), the home video list (live and coming
 * programmes, banners), the DJ studios, the game list and a game's pages (its detail and play
 * pages, under /xjActivity/srv), and the shop page that the switch list names.
 *
 * State tables kept here: "subscriptions" list of {subscribeId, deviceId, providerCode, columnId,
 * columnName, playUrl}; "gamePlays" list of {gameId, userId}.
 */
public final class ClassifyRoutes {

    private ClassifyRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/classification/channelIndex/([^/]+)", ClassifyRoutes::channelIndex);
        s.on("/qt/radio/category/([^/]+)(/.*)?", ClassifyRoutes::liveCategory);
        s.on("/qt/radio/item/([^/]+)/([^/]+)/(\\d+)", ClassifyRoutes::liveItems);
        s.on("/subscribe/add", ClassifyRoutes::subscribe);
        s.on("/subscribe/remove/([^/]*)", ClassifyRoutes::unsubscribe);
        s.on("/wifimusicbox/search/hotkey", ClassifyRoutes::hotKeys);
        s.on("/wifimusicbox/search/(-?\\d+)/(\\d+)", ClassifyRoutes::search);
        s.on("/video/banner", ClassifyRoutes::videoBanner);
        s.on("/video/program", ClassifyRoutes::videoProgram);
        s.on("/djStudio/list", ClassifyRoutes::djList);
        s.on("/djStudio/details", ClassifyRoutes::djDetails);
        s.on("/djStudio/clickMore", ClassifyRoutes::djMore);
        s.on("/game/list", ClassifyRoutes::games);
        s.on("/game/play", ClassifyRoutes::playGame);
        s.on("/radio/game_(?:detail|play)/([^/]+)", ClassifyRoutes::gamePage);
        s.on("/youzan/shop", (req, srv) -> "<html><body><h1>听友商城</h1></body></html>");
    }

    private static String str(JsonObject o, String key) {
        return StartRoutes.str(o, key);
    }

    /** An album as AlbumMode reads it. */
    private static JsonObject albumMode(StandInServer srv, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("type", "1");
        o.addProperty("albumId", str(a, "id"));
        o.addProperty("albumName", str(a, "name"));
        o.addProperty("providerId", str(a, "providerCode"));
        o.addProperty("providerName", str(a, "providerName"));
        o.addProperty("logo", StartRoutes.url(srv, str(a, "logo")));
        o.addProperty("linkUrl", "");
        o.addProperty("playUrl", "");
        o.addProperty("createTime", "");
        o.addProperty("commentCount", "0");
        o.addProperty("descriptions", str(a, "descriptions"));
        o.addProperty("userNames", str(a, "providerName"));
        return o;
    }

    // ---------------------------------------------------------------- classify

    /** A channel's page: a banner per column (its first album) and the columns with their albums. */
    private static Object channelIndex(StandInServer.Request req, StandInServer srv) {
        String channel = req.group(1);
        if (StartRoutes.find(srv, "classify", channel) == null) {
            return Routes.fail("没有该频道");
        }
        JsonArray banners = new JsonArray();
        JsonArray columns = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "classifyColumns")) {
            JsonObject c = e.getAsJsonObject();
            if (!channel.equals(str(c, "channelId"))) {
                continue;
            }
            JsonArray albums = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("albums")) {
                JsonObject a = StartRoutes.find(srv, "albums", id.getAsString());
                if (a != null) {
                    albums.add(albumMode(srv, a));
                }
            }
            JsonObject col = new JsonObject();
            col.addProperty("atypeId", str(c, "id"));
            col.addProperty("atypeName", str(c, "name"));
            col.addProperty("channelId", channel);
            col.add("albumDetailList", albums);
            columns.add(col);
            if (albums.size() > 0) {
                JsonObject b = new JsonObject();
                b.addProperty("id", "cb-" + str(c, "id"));
                b.addProperty("title", str(c, "name"));
                b.addProperty("image", str(c, "banner"));
                b.addProperty("linkType", "1");
                b.addProperty("album", str(albums.get(0).getAsJsonObject(), "albumId"));
                banners.add(StartRoutes.banner(srv, b));
            }
        }
        // the channel's own banners (e.g. one to a DJ's studio, linkType 9)
        JsonObject ch = StartRoutes.find(srv, "classify", channel);
        JsonArray own = ch == null ? null : ch.getAsJsonArray("banners");
        for (int i = 0; own != null && i < own.size(); i++) {
            banners.add(StartRoutes.banner(srv, own.get(i).getAsJsonObject()));
        }
        JsonObject o = Routes.ok(null);
        o.addProperty("rt", 1);
        o.add("bannerList", banners);
        o.add("columns", columns);
        return o;
    }

    // ---------------------------------------------------------------- live radio levels

    /** A level of the live radio tree: its children, each a "Category" (more levels) or a "Channel". */
    private static Object liveCategory(StandInServer.Request req, StandInServer srv) {
        JsonObject node = StartRoutes.find(srv, "liveCategories", req.group(1));
        if (node == null || !node.has("children")) {
            return Routes.fail("没有该分类");
        }
        JsonArray con = new JsonArray();
        for (JsonElement id : node.getAsJsonArray("children")) {
            JsonObject c = StartRoutes.find(srv, "liveCategories", id.getAsString());
            if (c == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("itemtype", str(c, "kind"));
            o.addProperty("pic", StartRoutes.url(srv, str(c, "pic")));
            con.add(o);
        }
        return Routes.ok(con);
    }

    /** The subscription of a station on a device, or null. */
    private static JsonObject subscription(StandInServer srv, String deviceId, String stationId) {
        List<JsonObject> subs = StartRoutes.list(srv, "subscriptions");
        synchronized (subs) {
            for (JsonObject s : subs) {
                if (str(s, "deviceId").equals(deviceId) && str(s, "columnId").equals(stationId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A channel's stations, a page at a time (from 1), each with its subscription on the device. */
    private static Object liveItems(StandInServer.Request req, StandInServer srv) {
        String deviceId = req.group(1);
        JsonObject node = StartRoutes.find(srv, "liveCategories", req.group(2));
        if (node == null || !node.has("stations")) {
            return Routes.fail("没有该频道");
        }
        JsonArray all = new JsonArray();
        for (JsonElement id : node.getAsJsonArray("stations")) {
            JsonObject st = StartRoutes.find(srv, "stations", id.getAsString());
            if (st == null) {
                continue;
            }
            JsonObject sub = subscription(srv, deviceId, str(st, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(st, "id"));
            o.addProperty("name", str(st, "name"));
            o.addProperty("pic", StartRoutes.url(srv, str(st, "logo")));
            o.addProperty("frequency", str(st, "frequency"));
            o.addProperty("playUrl", StartRoutes.url(srv, str(st, "playUrl")));
            o.addProperty("isSubscribe", sub == null ? "0" : "1");
            o.addProperty("subscribeId", sub == null ? "" : str(sub, "subscribeId"));
            all.add(o);
        }
        return StartRoutes.paged(all, Math.max(0, Integer.parseInt(req.group(3)) - 1));
    }

    /** Subscribes a station on a sound box: it becomes one of the box's channels. */
    private static Object subscribe(StandInServer.Request req, StandInServer srv) {
        String deviceId = req.param("deviceId", "");
        String station = req.param("columnId", "");
        if (deviceId.isEmpty() || StartRoutes.find(srv, "stations", station) == null) {
            return Routes.fail("订阅参数错误");
        }
        if (subscription(srv, deviceId, station) != null) {
            return Routes.fail("已订阅");
        }
        List<JsonObject> subs = StartRoutes.list(srv, "subscriptions");
        JsonObject s = new JsonObject();
        synchronized (subs) {
            s.addProperty("subscribeId", "sub" + (subs.size() + 1) + "-" + System.nanoTime() % 100000);
            for (String k : new String[]{"deviceId", "providerCode", "columnId", "columnName", "playUrl"}) {
                s.addProperty(k, req.param(k, ""));
            }
            subs.add(s);
        }
        JsonObject con = new JsonObject();
        con.addProperty("subscribeId", str(s, "subscribeId"));
        return Routes.ok(con);
    }

    private static Object unsubscribe(StandInServer.Request req, StandInServer srv) {
        String id = req.group(1);
        String deviceId = req.param("deviceId", "");
        List<JsonObject> subs = StartRoutes.list(srv, "subscriptions");
        synchronized (subs) {
            for (JsonObject s : subs) {
                if (str(s, "subscribeId").equals(id) && str(s, "deviceId").equals(deviceId)) {
                    subs.remove(s);
                    return Routes.ok(null);
                }
            }
        }
        return Routes.fail("没有该订阅");
    }

    // ---------------------------------------------------------------- search

    private static Object hotKeys(StandInServer.Request req, StandInServer srv) {
        return Routes.ok(StartRoutes.array(srv, "hotKeys"));
    }

    /** Albums (type "3") and songs (type "4") whose names hold the word; providerCode -1 is all. */
    private static Object search(StandInServer.Request req, StandInServer srv) {
        String provider = req.group(1);
        String word = req.param("word", "").trim();
        JsonArray all = new JsonArray();
        if (word.isEmpty()) {
            return StartRoutes.paged(all, 0);
        }
        for (JsonElement e : StartRoutes.array(srv, "albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!"-1".equals(provider) && !provider.equals(str(a, "providerCode"))) {
                continue;
            }
            String logo = StartRoutes.url(srv, str(a, "logo"));
            if (str(a, "name").contains(word) || str(a, "descriptions").contains(word)) {
                all.add(result(str(a, "id"), str(a, "name"), "0", "", logo, "3", a));
            }
            for (JsonElement se : a.getAsJsonArray("songs")) {
                JsonObject song = se.getAsJsonObject();
                if (str(song, "name").contains(word)) {
                    all.add(result(str(song, "id"), str(song, "name"), str(a, "id"),
                            StartRoutes.url(srv, str(song, "playUrl")), logo, "4", a));
                }
            }
        }
        return StartRoutes.paged(all, Integer.parseInt(req.group(2)));
    }

    private static JsonObject result(String id, String name, String parentId, String playUrl, String logo,
                                     String type, JsonObject album) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("parentId", parentId);
        o.addProperty("playUrl", playUrl);
        o.addProperty("logoUrl", logo);
        o.addProperty("type", type);
        o.addProperty("providerCode", str(album, "providerCode"));
        o.addProperty("providerName", str(album, "providerName"));
        return o;
    }

    // ---------------------------------------------------------------- video

    private static Object videoBanner(StandInServer.Request req, StandInServer srv) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "videoBanners")) {
            JsonObject b = StartRoutes.banner(srv, e.getAsJsonObject());
            VideoRoutes.bannerLink(srv, e.getAsJsonObject(), b);
            banners.add(b);
        }
        JsonObject o = Routes.ok(null);
        o.add("bannerList", banners);
        return o;
    }

    /** The video programmes, their times counted from now (startOffset and length in minutes). */
    private static Object videoProgram(StandInServer.Request req, StandInServer srv) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis() / 60000 * 60000;
        JsonArray list = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "videoPrograms")) {
            JsonObject p = e.getAsJsonObject();
            long start = now + p.get("startOffset").getAsLong() * 60000;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "id"));
            o.addProperty("title", str(p, "title"));
            o.addProperty("anchorperson", str(p, "anchorperson"));
            o.addProperty("cover", StartRoutes.url(srv, str(p, "cover")));
            o.addProperty("playUrl", StartRoutes.url(srv, "/xjActivity/srv/radio/video_live/" + str(p, "id")));
            o.addProperty("liveStartTime", f.format(new Date(start)));
            o.addProperty("liveEndTime", f.format(new Date(start + p.get("minutes").getAsLong() * 60000)));
            list.add(o);
        }
        JsonObject o = Routes.ok(null);
        o.add("liveList", list);
        return o;
    }

    // ---------------------------------------------------------------- DJ studios

    private static Object djList(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "djs")) {
            con.add(djBean(srv, e.getAsJsonObject()));
        }
        return Routes.ok(con);
    }

    private static JsonObject djBean(StandInServer srv, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(d, "id"));
        o.addProperty("userName", str(d, "name"));
        o.addProperty("avatarUrl", StartRoutes.url(srv, str(d, "avatar")));
        o.addProperty("userCover", StartRoutes.url(srv, str(d, "cover")));
        o.addProperty("upDes", str(d, "upDes"));
        o.addProperty("downDes", str(d, "downDes"));
        return o;
    }

    /**
     * A plate's items as SectionDetails: albums (type "5", collected or not by mobileId), events ("2"),
     * topics ("0").
     */
    private static JsonArray plateItems(StandInServer srv, JsonObject plate, String mobileId) {
        Map<String, List<String>> favs = StartRoutes.map(srv, "favoriteAlbums");
        List<String> mine = favs.get(mobileId);
        JsonArray items = new JsonArray();
        if (plate.has("albums")) {
            for (JsonElement id : plate.getAsJsonArray("albums")) {
                JsonObject a = StartRoutes.find(srv, "albums", id.getAsString());
                if (a == null) {
                    continue;
                }
                int collectors = 0;
                synchronized (favs) {
                    for (List<String> l : favs.values()) {
                        collectors += l.contains(str(a, "id")) ? 1 : 0;
                    }
                }
                JsonObject o = section(str(a, "id"), str(a, "name"), StartRoutes.url(srv, str(a, "logo")), "5",
                        str(a, "providerCode"), "");
                o.addProperty("descriptions", str(a, "descriptions"));
                o.addProperty("isCollect", mine != null && mine.contains(str(a, "id")) ? "1" : "0");
                o.addProperty("collectNumber", String.valueOf(collectors));
                o.addProperty("lookNumber", str(a, "listenNum"));
                items.add(o);
            }
        }
        for (String kind : new String[]{"events", "topics"}) {
            for (JsonElement id : plate.has(kind) ? plate.getAsJsonArray(kind) : new JsonArray()) {
                JsonObject item = StartRoutes.find(srv, kind, id.getAsString());
                if (item == null) {
                    continue;
                }
                JsonObject o = section(str(item, "id"), str(item, "title"), StartRoutes.url(srv, str(item, "cover")),
                        "events".equals(kind) ? "2" : "0", "", str(item, "createTime"));
                o.addProperty("descriptions", str(item, "title"));
                o.addProperty("isCollect", "0");
                o.addProperty("collectNumber", "0");
                o.addProperty("lookNumber", str(item, "browseVolume"));
                items.add(o);
            }
        }
        return items;
    }

    private static JsonObject section(String id, String name, String cover, String type, String provider,
                                      String createTime) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("cover", cover);
        o.addProperty("type", type);
        o.addProperty("linkType", "0");
        o.addProperty("linkUrl", "");
        o.addProperty("resourceId", id);
        o.addProperty("providerCode", provider);
        o.addProperty("createTime", createTime);
        return o;
    }

    /** A DJ's studio: the host, a banner per album plate, and the plates with their items. */
    private static Object djDetails(StandInServer.Request req, StandInServer srv) {
        JsonObject d = StartRoutes.find(srv, "djs", req.param("userId"));
        if (d == null) {
            return Routes.fail("没有该主播");
        }
        String mobileId = req.param("mobileId", "");
        JsonArray banners = new JsonArray();
        JsonArray cons = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("plates")) {
            JsonObject plate = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", str(plate, "id"));
            c.addProperty("name", str(plate, "name"));
            c.add("sectionDetails", plateItems(srv, plate, mobileId));
            cons.add(c);
            if (plate.has("albums") && plate.getAsJsonArray("albums").size() > 0) {
                JsonObject a = StartRoutes.find(srv, "albums", plate.getAsJsonArray("albums").get(0).getAsString());
                JsonObject b = new JsonObject();
                b.addProperty("id", "db-" + str(plate, "id"));
                b.addProperty("title", str(a, "name"));
                b.addProperty("image", str(a, "logo"));
                b.addProperty("linkType", "1");
                b.addProperty("album", str(a, "id"));
                JsonObject banner = StartRoutes.banner(srv, b);
                banner.addProperty("linkName", str(a, "name"));
                banners.add(banner);
            }
        }
        JsonObject o = Routes.ok(null);
        o.add("userInfo", djBean(srv, d));
        o.add("bannerList", banners);
        o.add("cons", cons);
        return o;
    }

    /** All items of one plate of a DJ, as DJClassifyBean (the cover under "conver"). */
    private static Object djMore(StandInServer.Request req, StandInServer srv) {
        JsonObject d = StartRoutes.find(srv, "djs", req.param("userId"));
        if (d == null) {
            return Routes.fail("没有该主播");
        }
        for (JsonElement e : d.getAsJsonArray("plates")) {
            JsonObject plate = e.getAsJsonObject();
            if (str(plate, "id").equals(req.param("plateId", ""))) {
                JsonArray cons = new JsonArray();
                for (JsonElement i : plateItems(srv, plate, req.param("mobileId", ""))) {
                    JsonObject o = i.getAsJsonObject();
                    o.add("conver", o.remove("cover"));
                    cons.add(o);
                }
                JsonObject o = Routes.ok(null);
                o.add("cons", cons);
                return o;
            }
        }
        return Routes.fail("没有该栏目");
    }

    // ---------------------------------------------------------------- games

    private static Object games(StandInServer.Request req, StandInServer srv) {
        List<JsonObject> plays = StartRoutes.list(srv, "gamePlays");
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "games")) {
            JsonObject g = e.getAsJsonObject();
            int count = 0;
            synchronized (plays) {
                for (JsonObject p : plays) {
                    count += str(p, "gameId").equals(str(g, "id")) ? 1 : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("gameId", str(g, "id"));
            o.addProperty("gameName", str(g, "name"));
            o.addProperty("gameType", str(g, "type"));
            o.addProperty("gameCount", String.valueOf(count));
            o.addProperty("gameImg", StartRoutes.url(srv, str(g, "img")));
            o.addProperty("gamePlayUrl", StartRoutes.url(srv, "/xjActivity/srv/radio/game_play/" + str(g, "id")));
            o.addProperty("gameDesUrl", StartRoutes.url(srv, "/xjActivity/srv/radio/game_detail/" + str(g, "id")));
            o.addProperty("gameContent", str(g, "content"));
            con.add(o);
        }
        return Routes.ok(con);
    }

    /** Counts a play of a game (userId "-1" for a guest). */
    private static Object playGame(StandInServer.Request req, StandInServer srv) {
        if (StartRoutes.find(srv, "games", req.param("gameId")) == null) {
            return Routes.fail("没有该游戏");
        }
        JsonObject p = new JsonObject();
        p.addProperty("gameId", req.param("gameId"));
        p.addProperty("userId", req.param("userId", "-1"));
        StartRoutes.<JsonObject>list(srv, "gamePlays").add(p);
        return Routes.ok(null);
    }

    /** A game's detail or play page: a plain page naming the game, its kind and what it is. */
    private static Object gamePage(StandInServer.Request req, StandInServer srv) {
        JsonObject g = StartRoutes.find(srv, "games", req.group(1));
        if (g == null) {
            return "<html><body><p>游戏不存在</p></body></html>";
        }
        return "<html><head><title>" + str(g, "name") + "</title></head><body><h1>" + str(g, "name")
                + "</h1><img src=\"" + StartRoutes.url(srv, str(g, "img")) + "\"/><p>" + str(g, "type") + " · "
                + str(g, "content") + "</p></body></html>";
    }
}
