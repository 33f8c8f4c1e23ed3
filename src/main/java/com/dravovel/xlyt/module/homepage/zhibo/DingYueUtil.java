/*
 * deviceState first checks that the current device is usable, then chooses by tag between a
 * subscribe request and a cancel request, both posted as forms to paths from HttpClentLinkNet.
 * Each reply is parsed as JSON, and only when its rt is "1" is the ZhiBo the caller passed changed
 * in place and handed back to the handler together with its position. Any other reply, text that
 * is not JSON, or a network failure ends in a toast and no message. An instance holds only the
 * context used for the device check and the toasts.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播电台的订阅：在当前音箱上订阅（成为它的一个频道）或取消订阅。
 * 成功后给 handler 发 1003，Bundle 中 "zhibo" 为更新了订阅状态的电台，"pos" 为它在列表中的位置。
 */
public class DingYueUtil {

    /** 订阅结果的消息 */
    private static final int MSG_DINGYUE = 1003;

    private final Context context;

    private DingYueUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call, so no state is shared between requests.
     */
    public static DingYueUtil getInstance(Context context) {
        return new DingYueUtil(context);
    }

    /**
     * 当前设备可用时按 tag 订阅或取消订阅
     * @param tag "0" 未订阅（去订阅），"1" 已订阅（取消订阅）
     * @param zhibo 点击的电台
     * @param providerCode 电台所属的供应商
     * @param pos 电台在列表中的位置
     * @param handler 接收 1003 的 handler
     */
    public void deviceState(String tag, ZhiBo zhibo, String providerCode, int pos, Handler handler) {
        // With an unusable device the method returns here: no request is sent and the handler gets
        // no message.
        if (!DeviceState.isDeviceState(context)) {
            return;
        }
        String deviceId = DeviceUtil.getInstance(context).getCurDeviceId();
        // Comparing from the literal makes a null tag safe; any tag other than "0" or "1" does
        // nothing.
        if ("0".equals(tag)) {
            addDingYue(deviceId, zhibo, providerCode, pos, handler);
        } else if ("1".equals(tag)) {
            cancelDingYue(deviceId, zhibo, pos, handler);
        }
    }

    /** 订阅：返回 {"rt":"1","con":{"subscribeId":...}} */
    private void addDingYue(String deviceId, final ZhiBo zhibo, String providerCode, final int pos,
                            final Handler handler) {
        String url = HttpClentLinkNet.getInstants().getAddPingDaoPath();
        AjaxParams params = new AjaxParams();
        params.put("deviceId", deviceId);
        params.put("providerCode", providerCode);
        params.put("columnId", zhibo.getId());
        params.put("columnName", zhibo.getName());
        params.put("playUrl", zhibo.getPlayUrl());
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                JSONObject json = parse(t);
                // A null result (no reply, or a reply that is not JSON) or any rt other than "1"
                // counts as failure.
                if (json != null && "1".equals(json.optString("rt"))) {
                    JSONObject con = json.optJSONObject("con");
                    // The caller's own object is updated before it is sent, so a list that holds
                    // it already shows the new state when the message arrives.
                    zhibo.setIsSubscribe("1");
                    // optString returns an empty string for a missing key, and a missing con gives
                    // one too, so the stored id is never null.
                    zhibo.setSubscribeId(con == null ? "" : con.optString("subscribeId"));
                    sendResult(handler, zhibo, pos);
                } else {
                    fail(json, "订阅失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure has no server text, so the default message is shown.
                fail(null, "订阅失败");
            }
        });
    }

    /** 取消订阅：订阅 id 接在路径后面，返回 {"rt":"1"} */
    private void cancelDingYue(String deviceId, final ZhiBo zhibo, final int pos, final Handler handler) {
        // The subscribe id stored by a successful subscribe is appended directly to the cancel
        // path.
        String url = HttpClentLinkNet.getInstants().getCancelPingDaoPath() + zhibo.getSubscribeId();
        AjaxParams params = new AjaxParams();
        params.put("deviceId", deviceId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                JSONObject json = parse(t);
                if (json != null && "1".equals(json.optString("rt"))) {
                    zhibo.setIsSubscribe("0");
                    // Clearing the id keeps a later cancel from reusing one that is gone.
                    zhibo.setSubscribeId("");
                    sendResult(handler, zhibo, pos);
                } else {
                    fail(json, "取消订阅失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                fail(null, "取消订阅失败");
            }
        });
    }

    private static JSONObject parse(Object t) {
        if (t == null) {
            return null;
        }
        try {
            // toString lets any reply object be parsed; text that is not JSON is logged and
            // treated as no reply.
            return new JSONObject(t.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendResult(Handler handler, ZhiBo zhibo, int pos) {
        Bundle b = new Bundle();
        b.putSerializable("zhibo", zhibo);
        b.putInt("pos", pos);
        // obtainMessage takes a pooled message that already targets this handler and carries the
        // code 1003.
        Message msg = handler.obtainMessage(MSG_DINGYUE);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /** 失败时提示服务器的说明 des，没有时用 def */
    private void fail(JSONObject json, String def) {
        // The server's des is shown when present and non-empty; for example a reply {"rt":"0"}
        // with no des shows the default text.
        String des = json == null ? "" : json.optString("des");
        Toast.makeText(context, des.length() > 0 ? des : def, Toast.LENGTH_SHORT).show();
    }
}
