package com.dravovel.xlyt.Api.song;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

public interface SongDao {
    /**
     * 获取歌曲信息
     *
     * @param context  上下文
     * @param song_id 歌曲id
     * @param callBack     返回回调
     */
    void getSongInfo(Context context, String song_id, CallBack callBack);
}
