/*
 * Fetches DJ studio data through two requests that share one listener. sendDjStudioGet loads a
 * list of DJBean from the con key. getDjStudioPost loads one host's studio, which DJStudioUtil
 * builds into a DJStudioBean. Each request reports either its data with true or null with false
 * through its own listener method, so the listener must be set before either call. The GET failure
 * path does not touch the wait dialog; the other paths close it when it is showing.
 */
package com.dravovel.xlyt.module.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.dj.bean.DJBean;
import com.dravovel.xlyt.module.dj.bean.DJStudioBean;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class GetDjStudio {

    /**
     * One listener serves both requests; if both are in flight, its methods are called in whatever
     * order the responses arrive.
     */
    private GetDjStudioListener djStudioListener;

    public GetDjStudioListener getDjStudioListener() {
        return djStudioListener;
    }

    public void setDjStudioListener(GetDjStudioListener djStudioListener) {
        this.djStudioListener = djStudioListener;
    }
    public void sendDjStudioGet(){
        String url = HttpClentLinkNet.getInstants().getDJ_STUDIO();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t != null && StringUtils.isNotEmpty(t.toString())) {
                    String js = t.toString();
                    MyLog.i("server_port", "工作室详情>>" + js);
                    try {
                        JSONObject obj = new JSONObject(js);
                        // Only an rt of "1" is success; a missing rt or con key throws inside the
                        // try and is reported as failure.
                        if (obj.getString("rt").equals("1")) {
                            Gson gson=new Gson();
                            // The key here is con, singular, while the classify and studio-detail
                            // responses use cons.
                            String commentConJson=obj.getString("con");
                            List<DJBean> listbean;
                            listbean=gson.fromJson(commentConJson,new TypeToken<List<DJBean>>(){}.getType());

                            // There is no null check here, so a null list from Gson still reaches
                            // the listener together with true.
                            djStudioListener.setDjStudioGet(listbean,true);
                        }else {
                            djStudioListener.setDjStudioGet(null,false);
                        }
                    } catch (Exception e) {
                        djStudioListener.setDjStudioGet(null,false);
                    }
                }else {
                    djStudioListener.setDjStudioGet(null,false);
                }
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                djStudioListener.setDjStudioGet(null,false);

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void getDjStudioPost( String userId) {
        String url = HttpClentLinkNet.getInstants().getDJ_DETAILS();
        // This uses the same identity rule as the classify request: the logged-in phone number, or
        // else the device MAC constant.
        String mobileId = null;
        if (Constants.isLogin && Constants.userMode != null) {
            mobileId = Constants.userMode.getPhone();
        } else {
            mobileId = Constants.MAC;
        }
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("mobileId", mobileId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                if (t != null && StringUtils.isNotEmpty(t.toString())) {
                    String js = t.toString();
                    MyLog.i("server_port", "主持人工作室详情>>" + js);
                    try {
                        JSONObject obj = new JSONObject(js);
                        if (obj.getString("rt").equals("1")) {
                            // DJStudioUtil returns null on a JSONException, which becomes a false
                            // result; a non-null bean may still have null parts when keys are
                            // missing.
                            DJStudioBean djstudioBean=DJStudioUtil.getDJStudioBean(obj);
                            if(djstudioBean!=null){
                                djStudioListener.setDjStudioPost(djstudioBean,true);
                            }else {
                                djStudioListener.setDjStudioPost(null,false);
                            }
                        }else {
                            djStudioListener.setDjStudioPost(null,false);
                        }

                    } catch (Exception e) {
                        djStudioListener.setDjStudioPost(null,false);
                    }
                } else {
                    djStudioListener.setDjStudioPost(null,false);
                }
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                djStudioListener.setDjStudioPost(null,false);
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * setDjStudioGet answers sendDjStudioGet, and setDjStudioPost answers getDjStudioPost;
     * textnumber flags success.
     */
    public interface GetDjStudioListener{
        void setDjStudioGet(List<DJBean> list,boolean textnumber);
        void setDjStudioPost(DJStudioBean djStudioBean,boolean textnumber);
    }
}
