/*
 * Plays one video stream in a PLVideoView with a MediaControl overlay, configured from the url and
 * the live and broadcasting flags that getInstance stores in the arguments. onCreateView binds the
 * views, reads those arguments and sets up the player and controller, starting playback unless a
 * live stream is off air. Controller visibility, taps on the control area and orientation switches
 * are announced as numeric codes on the default EventBus through one shared VideoEvent. stop and
 * restart let the host release the stream and later reload it at the saved position.
 */
package com.dravovel.xlyt.module.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends CFragment implements View.OnClickListener{

    @Bind(R.id.videoview)
    PLVideoView videoview;
    @Bind(R.id.loadingView)
    LinearLayout loadingView;

    @Bind(R.id.media_controller)
    MediaControl mediaController;
    @Bind(R.id.control_area_view)
    View controlAreaView;

    private long progress;
    private boolean isLive;
    private String url;
    private View view;
    /**
     * Reused for every post, so only the code set just before posting means anything.
     */
    private VideoEvent event = new VideoEvent();
    /**
     * Set by stop when playback was active or buffering, so restart knows to reload.
     */
    private boolean needsRestart = false;
    private boolean isBroadcasting = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife must bind before initView uses the fields.
        view = inflater.inflate(R.layout.fragment_video,null);
        ButterKnife.bind(this,view);
        initData();
        initView(view);
        return view;
    }

    /**
     * The fragment must be made here, because initData reads these three arguments and
     * getArguments would otherwise return null.
     */
    public static final VideoFragment getInstance(String url,boolean isLive,boolean isBroadcasting){
        VideoFragment f = new VideoFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("url",url);
        bundle.putBoolean("isLive",isLive);
        bundle.putBoolean("isBroadcasting",isBroadcasting);
        f.setArguments(bundle);
        return f;
    }

    private void initData(){
        url = getArguments().getString("url");
        isLive = getArguments().getBoolean("isLive");
        isBroadcasting = getArguments().getBoolean("isBroadcasting");
    }
    private void initView(View view){

        initVideoView(isLive,url);
        initMediaController(isLive);
        // A live stream that is not on air gets an empty path and is paused, and the buffering
        // indicator is hidden so nothing appears to load.
        if (isLive && !isBroadcasting) {
            videoview.setVideoPath("");
            videoview.pause();
            loadingView.setVisibility(View.GONE);
        }else{
            videoview.start();
        }
    }

    private void initVideoView(final boolean isLive, final String url) {
        controlAreaView.setOnClickListener(this);
        videoview.setVideoPath(url);
        videoview.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
        videoview.setBufferingIndicator(loadingView);
        videoview.setScreenOnWhilePlaying(true);
        videoview.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
                // Stream stalled or dropped: reload and resume from the last position
                if (i == -2002 || i == -104) {
                    // The position is taken before reloading; the reloaded stream starts only when
                    // isBroadcasting is true, and only non-live streams seek back.
                    progress = plMediaPlayer.getCurrentPosition();
                    if (videoview != null) {
                        videoview.setVideoPath(url);
                        if (isBroadcasting) {
                            videoview.start();
                        }
                        if(!isLive) {
                            Log.i("ijk", "progress=" + progress);
                            videoview.seekTo(progress);
                        }
                    }
                } else if (i == -5 || i == -110) {
                    YToast.shortToast(getActivity(),"请检查网络状态！");
                }
                return true;
            }
        });
        // Live streams get low-latency options and do not start on prepare; replays keep the
        // defaults.
        AVOptions options = new AVOptions();
        if (isLive) {
            options.setInteger("live-streaming", 1);
            options.setInteger("delay-optimization", 1);
            options.setInteger("start-on-prepared", 0);
        }
        videoview.setAVOptions(options);
    }


    private void initMediaController(boolean isLive) {
        mediaController.setScreenListener(new MediaControl.ScreenListener() {
            @Override
            public void onFullScreenChanged() {
                // Chooses by the requested orientation: landscape goes back to portrait, anything
                // else goes landscape.
                if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    toNormalScreen();
                }else{
                    toFullScreen();
                }
            }
        });
        mediaController.setOnShownHideListener(new MediaControl.OnShownHideListener() {
            @Override
            public void onShown() {
                // Code 202 is posted whenever the controller becomes visible and 201 whenever it
                // hides.
                event.setEvent(202);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onHidden() {
                event.setEvent(201);
                EventBus.getDefault().post(event);
            }
        });
        if (isLive) {
            // Live streams get a hidden progress bar; only REPLAY makes the time labels and bar
            // visible.
            mediaController.setDisableProgress(true);
            mediaController.setType(MediaControl.PlayType.LIVE);
        } else {
            mediaController.setType(MediaControl.PlayType.REPLAY);
        }

        videoview.setMediaController(mediaController);
    }

    /**
     * Posts 102 after asking for landscape; toNormalScreen posts 101 after asking for portrait.
     */
    public void toFullScreen(){
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        event.setEvent(102);
        EventBus.getDefault().post(event);
    }
    public void toNormalScreen(){
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        event.setEvent(101);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View view) {
        // Toggles the controller and also posts the matching code directly.
        if (view == controlAreaView) {
            if(mediaController.isShowing()){
                mediaController.hide();
                event.setEvent(201);
                EventBus.getDefault().post(event);
            }else{
                mediaController.show();
                event.setEvent(202);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * When playing or buffering, saves the position and releases the stream so restart can reload
     * it; otherwise it just pauses and marks that no restart is needed.
     */
    public void stop(){
        if (videoview != null) {
            if ((videoview.isPlaying() || loadingView.getVisibility() == View.VISIBLE)) {
                needsRestart = true;
                progress = videoview.getCurrentPosition();
                videoview.stopPlayback();
            } else{
                needsRestart = false;
                videoview.pause();
            }
        }
    }
    public void restart(){
        if (videoview != null && needsRestart) {
            start();
        }
    }
    /**
     * The path is set again because stopPlayback released the stream; live streams do not seek.
     */
    public void start() {
        videoview.setVideoPath(url);
        videoview.start();
        if(!isLive){
            videoview.seekTo(progress);
        }
    }
    public void pause(){
        if (videoview != null) {
            videoview.pause();
        }
    }
    @Override
    public void onDestroyView() {
        // Playback stops before unbind, because unbind sets videoview to null.
        super.onDestroyView();
        if (videoview != null) {
            videoview.stopPlayback();
        }
        ButterKnife.unbind(this);
    }

}
