package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the routes of the home page's recommend area (the event list and an
 * event's page, the live list, the news list and a news page, a column's albums, the gift box and
 * its click counts, the home sections a user picks, and the reservation lists: add, remove, sort).
 *
 * State tables kept here:
 * "homePicks" phone -> the ids of the sections the user picked, comma-joined (the ones StartRoutes'
 * recommend page shows),
 * "giftClicks" list of the gift box clicks reported,
 * "bespokes" phone -> the user's reservations in their order, each {"id", "type"} ("0" station, "1" album).
 */
public final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/radio/coampaign_list/(.*)", HomeRoutes::eventList);
        s.on("/radio/coampaign_detail/([^/]+)(/.*)?", HomeRoutes::eventPage);
        s.on("/giftbox/getGiftBox", HomeRoutes::giftBox);
        s.on("/giftbox/appClick", HomeRoutes::giftClick);
        s.on("/radio/userSubscribeList", HomeRoutes::sections);
        s.on("/radio/addUserSubscribe", HomeRoutes::pickSections);
        s.on("/radio/bespokePage/info", HomeRoutes::bespokePage);
        s.on("/radio/bespoke/(add|remove)", HomeRoutes::bespokeChange);
        s.on("/radio/bespoke/sort", HomeRoutes::bespokeSort);
        s.on("/radio/live/list/(-?\\d+)", HomeRoutes::liveList);
        s.on("/radio/news_list/(.*)", HomeRoutes::newsList);
        s.on("/wifimusicbox/demand/list/([^/]+)/([^/]+)/(-?\\d+)", HomeRoutes::columnList);
        s.on("/radio/news_detail/([^/]+)", HomeRoutes::newsPage);
    }

    /** The events of a category (all of them when no event names one), as EventListItem reads them. */
    private static Object eventList(StandInServer.Request req, StandInServer srv) {
        String category = req.group(1);
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "events")) {
            JsonObject ev = e.getAsJsonObject();
            String own = StartRoutes.str(ev, "categoryId");
            if (own.isEmpty() || own.equals(category)) {
                con.add(StartRoutes.eventItem(srv, ev));
            }
        }
        return Routes.ok(con);
    }

    /** Page n (from 0) of the live stations, as ZhiBoGridViewActivity reads them. */
    private static Object liveList(StandInServer.Request req, StandInServer srv) {
        JsonArray all = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "stations")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", StartRoutes.str(st, "id"));
            o.addProperty("name", StartRoutes.str(st, "name"));
            o.addProperty("logoUrl", StartRoutes.url(srv, StartRoutes.str(st, "logo")));
            o.addProperty("remark", StartRoutes.str(st, "frequency"));
            o.addProperty("playUrl", StartRoutes.url(srv, StartRoutes.str(st, "playUrl")));
            o.addProperty("providerCode", StartRoutes.str(st, "id"));
            all.add(o);
        }
        return StartRoutes.paged(all, Math.max(0, Integer.parseInt(req.group(1))));
    }

    /**
     * A column's entries, a page at a time (from 0), as MusicListParseDataUtil reads them: a channel
     * of the catalogue's "classify" holds the albums of its category, each opened as an album (type "3").
     */
    private static Object columnList(StandInServer.Request req, StandInServer srv) {
        JsonObject column = StartRoutes.find(srv, "classify", req.group(2));
        if (column == null) {
            return Routes.fail("没有该栏目");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "albums")) {
            JsonObject a = e.getAsJsonObject();
            if (StartRoutes.str(a, "categoryId").equals(StartRoutes.str(column, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", StartRoutes.str(a, "id"));
                o.addProperty("name", StartRoutes.str(a, "name"));
                o.addProperty("parentId", StartRoutes.str(column, "id"));
                o.addProperty("type", "3");
                o.addProperty("logoUrl", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
                o.addProperty("sonCount", String.valueOf(a.getAsJsonArray("songs").size()));
                o.addProperty("providerCode", StartRoutes.str(a, "providerCode"));
                all.add(o);
            }
        }
        return StartRoutes.paged(all, Math.max(0, Integer.parseInt(req.group(3))));
    }

    /** The news of a category (catalogue "news"), newest first, as PhotoNewsItem reads them. */
    private static Object newsList(StandInServer.Request req, StandInServer srv) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : StartRoutes.array(srv, "news")) {
            JsonObject n = e.getAsJsonObject();
            if (StartRoutes.str(n, "categoryId").equals(req.group(1))) {
                JsonObject o = n.deepCopy();
                o.addProperty("cover", StartRoutes.url(srv, StartRoutes.str(n, "cover")));
                items.add(o);
            }
        }
        items.sort((a, b) -> StartRoutes.str(b, "createTime").compareTo(StartRoutes.str(a, "createTime")));
        JsonArray con = new JsonArray();
        items.forEach(con::add);
        return Routes.ok(con);
    }

    /** A news item's page: its title, time, picture and summary. */
    private static Object newsPage(StandInServer.Request req, StandInServer srv) {
        JsonObject n = StartRoutes.find(srv, "news", req.group(1));
        if (n == null) {
            return "<html><body><p>新闻不存在</p></body></html>";
        }
        return "<html><head><title>" + StartRoutes.str(n, "title") + "</title></head><body><h1>"
                + StartRoutes.str(n, "title") + "</h1><p>" + StartRoutes.str(n, "createTime") + "</p><img src=\""
                + StartRoutes.url(srv, StartRoutes.str(n, "cover")) + "\"/><p>" + StartRoutes.str(n, "summaryContent")
                + "</p></body></html>";
    }

    /** An event's page: its title, dates and cover. */
    private static Object eventPage(StandInServer.Request req, StandInServer srv) {
        JsonObject ev = StartRoutes.find(srv, "events", req.group(1));
        if (ev == null) {
            return "<html><body><p>活动不存在</p></body></html>";
        }
        return "<html><head><title>" + StartRoutes.str(ev, "title") + "</title></head><body><h1>"
                + StartRoutes.str(ev, "title") + "</h1><img src=\"" + StartRoutes.url(srv, StartRoutes.str(ev, "cover"))
                + "\"/><p>" + StartRoutes.str(ev, "startDate") + " ~ " + StartRoutes.str(ev, "endDate") + "</p></body></html>";
    }

    /** The gift box on offer (catalogue "giftBoxes"): the first one whose coupon is still to be had. */
    private static Object giftBox(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "giftBoxes")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("logo", StartRoutes.url(srv, StartRoutes.str(g, "logo")));
            g.addProperty("cover", StartRoutes.url(srv, StartRoutes.str(g, "cover")));
            con.add(g);
        }
        return Routes.ok(con);
    }

    private static Object giftClick(StandInServer.Request req, StandInServer srv) {
        String giftId = req.param("giftId", "");
        boolean known = false;
        for (JsonElement e : StartRoutes.array(srv, "giftBoxes")) {
            known |= giftId.equals(StartRoutes.str(e.getAsJsonObject(), "giftId"));
        }
        if (!known) {
            return Routes.fail("没有该礼包");
        }
        StartRoutes.<String>list(srv, "giftClicks").add(giftId + ":" + req.param("partType", "") + ":" + req.param("deviceId", ""));
        return Routes.ok(null);
    }

    /** The home sections to pick from (catalogue "homeSections"); "colimns" the user's current pick. */
    private static Object sections(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "homeSections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("androidMediLogo", StartRoutes.url(srv, StartRoutes.str(s, "logo")));
            s.remove("logo");
            con.add(s);
        }
        JsonObject o = Routes.ok(con);
        String picked = StartRoutes.<String>map(srv, "homePicks").get(req.param("mobileId", ""));
        o.addProperty("colimns", picked == null ? "" : picked);
        return o;
    }

    /** Keeps the user's pick: at least four known sections. */
    private static Object pickSections(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        List<String> ids = new ArrayList<>(Arrays.asList(req.param("colimns", "").split(",")));
        ids.removeIf(id -> StartRoutes.find(srv, "homeSections", id.trim()) == null);
        if (ids.size() < 4) {
            return Routes.fail("栏目选择不能少于4个");
        }
        StartRoutes.<String>map(srv, "homePicks").put(phone, String.join(",", ids));
        return Routes.ok(null);
    }

    private static List<JsonObject> bespokes(StandInServer srv, String phone) {
        return StartRoutes.<List<JsonObject>>map(srv, "bespokes")
                .computeIfAbsent(phone, p -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static boolean has(List<JsonObject> mine, String id, String type) {
        synchronized (mine) {
            for (JsonObject b : mine) {
                if (StartRoutes.str(b, "id").equals(id) && StartRoutes.str(b, "type").equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user's reservations (bespokeList, in their order) and what may be reserved: the albums
     * (albumList, type "1" where the recommend page shows it) and the stations (liveList, with what is on now).
     */
    private static Object bespokePage(StandInServer.Request req, StandInServer srv) {
        List<JsonObject> mine = bespokes(srv, req.param("mobileId", ""));
        JsonArray bespokeList = new JsonArray();
        synchronized (mine) {
            for (JsonObject b : mine) {
                boolean live = "0".equals(StartRoutes.str(b, "type"));
                JsonObject item = StartRoutes.find(srv, live ? "stations" : "albums", StartRoutes.str(b, "id"));
                if (item == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", StartRoutes.str(item, "id"));
                o.addProperty("type", live ? "0" : "1");
                o.addProperty("name", StartRoutes.str(item, "name"));
                o.addProperty("remark", StartRoutes.str(item, "remark"));
                o.addProperty("userNames", StartRoutes.str(item, "providerName"));
                bespokeList.add(o);
            }
        }
        JsonArray albumList = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray songs = a.getAsJsonArray("songs");
            JsonObject o = new JsonObject();
            o.addProperty("albumid", StartRoutes.str(a, "id"));
            o.addProperty("albumname", StartRoutes.str(a, "name"));
            o.addProperty("albumlogurl", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
            o.addProperty("songname", songs.size() == 0 ? ""
                    : StartRoutes.str(songs.get(songs.size() - 1).getAsJsonObject(), "name"));
            o.addProperty("songtime", StartRoutes.today() + " 08:00:00");
            o.addProperty("albumanchorerson", StartRoutes.str(a, "providerName"));
            o.addProperty("type", recommended(srv, StartRoutes.str(a, "id")) ? "1" : "0");
            albumList.add(o);
        }
        JsonArray liveList = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "stations")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject now = StartRoutes.onNow(srv, st);
            JsonObject o = new JsonObject();
            o.addProperty("liveid", StartRoutes.str(st, "id"));
            o.addProperty("name", StartRoutes.str(st, "name"));
            o.addProperty("logoUrl", StartRoutes.url(srv, StartRoutes.str(st, "logo")));
            o.addProperty("remark", StartRoutes.str(st, "remark"));
            o.addProperty("clicks", StartRoutes.str(st, "clicks"));
            o.addProperty("prividerCode", StartRoutes.str(st, "id"));
            o.addProperty("songname", now == null ? "" : StartRoutes.str(now, "name"));
            liveList.add(o);
        }
        JsonObject o = Routes.ok(null);
        o.add("bespokeList", bespokeList);
        o.add("albumList", albumList);
        o.add("liveList", liveList);
        return o;
    }

    private static boolean recommended(StandInServer srv, String albumId) {
        for (JsonElement e : StartRoutes.array(srv, "homeSections")) {
            JsonArray ids = e.getAsJsonObject().getAsJsonArray("albums");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                if (ids.get(i).getAsString().equals(albumId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Adds or removes a reservation of a station (type "0") or an album (type "1"). */
    private static Object bespokeChange(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        String id = req.param("id", "");
        String type = req.param("type", "");
        if (StartRoutes.find(srv, "0".equals(type) ? "stations" : "1".equals(type) ? "albums" : "-", id) == null) {
            return Routes.fail("没有该内容");
        }
        List<JsonObject> mine = bespokes(srv, phone);
        boolean add = "add".equals(req.group(1));
        if (add == has(mine, id, type)) {
            return Routes.fail(add ? "已预约" : "未预约");
        }
        if (add) {
            JsonObject b = new JsonObject();
            b.addProperty("id", id);
            b.addProperty("type", type);
            mine.add(b);
        } else {
            mine.removeIf(b -> StartRoutes.str(b, "id").equals(id) && StartRoutes.str(b, "type").equals(type));
        }
        return Routes.ok(null);
    }

    /** Puts the user's reservations in the order of "sortlist", comma-joined ids. */
    private static Object bespokeSort(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        List<String> order = Arrays.asList(req.param("sortlist", "").split(","));
        List<JsonObject> mine = bespokes(srv, phone);
        synchronized (mine) {
            for (String id : order) {
                boolean mineHasIt = false;
                for (JsonObject b : mine) {
                    mineHasIt |= StartRoutes.str(b, "id").equals(id.trim());
                }
                if (!mineHasIt) {
                    return Routes.fail("排序错误");
                }
            }
            mine.sort((a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        }
        return Routes.ok(null);
    }

    private static int rank(List<String> order, JsonObject b) {
        int i = order.indexOf(StartRoutes.str(b, "id"));
        return i < 0 ? order.size() : i;
    }
}
