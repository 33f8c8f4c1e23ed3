/*
 * Contract for fetching recommendations by fid, with the result delivered through CallBack.
 */
package com.dravovel.xlyt.Api.recommend;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface RecommendDao {
    void getRecommend(Context context, String fid, CallBack callBack);
}
