package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in: the chat token (under /rongcloud/srv), the ad service (the app's ad
 * slots, the ad plan of a slot and the show/click results posted back) and the caller's address
 * that the behaviour reports ask for before they are sent.
 *
 * The ad service is plain: /advertise/list answers the catalogue's "adSlots", /v1/ad/getAdPlan the
 * catalogue's "adPlans" entry for the slot (status "NO_AD" when it has none), and each result
 * posted to /v1/ad/postResult is kept in the state table "adResults" (one object of its fields).
 * Chat tokens handed out are kept in "rongTokens" (RongCloud user id -> token); a token is
 * "&lt;RongCloud user id&gt;:&lt;random&gt;", the id being the app user's id.
 */
public final class PushAdRoutes {

    private PushAdRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/rongcloud/getToken", PushAdRoutes::rongToken);
        s.on("/advertise/list", PushAdRoutes::adSlots);
        s.on("/v1/ad/getAdPlan", PushAdRoutes::adPlan);
        s.on("/v1/ad/postResult", PushAdRoutes::adResult);
        s.on("/ip/json", PushAdRoutes::callerIp);
    }

    /** The token of the user whose phone (or id) is mobileId: rt, userid, direct_userid, token. */
    private static Object rongToken(StandInServer.Request req, StandInServer srv) {
        String mobileId = req.param("mobileId", "");
        JsonObject u = StartRoutes.users(srv).get(mobileId);
        if (u == null) {
            u = StartRoutes.userById(srv, mobileId);
        }
        if (u == null) {
            return Routes.fail("用户不存在");
        }
        String id = StartRoutes.str(u, "id");
        String token = id + ":" + UUID.randomUUID();
        StartRoutes.<String>map(srv, "rongTokens").put(id, token);
        JsonObject o = new JsonObject();
        o.addProperty("rt", "1");
        o.addProperty("des", "成功");
        o.addProperty("userid", id);
        o.addProperty("direct_userid", id);
        o.addProperty("token", token);
        return o;
    }

    /** The ad slots (Advertise fields), those of one kind when adId is given. */
    private static Object adSlots(StandInServer.Request req, StandInServer srv) {
        String adId = req.param("adId", "");
        JsonArray con = new JsonArray();
        for (JsonElement e : StartRoutes.array(srv, "adSlots")) {
            if (adId.isEmpty() || adId.equals(StartRoutes.str(e.getAsJsonObject(), "adId"))) {
                con.add(e);
            }
        }
        return Routes.ok(con);
    }

    /** {"status":"OK","message":{AdvertiseBean}} for a slot with a plan, else status NO_AD. */
    private static Object adPlan(StandInServer.Request req, StandInServer srv) {
        String slot = req.param("slot_id", "");
        JsonObject o = new JsonObject();
        for (JsonElement e : StartRoutes.array(srv, "adPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (slot.equals(StartRoutes.str(plan, "slot_id"))) {
                JsonObject bean = plan.deepCopy();
                bean.addProperty("ad_pic_url", StartRoutes.url(srv, StartRoutes.str(plan, "ad_pic_url")));
                bean.addProperty("ad_url", StartRoutes.url(srv, StartRoutes.str(plan, "ad_url")));
                o.addProperty("status", "OK");
                o.add("message", bean);
                return o;
            }
        }
        o.addProperty("status", "NO_AD");
        o.addProperty("message", "");
        return o;
    }

    /** A show or click result (slot_id, ad_plan_id, type, cost): kept in "adResults". */
    private static Object adResult(StandInServer.Request req, StandInServer srv) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            r.addProperty(e.getKey(), e.getValue());
        }
        StartRoutes.<JsonObject>list(srv, "adResults").add(r);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    /** The address the request came from, as the app's IP lookup reads it. */
    private static Object callerIp(StandInServer.Request req, StandInServer srv) {
        JsonObject o = new JsonObject();
        o.addProperty("ip", req.remote);
        return o;
    }
}
