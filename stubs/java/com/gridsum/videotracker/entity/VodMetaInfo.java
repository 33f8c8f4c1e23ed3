package com.gridsum.videotracker.entity;

/**
 * Stand-in for Gridsum's VodMetaInfo: facts about an on-demand video once it is prepared.
 */
public class VodMetaInfo {

    public double videoDuration;
    public boolean isBitrateChangeable;

    public void setIsBitrateChangeable(boolean isBitrateChangeable) {
        this.isBitrateChangeable = isBitrateChangeable;
    }
}
