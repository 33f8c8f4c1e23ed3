/*
 * Sends the user's edited favorite live-stream list to the server and reports success as a boolean
 * to a registered listener. sendFavoriteZhiBoList joins the item ids into one comma-separated
 * string and posts it with the user's phone number. The async callback reports true only when rt
 * is "1". Every other outcome reports false, including a network failure, an empty reply or
 * unparsable JSON, and each outcome dismisses any showing wait dialog. The listener must be set
 * beforehand, because the callbacks call it without checking.
 */
package com.dravovel.xlyt.module.mine.favorite;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 传递直播收藏的列表
 */
public class SendFavoriteZhiBoList {

    private SendFavoriteZhiBoListListener sendFavoriteZhiBoListListener;

    /**
     * The list must be non-null, since size() is called on it directly.
     */
    public void sendFavoriteZhiBoList(List<CollectZhiBo> collectZhiBosList) {

        StringBuffer sb = new StringBuffer();
        // The last id gets no trailing comma, so ids 3, 7 and 9 become "3,7,9". An empty list
        // posts ids as an empty string.
        if (collectZhiBosList.size() > 0) {
            for (int i = 0; i < collectZhiBosList.size(); i++) {
                if (i != collectZhiBosList.size() - 1) {
                    sb.append(collectZhiBosList.get(i).getId() + ",");
                } else {
                    sb.append(collectZhiBosList.get(i).getId());
                }
            }
        } else {
            sb.append("");
        }

        // mobileId stays null when the user is logged out or has no user model.
        String mobileId = null;
        if (Constants.isLogin && Constants.userMode != null) {
            mobileId = Constants.userMode.getPhone();
        }

        String url = HttpClentLinkNet.getInstants().getCOLLECT_EDIT_ZHIBO_LIST();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", mobileId);
        ajaxParams.put("ids", sb.toString());
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t != null && StringUtils.isNotEmpty(t.toString())) {
                    String js = t.toString();
                    MyLog.i("server_port", "维护直播收藏列表返回>>>>" + js);
                    try {
                        JSONObject jsonObject = new JSONObject(js);
                        // A reply without rt throws JSONException here, and the catch below
                        // reports false.
                        if (jsonObject.getString("rt").equals("1")) {
                            sendFavoriteZhiBoListListener.setSendResult(true);
                        } else {
                            sendFavoriteZhiBoListListener.setSendResult(false);
                        }
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                    } catch (Exception e) {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        sendFavoriteZhiBoListListener.setSendResult(false);
                    }

                } else {//返回数据为空的情况
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    sendFavoriteZhiBoListListener.setSendResult(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                sendFavoriteZhiBoListListener.setSendResult(false);
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });

    }


    public SendFavoriteZhiBoListListener getSendFavoriteZhiBoListListener() {
        return sendFavoriteZhiBoListListener;
    }

    public void setSendFavoriteZhiBoListListener(SendFavoriteZhiBoListListener sendFavoriteZhiBoListListener) {
        this.sendFavoriteZhiBoListListener = sendFavoriteZhiBoListListener;
    }

    /**
     * false covers both a refusal from the server and a failure to reach or read it.
     */
    public interface SendFavoriteZhiBoListListener {
        void setSendResult(boolean resultFlag);
    }
}
