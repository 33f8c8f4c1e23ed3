/*
 * Client for the interactive topic and vote endpoints. Each method fills a parameter map through
 * the HttpMap.getMap callback and posts it with the YRequest singleton to baseUrl plus a fixed
 * path. The request names the bean class the response is parsed into, and the outcome reaches the
 * caller only through the supplied CallBack. Calls share no state, so they can be made in any
 * order.
 */
package com.dravovel.xlyt.Api.topic;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.topic.bean.SendTopicBean;
import com.dravovel.xlyt.Api.topic.bean.SendVoteBean;
import com.dravovel.xlyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xlyt.Api.topic.bean.VoteResultBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class TopicApi implements TopicDao {
    /**
     * Common prefix for every endpoint path below, copied from HttpClentLinkNet.BaseAddr when the
     * class is initialised.
     */
    private static final String baseUrl = HttpClentLinkNet.BaseAddr;

    /**
     * Fetches the topics and votes of one program, parsed into TopicVoteBean, which carries both
     * lists.
     */
    @Override
    public void getTopic(Context context, final String programId, final String userId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("programId", programId);
                // userId is optional: when it is null or empty the key is left out of the map
                // rather than sent with an empty value.
                if (!TextUtils.isEmpty(userId))
                    map.put("userId", userId);
            }
        });
        YRequest.getInstance().post(context, baseUrl + "/interactive/getTopicInfo", TopicVoteBean.class, params, callBack);
    }

    /**
     * Removes a topic identified by anchor, topic and column ids. The reply is a plain BaseBean
     * status with no extra data.
     */
    @Override
    public void removeTopic(Context context, final String anchorpersonId, final String topicId, final String columnId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorpersonId", anchorpersonId);
                map.put("topicId", topicId);
                map.put("columnId", columnId);
            }
        });
        YRequest.getInstance().post(context, baseUrl + "/interactive/removeTopic", BaseBean.class, params, callBack);
    }

    /**
     * Same shape as removeTopic, but keyed by voteId instead of topicId. The reply is again a
     * plain BaseBean.
     */
    @Override
    public void removeVote(Context context, final String anchorpersonId, final String columnId, final String voteId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorpersonId", anchorpersonId);
                map.put("voteId", voteId);
                map.put("columnId", columnId);
            }
        });
        YRequest.getInstance().post(context, baseUrl + "/interactive/removeVote", BaseBean.class, params, callBack);
    }

    /**
     * Each argument is put into the map under its own name without any check, so callers must
     * supply every value. imgList travels as one string, so several images have to be packed into
     * it by the caller.
     */
    @Override
    public void createTopic(Context context, final String anchorpersonId, final String anchorpersonName, final String appType, final String broadcastId, final String columnId, final String content, final String cover, final String imgList, final String programId, final String title, final String type, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorpersonId", anchorpersonId);
                map.put("anchorpersonName", anchorpersonName);
                map.put("appType", appType);
                map.put("broadcastId", broadcastId);
                map.put("columnId", columnId);
                map.put("content", content);
                map.put("cover", cover);
                map.put("imgList", imgList);
                map.put("programId", programId);
                map.put("title", title);
                map.put("type", type);
            }
        });
        // The reply is parsed into SendTopicBean.
        YRequest.getInstance().post(context, baseUrl + "/interactive/createTopic", SendTopicBean.class, params, callBack);
    }

    /**
     * Records one user's choice of optionId within voteId. The reply is parsed into
     * VoteResultBean.
     */
    @Override
    public void vote(Context context, final String optionId, final String userId, final String voteId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("optionId", optionId);
                map.put("userId", userId);
                map.put("voteId", voteId);
            }
        });
        YRequest.getInstance().post(context, baseUrl + "/interactive/userVote", VoteResultBean.class, params, callBack);
    }

    /**
     * Takes the same fields as createTopic, except that option and recommend replace content and
     * cover. Every value is sent unchecked, and the reply is parsed into SendVoteBean.
     */
    @Override
    public void createVote(Context context, final String anchorpersonId, final String anchorpersonName, final String appType, final String broadcastId, final String columnId, final String imgList, final String option, final String programId, final String recommend, final String title, final String type, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("anchorpersonId", anchorpersonId);
                map.put("anchorpersonName", anchorpersonName);
                map.put("appType", appType);
                map.put("broadcastId", broadcastId);
                map.put("columnId", columnId);
                map.put("imgList", imgList);
                map.put("option", option);
                map.put("programId", programId);
                map.put("recommend", recommend);
                map.put("title", title);
                map.put("type", type);
            }
        });
        YRequest.getInstance().post(context, baseUrl + "/interactive/createVote", SendVoteBean.class, params, callBack);
    }
}
