// Stand-in for the sound-box SDK's com.solvitor.cloudbox.model.PlaybackInfo (device SDK, plain stand-in):
// what a box answers when asked what it plays. Names URL-encoded, as the box keeps them.
package com.solvitor.cloudbox.model;

public class PlaybackInfo {

    public String songName;
    public String columnName;
    public String picUrl;
}
