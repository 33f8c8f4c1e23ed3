/*
 * Wraps four POST requests sent through HttpClentLinkNet. Each reply is parsed as JSON, and an
 * "rt" value of "1" counts as success. Results go back through GiftBoxImpl, except for click
 * statistics, which have no callback. Only SendGiftBoxCoupon opens the wait dialog held by
 * DialogUtils. Every response handler closes that dialog if one is showing, whichever request
 * opened it.
 */
package com.dravovel.xlyt.module.mine.coupon;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：礼包接口请求
 */
public class GiftBoxHttp {

    /**
     * 礼包接口请求数据
     */
    public void SendGetGiftBox(final GiftBoxImpl giftBox) {
        // Success hands the first GiftBoxBean parsed from "con" to the callback. An empty body, an
        // rt other than "1", an empty list, a JSON error or an HTTP failure all report null.
        String url= HttpClentLinkNet.getInstants().getGET_GIFT_BOX();
        AjaxParams params=new AjaxParams();
        // The request is keyed by the device MAC, not by user id, so the result does not depend on
        // login.
        params.put("deviceId",Constants.MAC);

        MyLog.i("server_port","礼盒接口url>>>>"+url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String result="";
                if (t != null){
                    result=t.toString();
                    MyLog.i("server_port","礼盒接口返回>>>>"+result);

                }
                if (StringUtils.isNotEmpty(result)){

                    try {
                        JSONObject cp=new JSONObject(result);
                        String rt="";
                        if (cp.has("rt")){
                            rt=cp.getString("rt");
                        }
                        // A reply without an "rt" key leaves rt as an empty string, which counts
                        // as failure.
                        if (rt.equals("1")){//1- 成功
                            Gson gson=new Gson();
                            // "con" holds a JSON array as text. If the key is missing, getString
                            // throws a JSONException, which is handled below as a null result.
                            List<GiftBoxBean> giftBoxBeanList= gson.fromJson(cp.getString("con"), new TypeToken<LinkedList<GiftBoxBean>>(){}.getType());

                            if (giftBoxBeanList!=null&&giftBoxBeanList.size()>0){
                                GiftBoxBean giftBoxBean=giftBoxBeanList.get(0);
                                giftBox.SetGiftBoxBean(giftBoxBean);
                            }else
                                giftBox.SetGiftBoxBean(null);
                        }else
                            giftBox.SetGiftBoxBean(null);
                    } catch (JSONException e) {
                        giftBox.SetGiftBoxBean(null);
                        e.printStackTrace();
                    }
                }else
                    giftBox.SetGiftBoxBean(null);

                // In the success path the callback runs before the dialog closes.
                if (DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                giftBox.SetGiftBoxBean(null);

                if (DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 优惠卷展示
     * @param context
     * @param contentId
     * @param type
     */
    public void SendGiftBoxCoupon(Context context,String contentId,String type,final GiftBoxImpl giftBox) {
        // Opens the dialog only if none is showing, so repeated calls, such as the retry tap, do
        // not stack dialogs.
        if (!DialogUtils.isShowWaitDialog()){
            DialogUtils.showWaitDialog(context,"加载中",-1L);
        }

        // Reports a status with the list: "1" for a non-empty list, "2" for rt "1" with an empty
        // or null list, "0" for any other rt including a missing one, and "-1" for an empty body,
        // a JSON error or an HTTP failure.
        String url=HttpClentLinkNet.getInstants().getGIFT_BOX_COUPON();
        AjaxParams params=new AjaxParams();
        params.put("contentId",contentId);
        // userId is sent only for a logged-in user; the caller's type value is sent either way.
        if (Constants.isLogin && Constants.userMode!=null) {
            params.put("userId", Constants.userMode.getId());
        }
        params.put("type",type);

        MyLog.i("server_port","优惠卷展示url>>>>"+url+"《"+contentId+"》"+type);
        MyLog.i("server_port","优惠卷展示params>>>>"+params.toString());

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port","优惠卷展示返回成功>>>>"+result);
                }

                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);

                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if (rt.equals("1")) {//1- 成功
                            Gson gson = new Gson();
                            List<CouponBean> couponBeanList = gson.fromJson(cp.getString("con"), new TypeToken<LinkedList<CouponBean>>() {
                            }.getType());

                            if (couponBeanList != null && couponBeanList.size() > 0) {
                                giftBox.SetCouponBeanList(couponBeanList,"1");
                            } else {
                                // The list passed here may be null or empty, so a receiver must
                                // check it before reading an element.
                                giftBox.SetCouponBeanList(couponBeanList,"2");
                            }
                        } else {
                            giftBox.SetCouponBeanList(null,"0");
                        }
                    } catch (JSONException e) {
                        giftBox.SetCouponBeanList(null,"-1");
                        e.printStackTrace();
                    }
                } else {
                    giftBox.SetCouponBeanList(null,"-1");
                }

                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                MyLog.i("server_port","优惠卷展示返回失败>>>>"+strMsg);
                // On failure the dialog is closed before the callback, the reverse of the success
                // path.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                giftBox.SetCouponBeanList(null,"-1");
                super.onFailure(t, errorNo, strMsg);
            }


        });
    }

    /**
     * 领取优惠卷绑定
     *
     * @param couponId
     */
    public void SendGetGiftBinding(String couponId, final GiftBoxImpl giftBox) {
        // Reports true only when the reply's rt is "1"; an empty body, a JSON error or an HTTP
        // failure report false.
        String url = HttpClentLinkNet.getInstants().getGIFT_BOX_BINDING();
        AjaxParams params = new AjaxParams();
        // Falls back to the device MAC as userId when no user is logged in.
        if (Constants.isLogin && Constants.userMode != null){
            params.put("userId", Constants.userMode.getId());
        }else
            params.put("userId", Constants.MAC);
        params.put("couponId", couponId);

        MyLog.i("server_port", "优惠卷绑定url>>>>" + url);
        MyLog.i("server_port", "优惠卷绑定params>>>>" + params.toString());
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port", "优惠卷绑定返回>>>>" + result);

                }
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if (rt.equals("1")) {
                            giftBox.SetGiftBoxIsBinding(true);
                        } else {
                            giftBox.SetGiftBoxIsBinding(false);
                        }
                    } catch (JSONException e) {
                        giftBox.SetGiftBoxIsBinding(false);
                        e.printStackTrace();
                    }
                } else
                    giftBox.SetGiftBoxIsBinding(false);

                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // No dialog is opened by this request, but any dialog still showing is closed here
                // as well.
                giftBox.SetGiftBoxIsBinding(false);

                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 统计app点击次数
     * @param giftId 礼包id
     * @param partType 点击的位置
     * @param partCount 点击次数
     */
    public static void SendGetGiftAppClick(String giftId, String partType, String partCount) {
        // Posts the click statistics for a gift and returns at once. The reply is only logged, and
        // the caller gets no callback.
        String url = HttpClentLinkNet.getInstants().getGIFT_BOX_APPCLICK();
        AjaxParams params = new AjaxParams();
        params.put("deviceId", Constants.MAC);
        params.put("giftId", giftId);
        params.put("partType", partType);
        params.put("partCount", partCount);

        MyLog.i("server_port", "统计app点击次数url>>>>" + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port", "统计app点击次数返回>>>>" + result);
                }
                // A non-empty reply is parsed, but the outcome does not change what happens next.
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject cp = new JSONObject(result);
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
