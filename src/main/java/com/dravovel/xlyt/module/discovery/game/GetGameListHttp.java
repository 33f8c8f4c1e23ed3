/*
 * Sends two requests through HttpClentLinkNet: a GET for the game list and a POST reporting that a
 * game was played. Both parse the reply as JSON and treat rt equal to "1" as success. An empty
 * body, a missing or other rt, a JSONException or a transport failure ends in the same listener
 * call with null or false. One listener, set through setGetGameHttpListener, receives both results
 * and must be set before either send method is called.
 */
package com.dravovel.xlyt.module.discovery.game;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得游戏列表信息
 */
public class GetGameListHttp {

    public GetGameListHttp() {

    }

    /**
     * 请求获取游戏信息
     */
    public void SendGetGameList() {
        String URL = HttpClentLinkNet.getInstants().getGAME_LIST();

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(URL, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object result) {
                // A null result leaves msg empty, which takes the failure branch below.
                String msg = "";
                if (result != null) {
                    msg = result.toString();
                    MyLog.i("server_port", "查询游戏列表>>>>" + msg);
                }

                if (StringUtils.isNotEmpty(msg)) {
                    try {
                        JSONObject cp = new JSONObject(msg);
                        // A missing rt key leaves rt empty, which counts as failure.
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            // con must hold a JSON array of game objects, each mapped to a
                            // GameListBean. For example, {"rt":"1","con":[{"gameId":"7"}]} yields
                            // one bean with gameId "7". A missing con throws JSONException, which
                            // is handled below as failure.
                            String gameListString = cp.getString("con");
                            final LinkedList<GameListBean> gameListBeans = gson.fromJson(gameListString, new TypeToken<LinkedList<GameListBean>>() {
                            }.getType());
                            getGameHttpListener.setGameList(gameListBeans);
                        }else {
                            getGameHttpListener.setGameList(null);
                        }
                    } catch (JSONException e) {
                        getGameHttpListener.setGameList(null);
                        e.printStackTrace();
                    }
                }else {
                    getGameHttpListener.setGameList(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The listener is told first, then the base class handles the failure.
                getGameHttpListener.setGameList(null);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 添加游玩的信息
     * @param gameId
     * @param userId
     */
    public void sendAddGame(String gameId,String userId){
        String URL = HttpClentLinkNet.getInstants().getGAME_PLAY();

        AjaxParams ajaxParams = new AjaxParams();
        // GameListActivity passes the user's phone number as userId, or "-1" for guests.
        ajaxParams.put("gameId",gameId);
        ajaxParams.put("userId",userId);

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(URL,ajaxParams,new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object result) {
                String msg = "";
                if (result != null) {
                    msg = result.toString();
                    MyLog.i("server_port", "游戏回馈结果>>>>" + msg);
                }

                if (StringUtils.isNotEmpty(msg)) {
                    try {
                        JSONObject cp = new JSONObject(msg);
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        // Same rt rule as the list request, reported to setAddGame.
                        if (rt.equals("1")) {
                            getGameHttpListener.setAddGame(true);
                        }else {
                            getGameHttpListener.setAddGame(false);
                        }
                    } catch (JSONException e) {
                        getGameHttpListener.setAddGame(false);
                        e.printStackTrace();
                    }
                }else {
                    getGameHttpListener.setAddGame(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                getGameHttpListener.setAddGame(false);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public interface GetGameHttpListener {
        void setGameList(List<GameListBean> gameListBeans);
        void setAddGame(boolean isOk);
    }

    /**
     * Shared by both requests, so it receives both setGameList and setAddGame.
     */
    private GetGameHttpListener getGameHttpListener;

    public GetGameHttpListener getGetGameHttpListener() {
        return getGameHttpListener;
    }

    public void setGetGameHttpListener(GetGameHttpListener getGameHttpListener) {
        this.getGameHttpListener = getGameHttpListener;
    }

}
