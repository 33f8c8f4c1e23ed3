/*
 * Groups the string codes for play types: program, single, live video and replayed video.
 */
package com.dravovel.xlyt.module.radio;

public class PlayType {
	
	public static final String PROGRAM = "8";
	public static final String SINGLE = "3";
    public static final String VIDEO_LIVE = "9";
    public static final String VIDEO_REPLAY = "10";
}
