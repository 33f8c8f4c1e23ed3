package com.gridsum.videotracker.provider;

/**
 * Stand-in for Gridsum's IVodInfoProvider: what the player tells the tracker about an on-demand
 * video while it plays.
 */
public interface IVodInfoProvider {

    double getPosition();

    double getFramesPerSecond();

    double getBitrate();
}
