package com.gridsum.videotracker.provider;

/**
 * Stand-in for Gridsum's ILiveInfoProvider: what the player tells the tracker about a live
 * stream while it plays.
 */
public interface ILiveInfoProvider {

    double getFramesPerSecond();

    double getBitrate();
}
