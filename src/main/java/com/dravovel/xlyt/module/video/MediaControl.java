/*
 * Drives an on-screen playback controller that sits in a layout and is attached to a player
 * through setMediaPlayer. It shows a play/pause button, a full-screen button, a seek bar and
 * elapsed and total time labels. Showing the controller starts a refresh on mHandler, about once a
 * second, that copies the player's position, duration and buffer level into the bar and labels,
 * and it schedules an automatic hide; hiding stops that refresh. A seek-bar drag pauses the
 * refresh, may mute the music stream and seek while dragging, then resumes it. Play/pause and
 * full-screen actions go to the PlayListener and ScreenListener set by the host.
 */
package com.dravovel.xlyt.module.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaControl extends FrameLayout implements IMediaController, View.OnClickListener{
    private static final String TAG = "MediaControl";
    private MediaPlayerControl  mPlayer;
    private Context             mContext;
    private ImageButton         mPauseButton;
    private ImageButton         mFullButton;
    private boolean             mShowing;
    private boolean             mDragging;
    /**
     * When true, seeks happen while the thumb is dragged, debounced, and the music stream is muted
     * during the drag; when false, one seek happens on release.
     */
    private boolean             mInstantSeeking = true;
    private static final int    END_TIME_ID = R.id.end_time_txt;
    private static final int    CURRENT_TIME_ID = R.id.current_time_txt;
    private static final int    MEDIACONTROLLER_PROGRESS_ID = R.id.progressBar;
    private static final int    PAUSE_BUTTON_ID = R.id.play_btn;
    private static final int    FULL_SCREEN_ID = R.id.fullscreen_img;
    private static final int    IC_MEDIA_PLAY_ID = R.drawable.play_image_play;
    private static final int    IC_MEDIA_PAUSE_ID = R.drawable.play_image_pause;
    private static final int    SHOW_PROGRESS = 2;
    private static final int    FADE_OUT = 1;
    /**
     * Milliseconds the controller stays visible after the last interaction before FADE_OUT hides
     * it.
     */
    private static int          sDefaultTimeout = 3000;
    /**
     * Delay before a seek made during a drag runs; each newer drag position cancels the pending
     * one.
     */
    private static final int    SEEK_TO_POST_DELAY_MILLIS = 200;
    private AudioManager        mAM;
    private PlayListener        mListener;
    private ScreenListener      mScreenListener;
    /**
     * The pending drag-time seek, kept so the next progress change can cancel it.
     */
    private Runnable            mLastSeekBarRunnable;
    /**
     * Total length in milliseconds from the last setProgress, used to turn seek-bar positions back
     * into times.
     */
    private long                mDuration;
    private boolean             mDisableProgress = false;
    private OnShownHideListener mShownListener;
    private View                mRoot;

    private SeekBar             mProgress;
    private TextView            mEndTime, mCurrentTime;

    public enum PlayType{
        LIVE,REPLAY
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up: 125000 gives 02:05 and
     * 3725000 gives 01:02:05. Sub-second remainders are dropped.
     */
    private static String generateTime(long position){
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours,minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                // Each tick refreshes the views and reschedules itself only while showing and not
                // dragging, so hide() and the start of a drag end the loop. The delay aligns ticks
                // to whole seconds of playback: at position 12345 the next tick comes 655 ms
                // later, at 13000.
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MediaControl(Context context){
        super(context);
    }
    /**
     * The only constructor that builds the view, used for layout inflation; initController must
     * come first because initControllerView reads mContext.
     */
    public MediaControl(Context context,AttributeSet attrs){
        super(context, attrs);
        mRoot = this;
        initController(context);
        initControllerView();
    }
    private MediaControl(Context context,boolean disableProgressBar){
        this(context);
        mDisableProgress = disableProgressBar;
    }


    private boolean initController(Context context){
        mContext = context.getApplicationContext();
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    public void initControllerView(){

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children of the controller.
        View v = inflater.inflate(R.layout.layout_media_controller, this);

        mPauseButton = (ImageButton) v.findViewById(PAUSE_BUTTON_ID);
        mPauseButton.setOnClickListener(this);

        mFullButton = (ImageButton)v.findViewById(FULL_SCREEN_ID);
        mFullButton.setOnClickListener(this);


        mProgress = (SeekBar) v.findViewById(MEDIACONTROLLER_PROGRESS_ID);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setThumbOffset(1);
        // The bar runs from 0 to 1000 so that setProgress and the seek listener can map it to a
        // fraction of the duration.
        mProgress.setMax(1000);
        // On the layout constructor mDisableProgress is still false here, so the bar starts
        // enabled; setDisableProgress changes it later.
        mProgress.setEnabled(!mDisableProgress);

        mEndTime = (TextView) v.findViewById(END_TIME_ID);
        mCurrentTime = (TextView) v.findViewById(CURRENT_TIME_ID);

    }
    /**
     * Only REPLAY changes anything, making the time labels and the bar visible; LIVE leaves them
     * as the layout defines them.
     */
    public void setType(PlayType playType){
        switch (playType){
            case REPLAY:
                mEndTime.setVisibility(VISIBLE);
                mCurrentTime.setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

    }
    /**
     * Hides the bar without disabling it; while this flag is set, setEnabled leaves the bar's
     * enabled state untouched.
     */
    public void setDisableProgress(boolean disableProgress){
        mDisableProgress = disableProgress;
        if(mDisableProgress){
            mProgress.setVisibility(INVISIBLE);
        }
    }
    public void setListener(PlayListener listener){
        mListener = listener;
    }
    public void setScreenListener(ScreenListener listener){
        mScreenListener = listener;
    }
    public void setInstantSeeking(boolean seekWhenDragging){
        mInstantSeeking = seekWhenDragging;
    }
    /**
     * Disables play/pause when the player reports it cannot pause and never re-enables it; mPlayer
     * must be set.
     */
    private void disableUnsupportedButtons(){
        try {
            if (mPauseButton != null && !mPlayer.canPause())
                mPauseButton.setEnabled(false);
        }catch(IncompatibleClassChangeError ex){
            // The player's interface lacks canPause; assume the media can be
            // paused and leave the button enabled.
        }
    }
    public void setOnShownHideListener(OnShownHideListener l){
        mShownListener = l;
    }
    /**
     * Returns the position in milliseconds, or 0 without touching the views when no player is set
     * or the user is dragging, so a drag is not overwritten. Example: position 30000 of 120000
     * puts the thumb at 250. The buffer percentage, 0 to 100, is scaled by 10 to the same 0 to
     * 1000 range. With a duration of 0 or less the thumb stays put but the labels still update.
     */
    public long setProgress(){
        if(mPlayer == null || mDragging){
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if(mProgress != null){
            if(duration >0){
                long pos = 1000L * position / duration;
                mProgress.setProgress((int)pos);
            }
            int percent = mPlayer.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }

        mDuration = duration;

        if(mEndTime!=null)
            mEndTime.setText(generateTime(mDuration));
        if(mCurrentTime!=null)
            mCurrentTime.setText(generateTime(position));


        return position;
    }

    /**
     * Any touch on the controller keeps it visible for another default timeout and consumes the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    /**
     * Trackball movement only extends visibility; returning false leaves the event to other
     * handlers.
     */
    @Override public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int keyCode = event.getKeyCode();
        // Only the first down event of a toggle key toggles playback; repeats and up events of
        // those keys fall to the last branch.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (uniqueDown
                && (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(sDefaultTimeout);
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
            }
        }else if (keyCode== KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
        }else {
            show(sDefaultTimeout);
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Needs mPlayer set; shows the pause icon while playing and the play icon otherwise.
     */
    private void updatePausePlay(){
        if (mRoot == null || mPauseButton == null) {
            return;
        }
        if(mPlayer.isPlaying()){
            mPauseButton.setImageResource(IC_MEDIA_PAUSE_ID);
        }else{
            mPauseButton.setImageResource(IC_MEDIA_PLAY_ID);
        }
    }
    /**
     * Toggles playback, tells the PlayListener which way it went, then syncs the button icon.
     */
    private void doPauseResume(){
        if(mPlayer.isPlaying()){
            mPlayer.pause();
            if(mListener != null){
                mListener.onPause();
            }
        }else{
            mPlayer.start();
            if(mListener != null){
                mListener.onResume();
            }
        }

        updatePausePlay();
    }
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }
    @Override
    public void show(){
        show(sDefaultTimeout);
    }

    /**
     * A timeout of 0 shows without scheduling a hide. Each call queues a progress refresh and
     * restarts the hide countdown, replacing any earlier FADE_OUT; focus, button checks and
     * onShown run only on the change from hidden to shown.
     */
    @Override
    public void show(int timeout){
        if(!mShowing){
            if(mPauseButton != null){
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            setVisibility(VISIBLE);
            mShowing = true;
            if(mShownListener != null){
                mShownListener.onShown();
            }
        }
        updatePausePlay();

        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    @Override
    public boolean isShowing(){
        return mShowing;
    }
    @Override
    public void hide(){
        // Repeat calls do nothing, so onHidden fires once per shown period; mShowing is cleared
        // even when hiding threw.
        if(mShowing){
            try{
                mHandler.removeMessages(SHOW_PROGRESS);
                setVisibility(GONE);
            }catch (IllegalArgumentException ex){
                Log.d(TAG, "MediaController already removed");
            }
            mShowing = false;
            if (mShownListener != null) {
                mShownListener.onHidden();
            }
        }
    }
    @Override
    public void setEnabled(boolean enabled){
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mProgress != null && !mDisableProgress) {
            mProgress.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * Does nothing; the controller stays where its layout placed it.
     */
    @Override
    public void setAnchorView(View view) {

    }
    public interface PlayListener{
        void onPause();
        void onResume();
    }
    public interface ScreenListener{
        void onFullScreenChanged();
    }

    public interface OnShownHideListener {
        void onShown();
        void onHidden();
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // An hour-long timeout keeps the controller up for the drag; the SHOW_PROGRESS message
            // that show just queued is then removed so the thumb is not moved under the finger.
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mInstantSeeking)
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        // Ignores changes made by setProgress. Example: duration 120000 and progress 250 give
        // 30000, shown as 00:30. In instant mode each change replaces the pending seek, so only a
        // position held for 200 ms reaches the player.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            final int newposition = (int) (mDuration * progress / 1000);
            String time = generateTime(newposition);
            if (mInstantSeeking) {
                mHandler.removeCallbacks(mLastSeekBarRunnable);
                mLastSeekBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPlayer.seekTo(newposition);
                    }
                };
                mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }
            if (mCurrentTime != null)
                mCurrentTime.setText(time);

        }

        // Unmutes in both modes and clears mDragging before scheduling the next refresh, since the
        // handler loop stops while dragging. The immediate refresh that show queues is removed and
        // replaced by one a second later.
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking)
                mPlayer.seekTo((int) (mDuration * bar.getProgress() / 1000));
            show(sDefaultTimeout);
            mHandler.removeMessages(SHOW_PROGRESS);
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    /**
     * Pause clicks also restart the hide countdown; full-screen clicks only notify the
     * ScreenListener and do nothing if none is set.
     */
    @Override
    public void onClick(View v) {
        if (v == mPauseButton) {
            doPauseResume();
            show(sDefaultTimeout);
        }else if(v == mFullButton){
            if(mScreenListener != null){
                mScreenListener.onFullScreenChanged();
            }
        }
    }
}
