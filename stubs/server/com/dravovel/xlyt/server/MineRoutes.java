package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvitor.cloudbox.deviceinfo.SimulatedSoundBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the routes of the Mine tab (favourite albums, songs and live
 * channels with their edits, the points history, coupons of a gift box, feedback, and the channels
 * subscribed on a sound box; a reply to a message goes to CommentRoutes' /commentary/speak).
 *
 * Reads and edits StartRoutes' "favoriteSongs", "favoriteAlbums", "messages", "points",
 * PlayRoutes' "favoriteStations" and ClassifyRoutes' "subscriptions". State tables kept here:
 * "integralLog" list of {id, userId, integralContent, integral, createTime} (StartRoutes adds to it),
 * "couponsBound" user id -> list of coupon ids (catalogue "coupons", each in the gift box it names),
 * "feedback" list of the feedback sent.
 */
public final class MineRoutes {

    private static final int INTEGRAL_PAGE = 20;

    private MineRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/collect/albumList/?", MineRoutes::favoriteAlbums);
        s.on("/collect/editList", MineRoutes::editAlbums);
        s.on("/collect/broadcastingList", MineRoutes::favoriteLive);
        s.on("/collect/editBroadcasting", MineRoutes::editLive);
        s.on("/integral/getIntegralInfo", MineRoutes::integralInfo);
        s.on("/giftbox/coupon", MineRoutes::coupons);
        s.on("/giftbox/binding", MineRoutes::bindCoupon);
        s.on("/wifimusicbox/proposal/add", MineRoutes::feedback);
        s.on("/subscribe/list/([^/]+)", MineRoutes::subscriptions);
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv == null ? new String[0] : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- favourites

    /** The user's favourite albums, in the user's order; each entry's id is the album id. */
    private static Object favoriteAlbums(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        JsonArray con = new JsonArray();
        List<String> favs = StartRoutes.<List<String>>map(srv, "favoriteAlbums").get(phone);
        if (favs != null) {
            synchronized (favs) {
                for (String id : favs) {
                    JsonObject a = StartRoutes.find(srv, "albums", id);
                    if (a == null) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("columnId", id);
                    o.addProperty("columnName", StartRoutes.str(a, "name"));
                    o.addProperty("pic", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
                    o.addProperty("anchorpersonName", StartRoutes.str(a, "providerName"));
                    o.addProperty("updateTime", StartRoutes.today() + " 00:00:00");
                    o.addProperty("providerCode", StartRoutes.str(a, "providerCode"));
                    con.add(o);
                }
            }
        }
        return Routes.ok(con);
    }

    /** ids are the favourites that stay, in their new order; the others are dropped. */
    private static Object editAlbums(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        Map<String, List<String>> all = StartRoutes.map(srv, "favoriteAlbums");
        List<String> had = all.get(phone);
        List<String> keep = Collections.synchronizedList(new ArrayList<String>());
        for (String id : ids(req.param("ids"))) {
            if (had != null && had.contains(id) && !keep.contains(id)) {
                keep.add(id);
            }
        }
        all.put(phone, keep);
        return Routes.ok(null);
    }

    /**
     * The favourite screen's form of /collect/remove (PlayRoutes serves the path and hands on here
     * when "ids" is sent): removes the favourite songs with the given entry ids.
     */
    static Object removeByIds(StandInServer.Request req, StandInServer srv) {
        List<String> ids = ids(req.param("ids"));
        if (ids.isEmpty()) {
            return Routes.fail("参数错误");
        }
        int removed = 0;
        for (String table : new String[]{"favoriteSongs"}) {
            Map<String, List<JsonObject>> all = StartRoutes.map(srv, table);
            synchronized (all) {
                for (List<JsonObject> favs : all.values()) {
                    synchronized (favs) {
                        for (Iterator<JsonObject> it = favs.iterator(); it.hasNext(); ) {
                            if (ids.contains(StartRoutes.str(it.next(), "id"))) {
                                it.remove();
                                removed++;
                            }
                        }
                    }
                }
            }
        }
        return removed > 0 ? Routes.ok(null) : Routes.fail("没有该收藏");
    }

    /** An entry of PlayRoutes' "favoriteStations" is known by its broadcastingId. */
    private static String liveId(JsonObject f) {
        return f.has("id") ? StartRoutes.str(f, "id") : StartRoutes.str(f, "broadcastingId");
    }

    /** The user's favourite live channels (PlayRoutes' "favoriteStations"), as CollectZhiBo reads them. */
    private static Object favoriteLive(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        JsonArray con = new JsonArray();
        List<JsonObject> favs = StartRoutes.<List<JsonObject>>map(srv, "favoriteStations").get(phone);
        if (favs != null) {
            synchronized (favs) {
                for (JsonObject f : favs) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("id", liveId(f));
                    o.addProperty("mobileId", phone);
                    JsonObject st = StartRoutes.find(srv, "stations", StartRoutes.str(f, "broadcastingId"));
                    if (st != null) {
                        o.addProperty("broadcastingName", StartRoutes.str(st, "name"));
                        o.addProperty("broadcastingAdderss", StartRoutes.url(srv, StartRoutes.str(st, "playUrl")));
                        o.addProperty("pic", StartRoutes.url(srv, StartRoutes.str(st, "logo")));
                    }
                    con.add(o);
                }
            }
        }
        return Routes.ok(con);
    }

    /** ids are the live favourites that stay, in their new order; the others are dropped. */
    private static Object editLive(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (StartRoutes.users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        Map<String, List<JsonObject>> all = StartRoutes.map(srv, "favoriteStations");
        List<JsonObject> had = all.get(phone);
        List<JsonObject> keep = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (String id : ids(req.param("ids"))) {
            if (had != null) {
                for (JsonObject f : had) {
                    if (id.equals(liveId(f)) && !keep.contains(f)) {
                        keep.add(f);
                    }
                }
            }
        }
        all.put(phone, keep);
        return Routes.ok(null);
    }

    // ---------------------------------------------------------------- points

    /** The user's total and one page (20) of the history, newest first, after the entry fId ("0": from the top). */
    private static Object integralInfo(StandInServer.Request req, StandInServer srv) {
        String userId = req.param("userId", "");
        if (StartRoutes.userById(srv, userId) == null) {
            return Routes.fail("请先登录");
        }
        String after = req.param("fId", "0");
        List<JsonObject> log = StartRoutes.list(srv, "integralLog");
        JsonArray page = new JsonArray();
        boolean started = "0".equals(after);
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0 && page.size() < INTEGRAL_PAGE; i--) {
                JsonObject e = log.get(i);
                if (!userId.equals(StartRoutes.str(e, "userId"))) {
                    continue;
                }
                if (started) {
                    page.add(e);
                } else if (after.equals(StartRoutes.str(e, "id"))) {
                    started = true;
                }
            }
        }
        Integer total = StartRoutes.<Integer>map(srv, "points").get(userId);
        JsonObject o = Routes.ok(null);
        o.addProperty("totalIntegral", total == null ? 0 : total);
        o.add("integralList", page);
        return o;
    }

    /** Adds a line to the points history (called where points change). */
    static void logIntegral(StandInServer srv, String userId, int integral, String content) {
        List<JsonObject> log = StartRoutes.list(srv, "integralLog");
        JsonObject e = new JsonObject();
        synchronized (log) {
            e.addProperty("id", "i" + (log.size() + 1));
            e.addProperty("userId", userId);
            e.addProperty("integralContent", content);
            e.addProperty("integral", (integral >= 0 ? "+" : "") + integral);
            e.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    java.util.Locale.CHINA).format(new java.util.Date()));
            log.add(e);
        }
    }

    // ---------------------------------------------------------------- gift boxes and coupons

    private static boolean expired(JsonObject coupon) {
        return StartRoutes.str(coupon, "effectiveEndDate").compareTo(StartRoutes.today()) < 0;
    }

    /**
     * type "2": the coupons the user has bound; else the coupons of gift box contentId still in force,
     * and with type "1" (a logged-in user asking as himself) the first of them is given to userId.
     */
    private static Object coupons(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        if ("2".equals(req.param("type", ""))) {
            String userId = req.param("userId", "");
            if (StartRoutes.userById(srv, userId) == null) {
                return Routes.fail("请先登录");
            }
            List<String> bound = StartRoutes.<List<String>>map(srv, "couponsBound").get(userId);
            if (bound != null) {
                for (String id : bound) {
                    JsonObject c = StartRoutes.find(srv, "coupons", id);
                    if (c != null) {
                        con.add(c);
                    }
                }
            }
            return Routes.ok(con);
        }
        JsonObject box = StartRoutes.find(srv, "giftBoxes", req.param("contentId"));
        if (box == null) {
            return Routes.fail("没有该礼包");
        }
        for (JsonElement e : StartRoutes.array(srv, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (StartRoutes.str(box, "id").equals(StartRoutes.str(c, "giftBox")) && !expired(c)) {
                con.add(c);
            }
        }
        String userId = req.param("userId", "");
        if ("1".equals(req.param("type", "")) && con.size() > 0 && StartRoutes.userById(srv, userId) != null) {
            bind(srv, userId, con.get(0).getAsJsonObject());
        }
        return Routes.ok(con);
    }

    /** Binds a coupon in force to a user, once. */
    private static Object bindCoupon(StandInServer.Request req, StandInServer srv) {
        String userId = req.param("userId", "");
        if (StartRoutes.userById(srv, userId) == null) {
            return Routes.fail("请先登录");
        }
        JsonObject c = StartRoutes.find(srv, "coupons", req.param("couponId"));
        if (c == null || expired(c)) {
            return Routes.fail("优惠券已过期");
        }
        return bind(srv, userId, c) ? Routes.ok(null) : Routes.fail("已领取");
    }

    /** Adds the coupon to the user's "couponsBound"; false when he has it already. */
    private static boolean bind(StandInServer srv, String userId, JsonObject c) {
        Map<String, List<String>> all = StartRoutes.map(srv, "couponsBound");
        synchronized (all) {
            List<String> bound = all.get(userId);
            if (bound == null) {
                bound = Collections.synchronizedList(new ArrayList<String>());
                all.put(userId, bound);
            }
            if (bound.contains(StartRoutes.str(c, "id"))) {
                return false;
            }
            bound.add(StartRoutes.str(c, "id"));
        }
        return true;
    }

    // ---------------------------------------------------------------- feedback

    private static Object feedback(StandInServer.Request req, StandInServer srv) {
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return Routes.fail("内容不能为空");
        }
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        StartRoutes.<JsonObject>list(srv, "feedback").add(f);
        return Routes.ok(null);
    }

    // ---------------------------------------------------------------- the box's channels

    /**
     * The channels subscribed on a box (ClassifyRoutes' "subscriptions"), as PingDaoItem reads
     * them: pdId is the subscription's id, which /subscribe/remove/{id} takes.
     */
    private static Object subscriptions(StandInServer.Request req, StandInServer srv) {
        String deviceId = req.group(1);
        JsonArray con = new JsonArray();
        List<JsonObject> subs = StartRoutes.list(srv, "subscriptions");
        synchronized (subs) {
            for (JsonObject c : subs) {
                if (!deviceId.equals(StartRoutes.str(c, "deviceId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("pdId", StartRoutes.str(c, "subscribeId"));
                o.addProperty("deviceId", deviceId);
                for (String k : new String[]{"columnId", "columnName", "providerCode", "playUrl"}) {
                    o.addProperty(k, StartRoutes.str(c, k));
                }
                // where the box stopped in the channel, as the box reports it (0, 0 when it never played it)
                long[] stop = SimulatedSoundBox.whereStopped(deviceId, StartRoutes.str(c, "subscribeId"));
                o.addProperty("songIndex", stop == null ? "0" : String.valueOf(stop[0]));
                o.addProperty("playTime", stop == null ? "0" : String.valueOf(stop[1]));
                con.add(o);
            }
        }
        return Routes.ok(con);
    }
}
