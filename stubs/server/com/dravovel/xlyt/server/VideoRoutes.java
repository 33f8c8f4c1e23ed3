package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the server stand-in: the video area. The video home's plates, paged by their sort value
 * (the app sends the sort of the last plate it holds, "0" for the first page); the videos of a plate
 * with the title and introduction of the one playing; the live or replay video that a video banner
 * links to (added to ClassifyRoutes' /video/banner answer); and the web page of a broadcast plate or
 * video.
 *
 * Catalogue: "videos" (type 0 live, its times counted from now by startOffset and minutes; type 1
 * replay) and "videoPlates" (type 11 a live video, 12 a replay, 1 a broadcast's web page; "video" the
 * one it opens, "videos" those it holds). No state of its own.
 */
public final class VideoRoutes {

    /** Plates per page of the video home. */
    static final int PLATE_PAGE = 2;

    private VideoRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/video/plate/list", VideoRoutes::plates);
        s.on("/video/list", VideoRoutes::videos);
        s.on("/radio/video_live/([^/]+)", VideoRoutes::webPage);
    }

    private static String str(JsonObject o, String key) {
        return StartRoutes.str(o, key);
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    // ---------------------------------------------------------------- answers

    /** The plates whose sort is above the cursor, in sort order, one page. */
    private static Object plates(StandInServer.Request req, StandInServer srv) {
        int after = req.intParam("sort", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : StartRoutes.array(srv, "videoPlates")) {
            if (num(e.getAsJsonObject(), "sort") > after) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> Integer.compare(num(a, "sort"), num(b, "sort")));
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && i < PLATE_PAGE; i++) {
            page.add(plate(srv, all.get(i)));
        }
        JsonObject o = Routes.ok(null);
        o.add("videoPlateList", page);
        return o;
    }

    private static JsonObject plate(StandInServer srv, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(p, "id"));
        o.addProperty("sort", num(p, "sort"));
        o.addProperty("type", num(p, "type"));
        o.addProperty("title", str(p, "title"));
        o.addProperty("playDescribe", str(p, "describe"));
        o.addProperty("cover", StartRoutes.url(srv, str(p, "cover")));
        o.addProperty("clickNum", num(p, "clickNum"));
        if (p.has("playUrl")) {
            o.addProperty("playUrl", StartRoutes.url(srv, str(p, "playUrl")));
        }
        if (p.has("startOffset")) {
            String[] times = times(p);
            o.addProperty("liveStartTime", times[0]);
            o.addProperty("liveEndTime", times[1]);
        }
        JsonObject v = StartRoutes.find(srv, "videos", str(p, "video"));
        if (v != null && num(p, "type") == 11) {
            o.add("videoInfo", live(srv, v));
        } else if (v != null && num(p, "type") == 12) {
            o.add("videoExpand", replay(srv, v));
        }
        return o;
    }

    /**
     * The videos of plate plateId (or, when the page names none, of the first plate holding the
     * video), and the title and introduction of the video playing: id, of kind type (11 live, 12
     * replay).
     */
    private static Object videos(StandInServer.Request req, StandInServer srv) {
        String id = req.param("id", "");
        int kind = "11".equals(req.param("type", "")) ? 0 : 1;
        JsonObject playing = StartRoutes.find(srv, "videos", id);
        if (playing != null && num(playing, "type") != kind) {
            playing = null;
        }
        JsonObject plate = StartRoutes.find(srv, "videoPlates", req.param("plateId", ""));
        if (plate == null) {
            for (JsonElement e : StartRoutes.array(srv, "videoPlates")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("videos") && p.getAsJsonArray("videos").contains(new com.google.gson.JsonPrimitive(id))) {
                    plate = p;
                    break;
                }
            }
        }
        if (plate == null) {
            return Routes.fail("没有这个版块");
        }
        JsonObject info = new JsonObject();
        info.addProperty("videoTitle", playing != null ? str(playing, "title") : str(plate, "title"));
        info.addProperty("videoIntroduce", playing != null ? str(playing, "introduce") : str(plate, "describe"));
        JsonArray list = new JsonArray();
        if (plate.has("videos")) {
            for (JsonElement e : plate.getAsJsonArray("videos")) {
                JsonObject v = StartRoutes.find(srv, "videos", e.getAsString());
                if (v != null) {
                    list.add(video(srv, v));
                }
            }
        }
        JsonObject o = Routes.ok(null);
        o.add("videoInfo", info);
        o.add("videoList", list);
        return o;
    }

    /** The web page that a broadcast plate plays and a video shares. */
    private static Object webPage(StandInServer.Request req, StandInServer srv) {
        JsonObject p = StartRoutes.find(srv, "videoPlates", req.group(1));
        if (p == null) {
            p = StartRoutes.find(srv, "videos", req.group(1));
        }
        if (p == null) {
            p = StartRoutes.find(srv, "videoPrograms", req.group(1));
        }
        String title = p == null ? "视频直播" : str(p, "title");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
    }

    /** The video link of a video banner: linkType 11 its live video, 12 its replay. */
    static void bannerLink(StandInServer srv, JsonObject b, JsonObject o) {
        JsonObject v = StartRoutes.find(srv, "videos", str(b, "video"));
        if (v == null) {
            return;
        }
        if ("11".equals(str(b, "linkType"))) {
            o.add("videoInfo", live(srv, v));
        } else if ("12".equals(str(b, "linkType"))) {
            o.add("videoExpand", replay(srv, v));
        }
    }

    // ---------------------------------------------------------------- shapes

    /** A live video as the plates' and banners' VideoInfoBean read it. */
    private static JsonObject live(StandInServer srv, JsonObject v) {
        String[] times = times(v);
        JsonObject o = new JsonObject();
        o.addProperty("broadcastId", num(v, "id"));
        o.addProperty("broadcastName", str(v, "title"));
        o.addProperty("broadcastIntroduce", str(v, "introduce"));
        o.addProperty("broadcastIcon", StartRoutes.url(srv, str(v, "icon")));
        o.addProperty("broadcastUrl", StartRoutes.url(srv, str(v, "url")));
        o.addProperty("broadcastPv", num(v, "pv"));
        o.addProperty("h5Url", h5(srv, v));
        o.addProperty("startTime", times[0]);
        o.addProperty("endTime", times[1]);
        o.add("anchorpersonList", anchors(srv, v));
        return o;
    }

    /** A replay as the plates' and banners' VideoExpandBean read it. */
    private static JsonObject replay(StandInServer srv, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(v, "id"));
        o.addProperty("videoTitle", str(v, "title"));
        o.addProperty("videoIntroduce", str(v, "introduce"));
        o.addProperty("videoIcon", StartRoutes.url(srv, str(v, "icon")));
        o.addProperty("videoUrl", StartRoutes.url(srv, str(v, "url")));
        o.addProperty("h5Url", h5(srv, v));
        o.add("anchorpersonList", anchors(srv, v));
        return o;
    }

    /** A video of a plate's list as VideosBean reads it. */
    private static JsonObject video(StandInServer srv, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(v, "id"));
        o.addProperty("type", num(v, "type"));
        o.addProperty("videoTitle", str(v, "title"));
        o.addProperty("videoIntroduce", str(v, "introduce"));
        o.addProperty("videoIcon", StartRoutes.url(srv, str(v, "icon")));
        o.addProperty("videoUrl", StartRoutes.url(srv, str(v, "url")));
        o.addProperty("videoDuration", str(v, "duration"));
        o.addProperty("videoPv", num(v, "pv"));
        if (v.has("startOffset")) {
            String[] times = times(v);
            o.addProperty("startTime", times[0]);
            o.addProperty("endTime", times[1]);
        }
        o.addProperty("h5Url", h5(srv, v));
        o.add("anchorpersonList", anchors(srv, v));
        return o;
    }

    private static String h5(StandInServer srv, JsonObject v) {
        return srv.base() + "/xjActivity/srv/radio/video_live/" + str(v, "id");
    }

    private static JsonArray anchors(StandInServer srv, JsonObject v) {
        JsonArray out = new JsonArray();
        if (v.has("anchors")) {
            for (JsonElement a : v.getAsJsonArray("anchors")) {
                JsonObject ao = a.getAsJsonObject().deepCopy();
                ao.addProperty("anchorpersonPic", StartRoutes.url(srv, str(ao, "anchorpersonPic")));
                out.add(ao);
            }
        }
        return out;
    }

    /** Start and end of a live item, counted from now (startOffset and minutes, in minutes). */
    private static String[] times(JsonObject v) {
        if (!v.has("startOffset")) {
            return new String[]{"", ""};
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis() / 60000 * 60000;
        long start = now + v.get("startOffset").getAsLong() * 60000;
        return new String[]{f.format(new Date(start)), f.format(new Date(start + v.get("minutes").getAsLong() * 60000))};
    }
}
