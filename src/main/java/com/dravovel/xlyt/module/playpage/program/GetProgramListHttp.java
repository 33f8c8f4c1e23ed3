/*
 * Posts a broadcast id and a start and end date to the program-list endpoint, parses the JSON
 * reply into ProgramListBean objects, and passes the result to the registered
 * GetProgramListListener. setGetProgramListListener must be called before SendGetProgramList,
 * because the callbacks call the listener without a null check. A reply whose "rt" is "1" produces
 * one bean per element of "con". Any other "rt", an empty body, a JSONException or a transport
 * failure produces null.
 */
package com.dravovel.xlyt.module.playpage.program;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.playpage.PlayBillMode;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProgramListHttp {
    private GetProgramListListener getProgramListListener;

    public void SendGetProgramList(String broadCastId, String startdate, String enddate) {
        String url = HttpClentLinkNet.BaseAddr + "/interactive/program/list";
        AjaxParams params = new AjaxParams();
        params.put("appKey", Constants.MAC);
        params.put("broadCastId", broadCastId);
        // userId is added only when the user is logged in and a user model exists; otherwise the
        // request carries no userId at all.
        if (Constants.isLogin && Constants.userMode != null) {
            params.put("userId", Constants.userMode.getPhone());
        }
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        MyLog.i("server_port", "==节目单地址>>>"+url);
        MyLog.i("server_port", "==节目单参数>>"+params.toString());
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = "";
                if (o != null) {
                    result = o.toString();
                    MyLog.i("server_port", "==节目单列表>>>>"+result);
                }
                if(StringUtils.isNotEmpty(result)){
                    try {
                        JSONObject cp = new JSONObject(result);
                        // rt defaults to the empty string, so a reply that lacks "rt" takes the
                        // else branch and the listener receives null.
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if(rt.equals("1")){
                            Gson gson = new Gson();
                            List<ProgramListBean> programListBeans = new ArrayList<>();
                            // getJSONArray throws JSONException when "con" is missing or is not an
                            // array; the catch below turns that into a null result.
                            JSONArray columnArray = cp.getJSONArray("con");
                            for (int i = 0; i < columnArray.length(); i++) {
                                JSONObject typeItemArray = columnArray.getJSONObject(i);
                                ProgramListBean programListBean = new ProgramListBean();
                                // A missing "datetime" or "progamlist" key leaves that bean field
                                // unset, but the bean is still added, so the list length always
                                // equals the length of "con".
                                if(typeItemArray.has("datetime")){
                                    programListBean.setDatetime(typeItemArray.getString("datetime"));
                                }
                                if(typeItemArray.has("progamlist")){
                                    // getString on an array value returns its JSON text, which
                                    // Gson then parses into a LinkedList of PlayBillMode.
                                    List<PlayBillMode> playBillModes = gson.fromJson(typeItemArray.getString("progamlist"), new TypeToken<LinkedList<PlayBillMode>>(){}.getType());
                                    programListBean.setProgamlist(playBillModes);
                                }
                                programListBeans.add(programListBean);
                            }
                            getProgramListListener.setProgramList(programListBeans);
                        }else {
                            getProgramListListener.setProgramList(null);
                        }
                    } catch (JSONException e) {
                        getProgramListListener.setProgramList(null);
                        e.printStackTrace();
                        MyLog.i("server_port", "查询节目单列表失败>>>>"+e.toString());
                    }
                }else {
                    getProgramListListener.setProgramList(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The listener gets null before the superclass handler runs, so callers see
                // transport failures the same way as parse failures.
                getProgramListListener.setProgramList(null);
                MyLog.i("server_port", "查询节目单列表失败 onFailure>>>>"+strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public GetProgramListListener getGetProgramListListener() {
        return getProgramListListener;
    }

    public void setGetProgramListListener(GetProgramListListener getProgramListListener) {
        this.getProgramListListener = getProgramListListener;
    }

    /**
     * Receives the parsed list, or null for every failure case handled above.
     */
    public interface GetProgramListListener {
        void setProgramList(List<ProgramListBean> programListBeans);
    }
}
