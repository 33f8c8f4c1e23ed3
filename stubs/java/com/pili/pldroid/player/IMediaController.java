// Stand-in for PLDroidPlayer's com.pili.pldroid.player.IMediaController (Qiniu's player SDK, not served on
// Maven Central): the playback controller a PLVideoView drives, and the player it controls.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    /** The player side of a controller: what its buttons and bar read and do. Times in milliseconds. */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    boolean isShowing();

    void hide();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
