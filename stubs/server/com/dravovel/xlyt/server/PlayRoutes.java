package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the routes of the playback pages (live, on demand, my play page,
 * album and album lists): favourite songs add/remove/check (state "favoriteSongs" of StartRoutes),
 * favourite live channels (state "favoriteStations": phone -> list of {broadcastingId,
 * broadcastingName, broadcastingAdderss, pic}), favourite albums add/delete (state
 * "favoriteAlbums" of StartRoutes), flowers to a programme (state "flowers": programme id ->
 * count, read by StartRoutes' programme lists), what a live stream is (by its play URL), and the
 * albums of a classify channel, column or home section.
 */
public final class PlayRoutes {

    private PlayRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/collect/add", PlayRoutes::addSong);
        s.on("/collect/remove", PlayRoutes::removeSong);
        s.on("/collect/check", PlayRoutes::check);
        s.on("/collect/addBroadcasting", PlayRoutes::addStation);
        s.on("/collect/addAlbum", PlayRoutes::addAlbum);
        s.on("/collect/deleteAlbum", PlayRoutes::deleteAlbum);
        s.on("/interactive/addAppraise", PlayRoutes::flower);
        s.on("/qt/radio/live/current", PlayRoutes::liveCurrent);
        s.on("/classification/channelAlbumDetail/list/([^/]+)/(\\d+)", PlayRoutes::channelAlbums);
    }

    /** The favourite list of one table for a phone, created on first use. */
    private static List<JsonObject> favs(StandInServer srv, String table, String phone) {
        Map<String, List<JsonObject>> m = StartRoutes.map(srv, table);
        synchronized (m) {
            List<JsonObject> l = m.get(phone);
            if (l == null) {
                l = Collections.synchronizedList(new ArrayList<JsonObject>());
                m.put(phone, l);
            }
            return l;
        }
    }

    private static boolean holds(List<JsonObject> l, String key, String id) {
        synchronized (l) {
            for (JsonObject o : l) {
                if (id.equals(StartRoutes.str(o, key))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object addSong(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        String songId = req.param("songId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        if (songId.isEmpty()) {
            return Routes.fail("没有该歌曲");
        }
        List<JsonObject> l = favs(srv, "favoriteSongs", phone);
        if (holds(l, "songId", songId)) {
            return Routes.fail("已收藏");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", "f" + System.nanoTime());
        for (String k : new String[]{"providerCode", "providerName", "albumId", "albumName", "songId",
                "songName", "playUrl", "logo"}) {
            f.addProperty(k, req.param(k, ""));
        }
        l.add(f);
        return Routes.ok(null);
    }

    private static Object removeSong(StandInServer.Request req, StandInServer srv) {
        if (req.param("ids") != null) {
            return MineRoutes.removeByIds(req, srv);
        }
        String phone = req.param("mobileId", "");
        String songId = req.param("songId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        List<JsonObject> l = favs(srv, "favoriteSongs", phone);
        synchronized (l) {
            for (int i = 0; i < l.size(); i++) {
                if (songId.equals(StartRoutes.str(l.get(i), "songId"))) {
                    l.remove(i);
                    return Routes.ok(null);
                }
            }
        }
        return Routes.fail("未收藏");
    }

    /** rt "1": the song (or live channel, by its id) is a favourite; rt "2": it isn't. */
    private static Object check(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        String id = req.param("songId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        boolean fav = holds(favs(srv, "favoriteSongs", phone), "songId", id)
                || holds(favs(srv, "favoriteStations", phone), "broadcastingId", id);
        JsonObject o = new JsonObject();
        o.addProperty("rt", fav ? "1" : "2");
        o.addProperty("des", fav ? "已收藏" : "未收藏");
        return o;
    }

    private static Object addStation(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        String id = req.param("broadcastingId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        if (id.isEmpty()) {
            return Routes.fail("没有该电台");
        }
        List<JsonObject> l = favs(srv, "favoriteStations", phone);
        if (holds(l, "broadcastingId", id)) {
            return Routes.fail("已收藏");
        }
        JsonObject f = new JsonObject();
        for (String k : new String[]{"broadcastingId", "broadcastingName", "broadcastingAdderss", "pic"}) {
            f.addProperty(k, req.param(k, ""));
        }
        l.add(f);
        return Routes.ok(null);
    }

    private static List<String> albums(StandInServer srv, String phone) {
        Map<String, List<String>> m = StartRoutes.map(srv, "favoriteAlbums");
        synchronized (m) {
            List<String> l = m.get(phone);
            if (l == null) {
                l = Collections.synchronizedList(new ArrayList<String>());
                m.put(phone, l);
            }
            return l;
        }
    }

    private static Object addAlbum(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        String album = req.param("columnId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        if (StartRoutes.find(srv, "albums", album) == null) {
            return Routes.fail("没有该专辑");
        }
        List<String> l = albums(srv, phone);
        if (l.contains(album)) {
            return Routes.fail("已收藏");
        }
        l.add(album);
        return Routes.ok(null);
    }

    private static Object deleteAlbum(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        return albums(srv, phone).remove(req.param("columnId", "")) ? Routes.ok(null) : Routes.fail("未收藏");
    }

    /** One flower from a user to a programme (pId); "object" is the programme's new total. */
    private static Object flower(StandInServer.Request req, StandInServer srv) {
        String pId = req.param("pId", "");
        if (StartRoutes.userById(srv, req.param("userId", "")) == null) {
            return Routes.fail("请先登录");
        }
        if (!isProgramme(srv, pId)) {
            return Routes.fail("没有该节目");
        }
        Map<String, Integer> flowers = StartRoutes.map(srv, "flowers");
        int n;
        synchronized (flowers) {
            Integer had = flowers.get(pId);
            n = (had == null ? 0 : had) + 1;
            flowers.put(pId, n);
        }
        JsonObject o = Routes.ok(null);
        o.addProperty("object", n);
        return o;
    }

    private static boolean isProgramme(StandInServer srv, String id) {
        for (JsonElement st : StartRoutes.array(srv, "stations")) {
            JsonArray progs = st.getAsJsonObject().getAsJsonArray("programmes");
            for (int i = 0; progs != null && i < progs.size(); i++) {
                if (id.equals(StartRoutes.str(progs.get(i).getAsJsonObject(), "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The live channel whose stream is playUrl, with the programme on now. */
    private static Object liveCurrent(StandInServer.Request req, StandInServer srv) {
        String playUrl = req.param("playUrl", "");
        for (JsonElement e : StartRoutes.array(srv, "stations")) {
            JsonObject st = e.getAsJsonObject();
            if (!playUrl.equals(StartRoutes.url(srv, StartRoutes.str(st, "playUrl")))) {
                continue;
            }
            JsonObject now = StartRoutes.onNow(srv, st);
            JsonObject o = Routes.ok(null);
            o.remove("con");
            o.addProperty("id", StartRoutes.str(st, "id"));
            o.addProperty("name", StartRoutes.str(st, "name"));
            o.addProperty("frequency", StartRoutes.str(st, "frequency"));
            o.addProperty("logoUrl", StartRoutes.url(srv, StartRoutes.str(st, "logo")));
            o.addProperty("playUrl", playUrl);
            o.addProperty("provideCode", StartRoutes.str(st, "id"));
            o.addProperty("isSubscribe", "0");
            o.addProperty("subscribeId", "");
            o.addProperty("descriptions", now == null ? StartRoutes.str(st, "introduce") : StartRoutes.str(now, "name"));
            return o;
        }
        return Routes.fail("没有该直播");
    }

    /**
     * The albums of a classify column or a home section (the ones it names), else of a classify channel
     * (those of its category), a page at a time (from 0), as ZhuanjiParseDataUtil.parseTabGridData reads them.
     */
    private static Object channelAlbums(StandInServer.Request req, StandInServer srv) {
        String channel = req.group(1);
        JsonObject named = StartRoutes.find(srv, "classifyColumns", channel);
        if (named == null) {
            named = StartRoutes.find(srv, "homeSections", channel);
        }
        JsonArray ids = named == null ? null : named.getAsJsonArray("albums");
        JsonArray all = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "albums")) {
            JsonObject a = e.getAsJsonObject();
            if (ids == null ? !channel.equals(StartRoutes.str(a, "categoryId"))
                    : !ids.contains(a.get("id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", StartRoutes.str(a, "id"));
            o.addProperty("atypeId", channel);
            o.addProperty("albumId", StartRoutes.str(a, "id"));
            o.addProperty("albumName", StartRoutes.str(a, "name"));
            o.addProperty("providerId", StartRoutes.str(a, "providerCode"));
            o.addProperty("providerName", StartRoutes.str(a, "providerName"));
            o.addProperty("logo", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
            o.addProperty("count", String.valueOf(a.getAsJsonArray("songs").size()));
            all.add(o);
        }
        return StartRoutes.paged(all, Integer.parseInt(req.group(2)));
    }
}
