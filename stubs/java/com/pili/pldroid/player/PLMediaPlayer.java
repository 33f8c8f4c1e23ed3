// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLMediaPlayer (Qiniu's player SDK with native
// libraries, not served on Maven Central): the player a PLVideoView reports errors from. It stands for the
// android.media.MediaPlayer inside the view's android.widget.VideoView.
package com.pili.pldroid.player;

public class PLMediaPlayer {

    public interface OnErrorListener {
        /** errorCode: the platform player's error detail (e.g. -110 timed out, -1004 I/O), else its error kind. */
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    private final long position;

    /** position: where playback stood, in milliseconds, when the player reported (the view tracks it). */
    public PLMediaPlayer(long position) {
        this.position = position;
    }

    /** In milliseconds. */
    public long getCurrentPosition() {
        return position;
    }
}
