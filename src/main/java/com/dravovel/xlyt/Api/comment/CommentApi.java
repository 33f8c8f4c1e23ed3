/*
 * Wraps the comment endpoints. Each method copies its arguments into a form map through
 * HttpMap.getMap, posts it with YRequest to a URL from HttpClentLinkNet, and names the bean the
 * reply is parsed into. Results arrive only through the CallBack. Optional keys such as userId,
 * imgList and the reply fields are dropped when empty, while the others are put every time. A
 * voice upload follows a sent comment: the id in SendCommentBean becomes the id passed to
 * sendVoice.
 */
package com.dravovel.xlyt.Api.comment;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.HashMap;

/**
 * 评论接口：一级/二级评论列表、发表评论、语音附件、删除、点赞
 */
public class CommentApi {

    /**
     * 一级评论列表，fId 为分页游标（上一页最后一条评论的id，首页为 "0"）
     */
    public void getCommentList(Context context, final String correlateId, final String fId, final String type, final String userId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("correlateId", correlateId);
                map.put("fId", fId);
                map.put("type", type);
                // TextUtils.isEmpty treats null and "" alike, so either one drops the userId key
                // instead of sending an empty value.
                if (!TextUtils.isEmpty(userId))
                    map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getNewCommentListUrl(), CommentBean.class, params, callBack);
    }

    /**
     * 一条评论下的二级回复列表
     */
    public void getSecondCommentList(Context context, final String commentId, final String type, final String userId, final String fId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("commentId", commentId);
                map.put("type", type);
                // Unlike userId, fId is put even when it is empty or null.
                map.put("fId", fId);
                if (!TextUtils.isEmpty(userId))
                    map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getSecondCommentURL(), SecondCommentBean.class, params, callBack);
    }

    /**
     * 发表评论；replyCommentId 不为空时为回复该评论
     */
    public void sendComment(Context context, final String appName, final String content, final String correlateId,
                            final String discussantId, final String discussantName, final String imgList, final String isPresenter,
                            final String replyCommentId, final String replyUserId, final String replyUserName,
                            final String songName, final String columnId, final String type, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("appName", appName);
                map.put("content", content);
                map.put("correlateId", correlateId);
                map.put("discussantId", discussantId);
                map.put("discussantName", discussantName);
                map.put("isPresenter", isPresenter);
                map.put("songName", songName);
                // The columnId argument is sent under the key supplierId.
                map.put("supplierId", columnId);
                map.put("type", type);
                // imgList is a single string, so any set of images must be joined or serialized by
                // the caller before this call.
                if (!TextUtils.isEmpty(imgList))
                    map.put("imgList", imgList);
                // Each reply field is checked on its own, so a partly filled reply target sends
                // only its non-empty keys.
                if (!TextUtils.isEmpty(replyCommentId))
                    map.put("replyCommentId", replyCommentId);
                if (!TextUtils.isEmpty(replyUserId))
                    map.put("replyUserId", replyUserId);
                if (!TextUtils.isEmpty(replyUserName))
                    map.put("replyUserName", replyUserName);
            }
        });
        // The reply is parsed into SendCommentBean, whose id is the value sendVoice expects as its
        // id argument.
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().sendOrReplyCommentURL(), SendCommentBean.class, params, callBack);
    }

    /**
     * 给已发表的评论 id 上传语音
     */
    public void sendVoice(Context context, final String id, YFile file, final String type, final String voiceContent, final String voiceDuration, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("commentId", id);
                map.put("type", type);
                map.put("voiceContent", voiceContent);
                map.put("voiceDuration", voiceDuration);
            }
        });
        // Unlike most calls here, the URL is BaseAddr plus a fixed path, and this post overload
        // also takes the YFile, so the file goes with the form fields.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/commentary/voice", BaseBean.class, params, file, callBack);
    }

    /**
     * 删除评论，level 为 "1" 一级评论，"2" 二级回复
     */
    public void removeReply(Context context, final String id, final String level, final String userId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("id", id);
                map.put("level", level);
                map.put("userId", userId);
            }
        });
        // The reply is read only as a BaseBean, so nothing beyond BaseBean's common fields comes
        // back.
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/commentary/remove", BaseBean.class, params, callBack);
    }

    /**
     * 点赞/取消点赞，type：0 评论，2 话题
     */
    public void sendPraise(Context context, final String id, final String type, final String providerCode, CallBack callBack) {
        // The current user's id is read once from UserInfo before the map is built, so a user must
        // be set at call time. The id is then sent under the key code.
        final String userId = UserInfo.getUser().getId();
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // The target id goes under commentReplyId for every type, whether it is a comment
                // or a topic.
                map.put("commentReplyId", id);
                map.put("code", userId);
                map.put("type", type);
                map.put("providerCode", providerCode);
            }
        });
        // The PraiseBean reply gives the new state and the total, so the caller can update one
        // item without reloading the list.
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().praiseCommentURL(), PraiseBean.class, params, callBack);
    }
}
