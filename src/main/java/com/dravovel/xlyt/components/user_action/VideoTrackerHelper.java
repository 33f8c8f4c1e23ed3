/*
 * Keeps one process-wide VideoTracker, created from two fixed profile IDs, and hands out VOD or
 * live play objects from it. The proxies call getInstance and then a getVodPlay overload; the
 * overload is chosen by the provider type. getVodVideoInfo builds the VideoInfo those calls need
 * from the current column and song held in Constants.
 */
package com.dravovel.xlyt.components.user_action;

import android.content.Context;

import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.Play;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.customLog.MyLog;

public class VideoTrackerHelper {
    /**
     * Created lazily by getInstance; later calls reuse it no matter which Context they pass.
     */
    private static VideoTrackerHelper mHelper;
    private static String vdProfileID = "GVD-200122";
    private static String sdProfileID = "GSD-200122";
    private VideoTracker tracker;
    private Context mCtx;
    private Play mPlay;

    /**
     * The context is handed to VideoTracker.getInstance together with the two profile IDs.
     */
    public VideoTrackerHelper(Context mCtx) {
        tracker = VideoTracker.getInstance(vdProfileID, sdProfileID, mCtx);
    }

    /**
     * 有限使用单例
     *
     * @param mCtx
     * @return
     */
    public static VideoTrackerHelper getInstance(Context mCtx) {
        // Only the first caller's context reaches the tracker; later contexts are ignored once
        // mHelper is set.
        if (mHelper == null) {
            mHelper = new VideoTrackerHelper(mCtx);
        }
        return mHelper;
    }


    public VodPlay getVodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
        return tracker.newVodPlay(videoInfo, provider);
    }

    /**
     * This overload is chosen when the provider's static type is ILiveInfoProvider and returns a
     * LivePlay from newLivePlay.
     */
    public LivePlay getVodPlay(VideoInfo videoInfo, ILiveInfoProvider provider) {
        return tracker.newLivePlay(videoInfo, provider);
    }

    /**
     * 封装VideoInfo
     *
     * @return
     */
    public VideoInfo getVodVideoInfo(IVideoInfo iv) {
        //视频id
        VideoInfo info = new VideoInfo(Constants.curColumnId);
        //自定义信息，视频提供方可按自己要求配置
        iv.buildVideoInfo(info);
        //视频原始名称
        info.VideoOriginalName = Constants.curColumnName;
        //视频名称
        info.VideoName = Constants.curColumnName;
        //视频地址
        info.VideoUrl = Constants.curSongUrl;
        //电视频道
        info.VideoTVChannel = "";
        //网络频道
        info.VideoWebChannel = "";
        //拓展信息，可按照自己的需求添加
        info.extendProperty1 = "";
        info.extendProperty2 = "";
        info.extendProperty3 = "";
        MyLog.e(VodPlayProxy.TAG_LOG,"id0:"+Constants.curColumnId+"name:"+Constants.curColumnName+"url:"+Constants.curSongUrl);
        // The callback runs before the name, URL, channel and extend fields are assigned, so any
        // values it puts in those fields are overwritten; it can only add other fields.
        return info;
    }

    /**
     * Lets the caller add its own fields to the VideoInfo before the standard fields are set.
     */
    public interface IVideoInfo {
        void buildVideoInfo(VideoInfo info);
    }

    enum PlayType {
        VODPLAY, LIVEPLAY
    }


}
