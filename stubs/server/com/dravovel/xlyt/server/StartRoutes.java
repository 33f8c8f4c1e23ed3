package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the server stand-in: the routes of the program's start and main screen (start-up
 * switches and popup, app start/online/close and behaviour reports, login by phone and by WeChat,
 * stations and their programmes, station pinning, song and album details, the update check,
 * messages, favourite songs, my events, the recommend page, sign-in points and the classify
 * channels; the ad slots are PushAdRoutes').
 *
 * State tables kept here (other route classes may read and add to them):
 * "users" phone -> user (seeded from the catalogue's "users", with "password" and "tackId"; a
 * "mobileNum" of its own while the user has no verified phone, or once the phone is changed: the
 * new number, the user staying under the phone the app goes on sending as its id; see UserRoutes),
 * "messages" list of messages, each with the "userId" (phone) it is for,
 * "favoriteSongs" phone -> list of favourite entries (FavouriteSongListBean fields),
 * "favoriteAlbums" phone -> list of album ids,
 * "eventApplies" list of {userId (phone), campaignId, applyDate, status} (the review state: "0"
 * pending, "1" passed, "2" refused), seeded from the catalogue's "eventApplies" (sign-up is on the
 * event's web page),
 * "signins" user id -> date of the last sign-in, "points" user id -> points,
 * "reports" list of the start/online/close, action and behaviour reports.
 */
public final class StartRoutes {

    private static final int PER_PAGE = 10;
    /** Messages and the user's events come 20 a page, as MyNewsActivity and MyEventActivity count them. */
    private static final int USER_LIST_PAGE = 20;

    private StartRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/radio/switch/list/?", StartRoutes::switches);
        s.on("/radio/init/loadPage", StartRoutes::startPage);
        s.on("/phoneUser/(iphoneStart|iphoneOnline|iphoneClose|record)", StartRoutes::report);
        s.on("/behaviour/([A-Za-z]+)", StartRoutes::report);
        s.on("/advertise/add", StartRoutes::report);
        s.on("/phoneUser/login", StartRoutes::login);
        s.on("/phoneUser/vsWechat", StartRoutes::weChatLogin);
        s.on("/interactive/program/list", StartRoutes::programList);
        s.on("/interactive/broadcastList", StartRoutes::broadcastList);
        s.on("/radio/live_radiostudio/list/(\\d+)", StartRoutes::liveStudioList);
        s.on("/interactive/broadcastingTack", StartRoutes::dingRadio);
        s.on("/interactive/song/info", StartRoutes::songInfo);
        s.on("/wifimusicbox/demand/detail", StartRoutes::albumDetail);
        s.on("/wifimusicbox/demand/version", StartRoutes::version);
        s.on("/message/list(/.*)?", StartRoutes::messages);
        s.on("/collect/songList/?", StartRoutes::favoriteSongs);
        s.on("/campaign/user/list", StartRoutes::myEvents);
        s.on("/radio/index", StartRoutes::recommend);
        s.on("/integral/IntegralChange", StartRoutes::integralChange);
        s.on("/classification/channelType", StartRoutes::classify);
    }

    // ---------------------------------------------------------------- shared helpers

    /** An address the catalogue names: "img:RRGGBB" is a served PNG, "/path" is on this server. */
    public static String url(StandInServer srv, String s) {
        if (s == null) {
            return "";
        }
        if (s.startsWith("img:")) {
            return srv.image(s.substring(4));
        }
        if (s.startsWith("/")) {
            return srv.base() + s;
        }
        return s;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray array(StandInServer srv, String key) {
        JsonElement e = srv.catalogue.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The catalogue item with the given id in the named top-level array, or null. */
    public static JsonObject find(StandInServer srv, String key, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : array(srv, key)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The users, by phone; seeded from the catalogue on first use. */
    public static Map<String, JsonObject> users(StandInServer srv) {
        return srv.table("users", () -> {
            Map<String, JsonObject> m = Collections.synchronizedMap(new LinkedHashMap<>());
            for (JsonElement e : array(srv, "users")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                m.put(str(u, "phone"), u);
            }
            return m;
        });
    }

    public static JsonObject userById(StandInServer srv, String id) {
        synchronized (users(srv)) {
            for (JsonObject u : users(srv).values()) {
                if (str(u, "id").equals(id)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The user a number belongs to: the one kept under it, or the one whose phone was changed to it. */
    public static JsonObject userByPhone(StandInServer srv, String phone) {
        JsonObject u = users(srv).get(phone);
        if (u != null || phone.isEmpty()) {
            return u;
        }
        synchronized (users(srv)) {
            for (JsonObject o : users(srv).values()) {
                if (phone.equals(str(o, "mobileNum"))) {
                    return o;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(StandInServer srv, String name) {
        return srv.table(name, () -> Collections.synchronizedList(new ArrayList<T>()));
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(StandInServer srv, String name) {
        return srv.table(name, () -> Collections.synchronizedMap(new LinkedHashMap<String, T>()));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** A user as the app's UserMode reads it: no password; the pinned station spelled out. */
    public static JsonObject userJson(StandInServer srv, JsonObject u) {
        JsonObject o = new JsonObject();
        String id = str(u, "id");
        o.addProperty("id", id);
        o.addProperty("phone", str(u, "phone"));
        o.addProperty("mobileNum", u.has("mobileNum") ? str(u, "mobileNum") : str(u, "phone"));
        for (String k : new String[]{"nickName", "name", "sex", "birthday", "address", "anchorpersonId"}) {
            o.addProperty(k, str(u, k));
        }
        o.addProperty("icon", url(srv, str(u, "icon")));
        o.addProperty("role", u.has("role") ? u.get("role").getAsInt() : 0);
        Map<String, String> signins = map(srv, "signins");
        o.addProperty("isSign", today().equals(signins.get(id)) ? 1 : 0);
        JsonObject station = find(srv, "stations", str(u, "tackId"));
        if (station != null) {
            o.addProperty("tackId", str(station, "id"));
            o.addProperty("tackName", str(station, "name"));
            o.addProperty("tackRadio", str(station, "radioId"));
            o.addProperty("tackAddress", url(srv, str(station, "playUrl")));
            o.addProperty("tackLogo", url(srv, str(station, "logo")));
        }
        return o;
    }

    static JsonObject paged(JsonArray all, int pageIndex) {
        return paged(all, pageIndex, PER_PAGE);
    }

    private static JsonObject paged(JsonArray all, int pageIndex, int perPage) {
        JsonArray page = new JsonArray();
        for (int i = pageIndex * perPage; i < all.size() && i < (pageIndex + 1) * perPage; i++) {
            page.add(all.get(i));
        }
        JsonObject o = Routes.ok(page);
        o.addProperty("count", all.size());
        o.addProperty("perPage", perPage);
        o.addProperty("currentPage", pageIndex + 1);
        o.addProperty("totalPage", (all.size() + perPage - 1) / perPage);
        return o;
    }

    // ---------------------------------------------------------------- start

    private static Object switches(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : array(srv, "switches")) {
            JsonObject sw = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type", str(sw, "type"));
            o.addProperty("status", str(sw, "status"));
            o.addProperty("title", str(sw, "title"));
            o.addProperty("playUrl", url(srv, str(sw, "playUrl")));
            o.addProperty("userName", str(sw, "userName"));
            JsonArray live = new JsonArray();
            if (sw.has("stations")) {
                for (JsonElement id : sw.getAsJsonArray("stations")) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", id.getAsString());
                    l.addProperty("turnStatus", "1");
                    live.add(l);
                }
            }
            o.add("liveRadioList", live);
            con.add(o);
        }
        return Routes.ok(con);
    }

    /** The start page (PsBean): its picture, the popup picture and the popup's window (all day). */
    private static Object startPage(StandInServer.Request req, StandInServer srv) {
        JsonObject p = srv.catalogue.getAsJsonObject("startPage");
        JsonObject o = Routes.ok(null);
        for (String k : new String[]{"urlInfo", "urlName", "urlInfoNew", "urlNameNew", "popState", "type"}) {
            o.addProperty(k, str(p, k));
        }
        o.addProperty("picAddress", url(srv, str(p, "picAddress")));
        o.addProperty("popPic", url(srv, str(p, "popPic")));
        o.addProperty("beginTime", "00:00:00");
        o.addProperty("endTime", "23:59:59");
        JsonArray campaign = new JsonArray();
        if (p.has("events")) {
            for (JsonElement id : p.getAsJsonArray("events")) {
                JsonObject ev = find(srv, "events", id.getAsString());
                if (ev != null) {
                    campaign.add(eventItem(srv, ev));
                }
            }
        }
        o.add("campaing", campaign);
        return o;
    }

    /** The applications for events, seeded from the catalogue on first use. */
    static List<JsonObject> applies(StandInServer srv) {
        return srv.table("eventApplies", () -> {
            List<JsonObject> l = Collections.synchronizedList(new ArrayList<JsonObject>());
            for (JsonElement e : array(srv, "eventApplies")) {
                l.add(e.getAsJsonObject().deepCopy());
            }
            return l;
        });
    }

    /**
     * An event as EventListItem reads it: its comments (those its comment page lists, type "2") and
     * the people who signed up for it (browseVolume) counted from what the server holds.
     */
    static JsonObject eventItem(StandInServer srv, JsonObject ev) {
        JsonObject o = ev.deepCopy();
        String id = str(ev, "id");
        o.addProperty("cover", url(srv, str(ev, "cover")));
        o.addProperty("commentCount", String.valueOf(CommentRoutes.commentsOf(srv, id, "2").size()));
        int signedUp = 0;
        List<JsonObject> applies = applies(srv);
        synchronized (applies) {
            for (JsonObject a : applies) {
                signedUp += id.equals(str(a, "campaignId")) ? 1 : 0;
            }
        }
        o.addProperty("browseVolume", String.valueOf(signedUp));
        return o;
    }

    /** Start/online/close, tap and behaviour reports: kept in "reports", answered rt 1. */
    private static Object report(StandInServer.Request req, StandInServer srv) {
        JsonObject r = new JsonObject();
        r.addProperty("path", req.prefix + req.path);
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            r.addProperty(e.getKey(), e.getValue());
        }
        StartRoutes.<JsonObject>list(srv, "reports").add(r);
        return Routes.ok(null);
    }

    // ---------------------------------------------------------------- login

    private static Object login(StandInServer.Request req, StandInServer srv) {
        JsonObject u = userByPhone(srv, req.param("phone", ""));
        if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(req.param("password", ""))) {
            return Routes.fail("手机号或密码错误");
        }
        JsonArray con = new JsonArray();
        con.add(userJson(srv, u));
        return Routes.ok(con);
    }

    private static Object weChatLogin(StandInServer.Request req, StandInServer srv) {
        String weixinId = req.param("weixinId", "");
        synchronized (users(srv)) {
            for (JsonObject u : users(srv).values()) {
                if (!weixinId.isEmpty() && weixinId.equals(str(u, "weixinId"))) {
                    JsonArray con = new JsonArray();
                    con.add(userJson(srv, u));
                    return Routes.ok(con);
                }
            }
        }
        return Routes.fail("该微信未绑定");
    }

    // ---------------------------------------------------------------- stations

    /**
     * A station's programmes for each day from startdate to enddate (yyyy-MM-dd, today when
     * absent): its programmes follow each other from 00:00 in turn, each for its "minutes", so
     * that one covers every time of the day.
     */
    private static Object programList(StandInServer.Request req, StandInServer srv) {
        JsonObject st = find(srv, "stations", req.param("broadCastId"));
        if (st == null) {
            return Routes.fail("没有该电台");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try {
            from.setTime(day.parse(req.param("startdate", today())));
            to.setTime(day.parse(req.param("enddate", req.param("startdate", today()))));
        } catch (Exception e) {
            return Routes.fail("日期格式错误");
        }
        JsonArray con = new JsonArray();
        for (int n = 0; !from.after(to) && n < 31; n++, from.add(Calendar.DATE, 1)) {
            String date = day.format(from.getTime());
            JsonObject item = new JsonObject();
            item.addProperty("datetime", date);
            item.add("progamlist", daySchedule(srv, st, date));
            con.add(item);
        }
        JsonObject o = Routes.ok(con);
        o.addProperty("broadcastName", str(st, "name"));
        o.addProperty("broadcastPlayUrl", url(srv, str(st, "playUrl")));
        return o;
    }

    static JsonArray daySchedule(StandInServer srv, JsonObject st, String date) {
        JsonArray out = new JsonArray();
        JsonArray progs = st.getAsJsonArray("programmes");
        if (progs == null || progs.size() == 0) {
            return out;
        }
        int minute = 0;
        for (int i = 0; minute < 24 * 60; i++) {
            JsonObject p = progs.get(i % progs.size()).getAsJsonObject();
            int len = Math.max(30, p.get("minutes").getAsInt());
            int end = Math.min(24 * 60, minute + len);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "id"));
            o.addProperty("channelId", str(st, "id"));
            o.addProperty("columnId", str(p, "columnId"));
            o.addProperty("name", str(p, "name"));
            o.addProperty("startTime", String.format(Locale.ROOT, "%02d:%02d:00", minute / 60, minute % 60));
            o.addProperty("endTime", end == 24 * 60 ? "23:59:59"
                    : String.format(Locale.ROOT, "%02d:%02d:00", end / 60, end % 60));
            o.addProperty("programDate", date);
            String type = programmeType(date, str(o, "startTime"), str(o, "endTime"));
            // a programme over replays its recording; the live one and those to come have none of their own
            o.addProperty("playUrl", "2".equals(type) ? url(srv, "/media/replay/" + str(st, "id") + "/" + date + "/"
                    + str(o, "startTime").replace(":", "") + ".mp3") : "");
            o.addProperty("playTimes", "0");
            o.addProperty("type", type);
            o.addProperty("cover", url(srv, str(p, "logo")));
            o.addProperty("appraiseCount", flowers(srv, str(p, "id")));
            JsonArray anchors = new JsonArray();
            if (p.has("anchors")) {
                for (JsonElement a : p.getAsJsonArray("anchors")) {
                    JsonObject ao = a.getAsJsonObject().deepCopy();
                    ao.addProperty("anchorpersonPic", url(srv, str(ao, "anchorpersonPic")));
                    anchors.add(ao);
                }
            }
            o.add("anchorpersonList", anchors);
            JsonArray logos = new JsonArray();
            JsonObject logo = new JsonObject();
            logo.addProperty("id", str(p, "id"));
            logo.addProperty("url", url(srv, str(p, "logo")));
            logos.add(logo);
            o.add("logoList", logos);
            out.add(o);
            minute = end;
        }
        return out;
    }

    /** As the programme bill reads it: "1" on now (live), "2" over (replay), "3" still to come. */
    static String programmeType(String date, String start, String end) {
        String day = today();
        String now = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        if (date.compareTo(day) != 0) {
            return date.compareTo(day) < 0 ? "2" : "3";
        }
        return now.compareTo(start) < 0 ? "3" : now.compareTo(end) < 0 ? "1" : "2";
    }

    /** Flowers given to a programme, from the "flowers" table (programme id -> count) if any. */
    private static int flowers(StandInServer srv, String programId) {
        Object t = srv.state.get("flowers");
        if (t instanceof Map) {
            Object n = ((Map<?, ?>) t).get(programId);
            if (n instanceof Number) {
                return ((Number) n).intValue();
            }
        }
        return 0;
    }

    /** The programme of a station that is on now, or null. */
    static JsonObject onNow(StandInServer srv, JsonObject st) {
        String now = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        for (JsonElement e : daySchedule(srv, st, today())) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "startTime").compareTo(now) <= 0 && now.compareTo(str(p, "endTime")) < 0) {
                return p;
            }
        }
        return null;
    }

    private static Object broadcastList(StandInServer.Request req, StandInServer srv) {
        JsonArray all = new JsonArray();
        for (JsonElement e : array(srv, "stations")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            JsonObject now = onNow(srv, st);
            o.addProperty("broadCastId", str(st, "id"));
            o.addProperty("broadCastName", str(st, "name"));
            o.addProperty("broadCastFre", str(st, "frequency"));
            o.addProperty("radioId", str(st, "radioId"));
            o.addProperty("anchorerson", now == null ? "" : anchorNames(now));
            o.addProperty("appraiseCount", now == null ? 0 : now.get("appraiseCount").getAsInt());
            o.addProperty("clickCount", st.get("clicks").getAsInt());
            o.addProperty("coverPicUrl", url(srv, str(st, "cover")));
            o.addProperty("logoUrl", url(srv, str(st, "logo")));
            o.addProperty("playUrl", url(srv, str(st, "playUrl")));
            o.addProperty("introduce", str(st, "introduce"));
            o.addProperty("detailIntroduce", str(st, "detailIntroduce"));
            all.add(o);
        }
        return paged(all, Math.max(0, req.intParam("pageIndex", 0)));
    }

    private static String anchorNames(JsonObject programme) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement a : programme.getAsJsonArray("anchorpersonList")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(str(a.getAsJsonObject(), "anchorpersonName"));
        }
        return sb.toString();
    }

    /** RadioOldModel: page n (from 0) of the stations, each with today's programmes. */
    private static Object liveStudioList(StandInServer.Request req, StandInServer srv) {
        int pageIndex = Integer.parseInt(req.group(1));
        JsonArray all = new JsonArray();
        for (JsonElement e : array(srv, "stations")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(st, "id"));
            o.addProperty("name", str(st, "name"));
            o.addProperty("title", str(st, "frequency"));
            o.addProperty("logoUrl", url(srv, str(st, "logo")));
            o.addProperty("cover", url(srv, str(st, "cover")));
            o.addProperty("remark", str(st, "remark"));
            o.addProperty("playUrl", url(srv, str(st, "playUrl")));
            o.addProperty("clicks", st.get("clicks").getAsInt());
            o.addProperty("profile", str(st, "introduce"));
            o.addProperty("providerCode", 0);
            o.addProperty("radioId", str(st, "radioId"));
            o.addProperty("introduce", str(st, "introduce"));
            o.addProperty("detailIntroduce", str(st, "detailIntroduce"));
            JsonArray live = new JsonArray();
            int n = 0;
            for (JsonElement pe : daySchedule(srv, st, today())) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject l = new JsonObject();
                l.addProperty("id", ++n);
                l.addProperty("channelId", Integer.parseInt(str(st, "id")));
                l.addProperty("name", str(p, "name"));
                l.addProperty("logo", str(p, "cover"));
                l.addProperty("startTime", str(p, "startTime"));
                l.addProperty("endTime", str(p, "endTime"));
                l.addProperty("anchorperson", anchorNames(p));
                l.addProperty("programDate", str(p, "programDate"));
                live.add(l);
            }
            o.add("con", live);
            o.addProperty("anchorerson", "");
            JsonObject now = onNow(srv, st);
            if (now != null) {
                o.addProperty("anchorerson", anchorNames(now));
            }
            all.add(o);
        }
        JsonObject page = paged(all, pageIndex);
        JsonObject wrap = new JsonObject();
        wrap.add("liveList", page.get("con"));
        JsonArray con = new JsonArray();
        con.add(wrap);
        page.add("con", con);
        return page;
    }

    /** Pins (optType 1) or unpins (2) a station as the user's own. */
    private static Object dingRadio(StandInServer.Request req, StandInServer srv) {
        JsonObject u = userById(srv, req.param("userId"));
        if (u == null) {
            return Routes.fail("请先登录");
        }
        String station = req.param("broadcastId", "");
        String opt = req.param("optType", "");
        if ("1".equals(opt)) {
            if (find(srv, "stations", station) == null) {
                return Routes.fail("没有该电台");
            }
            u.addProperty("tackId", station);
        } else if ("2".equals(opt)) {
            if (!station.equals(str(u, "tackId"))) {
                return Routes.fail("未设置该电台");
            }
            u.remove("tackId");
        } else {
            return Routes.fail("操作类型错误");
        }
        return Routes.ok(null);
    }

    // ---------------------------------------------------------------- songs and albums

    /** The album holding a song, or null. */
    static JsonObject albumOf(StandInServer srv, String songId) {
        for (JsonElement a : array(srv, "albums")) {
            for (JsonElement s : a.getAsJsonObject().getAsJsonArray("songs")) {
                if (str(s.getAsJsonObject(), "id").equals(songId)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static Object songInfo(StandInServer.Request req, StandInServer srv) {
        String id = req.param("song_id", "");
        JsonObject album = albumOf(srv, id);
        if (album == null) {
            return Routes.fail("没有该歌曲");
        }
        for (JsonElement s : album.getAsJsonArray("songs")) {
            JsonObject song = s.getAsJsonObject();
            if (str(song, "id").equals(id)) {
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.addProperty("name", str(song, "name"));
                info.addProperty("playUrl", url(srv, str(song, "playUrl")));
                info.addProperty("logoUrl", url(srv, str(album, "logo")));
                info.addProperty("columnId", str(album, "id"));
                info.addProperty("columnName", str(album, "name"));
                JsonObject o = Routes.ok(null);
                o.add("songInfo", info);
                return o;
            }
        }
        return Routes.fail("没有该歌曲");
    }

    private static boolean isFavouriteSong(StandInServer srv, String phone, String songId) {
        List<JsonObject> favs = StartRoutes.<List<JsonObject>>map(srv, "favoriteSongs").get(phone);
        if (favs != null) {
            synchronized (favs) {
                for (JsonObject f : favs) {
                    if (songId.equals(str(f, "songId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** An album's songs, a page at a time (pageIndex from 0), as SingleParseDataUtil reads them. */
    private static Object albumDetail(StandInServer.Request req, StandInServer srv) {
        JsonObject album = find(srv, "albums", req.param("pid"));
        if (album == null) {
            // a box's channel may be a station (what a subscription holds): its programmes, on its stream
            album = stationAsAlbum(find(srv, "stations", req.param("pid")));
        }
        if (album == null) {
            return Routes.fail("没有该专辑");
        }
        String phone = req.param("mobileId", "");
        JsonArray songs = new JsonArray();
        int index = 0;
        for (JsonElement s : album.getAsJsonArray("songs")) {
            JsonObject song = s.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(song, "id"));
            o.addProperty("index", String.valueOf(++index));
            o.addProperty("name", str(song, "name"));
            o.addProperty("listenNum", str(song, "listenNum"));
            o.addProperty("replyNum", "0");
            o.addProperty("logoUrl", url(srv, str(album, "logo")));
            o.addProperty("providerName", str(album, "providerName"));
            o.addProperty("playUrl", url(srv, str(song, "playUrl")));
            // "0" marks a favourite song, as the app's parser reads it.
            o.addProperty("isCollect", isFavouriteSong(srv, phone, str(song, "id")) ? "0" : "1");
            songs.add(o);
        }
        JsonObject o = paged(songs, Math.max(0, req.intParam("pageIndex", 0)));
        o.addProperty("logoUrl", url(srv, str(album, "logo")));
        o.addProperty("columnName", str(album, "name"));
        o.addProperty("columnId", str(album, "id"));
        o.addProperty("isSubscribe", "0");
        // the channel a box plays the album by (SingleActivity plays an album on a box by this id)
        o.addProperty("subscribeId", str(album, "id"));
        List<String> favAlbums = StartRoutes.<List<String>>map(srv, "favoriteAlbums").get(phone);
        o.addProperty("collect", favAlbums != null && favAlbums.contains(str(album, "id")) ? 1 : 0);
        o.addProperty("descriptions", str(album, "descriptions"));
        o.addProperty("listenNum", str(album, "listenNum"));
        o.addProperty("providerCode", str(album, "providerCode"));
        o.addProperty("providerName", str(album, "providerName"));
        return o;
    }

    /** A station in the shape of an album: its programmes are the songs, each on the station's stream. */
    private static JsonObject stationAsAlbum(JsonObject station) {
        if (station == null) {
            return null;
        }
        JsonObject album = new JsonObject();
        for (String[] k : new String[][]{{"id", "id"}, {"name", "name"}, {"logo", "logo"},
                {"descriptions", "introduce"}, {"listenNum", "clicks"}, {"providerName", "frequency"}}) {
            album.addProperty(k[0], str(station, k[1]));
        }
        JsonArray songs = new JsonArray();
        for (JsonElement p : station.getAsJsonArray("programmes")) {
            JsonObject song = new JsonObject();
            song.addProperty("id", str(p.getAsJsonObject(), "id"));
            song.addProperty("name", str(p.getAsJsonObject(), "name"));
            song.addProperty("playUrl", str(station, "playUrl"));
            songs.add(song);
        }
        album.add("songs", songs);
        return album;
    }

    // ---------------------------------------------------------------- main screen

    private static Object version(StandInServer.Request req, StandInServer srv) {
        JsonObject app = srv.catalogue.getAsJsonObject("app");
        JsonObject item = new JsonObject();
        item.addProperty("versionNo", str(app, "versionNo"));
        item.addProperty("downUrl", url(srv, str(app, "downUrl")));
        JsonArray con = new JsonArray();
        con.add(item);
        return Routes.ok(con);
    }

    /** type "0": system messages (catalogue "messages"); "1": the user's own (state "messages"). */
    private static Object messages(StandInServer.Request req, StandInServer srv) {
        JsonArray all = new JsonArray();
        String type = req.param("type", "0");
        if ("0".equals(type)) {
            for (JsonElement e : array(srv, "messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("type", "0");
                m.addProperty("icon", url(srv, str(m, "icon")));
                all.add(m);
            }
        } else {
            String phone = req.param("userId", "");
            List<JsonObject> mine = list(srv, "messages");
            synchronized (mine) {
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JsonObject m = mine.get(i);
                    if (!phone.isEmpty() && phone.equals(str(m, "userId"))) {
                        all.add(m);
                    }
                }
            }
        }
        return paged(all, Math.max(0, req.intParam("pageIndex", 0)), USER_LIST_PAGE);
    }

    /** The user's favourite songs (state "favoriteSongs"), as MyCloudBoxMainFragment reads them. */
    private static Object favoriteSongs(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("mobileId", "");
        if (users(srv).get(phone) == null) {
            return Routes.fail("请先登录");
        }
        JsonArray con = new JsonArray();
        List<JsonObject> favs = StartRoutes.<List<JsonObject>>map(srv, "favoriteSongs").get(phone);
        if (favs != null) {
            synchronized (favs) {
                int i = 0;
                for (JsonObject f : favs) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("index", String.valueOf(++i));
                    for (String k : new String[]{"id", "logo", "playUrl", "providerCode", "providerName",
                            "songId", "songName", "albumId", "albumName"}) {
                        if (!o.has(k)) {
                            o.addProperty(k, "");
                        }
                    }
                    con.add(o);
                }
            }
        }
        JsonObject o = Routes.ok(con);
        o.addProperty("mobileId", phone);
        o.addProperty("virtualProviderCode", "-1");
        o.addProperty("virtualProviderName", "我的收藏");
        o.addProperty("virtualAlbumName", "我的收藏");
        o.addProperty("isSubscribe", "0");
        o.addProperty("subscribeId", "");
        return o;
    }

    /**
     * The events the user applied for (state "eventApplies") by review state, as MyEventAdapter
     * reads "status": type "1" those pending ("0"), type "2" those reviewed ("1" passed, "2" refused).
     */
    private static Object myEvents(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("userId", "");
        boolean reviewed = "2".equals(req.param("type", "1"));
        JsonArray all = new JsonArray();
        List<JsonObject> applies = applies(srv);
        synchronized (applies) {
            for (JsonObject a : applies) {
                JsonObject ev = find(srv, "events", str(a, "campaignId"));
                if (ev == null || !phone.equals(str(a, "userId"))) {
                    continue;
                }
                if (reviewed == "0".equals(str(a, "status"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("campaignId", str(ev, "id"));
                o.addProperty("title", str(ev, "title"));
                o.addProperty("cover", url(srv, str(ev, "cover")));
                o.addProperty("status", str(a, "status"));
                o.addProperty("applyDate", str(a, "applyDate"));
                o.addProperty("linkUrl", "/radio/coampaign_detail/" + str(ev, "id"));
                all.add(o);
            }
        }
        return paged(all, Math.max(0, req.intParam("pageIndex", 0)), USER_LIST_PAGE);
    }

    /**
     * The recommend page (RecommendBean): banners, function entries and the home sections that the
     * user (mobileId) picked (HomeRoutes' "homePicks"), all of them while he has picked none.
     */
    private static Object recommend(StandInServer.Request req, StandInServer srv) {
        JsonObject rec = srv.catalogue.getAsJsonObject("recommend");
        JsonObject o = Routes.ok(null);
        JsonArray banners = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("banners")) {
            banners.add(banner(srv, e.getAsJsonObject()));
        }
        o.add("bannerList", banners);
        JsonArray turns = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("turns")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("icon", url(srv, str(t, "icon")));
            for (String k : new String[]{"linkName", "linkUrl", "linkLogo", "integral"}) {
                if (!t.has(k)) {
                    t.addProperty(k, "");
                }
            }
            turns.add(t);
        }
        o.add("turnList", turns);
        String picked = StartRoutes.<String>map(srv, "homePicks").get(req.param("mobileId", ""));
        List<String> picks = picked == null ? null : Arrays.asList(picked.split(","));
        JsonArray sections = new JsonArray();
        for (JsonElement e : array(srv, "homeSections")) {
            if (picks == null || picks.contains(str(e.getAsJsonObject(), "id"))) {
                sections.add(section(srv, e.getAsJsonObject()));
            }
        }
        o.add("con", sections);
        return o;
    }

    static JsonObject banner(StandInServer srv, JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(b, "id"));
        o.addProperty("title", str(b, "title"));
        o.addProperty("url", url(srv, str(b, "image")));
        o.addProperty("linkType", str(b, "linkType"));
        JsonObject album = find(srv, "albums", str(b, "album"));
        if (album != null) {
            o.addProperty("columnId", str(album, "id"));
            o.addProperty("prividerCode", str(album, "providerCode"));
        }
        JsonObject ev = find(srv, "events", str(b, "event"));
        if (ev != null) {
            o.addProperty("columnId", str(ev, "id"));
            o.addProperty("linkUrl", "radio/coampaign_detail/" + str(ev, "id"));
        }
        JsonObject dj = find(srv, "djs", str(b, "dj"));
        if (dj != null) {
            o.addProperty("columnId", str(dj, "id"));
            o.addProperty("linkUrl", str(dj, "downDes"));
            o.addProperty("broadcastingName", str(dj, "name"));
        }
        JsonObject st = find(srv, "stations", str(b, "station"));
        if (st != null) {
            JsonObject now = onNow(srv, st);
            o.addProperty("columnId", str(st, "id"));
            o.addProperty("broadcastingName", str(st, "name"));
            o.addProperty("broadcastingFrequency", str(st, "frequency"));
            o.addProperty("broadcastingLogo", url(srv, str(st, "logo")));
            o.addProperty("broadcastingPlayUrl", url(srv, str(st, "playUrl")));
            if (now != null) {
                o.addProperty("programId", str(now, "id"));
                o.addProperty("programColumnId", str(now, "columnId"));
                o.addProperty("programColumnName", str(now, "name"));
                o.addProperty("paiseNum", now.get("appraiseCount").getAsInt());
                o.add("anchorpersonList", now.get("anchorpersonList"));
            }
        }
        return o;
    }

    private static JsonObject section(StandInServer srv, JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("type", s.get("type").getAsInt());
        o.addProperty("layout", s.get("layout").getAsInt());
        o.addProperty("categoryId", str(s, "categoryId"));
        JsonArray items = new JsonArray();
        if (s.has("albums")) {
            for (JsonElement id : s.getAsJsonArray("albums")) {
                JsonObject a = find(srv, "albums", id.getAsString());
                if (a == null) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", str(a, "id"));
                d.addProperty("albumId", str(a, "id"));
                d.addProperty("name", str(a, "name"));
                d.addProperty("type", "1");
                d.addProperty("logo", url(srv, str(a, "logo")));
                d.addProperty("providerCode", str(a, "providerCode"));
                d.addProperty("userNames", str(a, "providerName"));
                d.addProperty("descriptions", str(a, "descriptions"));
                d.addProperty("clickCount", Integer.parseInt(str(a, "listenNum")));
                items.add(d);
            }
        }
        if (s.has("events")) {
            for (JsonElement id : s.getAsJsonArray("events")) {
                JsonObject ev = find(srv, "events", id.getAsString());
                if (ev == null) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", str(ev, "id"));
                d.addProperty("name", str(ev, "title"));
                d.addProperty("type", "2");
                d.addProperty("logo", url(srv, str(ev, "cover")));
                d.addProperty("linkUrl", str(ev, "id"));
                d.addProperty("createTime", str(ev, "createTime"));
                d.addProperty("startTime", str(ev, "startDate"));
                d.addProperty("endTime", str(ev, "endDate"));
                d.addProperty("descriptions", str(ev, "title"));
                items.add(d);
            }
        }
        if (s.has("stations")) {
            for (JsonElement id : s.getAsJsonArray("stations")) {
                JsonObject st = find(srv, "stations", id.getAsString());
                if (st == null) {
                    continue;
                }
                JsonObject now = onNow(srv, st);
                JsonObject d = new JsonObject();
                d.addProperty("id", str(st, "id"));
                d.addProperty("albumId", str(st, "id"));
                d.addProperty("name", str(st, "name"));
                d.addProperty("type", "4");
                d.addProperty("logo", url(srv, str(st, "logo")));
                d.addProperty("providerCode", str(st, "id"));
                d.addProperty("playUrl", url(srv, str(st, "playUrl")));
                d.addProperty("descriptions", now == null ? "" : str(now, "name"));
                d.addProperty("startTime", now == null ? "" : str(now, "startTime"));
                d.addProperty("endTime", now == null ? "" : str(now, "endTime"));
                d.addProperty("clickCount", st.get("clicks").getAsInt());
                items.add(d);
            }
        }
        o.add("detailList", items);
        return o;
    }

    /** Points: integralType "0" is the daily sign-in, once a day. */
    private static Object integralChange(StandInServer.Request req, StandInServer srv) {
        String userId = req.param("userId", "");
        if (userById(srv, userId) == null) {
            return Routes.fail("请先登录");
        }
        int add;
        try {
            add = Integer.parseInt(req.param("integral", "0"));
        } catch (NumberFormatException e) {
            return Routes.fail("积分错误");
        }
        Map<String, String> signins = map(srv, "signins");
        if ("0".equals(req.param("integralType", ""))) {
            if (today().equals(signins.get(userId))) {
                return Routes.fail("今天已签到");
            }
            signins.put(userId, today());
        }
        Map<String, Integer> points = map(srv, "points");
        synchronized (points) {
            Integer had = points.get(userId);
            points.put(userId, (had == null ? 0 : had) + add);
        }
        MineRoutes.logIntegral(srv, userId, add, "0".equals(req.param("integralType", "")) ? "每日签到" : "积分奖励");
        return Routes.ok(null);
    }

    private static Object classify(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : array(srv, "classify")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            String logo = url(srv, str(c, "logo"));
            o.addProperty("androidLogoMin", logo);
            o.addProperty("androidLogo", logo);
            o.addProperty("androidLogoMax", logo);
            o.addProperty("androidLogoMinH", logo);
            o.addProperty("androidLogoH", logo);
            o.addProperty("androidLogoMaxH", logo);
            con.add(o);
        }
        return Routes.ok(con);
    }
}
