package com.gridsum.videotracker;

import android.content.Context;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.Play;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Gridsum's VideoTracker (play analytics): nothing is sent; the play sessions it
 * makes are kept in plays, so a run can read which videos were tracked.
 */
public class VideoTracker {

    private static VideoTracker instance;

    /** The sessions made, oldest first. */
    public final List<Play> plays = Collections.synchronizedList(new ArrayList<Play>());

    private VideoTracker() {
    }

    public static synchronized VideoTracker getInstance(String vodProfileId, String liveProfileId, Context context) {
        if (instance == null) {
            instance = new VideoTracker();
        }
        return instance;
    }

    public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
        VodPlay play = new VodPlay(videoInfo, provider);
        plays.add(play);
        return play;
    }

    public LivePlay newLivePlay(VideoInfo videoInfo, ILiveInfoProvider provider) {
        LivePlay play = new LivePlay(videoInfo, provider);
        plays.add(play);
        return play;
    }
}
