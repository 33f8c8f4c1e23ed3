/*
 * Fetches the home recommendation page. getRecommend builds a form map through HttpMap.getMap,
 * posts it with YRequest, and has the reply parsed into RecommendBean, which reaches the caller
 * through the CallBack.
 */
package com.dravovel.xlyt.Api.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class RecommendApi implements RecommendDao {
    /**
     * 精选首页：banner、功能入口和各推荐版块；fid 为用户手机号，未登录时为空
     */
    @Override
    public void getRecommend(Context context, final String fid, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // fid is sent under the key mobileId and left out when null or empty, so a call
                // without a phone number sends no mobileId.
                if (!TextUtils.isEmpty(fid))
                    map.put("mobileId", fid);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getChoicenessDataUrl(), RecommendBean.class, params, callBack);
    }
}
