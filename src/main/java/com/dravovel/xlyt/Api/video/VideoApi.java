/*
 * Sends the three video requests and names the bean each reply is parsed into: home plates page by
 * page, banners, and the videos of one plate. Each method fills a parameter map through an
 * HttpMap.Action and posts it with YRequest; the caller gets the reply only through the CallBack.
 * Two URLs are built from HttpClentLinkNet.BaseAddr, while the banner address comes from the
 * HttpClentLinkNet instance.
 */
package com.dravovel.xlyt.Api.video;

import android.content.Context;
import android.text.TextUtils;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

/**
 * 视频接口：首页 banner、首页版块、版块内的视频列表
 */
public class VideoApi {

    /**
     * 首页版块，sort 为上一页最后一个版块的 sort（首页为 "0"）
     */
    public void getVideoHomeList(Context context, final String sort, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // The plate's sort is an int, so the next page passes it as text, e.g. a last sort
                // of 12 is sent as "12".
                map.put("sort", sort);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/video/plate/list", VideoHomeListBean.class, params, callBack);
    }

    public void getVideoBannerList(Context context, final String mobileId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // A null or empty mobileId leaves the mobileid key out entirely rather than
                // sending an empty value.
                if (!TextUtils.isEmpty(mobileId))
                    map.put("mobileid", mobileId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.getInstants().getVIDEO_BANNER(), VideoBannerBean.class, params, callBack);
    }

    /**
     * 版块 plateId 中的视频，type 与 id 为当前播放的视频
     */
    public void getVideoList(Context context, final String type, final String id, final String plateId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                // No key is skipped here, unlike the banner call; null values go into the map as
                // they are.
                map.put("type", type);
                map.put("id", id);
                map.put("plateId", plateId);
            }
        });
        YRequest.getInstance().post(context, HttpClentLinkNet.BaseAddr + "/video/list", VideoListBean.class, params, callBack);
    }
}
