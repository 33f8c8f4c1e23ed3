/*
 * Asks the server for one song's details: the song id goes into a parameter map, the map is posted
 * to the song info address, and the reply reaches the callback as a SongInfoBean.
 */
package com.dravovel.xlyt.Api.song;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xlyt.constant.HttpClentLinkNet;

import java.util.HashMap;

public class SongApi implements SongDao {
    @Override
    public void getSongInfo(Context context, final String song_id, CallBack callBack) {
        // song_id is final so the anonymous Action can still read it when addParams runs.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> map) {
                map.put("song_id", song_id);
            }
        });
        String url = HttpClentLinkNet.BaseAddr + "/interactive/song/info";
        // The response class passed here decides the type the callback receives, so it must match
        // the endpoint.
        YRequest.getInstance().post(context, url, SongInfoBean.class, params, callBack);
    }
}
