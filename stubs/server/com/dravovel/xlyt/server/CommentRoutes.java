package com.dravovel.xlyt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in: comments, replies, praises, topics and votes. First-level comments
 * of a page (a programme, an event, a topic...) with their second-level replies, paged by the fId
 * cursor (the id of the last comment shown); images (Base64 JPEGs) and voice files sent with a
 * comment, served back; praises toggled per user; the programmes' topics and votes, which only a
 * host of the programme (an anchor the catalogue names for it) may create or remove; ballots; and
 * the special topics of a channel (catalogue "topics").
 *
 * State tables kept here: "commentList" list of first-level comments, each holding its "replies";
 * "commentSeq" the last id given (comments and replies share it); "praises" "type:id" -> set of
 * user ids; "commentFiles" name -> bytes; "anchorTopics" and "votes" lists, each vote holding its
 * "ballots" (user id -> option id). A reply also becomes a message (StartRoutes' "messages") for
 * the user replied to, as MyNewsItem reads it.
 */
public final class CommentRoutes {

    /** Comments per page: CommentActivity and TopicsActivity take a shorter page as the last one. */
    private static final int COMMENT_PAGE = 20;
    private static final int REPLY_PAGE = 10;
    /** Replies shown under a comment in the list; the rest are read in its detail page. */
    private static final int INLINE_REPLIES = 10;

    private CommentRoutes() {
    }

    static void register(StandInServer s) {
        s.on("/radio/(new)?comment_list", CommentRoutes::commentList);
        s.on("/radio/secondComment_list", CommentRoutes::replyList);
        s.on("/commentary/speak", CommentRoutes::speak);
        s.on("/commentary/voice", CommentRoutes::voice);
        s.on("/commentary/remove", CommentRoutes::remove);
        s.on("/commentary/praise", CommentRoutes::praise);
        s.on("/commentFile/([\\w.]+)", (req, srv) -> CommentRoutes.<byte[]>files(srv).get(req.group(1)));
        s.on("/radio/topic", CommentRoutes::channelTopic);
        s.on("/interactive/getTopicInfo", CommentRoutes::topicInfo);
        s.on("/interactive/createTopic", CommentRoutes::createTopic);
        s.on("/interactive/createVote", CommentRoutes::createVote);
        s.on("/interactive/removeTopic", CommentRoutes::removeTopic);
        s.on("/interactive/removeVote", CommentRoutes::removeVote);
        s.on("/interactive/userVote", CommentRoutes::userVote);
    }

    // ---------------------------------------------------------------- state

    static List<JsonObject> comments(StandInServer srv) {
        return StartRoutes.list(srv, "commentList");
    }

    private static <T> Map<String, T> files(StandInServer srv) {
        return StartRoutes.map(srv, "commentFiles");
    }

    private static synchronized int nextId(StandInServer srv) {
        int[] seq = srv.table("commentSeq", () -> new int[1]);
        return ++seq[0];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user that an id the app sends stands for: his user id, phone or anchor id. */
    static JsonObject who(StandInServer srv, String any) {
        if (any == null || any.isEmpty()) {
            return null;
        }
        Map<String, JsonObject> users = StartRoutes.users(srv);
        synchronized (users) {
            for (JsonObject u : users.values()) {
                if (any.equals(StartRoutes.str(u, "id")) || any.equals(StartRoutes.str(u, "phone"))
                        || any.equals(StartRoutes.str(u, "anchorpersonId"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** One key per person, whichever of his ids is sent. */
    private static String canon(StandInServer srv, String any) {
        JsonObject u = who(srv, any);
        return u == null ? (any == null ? "" : any) : StartRoutes.str(u, "id");
    }

    private static JsonObject findComment(StandInServer srv, String id) {
        synchronized (comments(srv)) {
            for (JsonObject c : comments(srv)) {
                if (StartRoutes.str(c, "id").equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The first-level comment that holds the reply with this id, or null. */
    private static JsonObject parentOfReply(StandInServer srv, String id) {
        synchronized (comments(srv)) {
            for (JsonObject c : comments(srv)) {
                for (JsonElement r : arr(c, "replies")) {
                    if (StartRoutes.str(r.getAsJsonObject(), "id").equals(id)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /** A comment's array (its "replies" or "imgList"), added empty when it has none yet. */
    private static JsonArray arr(JsonObject c, String key) {
        if (!c.has(key) || !c.get(key).isJsonArray()) {
            c.add(key, new JsonArray());
        }
        return c.getAsJsonArray(key);
    }

    private static Set<String> praisers(StandInServer srv, String type, String id) {
        Map<String, Set<String>> praises = StartRoutes.map(srv, "praises");
        synchronized (praises) {
            return praises.computeIfAbsent(type + ":" + id, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        }
    }

    /** Base64 JPEGs, comma-joined, as Util.getStringByImageList sends them: kept and served back. */
    private static JsonArray storeImages(StandInServer srv, String imgList) {
        JsonArray out = new JsonArray();
        if (imgList == null || imgList.isEmpty()) {
            return out;
        }
        for (String part : imgList.split(",")) {
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(part.trim());
            } catch (IllegalArgumentException e) {
                continue;
            }
            String name = "i" + nextId(srv) + ".jpg";
            files(srv).put(name, bytes);
            JsonObject img = new JsonObject();
            img.addProperty("url", "/commentFile/" + name);
            out.add(img);
        }
        return out;
    }

    private static JsonArray imagesOut(StandInServer srv, JsonArray stored) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stored) {
            JsonObject img = new JsonObject();
            img.addProperty("url", StartRoutes.url(srv, StartRoutes.str(e.getAsJsonObject(), "url")));
            out.add(img);
        }
        return out;
    }

    // ---------------------------------------------------------------- comments

    /**
     * One page of a page's comments, newest first, after the comment fId ("0" or none: the first
     * page); des is the number of comments, as CommentListUtil reads it. An empty page has no con.
     */
    private static Object commentList(StandInServer.Request req, StandInServer srv) {
        String viewer = canon(srv, req.param("userId", req.param("mobileId", "")));
        int after = num(req.param("fId", "0"));
        List<JsonObject> all = commentsOf(srv, req.param("correlateId", ""), req.param("type", ""));
        Collections.reverse(all);
        JsonArray page = new JsonArray();
        for (JsonObject c : all) {
            if (page.size() < COMMENT_PAGE && (after <= 0 || num(StartRoutes.str(c, "id")) < after)) {
                page.add(commentJson(srv, c, viewer));
            }
        }
        JsonObject o = Routes.ok(page.size() > 0 ? page : null);
        o.addProperty("des", String.valueOf(all.size()));
        return o;
    }

    /** The first-level comments of a page (of any type when type is empty), oldest first. */
    static List<JsonObject> commentsOf(StandInServer srv, String correlateId, String type) {
        List<JsonObject> all = new ArrayList<>();
        synchronized (comments(srv)) {
            for (JsonObject c : comments(srv)) {
                if (correlateId.equals(StartRoutes.str(c, "correlateId"))
                        && (type.isEmpty() || type.equals(StartRoutes.str(c, "type")))) {
                    all.add(c);
                }
            }
        }
        return all;
    }

    private static JsonObject commentJson(StandInServer srv, JsonObject c, String viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "correlateId", "supplierId", "content", "contentType", "discussantId",
                "discussantName", "createTime", "voiceDuration"}) {
            o.addProperty(k, StartRoutes.str(c, k));
        }
        o.addProperty("type", num(StartRoutes.str(c, "type")));
        o.addProperty("status", "1");
        o.addProperty("discussantIcon", StartRoutes.url(srv, StartRoutes.str(c, "discussantIcon")));
        o.addProperty("voiceUrl", StartRoutes.str(c, "voiceUrl").isEmpty() ? ""
                : StartRoutes.url(srv, StartRoutes.str(c, "voiceUrl")));
        o.addProperty("isPresenter", num(StartRoutes.str(c, "isPresenter")));
        o.addProperty("replyUserId", "");
        o.addProperty("replyUserName", "");
        o.addProperty("replyCommentId", "");
        Set<String> praisers = praisers(srv, "0", StartRoutes.str(c, "id"));
        o.addProperty("praiseCount", praisers.size());
        o.addProperty("isPraise", praisers.contains(viewer) ? 1 : 0);
        JsonArray replies = arr(c, "replies");
        o.addProperty("detailsCount", replies.size());
        JsonArray details = new JsonArray();
        for (int i = 0; i < replies.size() && i < INLINE_REPLIES; i++) {
            details.add(replyJson(srv, replies.get(i).getAsJsonObject()));
        }
        o.add("details", details);
        if (arr(c, "imgList").size() > 0) {
            o.add("imgList", imagesOut(srv, arr(c, "imgList")));
        }
        return o;
    }

    private static JsonObject replyJson(StandInServer srv, JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "replyCommentId", "discussantId", "discussantName", "replyUserId",
                "replyUserName", "content", "createTime"}) {
            o.addProperty(k, StartRoutes.str(r, k));
        }
        o.addProperty("discussantIcon", StartRoutes.url(srv, StartRoutes.str(r, "discussantIcon")));
        o.addProperty("isPresenter", num(StartRoutes.str(r, "isPresenter")));
        return o;
    }

    /** A comment's replies in the order given, a page after the reply fId ("0": the first page). */
    private static Object replyList(StandInServer.Request req, StandInServer srv) {
        JsonObject c = findComment(srv, req.param("commentId", ""));
        if (c == null) {
            return Routes.fail("评论不存在");
        }
        int after = num(req.param("fId", "0"));
        JsonArray page = new JsonArray();
        synchronized (comments(srv)) {
            for (JsonElement e : arr(c, "replies")) {
                JsonObject r = e.getAsJsonObject();
                if (page.size() < REPLY_PAGE && num(StartRoutes.str(r, "id")) > after) {
                    page.add(replyJson(srv, r));
                }
            }
        }
        JsonObject o = Routes.ok(page.size() > 0 ? page : null);
        o.addProperty("count", arr(c, "replies").size());
        return o;
    }

    /**
     * A new comment, or (replyCommentId set: a comment or one of its replies) a reply under that
     * comment. The author is who discussantId names; a first-level comment may come without text
     * (its voice is sent next), a reply may not.
     */
    private static Object speak(StandInServer.Request req, StandInServer srv) {
        JsonObject author = who(srv, req.param("discussantId", ""));
        if (author == null) {
            return Routes.fail("请先登录");
        }
        String correlateId = req.param("correlateId", "");
        String content = req.param("content", "");
        String target = req.param("replyCommentId", "");
        JsonObject r = new JsonObject();
        r.addProperty("discussantId", req.param("discussantId"));
        r.addProperty("discussantName", req.param("discussantName", StartRoutes.str(author, "nickName")));
        r.addProperty("discussantIcon", StartRoutes.str(author, "icon"));
        r.addProperty("isPresenter", req.param("isPresenter", "0"));
        r.addProperty("content", content);
        r.addProperty("createTime", now());
        String id;
        if (target.isEmpty()) {
            if (correlateId.isEmpty()) {
                return Routes.fail("参数错误");
            }
            JsonArray images = storeImages(srv, req.param("imgList", ""));
            r.addProperty("correlateId", correlateId);
            r.addProperty("type", req.param("type", "0"));
            r.addProperty("supplierId", req.param("supplierId", ""));
            r.addProperty("songName", req.param("songName", ""));
            r.addProperty("contentType", images.size() == 0 ? "3" : content.isEmpty() ? "2" : "1");
            r.add("imgList", images);
            r.add("replies", new JsonArray());
            synchronized (comments(srv)) {
                id = String.valueOf(nextId(srv));
                r.addProperty("id", id);
                comments(srv).add(r);
            }
        } else {
            if (content.isEmpty()) {
                return Routes.fail("内容不能为空");
            }
            JsonObject parent = findComment(srv, target);
            if (parent == null) {
                parent = parentOfReply(srv, target);
            }
            if (parent == null) {
                return Routes.fail("评论不存在");
            }
            String to = req.param("replyUserId", "");
            JsonObject toUser = who(srv, to);
            // the text replied to: the comment target names, or the reply it names under it
            String quoted = StartRoutes.str(parent, "content");
            for (JsonElement e : arr(parent, "replies")) {
                if (StartRoutes.str(e.getAsJsonObject(), "id").equals(target)) {
                    quoted = StartRoutes.str(e.getAsJsonObject(), "content");
                }
            }
            r.addProperty("replyCommentId", StartRoutes.str(parent, "id"));
            r.addProperty("replyUserId", to);
            r.addProperty("replyUserName", to.isEmpty() ? ""
                    : req.param("replyUserName", toUser == null ? "" : StartRoutes.str(toUser, "nickName")));
            synchronized (comments(srv)) {
                id = String.valueOf(nextId(srv));
                r.addProperty("id", id);
                arr(parent, "replies").add(r);
            }
            if (toUser != null) {
                message(req, srv, author, toUser, id, content, quoted);
            }
        }
        JsonObject o = Routes.ok(null);
        o.addProperty("des", target.isEmpty() ? "评论成功" : "回复成功");
        o.addProperty("id", id);
        return o;
    }

    /** The reply as a message for the one replied to ("messages", by phone), quoting the text replied to. */
    private static void message(StandInServer.Request req, StandInServer srv, JsonObject from, JsonObject to,
                                String id, String content, String quoted) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", StartRoutes.str(to, "phone"));
        m.addProperty("type", "1");
        m.addProperty("title", StartRoutes.str(from, "nickName"));
        m.addProperty("icon", StartRoutes.url(srv, StartRoutes.str(from, "icon")));
        m.addProperty("content", content);
        m.addProperty("createTime", now());
        m.addProperty("isPresenter", 0);
        m.addProperty("replyUserName", StartRoutes.str(from, "nickName"));
        m.addProperty("replyContent", quoted);
        m.addProperty("replyUserId", StartRoutes.str(from, "phone"));
        m.addProperty("replyCommentId", id);
        m.addProperty("correlateId", req.param("correlateId", ""));
        m.addProperty("correlateType", req.param("type", ""));
        m.addProperty("songName", req.param("songName", ""));
        m.addProperty("supplierId", req.param("supplierId", ""));
        StartRoutes.<JsonObject>list(srv, "messages").add(m);
    }

    /** The voice of a comment just posted (multipart, file "src"): kept and served back. */
    private static Object voice(StandInServer.Request req, StandInServer srv) {
        JsonObject c = findComment(srv, req.param("commentId", ""));
        byte[] bytes = req.files.get("src");
        if (c == null) {
            return Routes.fail("评论不存在");
        }
        if (bytes == null || bytes.length == 0) {
            return Routes.fail("没有语音文件");
        }
        String name = "v" + StartRoutes.str(c, "id") + ".mp3";
        files(srv).put(name, bytes);
        synchronized (comments(srv)) {
            c.addProperty("voiceUrl", "/commentFile/" + name);
            c.addProperty("voiceDuration", req.param("voiceDuration", "0"));
            c.addProperty("contentType", "0");
        }
        return Routes.ok(null);
    }

    /** level "1" a comment, "2" a reply; only its author (any of his ids) may remove it. */
    private static Object remove(StandInServer.Request req, StandInServer srv) {
        String id = req.param("id", "");
        String user = canon(srv, req.param("userId", ""));
        synchronized (comments(srv)) {
            if ("1".equals(req.param("level"))) {
                JsonObject c = findComment(srv, id);
                if (c == null) {
                    return Routes.fail("评论不存在");
                }
                if (user.isEmpty() || !user.equals(canon(srv, StartRoutes.str(c, "discussantId")))) {
                    return Routes.fail("只能删除自己的评论");
                }
                comments(srv).remove(c);
                return Routes.ok(null);
            }
            JsonObject parent = parentOfReply(srv, id);
            if (parent == null) {
                return Routes.fail("评论不存在");
            }
            JsonArray replies = arr(parent, "replies");
            for (int i = 0; i < replies.size(); i++) {
                JsonObject r = replies.get(i).getAsJsonObject();
                if (StartRoutes.str(r, "id").equals(id)) {
                    if (user.isEmpty() || !user.equals(canon(srv, StartRoutes.str(r, "discussantId")))) {
                        return Routes.fail("只能删除自己的评论");
                    }
                    replies.remove(i);
                    break;
                }
            }
        }
        return Routes.ok(null);
    }

    /** Praise or take it back (type "2" a topic, else a comment): tag 1 / -1 and the new sum. */
    private static Object praise(StandInServer.Request req, StandInServer srv) {
        String user = canon(srv, req.param("code", ""));
        if (who(srv, user) == null) {
            return Routes.fail("请先登录");
        }
        String id = req.param("commentReplyId", "");
        String type = "2".equals(req.param("type")) ? "2" : "0";
        boolean exists = "2".equals(type) ? findIn(srv, "anchorTopics", id) != null
                : findComment(srv, id) != null || parentOfReply(srv, id) != null;
        if (!exists) {
            return Routes.fail("内容不存在");
        }
        Set<String> praisers = praisers(srv, type, id);
        int tag;
        synchronized (praisers) {
            tag = praisers.remove(user) ? -1 : 1;
            if (tag == 1) {
                praisers.add(user);
            }
        }
        JsonObject o = Routes.ok(null);
        o.addProperty("tag", tag);
        o.addProperty("sum", praisers.size());
        return o;
    }

    // ---------------------------------------------------------------- a channel's special topics

    /** A special topic (catalogue "topics") by id, or the newest of the channel when none is named. */
    private static Object channelTopic(StandInServer.Request req, StandInServer srv) {
        JsonObject topic = StartRoutes.find(srv, "topics", req.param("topicId", ""));
        if (topic == null && req.param("topicId", "").isEmpty()) {
            for (JsonElement e : StartRoutes.array(srv, "topics")) {
                if (StartRoutes.str(e.getAsJsonObject(), "channelId").equals(req.param("channelId", ""))) {
                    topic = e.getAsJsonObject();
                }
            }
        }
        if (topic == null) {
            return Routes.fail("话题不存在");
        }
        JsonObject con = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "createTime", "channelId"}) {
            con.addProperty(k, StartRoutes.str(topic, k));
        }
        con.addProperty("cover", StartRoutes.url(srv, StartRoutes.str(topic, "cover")));
        return Routes.ok(con);
    }

    // ---------------------------------------------------------------- a programme's topic and vote

    /** The programme (in any station's schedule) with this id, or null. */
    private static JsonObject programme(StandInServer srv, String programId) {
        for (JsonElement st : StartRoutes.array(srv, "stations")) {
            JsonArray progs = st.getAsJsonObject().getAsJsonArray("programmes");
            for (int i = 0; progs != null && i < progs.size(); i++) {
                if (StartRoutes.str(progs.get(i).getAsJsonObject(), "id").equals(programId)) {
                    return progs.get(i).getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether the anchor id is one of the programme's hosts. */
    private static boolean isHost(StandInServer srv, String anchorId, String programId) {
        JsonObject p = programme(srv, programId);
        if (p == null || anchorId == null || anchorId.isEmpty() || !p.has("anchors")) {
            return false;
        }
        for (JsonElement a : p.getAsJsonArray("anchors")) {
            if (anchorId.equals(StartRoutes.str(a.getAsJsonObject(), "anchorpersonId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject findIn(StandInServer srv, String table, String id) {
        List<JsonObject> list = StartRoutes.list(srv, table);
        synchronized (list) {
            for (JsonObject o : list) {
                if (StartRoutes.str(o, "id").equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static Object topicInfo(StandInServer.Request req, StandInServer srv) {
        String programId = req.param("programId", "");
        String viewer = canon(srv, req.param("userId", ""));
        JsonArray topics = new JsonArray();
        List<JsonObject> all = StartRoutes.list(srv, "anchorTopics");
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i);
                if (!programId.equals(StartRoutes.str(t, "programId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", num(StartRoutes.str(t, "id")));
                for (String k : new String[]{"columnId", "title", "content", "createTime"}) {
                    o.addProperty(k, StartRoutes.str(t, k));
                }
                Set<String> praisers = praisers(srv, "2", StartRoutes.str(t, "id"));
                o.addProperty("praiseNum", praisers.size());
                o.addProperty("isPraise", praisers.contains(viewer) ? 1 : 0);
                if (t.getAsJsonArray("imgList").size() > 0) {
                    o.add("imgList", imagesOut(srv, t.getAsJsonArray("imgList")));
                }
                topics.add(o);
            }
        }
        JsonArray votes = new JsonArray();
        List<JsonObject> allVotes = StartRoutes.list(srv, "votes");
        synchronized (allVotes) {
            for (int i = allVotes.size() - 1; i >= 0; i--) {
                JsonObject v = allVotes.get(i);
                if (!programId.equals(StartRoutes.str(v, "programId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "columnId", "title", "createTime"}) {
                    o.addProperty(k, StartRoutes.str(v, k));
                }
                o.addProperty("isVote", v.getAsJsonObject("ballots").has(viewer) ? 1 : 0);
                o.add("option", results(v, viewer));
                if (v.getAsJsonArray("imgList").size() > 0) {
                    o.add("imgList", imagesOut(srv, v.getAsJsonArray("imgList")));
                }
                votes.add(o);
            }
        }
        JsonObject o = Routes.ok(null);
        o.add("topicInfo", topics);
        o.add("voteInfo", votes);
        return o;
    }

    /** A vote's options with their counts and percentages; isCheck 1 on the viewer's choice. */
    private static JsonArray results(JsonObject vote, String viewer) {
        JsonObject ballots = vote.getAsJsonObject("ballots");
        JsonArray out = new JsonArray();
        int total = ballots.size();
        for (JsonElement e : vote.getAsJsonArray("options")) {
            JsonObject opt = e.getAsJsonObject();
            String optId = StartRoutes.str(opt, "id");
            int count = 0;
            for (Map.Entry<String, JsonElement> b : ballots.entrySet()) {
                if (b.getValue().getAsString().equals(optId)) {
                    count++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(optId));
            o.addProperty("name", StartRoutes.str(opt, "name"));
            o.addProperty("count", count);
            o.addProperty("percent", total == 0 ? 0 : Math.round(count * 100f / total));
            o.addProperty("isCheck", ballots.has(viewer) && ballots.get(viewer).getAsString().equals(optId) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static Object createTopic(StandInServer.Request req, StandInServer srv) {
        String programId = req.param("programId", "");
        if (!isHost(srv, req.param("anchorpersonId"), programId)) {
            return Routes.fail("只有本节目的主播才能发起话题");
        }
        if (req.param("content", "").isEmpty()) {
            return Routes.fail("内容不能为空");
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(nextId(srv)));
        t.addProperty("programId", programId);
        for (String k : new String[]{"anchorpersonId", "anchorpersonName", "broadcastId", "columnId", "title",
                "content", "type"}) {
            t.addProperty(k, req.param(k, ""));
        }
        t.addProperty("createTime", now());
        t.add("imgList", storeImages(srv, req.param("imgList", "")));
        StartRoutes.<JsonObject>list(srv, "anchorTopics").add(t);
        return Routes.ok(null);
    }

    private static Object createVote(StandInServer.Request req, StandInServer srv) {
        String programId = req.param("programId", "");
        if (!isHost(srv, req.param("anchorpersonId"), programId)) {
            return Routes.fail("只有本节目的主播才能发起投票");
        }
        if (req.param("title", "").isEmpty()) {
            return Routes.fail("投票主题不能为空");
        }
        JsonArray options = new JsonArray();
        for (String name : req.param("option", "").split(",")) {
            if (!name.trim().isEmpty()) {
                JsonObject opt = new JsonObject();
                opt.addProperty("id", String.valueOf(nextId(srv)));
                opt.addProperty("name", name.trim());
                options.add(opt);
            }
        }
        if (options.size() < 2) {
            return Routes.fail("至少需要两个选项");
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(nextId(srv)));
        v.addProperty("programId", programId);
        for (String k : new String[]{"anchorpersonId", "anchorpersonName", "broadcastId", "columnId", "title",
                "recommend", "type"}) {
            v.addProperty(k, req.param(k, ""));
        }
        v.addProperty("createTime", now());
        v.add("options", options);
        v.add("ballots", new JsonObject());
        v.add("imgList", storeImages(srv, req.param("imgList", "")));
        StartRoutes.<JsonObject>list(srv, "votes").add(v);
        return Routes.ok(null);
    }

    private static Object removeTopic(StandInServer.Request req, StandInServer srv) {
        return removeHosted(srv, "anchorTopics", req.param("topicId", ""), req.param("anchorpersonId", ""));
    }

    private static Object removeVote(StandInServer.Request req, StandInServer srv) {
        return removeHosted(srv, "votes", req.param("voteId", ""), req.param("anchorpersonId", ""));
    }

    private static Object removeHosted(StandInServer srv, String table, String id, String anchorId) {
        JsonObject o = findIn(srv, table, id);
        if (o == null) {
            return Routes.fail("内容不存在");
        }
        if (!isHost(srv, anchorId, StartRoutes.str(o, "programId"))) {
            return Routes.fail("只有本节目的主播才能删除");
        }
        StartRoutes.<JsonObject>list(srv, table).remove(o);
        return Routes.ok(null);
    }

    /** One ballot a user: the vote's results after it, as VoteResultBean reads them. */
    private static Object userVote(StandInServer.Request req, StandInServer srv) {
        String user = canon(srv, req.param("userId", ""));
        if (who(srv, user) == null) {
            return Routes.fail("请先登录");
        }
        JsonObject v = findIn(srv, "votes", req.param("voteId", ""));
        if (v == null) {
            return Routes.fail("投票不存在");
        }
        String optionId = req.param("optionId", "");
        boolean known = false;
        for (JsonElement e : v.getAsJsonArray("options")) {
            known |= StartRoutes.str(e.getAsJsonObject(), "id").equals(optionId);
        }
        if (!known) {
            return Routes.fail("没有该选项");
        }
        synchronized (v) {
            JsonObject ballots = v.getAsJsonObject("ballots");
            if (ballots.has(user)) {
                return Routes.fail("您已投过票");
            }
            ballots.addProperty(user, optionId);
        }
        JsonObject o = Routes.ok(null);
        o.add("option", results(v, user));
        return o;
    }
}
