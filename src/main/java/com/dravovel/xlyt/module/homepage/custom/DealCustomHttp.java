/*
 * Sends four POST requests for the user's custom setup (fetch the list, add an item, remove an
 * item, save an order) and reports each outcome through one DealCustomHttpListener. Every method
 * builds AjaxParams, attaches the user's phone as mobileId when Constants shows a logged-in user,
 * posts through HttpClentLinkNet, then parses the reply as JSON and counts it a success only when
 * its "rt" field is the string "1". All four callbacks call the shared listener field directly, so
 * setDealCustomHttpListener must run before any Send method. Each callback path makes one listener
 * call: a BespokeBean or null for the list, true or false for the others.
 */
package com.dravovel.xlyt.module.homepage.custom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DealCustomHttp {
    /**
     * Read only when a callback runs, so whichever listener is in place when the reply arrives
     * receives the result.
     */
    private DealCustomHttpListener dealCustomHttpListener;

    /**
     * 获取我的定制设置列表
     */

    public void SendBespoke_Page() {

        String url = HttpClentLinkNet.getInstants().getBESPOKE_PAGE();
        AjaxParams ajaxParams = new AjaxParams();

        // Without a logged-in user the params stay empty but the request is still posted, so the
        // server gets no mobileId.
        if (Constants.isLogin && Constants.userMode != null) {
            ajaxParams.put("mobileId", Constants.userMode.getPhone());
        }
        MyLog.i("server_port", "获取我的定制设置列表>>>>.......");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {

                // Starts empty so that a null reply object falls through to the not-empty check
                // and is reported as a null bean.
                String response = "";

                if (o != null) {
                    response = o.toString();
                    MyLog.i("server_port", "我的定制设置列表>>>>" + response);
                }

                if (StringUtils.isNotEmpty(response)) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A reply with no "rt" key keeps the empty string, which fails the
                        // equals("1") test like any other non-success code.
                        String returnCode = "";
                        if (jsonObject.has("rt")) {
                            returnCode = jsonObject.getString("rt");
                        }

                        if (returnCode.equals("1")) {

                            // getString throws JSONException if bespokeList, albumList or liveList
                            // is missing, so one absent key makes the whole result null rather
                            // than a partially filled bean. Each list's text is parsed separately
                            // by Gson.
                            Gson gson = new Gson();
                            BespokeBean bespokeBeans = new BespokeBean();

                            String bespokeList = jsonObject.getString("bespokeList");
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds BespokeListBean objects rather than untyped
                            // maps.
                            List<BespokeListBean> listArray = gson.fromJson(bespokeList, new TypeToken<LinkedList<BespokeListBean>>() {
                            }.getType());
                            bespokeBeans.setBespokeListBeans(listArray);

                            String albumList = jsonObject.getString("albumList");
                            List<AlbumListBean> albumListBeans = gson.fromJson(albumList, new TypeToken<LinkedList<AlbumListBean>>() {
                            }.getType());
                            bespokeBeans.setAlbumListBeans(albumListBeans);

                            String liveList = jsonObject.getString("liveList");
                            List<LiveListBean> liveListBeans = gson.fromJson(liveList, new TypeToken<LinkedList<LiveListBean>>() {
                            }.getType());
                            bespokeBeans.setLiveListBeans(liveListBeans);

                            // Reached only when rt is "1" and all three lists were read.
                            dealCustomHttpListener.setBespokeBean(bespokeBeans);


                        } else {

                            // A non-"1" code, a missing rt, malformed JSON, an empty reply and a
                            // network failure all report null, so the listener cannot tell these
                            // cases apart.
                            dealCustomHttpListener.setBespokeBean(null);

                        }

                    } catch (JSONException e) {

                        dealCustomHttpListener.setBespokeBean(null);
                        e.printStackTrace();
                    }


                } else {

                    dealCustomHttpListener.setBespokeBean(null);

                }

            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                // The listener is told first, then the base AjaxCallBack failure handling runs.
                dealCustomHttpListener.setBespokeBean(null);
                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    /**
     * 添加定制
     */

    public void SendBespoke_Add(String id, String type) {

        String url = HttpClentLinkNet.getInstants().getBESPOKE_ADD();
        AjaxParams ajaxParams = new AjaxParams();

        // id and type are added only together with mobileId, so with no logged-in user the post
        // carries no parameters at all.
        if (Constants.isLogin && Constants.userMode != null) {

            ajaxParams.put("mobileId", Constants.userMode.getPhone());
            ajaxParams.put("id", id);
            ajaxParams.put("type", type);

            MyLog.i("server_port", "添加定制URL>>>>" + url);
            MyLog.i("server_port", "添加定制URL>>>>" + id + "//" + type);

        }
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {

                String response = "";

                if (o != null) {
                    response = o.toString();
                    MyLog.i("server_port", "添加定制返回结果>>>>" + response);
                }

                if (StringUtils.isNotEmpty(response)) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = "";
                        if (jsonObject.has("rt")) {
                            returnCode = jsonObject.getString("rt");
                        }

                        // true only for rt "1"; any other code, a missing rt, malformed JSON, an
                        // empty reply or a failure all give false.
                        if (returnCode.equals("1")) {

                            dealCustomHttpListener.setBespokeAdd(true);

                        } else {

                            dealCustomHttpListener.setBespokeAdd(false);
                        }


                    } catch (JSONException e) {

                        dealCustomHttpListener.setBespokeAdd(false);
                        e.printStackTrace();
                    }


                } else {

                    dealCustomHttpListener.setBespokeAdd(false);

                }


            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                dealCustomHttpListener.setBespokeAdd(false);

                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    /**
     * 删除定制
     */

    public void SendBespoke_Remove(String id, String type) {

        String url = HttpClentLinkNet.getInstants().getBESPOKE_REMOVE();
        AjaxParams ajaxParams = new AjaxParams();

        // Same parameter rule as SendBespoke_Add: without a logged-in user, id and type are not
        // sent either.
        if (Constants.isLogin && Constants.userMode != null) {

            ajaxParams.put("mobileId", Constants.userMode.getPhone());
            ajaxParams.put("id", id);
            ajaxParams.put("type", type);

        }
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {

                String response = "";

                if (o != null) {
                    response = o.toString();
                    MyLog.i("server_port", "删除定制返回结果>>>>" + response);
                }

                if (StringUtils.isNotEmpty(response)) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = "";
                        if (jsonObject.has("rt")) {
                            returnCode = jsonObject.getString("rt");
                        }

                        // Same outcome rules as adding, reported through setBespokeRemove.
                        if (returnCode.equals("1")) {

                            dealCustomHttpListener.setBespokeRemove(true);

                        } else {

                            dealCustomHttpListener.setBespokeRemove(false);
                        }


                    } catch (JSONException e) {

                        dealCustomHttpListener.setBespokeRemove(false);
                        e.printStackTrace();
                    }


                } else {

                    dealCustomHttpListener.setBespokeRemove(false);

                }


            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                dealCustomHttpListener.setBespokeRemove(false);

                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    /**
     * 排序
     */

    public void SendBespoke_Sort(String sortlist) {

        String url = HttpClentLinkNet.getInstants().getBESPOKE_SORT();
        AjaxParams ajaxParams = new AjaxParams();

        if (Constants.isLogin && Constants.userMode != null) {

            ajaxParams.put("mobileId", Constants.userMode.getPhone());
            // sortlist is sent unchanged as one parameter; its format is whatever the caller
            // builds.
            ajaxParams.put("sortlist", sortlist);

            MyLog.i("server_port", "排序URL>>>>" + url);
            MyLog.i("server_port", "sortlist>>>>" + sortlist);

        }
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object o) {

                String response = "";

                if (o != null) {
                    response = o.toString();
                    MyLog.i("server_port", "排序定制返回结果>>>>" + response);
                }

                if (StringUtils.isNotEmpty(response)) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String returnCode = "";
                        if (jsonObject.has("rt")) {
                            returnCode = jsonObject.getString("rt");
                        }

                        // Same outcome rules as adding, reported through setBespokeSort.
                        if (returnCode.equals("1")) {

                            dealCustomHttpListener.setBespokeSort(true);

                        } else {

                            dealCustomHttpListener.setBespokeSort(false);
                        }


                    } catch (JSONException e) {

                        dealCustomHttpListener.setBespokeSort(false);
                        e.printStackTrace();
                    }


                } else {

                    dealCustomHttpListener.setBespokeSort(false);

                }


            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {

                dealCustomHttpListener.setBespokeSort(false);

                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }


    public DealCustomHttpListener getDealCustomHttpListener() {
        return dealCustomHttpListener;
    }

    public void setDealCustomHttpListener(DealCustomHttpListener dealCustomHttpListener) {
        this.dealCustomHttpListener = dealCustomHttpListener;
    }

    /**
     * setBespokeBean receives null on every failure path, and the three boolean methods receive
     * true only when the server replied with rt "1".
     */
    public interface DealCustomHttpListener {

        void setBespokeBean(BespokeBean bespokeBeans);

        void setBespokeAdd(boolean isTrue);

        void setBespokeRemove(boolean isTrue);

        void setBespokeSort(boolean isTrue);

    }
}
