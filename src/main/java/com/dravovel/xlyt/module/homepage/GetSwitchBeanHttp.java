/*
 * Requests the server's switch list and turns it into global state that other screens read. The
 * whole list is stored in Constants.switchBeans, and entries of some types set static fields on
 * Tab3Fragment and YouzanActivity. Nothing is handed back to a caller. A JSONException is printed
 * and stops further processing, and a network failure only runs the base callback.
 */
package com.dravovel.xlyt.module.homepage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.discovery.Tab3Fragment;
import com.dravovel.xlyt.module.playpage.PlayBillMode;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSwitchBeanHttp {
    private GetSwitchBeanHttpListener GetSwitchBeanHttpListener;

    public void SendGetSwitchBean() {
        String url = HttpClentLinkNet.getInstants().getRADIO_SWITCH_LIST();
        AjaxParams params = new AjaxParams();
        // Only pageIndex 0 is asked for, and no further pages are requested.
        params.put("pageIndex", "0");
        MyLog.i("server_port", "开关请求>>>>" + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // Starting from an empty string makes a null response fail the isNotEmpty check
                // instead of being parsed.
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port", "开关列表>>>>" + result);
                }
                if (StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String rt = "";
                        // A missing rt leaves rt empty, so the response is ignored rather than
                        // throwing.
                        if (obj.has("rt")) {
                            rt = obj.getString("rt");
                        }
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            // con is read as text and re-parsed as an array; if it is not an
                            // array, the JSONException skips all switch handling and leaves
                            // switchBeans unchanged.
                            JSONArray zhibo = new JSONArray(obj.getString("con"));
                            List<SwitchBean> listbean;
                            listbean = gson.fromJson(zhibo.toString(), new TypeToken<LinkedList<SwitchBean>>() {
                            }.getType());
                            // switchBeans is replaced before the loop, even with a null or empty
                            // list, so readers see the latest server list.
                            Constants.switchBeans = listbean;
                            if (listbean != null && listbean.size() > 0) {
                                // 按开关类型分别设置各页面状态
                                for (int i = 0; i < listbean.size(); i++) {
                                    if (listbean.get(i).getType().equals("0")) {
                                        if (listbean.get(i).getStatus().equals("1")) {
                                            if (listbean.get(i).getLiveRadioList() != null && listbean.get(i).getLiveRadioList().size() > 0) {
                                            }
                                        }
                                    } else if (listbean.get(i).getType().equals("1")) {
                                        if (listbean.get(i).getStatus().equals("1")) {
                                            // Types 1 and 2 only ever turn their flags on; an off
                                            // status leaves a true value from an earlier call in
                                            // place.
                                            Tab3Fragment.isOpenYX = true;
                                        }
                                    } else if (listbean.get(i).getType().equals("2")) {
                                        if (listbean.get(i).getStatus().equals("1")) {
                                            Tab3Fragment.isOpenSC = true;
                                            // Type 2 also copies the entry's playUrl and title
                                            // into Tab3Fragment. Its userName becomes
                                            // APP_YOUZAN_UA only when non-empty, so an empty name
                                            // keeps the previous value.
                                            Tab3Fragment.url = listbean.get(i).getPlayUrl();
                                            Tab3Fragment.name = listbean.get(i).getTitle();
                                            if (null != (listbean.get(i).getUserName()) && !(listbean.get(i).getUserName()).equals("")) {
                                                Tab3Fragment.APP_YOUZAN_UA = listbean.get(i).getUserName();
                                            }
                                        }
                                    } else if (listbean.get(i).getType().equals("3")) {
                                        // Type 3 sets isShare both ways, so the last type-3 entry
                                        // in the list decides it: status "1" followed by "0" ends
                                        // with false.
                                        if (listbean.get(i).getStatus().equals("1")) {
                                            YouzanActivity.isShare = true;
                                        } else {
                                            YouzanActivity.isShare = false;
                                        }
                                    } else if (listbean.get(i).getType().equals("4")) {
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public GetSwitchBeanHttpListener getGetSwitchBeanHttpListener() {
        return GetSwitchBeanHttpListener;
    }

    public void setGetSwitchBeanHttpListener
            (GetSwitchBeanHttpListener GetSwitchBeanHttpListener) {
        this.GetSwitchBeanHttpListener = GetSwitchBeanHttpListener;
    }

    public interface GetSwitchBeanHttpListener {
        void setBillList(List<PlayBillMode> list);
    }
}
