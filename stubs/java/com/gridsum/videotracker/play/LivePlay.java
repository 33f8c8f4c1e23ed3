package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.provider.ILiveInfoProvider;

/**
 * Stand-in for Gridsum's LivePlay: a tracked live play session (see Play).
 */
public class LivePlay extends Play {

    public LivePlay(VideoInfo videoInfo, ILiveInfoProvider provider) {
        super(videoInfo);
    }
}
