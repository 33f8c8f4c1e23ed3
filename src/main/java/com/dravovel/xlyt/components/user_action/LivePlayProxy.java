/*
 * Logs live-stream playback events through the IVideoTracer callbacks. The constructor gets a
 * LivePlay from the shared VideoTrackerHelper and keeps the live metadata it is given. Each
 * callback then writes one log line under the 直播 tag.
 */
package com.dravovel.xlyt.components.user_action;

import android.content.Context;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.dravovel.xlyt.util.customLog.MyLog;

public class LivePlayProxy implements IVideoTracer {
    public static final String TAG = "直播";
    public static final String TAG_LOG = "直播";

    private LivePlay livePlay;
    private LiveMetaInfo info;

    public LivePlayProxy(Context mCtx, VideoInfo videoInfo, ILiveInfoProvider provider, LiveMetaInfo liveMetaInfo) {

        // Because the provider is an ILiveInfoProvider, Java picks the getVodPlay overload that
        // calls newLivePlay, so this returns a LivePlay despite the method name; if no helper
        // exists yet, the singleton is built with this context.
        livePlay = VideoTrackerHelper.getInstance(mCtx).getVodPlay(videoInfo, provider);
        info = liveMetaInfo;
    }

    @Override
    public void beginPreparing() {
        MyLog.e(TAG_LOG, "直播"+"beginPreparing()");
    }

    @Override
    public void endPreparing(Boolean isSuccessful, VodMetaInfo metaInfo) {

    }

    @Override
    public void endPreparing(Boolean isSuccessful, LiveMetaInfo metaInfo) {
        MyLog.e(TAG_LOG, "直播"+"endPreparing()");
    }

    @Override
    public void onStateChanged(String s) {
        MyLog.e(TAG_LOG, "直播"+"state");
    }

    @Override
    public void endPlay(Boolean iscompleted) {
        // The Boolean is auto-unboxed for the ternary, so callers must pass non-null; true logs
        // "complete" and false logs "error".
        MyLog.e(TAG_LOG, "直播"+"endplay:"+(iscompleted?"complete":"error"));
    }

}
