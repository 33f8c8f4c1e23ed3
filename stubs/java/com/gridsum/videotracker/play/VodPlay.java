package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.provider.IVodInfoProvider;

/**
 * Stand-in for Gridsum's VodPlay: a tracked on-demand play session (see Play).
 */
public class VodPlay extends Play {

    public VodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
        super(videoInfo);
    }
}
