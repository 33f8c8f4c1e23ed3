package com.dravovel.xlyt.components.user_action;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;

/**
 * Each playback stage is reported through one implementation. endPreparing is overloaded so
 * on-demand and live metadata arrive through separate calls.
 */
public interface IVideoTracer {



    /**
     * 准备好视频。
     *
     * @param isSuccessful 是否准备成功
     * @param metaInfo     视频信息
     */
    void endPreparing(Boolean isSuccessful, VodMetaInfo metaInfo);



    /**
     * 准备好视频。
     *
     * @param isSuccessful 是否准备成功
     * @param metaInfo     视频信息
     */
    void endPreparing(Boolean isSuccessful, LiveMetaInfo metaInfo);


   void onStateChanged(String s);

    void beginPreparing();

    void endPlay(Boolean iscompleted);
}
