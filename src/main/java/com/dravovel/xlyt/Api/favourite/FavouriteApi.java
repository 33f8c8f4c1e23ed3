/*
 * Reads and edits the user's favourites. Two calls fetch saved albums and saved songs into
 * FavouriteAlbumListBean and FavouriteSongListBean, and two calls post edits whose replies are
 * plain BaseBean. Every call builds its form map through HttpMap.getMap and posts it with YRequest
 * to a URL from HttpClentLinkNet, so results arrive only in the CallBack.
 */
package com.dravovel.xlyt.Api.favourite;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * 我的收藏：专辑列表、节目列表、编辑专辑列表、取消收藏节目
 */
public class FavouriteApi {

    /**
     * mobileId is put even when empty; the reply is parsed into FavouriteAlbumListBean.
     */
    public void getFavouriteAlbumList(Context context, final String mobileId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", mobileId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getFavoriteAlbumListUrl(), FavouriteAlbumListBean.class, params, callBack);
    }

    public void getFavouriteSongList(Context context, final String mobileId, final String deviceId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", mobileId);
                // deviceId is optional and left out when null or empty; mobileId is sent every
                // time.
                if (!TextUtils.isEmpty(deviceId))
                    map.put("deviceId", deviceId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getFavoriteListUrl(), FavouriteSongListBean.class, params, callBack);
    }

    /**
     * 保存编辑后的专辑收藏列表：ids 为保留的收藏id，逗号分隔，顺序即新的排列顺序
     */
    public void setFavoriteAlbumList(Context context, final String mobileId, final String ids, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("mobileId", mobileId);
                // ids is sent exactly as given, so the caller must join the kept ids with commas
                // in display order. For example, "12,7,30" keeps three albums in that order and
                // drops the rest.
                map.put("ids", ids);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getCancelAlbumFavoriteListUrl(), BaseBean.class, params, callBack);
    }

    /**
     * 取消收藏节目：ids 为要取消的收藏id，逗号分隔
     */
    public void cancelFavouriteSongs(Context context, final String ids, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // Only ids is sent, with no mobileId, so the ids alone pick the entries; for
                // example, "4,9" cancels two songs.
                map.put("ids", ids);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getCancelFavoriteUrl(), BaseBean.class, params, callBack);
    }
}
