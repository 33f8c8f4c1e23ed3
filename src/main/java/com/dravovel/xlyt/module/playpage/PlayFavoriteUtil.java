/*
 * Sends favorite requests for the play page as asynchronous HTTP POSTs through HttpClentLinkNet:
 * add, cancel and check for songs, plus add and check for live broadcasts. Replies are parsed as
 * JSON, where "rt" equal to "1" means success and, for checks, "2" means not favorited. Song
 * results are passed to the FavoriteListener set by setFavoriteListener, and most reply paths
 * close the shared wait dialog in DialogUtils. The requests read global state from Constants and
 * HttpClentLinkNet._curColumnId, and a successful add also records a tracking event through
 * traceMobile.
 */
package com.dravovel.xlyt.module.playpage;

import android.content.Context;
import android.util.Log;

import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 处理播放页的收藏功能
 */

public class PlayFavoriteUtil {
    /**
     * Song add, cancel and check replies call this without a null check, so it must be set before
     * any of those requests is sent.
     */
    private FavoriteListener favoriteListener;
    /**
     * Set to the "des" value of the latest live-favorite reply that contains one. It starts as
     * "0".
     */
    private String des = "0";
    private Context context;

    public PlayFavoriteUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns early only when the user is logged out and userMode is null. In every other case
     * userMode must be non-null, because its phone is read next. The call returns at once and the
     * result arrives later through favoriteListener.favorite.
     */
    public void favoriteSong(final int curentIndex, final String columnId, final String proCode, String proName, String columnName, String songId, final String songName, String playUrl, String picUrl, final int channel) {
        if (!Constants.isLogin) {
            if (Constants.userMode == null) {
                return;
            }
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", Constants.userMode.getPhone());
        // The providerCode sent is the global HttpClentLinkNet._curColumnId, so it follows
        // whatever column was set there most recently.
        ajaxParams.put("providerCode", HttpClentLinkNet._curColumnId);
        ajaxParams.put("providerName", proName);
        ajaxParams.put("albumId", columnId);
        ajaxParams.put("albumName", columnName);
        ajaxParams.put("songId", songId);
        ajaxParams.put("songName", songName);
        ajaxParams.put("playUrl", playUrl);
        ajaxParams.put("logo", picUrl);

        // The behaviour report goes out before the request, so it is recorded even if the favorite
        // request later fails.
        UserBehaviourHttp.User_Single("3",columnId,columnName,songId,songName);
        String url = HttpClentLinkNet.getInstants()
                .getAddFavoriteUrl();
        MyLog.i("server_port", "=======收藏歌曲 " + ajaxParams.toString());
        MyLog.i("server_port", "=======收藏歌曲   " + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // A null or empty body counts as a failure and reports favorite(false).
                        if (t != null && StringUtils.isNotEmpty(t.toString())) {
                            String js = t.toString();
                            MyLog.i("server_port", "收藏歌曲返回>>>" + js);
                            try {
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                // Only "rt" equal to "1" notifies the listener and records
                                // tracking. Any other value, such as {"rt":"0"}, just closes the
                                // dialog and leaves the listener uncalled.
                                if ("1".equals(ret)) {
                                    // columnId is passed as the listener's third argument.
                                    favoriteListener.favorite(true, curentIndex, columnId);
                                    traceMobile(songName,channel);
                                }
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            } catch (Exception e) {
                                favoriteListener.favorite(false, curentIndex, columnId);
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        } else {
                            favoriteListener.favorite(false, curentIndex, columnId);
                            Log.i("tracelog", "收藏返回：t== " + t);
                            if (DialogUtils.isShowWaitDialog()) {
                                DialogUtils.dismissDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Network failures are also reported as favorite(false), so the listener
                        // hears back on every path except a non-"1" rt.
                        favoriteListener.favorite(false, curentIndex, columnId);
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Works like favoriteSong with the same login precondition, but sends only phone, providerCode
     * and songId. It records no tracking event.
     */
    public void cancelFavoriteSong(final int curentIndex, final String columnId, final String proCode, final String songId) {
        if (!Constants.isLogin) {
            if (Constants.userMode == null) {
                return;
            }
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", Constants.userMode.getPhone());
        ajaxParams.put("providerCode", HttpClentLinkNet._curColumnId);
        ajaxParams.put("songId", songId);

        String url = HttpClentLinkNet.getInstants()
                .getCancelFavoriteUrl();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null && StringUtils.isNotEmpty(t.toString())) {
                            String js = t.toString();
                            MyLog.i("server_port", "取消收藏歌曲返回>>>" + js);
                            try {
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                // A value other than "1" closes the dialog without calling
                                // cancelFavorite.
                                if ("1".equals(ret)) {
                                    favoriteListener.cancelFavorite(true, curentIndex, columnId, songId);
                                }
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            } catch (Exception e) {
                                favoriteListener.cancelFavorite(false, curentIndex, columnId, songId);
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        } else {
                            favoriteListener.cancelFavorite(false, curentIndex, columnId, songId);
                            Log.i("tracelog", "取消收藏返回：t== " + t);
                            if (DialogUtils.isShowWaitDialog()) {
                                DialogUtils.dismissDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        favoriteListener.cancelFavorite(false, curentIndex, columnId, songId);
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * There is no login guard here, so Constants.userMode must be non-null before this is called.
     */
    public void checkFavorite(String providerCode, String songId) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", Constants.userMode.getPhone());
        ajaxParams.put("providerCode", HttpClentLinkNet._curColumnId);
        ajaxParams.put("songId", songId);

        String url = HttpClentLinkNet.getInstants().getCheckFavoriteUrl();

        YLog.i("favourite url = " + url + ajaxParams.toString());

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null && StringUtils.isNotEmpty(t.toString())) {
                            String js = t.toString();
                            MyLog.i("server_port", "检查歌曲是否收藏返回>>>>" + js);
                            try {
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                // "1" reports true and "2" reports false. Any other rt value
                                // leaves the listener uncalled.
                                if ("1".equals(ret)) {
                                    favoriteListener.checkFavorite(true);
                                } else if ("2".equals(ret)) {
                                    favoriteListener.checkFavorite(false);
                                }
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            } catch (Exception e) {
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    public FavoriteListener getFavoriteListener() {
        return favoriteListener;
    }

    public void setFavoriteListener(FavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    /**
     * The phone number comes from the mobileId argument, not from userMode. This method never
     * calls favoriteListener, so the caller gets no result through it.
     */
    public void favoriteZhiBo(String mobileId, String broadcastingAdderss, final String broadcastingId, final String broadcastingName, String pic, final int channel) {
        if (!Constants.isLogin) {
            if (Constants.userMode == null) {
                return;
            }
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", mobileId);
        ajaxParams.put("broadcastingAdderss", broadcastingAdderss);
        ajaxParams.put("broadcastingId", broadcastingId);
        ajaxParams.put("broadcastingName", broadcastingName);
        ajaxParams.put("pic", pic);

        // Constants.curZhiBo must be non-null here, because its id and name are read for the
        // behaviour reports.
        UserBehaviourHttp.User_Freq("3", Constants.curZhiBo.getId(), Constants.curZhiBo.getName());
        UserBehaviourHttp.User_Program("3", Constants.curZhiBo.getId(), Constants.curZhiBo.getName(), Constants.ProgramId, Constants.ProgramName);

        String url = HttpClentLinkNet.getInstants()
                .getFavoriteZhiBoUrl();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null && StringUtils.isNotEmpty(t.toString())) {
                            String js = t.toString();
                            try {
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                // des is read before rt is checked. If a reply has no "des" key,
                                // getString throws and tracking is skipped even when rt is "1".
                                des = cp.getString("des");
                                if ("1".equals(ret)) {
                                    traceMobile(broadcastingName,channel);
                                }
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            } catch (Exception e) {
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        } else {
                            Log.i("tracelog", "收藏返回：t== " + t);
                            if (DialogUtils.isShowWaitDialog()) {
                                DialogUtils.dismissDialog();
                            }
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

    /**
     * Reuses the song check URL and sends the live broadcast id under the "songId" key. Results
     * reach checkFavorite the same way as for songs.
     */
    public void checkZhiBoFavorite(String providerCode, String zhiBoId) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobileId", Constants.userMode.getPhone());
        ajaxParams.put("providerCode", HttpClentLinkNet._curColumnId);
        ajaxParams.put("songId", zhiBoId);
        String url = HttpClentLinkNet.getInstants()
                .getCheckFavoriteUrl();
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, ajaxParams,
                new AjaxCallBack() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null && StringUtils.isNotEmpty(t.toString())) {
                            String js = t.toString();
                            try {
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                if ("1".equals(ret)) {
                                    favoriteListener.checkFavorite(true);
                                } else if ("2".equals(ret)) {
                                    favoriteListener.checkFavorite(false);
                                }
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            } catch (Exception e) {
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * favorite passes columnId in its third parameter. cancelFavorite receives both columnId and
     * songId as they were given to the request.
     */
    public interface FavoriteListener {
        public void favorite(boolean isFavorite, int curentIndex, String songId);

        public void cancelFavorite(boolean isCancel, int curentIndex, String columnId, String songId);

        public void checkFavorite(boolean isRlFavorite);
    }

    /**
     * Turns the channel code into a label: 2 gives "电台" and 11 gives "首页_推荐". Any other code
     * leaves the label as "".
     */
    private void traceMobile(String name,int channel) {

        String channelStr="";
        switch (channel){
            case 2:
                channelStr="电台";
                break;
            case 11:
                channelStr="首页_推荐";
                break;
        }

        // The tracker is called with the context given at construction.
        UploadUserAction.MobileAppTracker(name, "收藏",channelStr,context);
    }
}
