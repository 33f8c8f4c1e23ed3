package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server stand-in's routes, one class per area of the app; each registers its paths here.
 * Also the reply envelope the app's parsers read: {"rt":"1","des":...,"con":...}.
 */
public final class Routes {

    private Routes() {
    }

    static void registerAll(StandInServer s) {
        s.on("/img/([0-9a-fA-F]{6})\\.png", (req, srv) -> StandInServer.png(req.group(1)));
        StartRoutes.register(s);
        CommentRoutes.register(s);
        MineRoutes.register(s);
        ClassifyRoutes.register(s);
        HomeRoutes.register(s);
        PlayRoutes.register(s);
        UserRoutes.register(s);
        VideoRoutes.register(s);
        PushAdRoutes.register(s);
        UnusedRoutes.register(s);
    }

    /** rt=1 with the given content under "con". */
    public static JsonObject ok(JsonElement con) {
        JsonObject o = new JsonObject();
        o.addProperty("rt", "1");
        o.addProperty("des", "成功");
        if (con != null) {
            o.add("con", con);
        }
        return o;
    }

    /** rt=0 with the reason under "des". */
    public static JsonObject fail(String des) {
        JsonObject o = new JsonObject();
        o.addProperty("rt", "0");
        o.addProperty("des", des);
        o.add("con", new JsonArray());
        return o;
    }
}
