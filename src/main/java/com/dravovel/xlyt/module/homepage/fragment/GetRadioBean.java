/*
 * Fetches the radio station data with one GET request and delivers it as a RadioBean wrapping a
 * RadioConBean. Only the first object of the "con" array is read, and only its "liveList" is
 * parsed into ZhiBoBean items; the bean's DJ list is never set. When rt is "1", the listener gets
 * the built bean. Any other rt, an empty body, a JSONException or a request failure gives it null.
 * The listener must be registered before sending, because every handler except onLoading calls it
 * unchecked.
 */
package com.dravovel.xlyt.module.homepage.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRadioBean {
    private GetRadioBeanListener getRadioBeanListener;
    public void SendGetRadioBean(){
        String data_url = HttpClentLinkNet.getInstants().getGET_RADIO_BEAN();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(data_url, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(Object t) {
                String result = "";
                if(t != null){
                    result = t.toString();
                    MyLog.i("server_port","电台数据返回>>>>"+result);
                }
                if(StringUtils.isNotEmpty(result)){
                    try {
                        JSONObject cp = new JSONObject(result);
                        String rt = "";
                        if(cp.has("rt")){
                            rt = cp.getString("rt");
                        }
                        // A missing "rt" leaves the empty string, which fails this test and
                        // reports null.
                        if(rt.equals("1")){
                            Gson gson = new Gson();
                            RadioConBean radioBean = new RadioConBean();
                            // An empty "con" array makes getJSONObject(0) throw JSONException, and
                            // so does a first object with no "liveList"; both reach the catch and
                            // report null.
                            JSONArray con = new JSONArray(cp.getString("con"));
                            JSONArray zhibo = new JSONArray(con.getJSONObject(0).getString("liveList"));
                            List<ZhiBoBean> liveList = gson
                                    .fromJson(zhibo
                                                    .toString(),
                                            new TypeToken<LinkedList<ZhiBoBean>>() {
                                            }.getType());
                            radioBean.setLiveList(liveList);
                            RadioBean bean = new RadioBean();
                            // rt is read again from the response here; on this branch it can only
                            // be "1".
                            bean.setRt(cp.getString("rt"));
                            bean.setCon(radioBean);
                            getRadioBeanListener.setRadioBean(bean);
                        }else {
                            getRadioBeanListener.setRadioBean(null);
                        }
                    } catch (JSONException e) {
                        getRadioBeanListener.setRadioBean(null);
                        e.printStackTrace();
                    }
                }else {
                    getRadioBeanListener.setRadioBean(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                getRadioBeanListener.setRadioBean(null);
                // The failure message is logged after the listener has already been given null.
                MyLog.i("server_port","电台数据失败 >> "+strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    public interface GetRadioBeanListener{
        public void setRadioBean(RadioBean radioBean);
    }
    public GetRadioBeanListener getGetRadioBeanListener(){
        return getRadioBeanListener;
    }
    public void setGetRadioBeanListener(GetRadioBeanListener getRadioBeanListener){
        this.getRadioBeanListener = getRadioBeanListener;
    }
}
