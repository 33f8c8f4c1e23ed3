package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the routes of the partner page and the screens it opens (the
 * module/unused screens): the partner page (its banners and partner categories), the picks page
 * (banners and one row of albums per category), a category's album grid, and the four TianTian
 * lists. The partners' own columns are HomeRoutes' column lists (/wifimusicbox/demand/list).
 *
 * Seed data: the catalogue's "partners" ("banners" each naming an album, "providers" as the partner
 * page lists them, "tiantian" list code -> album ids); the categories are the catalogue's
 * "classify" channels with the albums whose "categoryId" names them.
 */
public final class UnusedRoutes {

    private UnusedRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/wifimusicbox/sparkling_index(/[^/]*)?", UnusedRoutes::partnerPage);
        s.on("/sparkling/list/?", UnusedRoutes::picks);
        s.on("/sparkling/category/([^/]+)/(-?\\d+)", UnusedRoutes::categoryAlbums);
        s.on("/wifimusicbox/demand/search/(\\d+)/(-?\\d+)/(-?\\d+)", UnusedRoutes::tianTianList);
    }

    private static JsonObject partners(StandInServer srv) {
        JsonElement e = srv.catalogue.get("partners");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray partnerArray(StandInServer srv, String key) {
        JsonElement e = partners(srv).get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The partner page, as CatogeryDataParseUtil reads it: "con" CatogeryItems, "bannerList" MainADs. */
    private static Object partnerPage(StandInServer.Request req, StandInServer srv) {
        JsonArray con = new JsonArray();
        for (JsonElement e : partnerArray(srv, "providers")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"providerCode", "providerName", "providerType", "providerColumnId",
                    "columnType", "nineSpaceFlag"}) {
                o.addProperty(k, StartRoutes.str(p, k));
            }
            o.addProperty("androidLogoMaxUrl", StartRoutes.url(srv, StartRoutes.str(p, "logo")));
            con.add(o);
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : partnerArray(srv, "banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject album = StartRoutes.find(srv, "albums", StartRoutes.str(b, "album"));
            String image = StartRoutes.url(srv, StartRoutes.str(b, "image"));
            JsonObject o = new JsonObject();
            o.addProperty("title", StartRoutes.str(b, "title"));
            o.addProperty("imgUrl", image);
            o.addProperty("androidMin", image);
            o.addProperty("androidMedi", image);
            o.addProperty("androidMax", image);
            // "1": the banner opens its album
            o.addProperty("linkType", "1");
            o.addProperty("linkUrl", "");
            o.addProperty("columnId", StartRoutes.str(album, "id"));
            o.addProperty("prividerCode", StartRoutes.str(album, "providerCode"));
            banners.add(o);
        }
        JsonObject o = Routes.ok(con);
        o.add("bannerList", banners);
        return o;
    }

    /** The picks page, as JingCaiParseUtil reads it: "bannerList" and "categoryList" with each "columnList". */
    private static Object picks(StandInServer.Request req, StandInServer srv) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : partnerArray(srv, "banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject album = StartRoutes.find(srv, "albums", StartRoutes.str(b, "album"));
            JsonObject o = new JsonObject();
            o.addProperty("id", StartRoutes.str(b, "id"));
            o.addProperty("title", StartRoutes.str(b, "title"));
            o.addProperty("url", StartRoutes.url(srv, StartRoutes.str(b, "image")));
            o.addProperty("columnId", StartRoutes.str(album, "id"));
            o.addProperty("prividerCode", StartRoutes.str(album, "providerCode"));
            o.addProperty("linkType", "1");
            o.addProperty("linkUrl", "");
            banners.add(o);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "classify")) {
            JsonObject ch = e.getAsJsonObject();
            JsonArray columns = new JsonArray();
            for (JsonObject a : albumsOf(srv, StartRoutes.str(ch, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("columnId", StartRoutes.str(a, "id"));
                o.addProperty("columnName", StartRoutes.str(a, "name"));
                o.addProperty("providerCode", StartRoutes.str(a, "providerCode"));
                o.addProperty("providerName", StartRoutes.str(a, "providerName"));
                o.addProperty("columnIcon", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
                columns.add(o);
            }
            if (columns.size() > 0) {
                JsonObject c = new JsonObject();
                c.addProperty("id", StartRoutes.str(ch, "id"));
                c.addProperty("categoryName", StartRoutes.str(ch, "name"));
                c.add("columnList", columns);
                categories.add(c);
            }
        }
        JsonObject o = Routes.ok(null);
        o.add("bannerList", banners);
        o.add("categoryList", categories);
        return o;
    }

    /** Page n (from 0) of a category's albums, as JCGridActivity reads them. */
    private static Object categoryAlbums(StandInServer.Request req, StandInServer srv) {
        JsonArray all = new JsonArray();
        for (JsonObject a : albumsOf(srv, req.group(1))) {
            JsonObject o = new JsonObject();
            o.addProperty("columnId", StartRoutes.str(a, "id"));
            o.addProperty("columnName", StartRoutes.str(a, "name"));
            o.addProperty("providerName", StartRoutes.str(a, "providerName"));
            o.addProperty("columnIcon", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
            o.addProperty("count", String.valueOf(a.getAsJsonArray("songs").size()));
            o.addProperty("providerCode", StartRoutes.str(a, "providerCode"));
            all.add(o);
        }
        return StartRoutes.paged(all, Math.max(0, Integer.parseInt(req.group(2))));
    }

    /** Page n (from 0) of a TianTian list, as TTParseUtil reads it: its albums, each opened as an album (type "3"). */
    private static Object tianTianList(StandInServer.Request req, StandInServer srv) {
        JsonElement ids = partners(srv).has("tiantian")
                ? partners(srv).getAsJsonObject("tiantian").get(req.group(1)) : null;
        if (ids == null) {
            return Routes.fail("没有该列表");
        }
        JsonArray all = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject a = StartRoutes.find(srv, "albums", id.getAsString());
            if (a == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", StartRoutes.str(a, "id"));
            o.addProperty("name", StartRoutes.str(a, "name"));
            o.addProperty("logoUrl", StartRoutes.url(srv, StartRoutes.str(a, "logo")));
            o.addProperty("type", "3");
            o.addProperty("sonCount", String.valueOf(a.getAsJsonArray("songs").size()));
            o.addProperty("providerCode", StartRoutes.str(a, "providerCode"));
            o.addProperty("providerName", StartRoutes.str(a, "providerName"));
            all.add(o);
        }
        return StartRoutes.paged(all, Math.max(0, Integer.parseInt(req.group(3))));
    }

    private static java.util.List<JsonObject> albumsOf(StandInServer srv, String categoryId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : StartRoutes.array(srv, "albums")) {
            JsonObject a = e.getAsJsonObject();
            if (StartRoutes.str(a, "categoryId").equals(categoryId)) {
                out.add(a);
            }
        }
        return out;
    }
}
