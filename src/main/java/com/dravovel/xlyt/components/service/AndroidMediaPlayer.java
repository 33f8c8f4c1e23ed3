/*
 * Wraps a single Vitamio MediaPlayer for playback on the phone and reports its lifecycle to a
 * LivePlayProxy. CreatePlayer hands out one shared instance, and Play resets the player and starts
 * asynchronous preparation. The listeners registered in the constructor then take over: a finished
 * preparation starts playback and reports endPreparing, while completion and errors report
 * endPlay. The state field records the last command issued, separately from the player's own
 * internal state.
 */
package com.dravovel.xlyt.components.service;

import android.content.Context;
import android.os.PowerManager;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.dravovel.xlyt.components.user_action.LivePlayProxy;
import com.dravovel.xlyt.util.customLog.MyLog;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * 本地播放器
 */
public class AndroidMediaPlayer {

    static final int NULL = 0;

    // 播放
    static final int PLAY = 1;

    // 暂停
    static final int PAUSE = 2;

    static final int STOP = 3;

    /**
     * Holds one of the four codes above. Play, Pause and Stop set it, but start leaves it
     * unchanged, and a failure in setDataSource or prepareAsync inside Play leaves it at STOP.
     */
    public int state = 0;

    private MediaPlayer mediaPlayer;

    public Context context;
    private static AndroidMediaPlayer instance;
    private LivePlayProxy livePlayProxy;
    public  String url;

    /**
     * The four listener fields are instance initialisers, so Java assigns them before this
     * constructor body runs; they are therefore non-null when registered here even though they are
     * declared further down.
     */
    private AndroidMediaPlayer(Context ctx, LivePlayProxy proxy) {

        this.context = ctx;
        this.livePlayProxy = proxy;
        this.mediaPlayer = new MediaPlayer(ctx);
        mediaPlayer.setWakeMode(ctx.getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mediaPlayer.setOnInfoListener(mOnInfoListener);
        mediaPlayer.setOnErrorListener(mOnErrorListener);
    }

    /**
     * Only the first call builds the player. Later calls just replace context and proxy, so
     * callbacks reach the newest proxy while the MediaPlayer and its wake mode stay bound to the
     * first context.
     */
    public static AndroidMediaPlayer CreatePlayer(Context ctx, LivePlayProxy proxy) {

        if (instance == null) {
            instance = new AndroidMediaPlayer(ctx, proxy);
            MyLog.i("AndroidMediaPlayer", "create");
        } else {
            instance.context = ctx;
            instance.livePlayProxy = proxy;
        }

        return instance;
    }

    /**
     * 播放url地址
     *
     * @param url
     */
    public void Play(String url) {
        state = PLAY;
        // reset returns the player to idle so setDataSource is accepted even after an earlier
        // Play; any setup exception is reported to the proxy as an unsuccessful end.
        mediaPlayer.reset();
        mediaPlayer.setAdaptiveStream(true);
        try {
            MyLog.i("server_port", "AndroidMediaPlayer>>>url>>>"+url);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            state = STOP;
            livePlayProxy.endPlay(false);
        }
    }
    public void Pause() {
        state = PAUSE;
        mediaPlayer.pause();
    }
    public int getState() {
        return state;
    }
    public void Stop() {
        state = STOP;
        mediaPlayer.stop();
    }
    public void start() {
        mediaPlayer.start();
    }
    //初始化/缓冲结束后调用
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Runs when the prepareAsync started by Play completes; the proxy sees beginPreparing and
        // endPreparing wrapped around start, with an empty LiveMetaInfo.
        public void onPrepared(MediaPlayer mp) {
            livePlayProxy.beginPreparing();
            start();
            livePlayProxy.endPreparing(true, new LiveMetaInfo());
        }
    };
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            livePlayProxy.endPlay(true);
        }
    };
    //状态回调
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Only one info code is acted on, yet every code is reported as handled because the
            // method always returns true.
            switch (what) {
                case 704://音频初始化
                    long buffersize = mediaPlayer.audioTrackInit();
                    mediaPlayer.audioInitedOk(buffersize);
                    break;
            }
            return true;
        }
    };
    MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Tells the proxy playback ended unsuccessfully, then returns false so the error is
            // reported as not handled by this listener.
            livePlayProxy.endPlay(false);
            return false;
        }
    };
}
