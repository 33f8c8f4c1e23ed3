/*
 * Posts a request for one plate's classify list and reports the outcome through a single listener:
 * the parsed list of DJClassifyBean with true, or null with false. Every result path, including
 * network failure, calls the listener, so it must be set before sendGetDJClassify. Both the
 * success and the failure callback then close the shared wait dialog if it is showing.
 */
package com.dravovel.xlyt.module.dj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.dj.bean.DJClassifyBean;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class GetDJClassify {

    private SetGetDJClassifyListener setGetDJClassifyListener;
    public void sendGetDJClassify(String userId, String plateId) {
        String url = HttpClentLinkNet.getInstants().getDJ_CLICKMORE();
        // mobileId is the logged-in user's phone when a login flag and a user model both exist;
        // otherwise the device MAC constant is sent.
        String mobileId = null;
        if (Constants.isLogin && Constants.userMode != null) {
            mobileId = Constants.userMode.getPhone();
        } else {
            mobileId = Constants.MAC;
        }
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("mobileId", mobileId);
        params.put("plateId", plateId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // A null or empty body counts as failure, as does any rt value other than "1".
                if (t != null && StringUtils.isNotEmpty(t.toString())) {
                    String js = t.toString();
                    MyLog.i("server_port", "分类更多详情>>>" + js);
                    // Any exception while parsing, such as a missing rt or cons key, is caught and
                    // reported as failure.
                    try {
                        JSONObject obj = new JSONObject(js);
                        if (obj.getString("rt").equals("1")) {
                            Gson gson=new Gson();
                            String commentConJson=obj.getString("cons");
                            List<DJClassifyBean> listbean;
                            listbean=gson.fromJson(commentConJson,new TypeToken<List<DJClassifyBean>>(){}.getType());
                            // A null list from Gson is reported as failure, while an empty list
                            // still counts as success.
                            if(listbean!=null){
                                setGetDJClassifyListener.setDJClassifyBean(listbean,true);
                            }else {
                                setGetDJClassifyListener.setDJClassifyBean(null,false);
                            }
                        }else {
                            setGetDJClassifyListener.setDJClassifyBean(null,false);
                        }
                    } catch (Exception e) {
                        setGetDJClassifyListener.setDJClassifyBean(null,false);
                    }
                }else {
                    setGetDJClassifyListener.setDJClassifyBean(null,false);
                }
                // The dialog is dismissed after the listener has run, so the listener sees the
                // result while the wait dialog is still up.
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                setGetDJClassifyListener.setDJClassifyBean(null,false);
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public SetGetDJClassifyListener getSetGetDJClassifyListener() {
        return setGetDJClassifyListener;
    }

    public void setSetGetDJClassifyListener(SetGetDJClassifyListener setGetDJClassifyListener) {
        this.setGetDJClassifyListener = setGetDJClassifyListener;
    }

    public interface SetGetDJClassifyListener {
        /**
         * textnumber is true only when listbean is non-null.
         */
        void setDJClassifyBean(List<DJClassifyBean> listbean, boolean textnumber);
    }
}
