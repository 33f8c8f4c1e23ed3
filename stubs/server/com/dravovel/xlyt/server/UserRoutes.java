package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the server stand-in: the user account (SMS codes, code check, register, bind a phone,
 * reset the password, profile update, head image upload, change the phone, finishing a WeChat
 * user's registration) and the stand-in for WeChat's own sign-in service (code to token, token to
 * profile) that LoginActivity.WX_TOKEN_URL / WX_USERINFO_URL are pointed at.
 *
 * The SMS gateway is a stand-in too: each code "sent" is kept in StandInServer.sms as "phone:code"
 * and printed. Users live in StartRoutes.users (by phone). State tables kept here:
 * "smsCodes" phone|businessType -> the last code sent, "icons" image key -> PNG bytes,
 * "wxAccounts" openid -> WeChat profile (seeded from the catalogue's "wxUsers"),
 * "wxCodes" sign-in code -> openid (used once), "wxTokens" access token -> openid.
 */
public final class UserRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/phoneUser/sendSMS", UserRoutes::sendSms);
        s.on("/phoneUser/valiCode", UserRoutes::checkCode);
        s.on("/phoneUser/register", UserRoutes::registerUser);
        s.on("/phoneUser/bindingPhone", UserRoutes::bindPhone);
        s.on("/phoneUser/resetPassword", UserRoutes::resetPassword);
        s.on("/phoneUser/updateInfo", UserRoutes::updateInfo);
        s.on("/phoneUser/icon", UserRoutes::uploadIcon);
        s.on("/usericon/([\\w-]+)\\.png", (req, srv) -> StartRoutes.<byte[]>map(srv, "icons").get(req.group(1)));
        s.on("/phoneUser/changePhone", UserRoutes::changePhone);
        s.on("/phoneUser/reWechat", UserRoutes::weChatRegister);
        s.on("/sns/oauth2/access_token", UserRoutes::wxToken);
        s.on("/sns/userinfo", UserRoutes::wxUserInfo);
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * type "1" register and "3" bind need a number nobody uses yet, "4" (the new number of a
     * change) too; "2" (find the password) needs a registered one. "3" also takes the number a
     * WeChat user gave at registration and has not verified yet (bindingPhone lets only that
     * user bind it).
     */
    private static Object sendSms(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("phone", "");
        if (!phone.matches("\\d{11}")) {
            return Routes.fail("手机号码格式错误");
        }
        String type = req.param("type", "1");
        JsonObject owner = StartRoutes.userByPhone(srv, phone);
        boolean known = owner != null
                && !("3".equals(type) && owner.has("mobileNum") && StartRoutes.str(owner, "mobileNum").isEmpty());
        if ("2".equals(type) && !known) {
            return Routes.fail("该手机号未注册");
        }
        if (!"2".equals(type) && known) {
            return Routes.fail("1".equals(type) ? "该手机号已注册" : "该手机号已被使用");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        StartRoutes.<String>map(srv, "smsCodes").put(phone + "|" + req.param("businessType", ""), code);
        srv.sms.add(phone + ":" + code);
        System.out.println("[sms stand-in] " + phone + " <- 验证码 " + code);
        return Routes.ok(null);
    }

    private static boolean codeMatches(StandInServer srv, StandInServer.Request req, String phone) {
        String sent = StartRoutes.<String>map(srv, "smsCodes").get(phone + "|" + req.param("businessType", ""));
        return sent != null && sent.equals(req.param("code", ""));
    }

    private static Object checkCode(StandInServer.Request req, StandInServer srv) {
        if (!codeMatches(srv, req, req.param("phone", ""))) {
            return Routes.fail("验证码错误");
        }
        return Routes.ok(null);
    }

    // ---------------------------------------------------------------- users

    private static String nextUserId(StandInServer srv) {
        return "u" + srv.table("userSeq", () -> new AtomicInteger(1000)).incrementAndGet();
    }

    private static Object withUser(StandInServer srv, JsonObject u) {
        JsonArray con = new JsonArray();
        con.add(StartRoutes.userJson(srv, u));
        return Routes.ok(con);
    }

    /** Copies the profile fields that the request carries and that are not empty. */
    private static void copyProfile(StandInServer.Request req, JsonObject u) {
        for (String k : new String[]{"nickName", "name", "sex", "birthday", "address", "icon"}) {
            String v = req.param(k, "");
            if (!v.isEmpty() && !("sex".equals(k) && "-1".equals(v))) {
                u.addProperty(k, v);
            }
        }
    }

    /** Moves a user to another phone number (the key of the users table). */
    private static void movePhone(StandInServer srv, JsonObject u, String phone) {
        Map<String, JsonObject> users = StartRoutes.users(srv);
        synchronized (users) {
            users.remove(StartRoutes.str(u, "phone"));
            u.addProperty("phone", phone);
            u.remove("mobileNum");
            users.put(phone, u);
        }
    }

    private static Object registerUser(StandInServer.Request req, StandInServer srv) {
        String phone = req.param("phone", "");
        String password = req.param("password", "");
        if (!phone.matches("\\d{11}")) {
            return Routes.fail("手机号码格式错误");
        }
        if (password.length() < 6) {
            return Routes.fail("密码长度为6-20位");
        }
        Map<String, JsonObject> users = StartRoutes.users(srv);
        JsonObject u = new JsonObject();
        synchronized (users) {
            if (StartRoutes.userByPhone(srv, phone) != null) {
                return Routes.fail("该手机号已注册");
            }
            u.addProperty("id", nextUserId(srv));
            u.addProperty("phone", phone);
            u.addProperty("password", password);
            u.addProperty("role", 0);
            copyProfile(req, u);
            users.put(phone, u);
        }
        return withUser(srv, u);
    }

    /** A logged-in user without a verified phone (a WeChat user) binds one and sets a password. */
    private static Object bindPhone(StandInServer.Request req, StandInServer srv) {
        JsonObject u = StartRoutes.userById(srv, req.param("userId", ""));
        String phone = req.param("phone", "");
        if (u == null) {
            return Routes.fail("请先登录");
        }
        if (req.param("password", "").length() < 6) {
            return Routes.fail("密码长度为6-20位");
        }
        JsonObject other = StartRoutes.userByPhone(srv, phone);
        if (other != null && other != u) {
            return Routes.fail("该手机号已被使用");
        }
        movePhone(srv, u, phone);
        u.addProperty("password", req.param("password", ""));
        copyProfile(req, u);
        return withUser(srv, u);
    }

    /** The user is found by his phone as sendSMS and login find him (a changed number too). */
    private static Object resetPassword(StandInServer.Request req, StandInServer srv) {
        JsonObject u = StartRoutes.userByPhone(srv, req.param("phone", ""));
        if (u == null) {
            return Routes.fail("该手机号未注册");
        }
        String password = req.param("password", "");
        if (password.length() < 6 || password.length() > 20) {
            return Routes.fail("密码长度为6-20位");
        }
        u.addProperty("password", password);
        return withUser(srv, u);
    }

    private static Object updateInfo(StandInServer.Request req, StandInServer srv) {
        JsonObject u = StartRoutes.userById(srv, req.param("id", ""));
        if (u == null) {
            return Routes.fail("请先登录");
        }
        for (String k : new String[]{"nickName", "name", "sex", "birthday", "address"}) {
            if (req.params.containsKey(k)) {
                u.addProperty(k, req.param(k));
            }
        }
        return withUser(srv, u);
    }

    /** Keeps the uploaded image and answers its address under "icon". */
    private static Object uploadIcon(StandInServer.Request req, StandInServer srv) {
        JsonObject u = StartRoutes.users(srv).get(req.param("phone", ""));
        byte[] image = req.files.get("icon");
        if (u == null) {
            return Routes.fail("请先登录");
        }
        if (image == null || image.length == 0) {
            return Routes.fail("没有图片");
        }
        Map<String, byte[]> icons = StartRoutes.map(srv, "icons");
        String key = StartRoutes.str(u, "id") + "-" + icons.size();
        icons.put(key, image);
        u.addProperty("icon", "/usericon/" + key + ".png");
        JsonObject o = Routes.ok(null);
        o.addProperty("icon", StartRoutes.url(srv, StartRoutes.str(u, "icon")));
        return o;
    }

    /**
     * The new number becomes the user's mobileNum; the user stays under the phone it is kept under,
     * which ChangePhoneActivity leaves the app sending as the user's id.
     */
    private static Object changePhone(StandInServer.Request req, StandInServer srv) {
        JsonObject u = StartRoutes.userById(srv, req.param("userId", ""));
        String phone = req.param("phone", "");
        if (u == null) {
            return Routes.fail("请先登录");
        }
        if (!codeMatches(srv, req, phone)) {
            return Routes.fail("验证码错误");
        }
        if (StartRoutes.userByPhone(srv, phone) != null) {
            return Routes.fail("该手机号已被使用");
        }
        u.addProperty("mobileNum", phone);
        return withUser(srv, u);
    }

    /**
     * Finishes the registration of a WeChat user: a new user bound to the WeChat account, with
     * the phone given but not yet verified (no mobileNum) and no password until one is bound.
     */
    private static Object weChatRegister(StandInServer.Request req, StandInServer srv) {
        String weixinId = req.param("weixinId", "");
        String phone = req.param("phone", "");
        if (weixinId.isEmpty()) {
            return Routes.fail("缺少微信账号");
        }
        if (!phone.matches("\\d{11}")) {
            return Routes.fail("手机号码格式错误");
        }
        Map<String, JsonObject> users = StartRoutes.users(srv);
        JsonObject u = new JsonObject();
        synchronized (users) {
            for (JsonObject o : users.values()) {
                if (weixinId.equals(StartRoutes.str(o, "weixinId"))) {
                    return withUser(srv, o);
                }
            }
            if (StartRoutes.userByPhone(srv, phone) != null) {
                return Routes.fail("该手机号已注册");
            }
            u.addProperty("id", nextUserId(srv));
            u.addProperty("phone", phone);
            u.addProperty("mobileNum", "");
            u.addProperty("password", "");
            u.addProperty("weixinId", weixinId);
            u.addProperty("role", 0);
            copyProfile(req, u);
            users.put(phone, u);
        }
        return withUser(srv, u);
    }

    // ---------------------------------------------------------------- WeChat sign-in service

    /** WeChat's accounts, by openid; seeded from the catalogue's "wxUsers". */
    static Map<String, JsonObject> wxAccounts(StandInServer srv) {
        return srv.table("wxAccounts", () -> {
            Map<String, JsonObject> m = new java.util.concurrent.ConcurrentHashMap<>();
            for (com.google.gson.JsonElement e : StartRoutes.array(srv, "wxUsers")) {
                m.put(StartRoutes.str(e.getAsJsonObject(), "openid"), e.getAsJsonObject());
            }
            return m;
        });
    }

    /**
     * What WeChat does when its user agrees to sign in to the app: issues a one-time code for the
     * account, which WeChat hands back to the app (through WXEntryActivity).
     */
    public static String wxAuthorize(StandInServer srv, String openid) {
        if (!wxAccounts(srv).containsKey(openid)) {
            throw new IllegalArgumentException("no WeChat account " + openid);
        }
        String code = "wxcode" + Long.toHexString(RANDOM.nextLong());
        StartRoutes.<String>map(srv, "wxCodes").put(code, openid);
        return code;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static Object wxToken(StandInServer.Request req, StandInServer srv) {
        String openid = StartRoutes.<String>map(srv, "wxCodes").remove(req.param("code", ""));
        if (openid == null || !"authorization_code".equals(req.param("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        String token = "wxtoken" + Long.toHexString(RANDOM.nextLong());
        StartRoutes.<String>map(srv, "wxTokens").put(token, openid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "wxrefresh" + Long.toHexString(RANDOM.nextLong()));
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", "union-" + openid);
        return o;
    }

    private static Object wxUserInfo(StandInServer.Request req, StandInServer srv) {
        String openid = StartRoutes.<String>map(srv, "wxTokens").get(req.param("access_token", ""));
        if (openid == null || !openid.equals(req.param("openid"))) {
            return wxError(40001, "invalid access_token");
        }
        JsonObject a = wxAccounts(srv).get(openid);
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid);
        o.addProperty("nickname", StartRoutes.str(a, "nickname"));
        o.addProperty("sex", a.get("sex").getAsInt());
        o.addProperty("language", StartRoutes.str(a, "language"));
        o.addProperty("province", StartRoutes.str(a, "province"));
        o.addProperty("country", StartRoutes.str(a, "country"));
        o.addProperty("headimgurl", StartRoutes.url(srv, StartRoutes.str(a, "headimgurl")));
        o.add("privilege", new JsonArray());
        o.addProperty("unionid", "union-" + openid);
        return o;
    }
}
