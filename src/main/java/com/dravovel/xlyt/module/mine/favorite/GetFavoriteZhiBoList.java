/*
 * Fetches the signed-in user's favorite live-stream list from the server and hands it to a
 * registered listener. sendGetCollectList posts the phone number as mobileId. The async callback
 * parses the reply and calls the listener with the decoded list, or with null on any failure. The
 * listener must be set through setCollectZhiBoListListener before sending, because every
 * completion path calls it without a null check. Each completion path also dismisses the wait
 * dialog if one is showing.
 */
package com.dravovel.xlyt.module.mine.favorite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * 获取我的直播收藏列表
 */
public class GetFavoriteZhiBoList {

    private GetCollectZhiBoListListener collectZhiBoListListener;

    public void sendGetCollectList() {
        // mobileId stays null unless the user is logged in and a user model exists.
        String mobileId = null;
        if (Constants.isLogin && Constants.userMode != null) {
            mobileId = Constants.userMode.getPhone();
        }
        String url = HttpClentLinkNet.getInstants().getCollectZhiBoListUrl();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", mobileId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t != null && StringUtils.isNotEmpty(t.toString())) {
                    String js = t.toString();
                    MyLog.i("server_port", "获取直播收藏列表>>>>" + js);
                    try {
                        JSONObject jsonObject = new JSONObject(js);
                        // A successful reply has rt equal to "1" and carries the CollectZhiBo
                        // array as JSON text in con. A missing rt or con throws and lands in the
                        // catch below.
                        if (jsonObject.getString("rt").equals("1")) {
                            Gson gson = new Gson();
                            String commentConJson = jsonObject.getString("con");
                            List<CollectZhiBo> list = gson.fromJson(commentConJson, new TypeToken<List<CollectZhiBo>>() {
                            }.getType());
                            collectZhiBoListListener.setCollectZhiBoList(list);
                        } else {
                            collectZhiBoListListener.setCollectZhiBoList(null);
                        }
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                    } catch (Exception e) {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        collectZhiBoListListener.setCollectZhiBoList(null);
                    }
                } else {//返回数据为空的情况
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    collectZhiBoListListener.setCollectZhiBoList(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                collectZhiBoListListener.setCollectZhiBoList(null);
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });

    }

    /**
     * Returns the listener, not a list.
     */
    public GetCollectZhiBoListListener getCollectZhiBoList() {
        return collectZhiBoListListener;
    }

    public void setCollectZhiBoListListener(GetCollectZhiBoListListener collectZhiBoList) {
        this.collectZhiBoListListener = collectZhiBoList;
    }

    /**
     * Null marks every failure, while a con of [] arrives as an empty list, so callers can tell
     * the two apart.
     */
    public interface GetCollectZhiBoListListener {
        void setCollectZhiBoList(List<CollectZhiBo> list);
    }


}
