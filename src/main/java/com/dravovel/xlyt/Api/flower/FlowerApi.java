/*
 * Sends an appraisal to the server. addAppraise puts its four string arguments into a parameter
 * map, posts the map to the interactive addAppraise path under HttpClentLinkNet.BaseAddr, and
 * names FlowerBean as the response class, so the result reaches the caller only through the
 * CallBack.
 */
package com.dravovel.xlyt.Api.flower;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class FlowerApi implements FlowerDao{


    @Override
    public void addAppraise(final Context context, final String pId, final String targetType, final String type, final String userId, final CallBack callBack) {
        // The anonymous Action reads pId, targetType, type and userId, which is why they are
        // declared final.
        HashMap<String,String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("pId",pId);
                map.put("targetType",targetType);
                map.put("type",type);
                map.put("userId",userId);
            }
        });

        String url = HttpClentLinkNet.BaseAddr + "/interactive/addAppraise";
        YRequest.getInstance().post(context,url,FlowerBean.class,map,callBack);
    }


}
