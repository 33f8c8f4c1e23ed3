// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoView (Qiniu's player SDK with native
// libraries, not served on Maven Central): a view that hands playback on to an android.widget.VideoView
// it holds, shows a buffering indicator while the stream loads, and drives an IMediaController.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Keeps the controller disabled from each new path until the inner player is prepared. Shows the
 * buffering indicator from a new path until preparation, rendering start or buffering end, and
 * hides it on error or stop. lastPosition holds the last positive position read, or the position
 * at a pause, seek or stop, so a zero read from the inner player never overwrites it. An error
 * listener gets a PLMediaPlayer carrying that position.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    /** Scale the picture to fit inside the view, keeping its aspect ratio (what VideoView does). */
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private final VideoView video;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private int bufferPercentage;
    private long lastPosition;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showBuffering(false);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        bufferPercentage = percent;
                    }
                });
                if (controller != null) {
                    controller.setEnabled(true);
                }
            }
        });
        video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showBuffering(false);
                }
                return false;
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showBuffering(false);
                if (onErrorListener != null) {
                    return onErrorListener.onError(new PLMediaPlayer(lastPosition), extra != 0 ? extra : what);
                }
                return true;
            }
        });
    }

    /** An empty path stops playback and loads nothing. */
    public void setVideoPath(String path) {
        bufferPercentage = 0;
        lastPosition = 0;
        if (controller != null) {
            controller.setEnabled(false);
        }
        if (TextUtils.isEmpty(path)) {
            video.stopPlayback();
            showBuffering(false);
            return;
        }
        showBuffering(true);
        video.setVideoURI(Uri.parse(path));
    }

    /** ASPECT_RATIO_FIT_PARENT, the one mode used, is how the VideoView inside always scales. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * The options tune PLDroidPlayer's own live-stream buffering; the platform player inside has no such
     * settings, so they are not applied.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(false);
        }
    }

    public void stopPlayback() {
        lastPosition = getCurrentPosition();
        video.stopPlayback();
        showBuffering(false);
    }

    @Override
    public void start() {
        video.start();
    }

    @Override
    public void pause() {
        lastPosition = getCurrentPosition();
        video.pause();
    }

    @Override
    public long getDuration() {
        return video.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        int pos = video.getCurrentPosition();
        if (pos > 0) {
            lastPosition = pos;
        }
        return lastPosition;
    }

    @Override
    public void seekTo(long pos) {
        lastPosition = pos;
        video.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return video.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return video.canPause();
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
