/*
 * Declares the topic and vote calls sent to the server for a program's anchor column; none returns
 * a value, and each reply arrives through the CallBack passed last. Fetching is keyed by program
 * and user, while removal and creation name the anchor person and column.
 */
package com.dravovel.xlyt.Api.topic;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface TopicDao {
    void getTopic(Context context, String programId, String userId, CallBack callBack);

    void removeTopic(Context context, String anchorpersonId, String topicId, String columnId, CallBack callBack);

    void removeVote(Context context, String anchorpersonId, String columnId, String voteId, CallBack callBack);

    /**
     * imgList is a single String, not a list, so several images must be packed into that one value
     * before the call.
     */
    void createTopic(Context context, String anchorpersonId, String anchorpersonName, String appType, String broadcastId, String columnId, String content, String cover, String imgList, String programId, String title, String type, CallBack callBack);

    /**
     * Voting needs the option, the vote and the user; the counts after voting come back as a
     * VoteResultBean.
     */
    void vote(Context context, String optionId, String userId, String voteId, CallBack callBack);

    void createVote(Context context, String anchorpersonId, String anchorpersonName, String appType, String broadcastId, String columnId, String imgList, String option, String programId, String recommend, String title, String type, CallBack callBack);
}
