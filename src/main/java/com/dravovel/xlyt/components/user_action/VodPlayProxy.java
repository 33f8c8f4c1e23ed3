/*
 * Logs video-on-demand playback events through the IVideoTracer callbacks. The constructor gets a
 * VodPlay from the shared VideoTrackerHelper and keeps the VOD metadata it is given. Each callback
 * then writes one log line under the 点播 tag, and the preparing callback also logs the reported
 * duration.
 */
package com.dravovel.xlyt.components.user_action;

import android.content.Context;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.dravovel.xlyt.util.customLog.MyLog;

public class VodPlayProxy implements IVideoTracer {
    public static final String TAG = "点播";
    public static final String TAG_LOG = "点播";

    private VodPlay vodPlay;
    private VodMetaInfo info;

    public VodPlayProxy(Context mCtx, VideoInfo videoInfo, IVodInfoProvider provider, VodMetaInfo vodMetaInfo) {

        // Because the provider is an IVodInfoProvider, the overload that calls newVodPlay is
        // chosen, so this returns a VodPlay.
        vodPlay = VideoTrackerHelper.getInstance(mCtx).getVodPlay(videoInfo, provider);
        info = vodMetaInfo;
    }

    @Override
    public void beginPreparing() {
        MyLog.e(TAG_LOG,"点播"+"beginPreparing()");
    }

    @Override
    public void endPreparing(Boolean isSuccessful, VodMetaInfo metaInfo) {
        // metaInfo is read directly for videoDuration, so callers must pass a non-null value.
        MyLog.e(TAG_LOG,"点播"+"endPreparing:isSuccessful:" + isSuccessful+"duration:"+ metaInfo.videoDuration);
    }

    @Override
    public void endPreparing(Boolean isSuccessful, LiveMetaInfo metaInfo) {

    }

    @Override
    public void onStateChanged(String s) {
        MyLog.e(TAG_LOG,"点播"+"onStateChanged:" + s);
    }

    @Override
    public void endPlay(Boolean iscompleted) {
        // The log labels iscompleted as isSuccessful, and string concatenation prints null when no
        // value is given.
        MyLog.e(TAG_LOG,"点播"+"endPlay:isSuccessful:" + iscompleted);
    }

}
