package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VideoInfo;

/**
 * Stand-in for Gridsum's Play: one tracked play session of a video (nothing is sent).
 */
public abstract class Play {

    private final VideoInfo videoInfo;

    protected Play(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
