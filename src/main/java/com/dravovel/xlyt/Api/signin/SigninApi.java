/*
 * Sends points requests for a user: one fetches the points info and the other posts a points
 * change. Both build their parameters through the HttpMap.getMap callback and post them with the
 * YRequest singleton to BaseAddr plus a fixed path. The parsed reply reaches the caller only
 * through the supplied CallBack.
 */
package com.dravovel.xlyt.Api.signin;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class SigninApi implements SigninDao {
    private static final String favouriteUrl = HttpClentLinkNet.BaseAddr;

    /**
     * The user and fId are sent as given, and the reply is parsed into IntegralListBean.
     */
    @Override
    public void getIntegralList(Context context, final String userId, final String fId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("fId", fId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/integral/getIntegralInfo", IntegralListBean.class, params, callBack);
    }

    /**
     * Arguments map by position from SigninDao: its value, type and integralId arrive here as
     * integral, integralType and ruleId, and are sent under those keys. The reply is parsed as a
     * plain BaseBean.
     */
    @Override
    public void integralChange(Context context, final String userId, final String integral, final String integralType, final String ruleId, final String ruleObjId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("userId", userId);
                map.put("integral", integral);
                map.put("integralType", integralType);
                map.put("ruleId", ruleId);
                map.put("ruleObjId", ruleObjId);
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/integral/IntegralChange";
        YRequest.getInstance().post(context, url, BaseBean.class, params, callBack);
    }
}
