package com.gridsum.videotracker.entity;

/**
 * Stand-in for Gridsum's LiveMetaInfo: facts about a live stream once it is prepared (the app
 * gives none).
 */
public class LiveMetaInfo {
}
