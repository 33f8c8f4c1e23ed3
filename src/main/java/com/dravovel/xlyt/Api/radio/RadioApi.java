/*
 * Implements the four RadioDao requests against HttpClentLinkNet.BaseAddr. Each method builds a
 * string-to-string parameter map and appends a fixed path to the base address. It then hands the
 * URL, the map, the expected response class and the caller's CallBack to the shared YRequest
 * instance, and returns nothing itself. Three of the methods POST to interactive paths with their
 * arguments in the map. getRadioListOld instead issues a GET and carries its page number in the
 * URL path.
 */
package com.dravovel.xlyt.Api.radio;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class RadioApi implements RadioDao {
    @Override
    public void getRadioList(final Context context, final String appKey, final int pageIndex, final CallBack callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("appKey", appKey);
                // The map holds only strings, so the int is concatenated into its decimal text,
                // e.g. pageIndex 2 is sent as "2".
                map.put("pageIndex", "" + pageIndex);
            }
        });

        String url = HttpClentLinkNet.BaseAddr + "/interactive/broadcastList";
        YRequest.getInstance().post(context, url, RadioModel.class, map, callBack);
    }

    @Override
    public void getRadioListOld(final Context context, final int pageIndex, final CallBack callBack) {
        // No Action is passed, so none of this method's arguments go into the map. The page number
        // is appended to the path instead, e.g. pageIndex 3 requests BaseAddr +
        // "/radio/live_radiostudio/list/3".
        HashMap<String, String> map = HttpMap.getMap();
        String url = HttpClentLinkNet.BaseAddr + "/radio/live_radiostudio/list/" + pageIndex;
        YRequest.getInstance().get(context, url, RadioOldModel.class, map, callBack);
    }

    @Override
    public void dingRadio(final Context context, final String appKey, final String broadcastId, final String optType, final String userId, final CallBack callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("appKey", appKey);
                map.put("broadcastId", broadcastId);
                map.put("optType", optType);
                map.put("userId", userId);
            }
        });

        String url = HttpClentLinkNet.BaseAddr + "/interactive/broadcastingTack";
        // BaseBean itself is the response class here, so no request-specific payload type is
        // mapped for this call.
        YRequest.getInstance().post(context, url, BaseBean.class, map, callBack);
    }

    @Override
    public void getProgramList(final Context context, final String appKey, final String broadCastId, final String startdate, final String enddate, final String userId, final CallBack callBack) {
        HashMap<String, String> map = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("appKey", appKey);
                map.put("broadCastId", broadCastId);
                map.put("startdate", startdate);
                map.put("enddate", enddate);
                map.put("userId", userId);
            }
        });

        String url = HttpClentLinkNet.BaseAddr + "/interactive/program/list";
        YRequest.getInstance().post(context, url, ProgramListModel.class, map, callBack);
    }

}
