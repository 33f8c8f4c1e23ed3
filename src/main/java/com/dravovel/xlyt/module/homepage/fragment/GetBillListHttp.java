/*
 * Fetches a channel's program schedule with an HTTP GET and hands it to a registered listener as a
 * list of PlayBillMode. SendGetBillList builds the URL, and the asynchronous callback parses the
 * response's JSON envelope. When "rt" is "1", the listener gets the parsed list, or an empty list
 * when "con" holds no data. Any other rt, an empty body, a JSONException or a request failure
 * passes null instead. The success and failure handlers call the listener with no null check, so
 * it must be set before the response arrives.
 */
package com.dravovel.xlyt.module.homepage.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.playpage.PlayBillMode;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBillListHttp {
    private GetBillListHttpListener getBillListHttpListener;
    public void SendGetBillList(String channelId) {
        // The channel id is appended with no separator, so the base URL must end exactly where the
        // id belongs.
        String channel_play_url = HttpClentLinkNet.getInstants().getRADIO_PRIVATEPROGRAM_LIST() + channelId;
        MyLog.i("server_port", "获取节目单列表URL>>>>"+ channel_play_url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(channel_play_url, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port", "节目单列表>>>>" + result);
                }
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        // rt defaults to the empty string, so a response without the key takes the
                        // null branch instead of throwing here.
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            // getString throws JSONException when "con" is absent, and the catch
                            // below turns that into null; a con whose text is "null" is treated
                            // like an empty schedule.
                            if(cp.getString("con") != null && !cp.getString("con").equals("null")) {
                                JSONArray zhibo = new JSONArray(cp.getString("con"));
                                // The JSONArray is turned back into text for Gson, and the
                                // TypeToken keeps the LinkedList<PlayBillMode> element type so
                                // each item is built as a PlayBillMode.
                                List<PlayBillMode> playBillModeList = gson.fromJson(zhibo.toString(), new TypeToken<LinkedList<PlayBillMode>>() {
                                }.getType());
                                if (playBillModeList != null) {
                                    // A non-null empty list means the server answered with no
                                    // schedule, while null signals a failed request or an unusable
                                    // response, so the listener can tell the two apart.
                                    getBillListHttpListener.setBillList(playBillModeList);
                                } else {
                                    getBillListHttpListener.setBillList(new ArrayList<PlayBillMode>());
                                }
                            } else {
                                getBillListHttpListener.setBillList(new ArrayList<PlayBillMode>());
                            }
                        } else {
                            getBillListHttpListener.setBillList(null);
                        }
                    } catch (JSONException e) {
                        getBillListHttpListener.setBillList(null);
                        e.printStackTrace();
                    }
                } else {
                    getBillListHttpListener.setBillList(null);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                getBillListHttpListener.setBillList(null);
                // The listener is notified before the base class handles the failure.
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
        });
    }
    public interface GetBillListHttpListener{
        public void setBillList(List<PlayBillMode> playBillModeList);
    }
    public GetBillListHttpListener getGetBillListHttpListener(){
        return getBillListHttpListener;
    }
    public void setGetBillListHttpListener(GetBillListHttpListener getBillListHttpListener){
        this.getBillListHttpListener = getBillListHttpListener;
    }
}
