/*
 * Sends playback commands to a player that listens for broadcasts, and steps through the shared
 * song list. Each command puts a HashMap under "yt_broadcast_key" on one reused Intent with a
 * fixed action, then broadcasts it through the stored context. Which URL gets played depends on
 * static state in Constants and PlayRuntimeVariable, which other code shares. So callers set the
 * current song or play type before calling play(). Starting playback first checks the network. On
 * a mobile connection, while the app setting is off, playback waits behind a confirmation dialog.
 */
package com.dravovel.xlyt.module.myplayer;

import android.content.Context;
import android.content.Intent;

import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;
import com.dravovel.xlyt.util.NetWorkUtil;
import com.dravovel.xlyt.view.FlowRemindDialog;

import java.util.HashMap;

public class MyPlayer {
    /**
     * Filled by the first getInstance call; the public constructor can still create separate
     * instances.
     */
    private static MyPlayer instance;
    /**
     * One Intent shared by every command; each putExtra replaces the previous map under the same
     * key before sending.
     */
    private Intent broadCastIntent;
    private Context context;
    /**
     * Holds the network type read by the last mPlay(Context, int) call; an empty string means no
     * connection.
     */
    public String NetWorkType;

    public MyPlayer(Context con) {
        this.context = con;
        broadCastIntent = new Intent("yt_broadcast.originator.playpage");

    }

    /**
     * Stores the application context, so the instance holds no activity; the context passed on
     * later calls is ignored.
     */
    public static MyPlayer getInstance(final Context context) {
        if (instance == null) {
            instance = new MyPlayer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * startType 1 opens PlayOnDemandActivity and 2 opens PlayActivity, after play() is called; any
     * other value only plays. Activities are started with the caller's context, not the stored
     * one.
     */
    public void mPlay(final Context context, final int startType) {
        NetWorkType = NetWorkUtil.GetNetworkType(context);
        if (NetWorkType.isEmpty()) {
            YToast.shortToast(context, "请连接网络继续收听");
        } else if(NetWorkType.equals("MOBILE")&&!AppSetActivity.is_open_network){
            FlowRemindDialog flogDialog = new FlowRemindDialog(context, R.style.remind_DialogTheme);
            flogDialog.show();
            flogDialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
                @Override
                public void SetClick(boolean isOpen) {
                    play();
                    if (startType == 1) {
                        Intent intent = new Intent(context, PlayOnDemandActivity.class);
                        context.startActivity(intent);
                    } else if (startType == 2) {
                        Intent intent = new Intent(context, PlayActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }else {
            play();
            if (startType == 1) {
                Intent intent = new Intent(context, PlayOnDemandActivity.class);
                context.startActivity(intent);
            } else if (startType == 2) {
                Intent intent = new Intent(context, PlayActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public void mPlay(int curPlayMode, PlayRuntimeVariable.CurrentPlayType curType) {
        // Both globals are set before play(), because play() picks the on-demand or live URL from
        // currentPlayType.
        PlayRuntimeVariable.currentPlayType = curType;
        PlayRuntimeVariable.curPlayMode = curPlayMode;
        play();
    }

    public void mPause() {
        HashMap<String, Object> songMap = new HashMap<String, Object>();
        songMap.put("yt_play_states", 27);
        broadCastIntent.putExtra("yt_broadcast_key", songMap);
        context.sendBroadcast(broadCastIntent);
    }

    public void mStop() {
        HashMap<String, Object> songMap = new HashMap<String, Object>();
        songMap.put("yt_play_states", 21);
        broadCastIntent.putExtra("yt_broadcast_key", songMap);
        context.sendBroadcast(broadCastIntent);
    }

    //进度拖动
    public void mSeekTo(int mesc) {
        HashMap<String, Object> songMap = new HashMap<String, Object>();
        songMap.put("yt_play_states", 70);
        songMap.put("yt_position", mesc);
        broadCastIntent.putExtra("yt_broadcast_key", songMap);
        context.sendBroadcast(broadCastIntent);
    }

    public void mPreSong() {
        // On an empty or null list, getPreSong returns null, which is stored as curSong, so the
        // on-demand branch of play() then sends nothing.
        Constants.curSong = getPreSong();
        play();
    }

    public void mNextSong() {
        Constants.curSong = getNextSong();
        play();
    }

    /**
     * ON_DEMAND sends only when curSong has a non-empty play URL. LIVE sends Constants.curSongUrl
     * without checking it. Any other type sends nothing.
     */
    public void play() {
        HashMap<String, Object> songMap = new HashMap<String, Object>();
        if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND) {
            if (Constants.curSong != null && StringUtils.isNotEmpty(Constants.curSong.getPlayUrl())) {
                songMap.put("yt_play_states", 20);
                songMap.put("url", Constants.curSong.getPlayUrl());
                broadCastIntent.putExtra("yt_broadcast_key", songMap);
                context.sendBroadcast(broadCastIntent);
            }
        } else if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.LIVE) {
            songMap.put("yt_play_states", 20);
            songMap.put("url", Constants.curSongUrl);
            broadCastIntent.putExtra("yt_broadcast_key", songMap);
            context.sendBroadcast(broadCastIntent);
        }
    }

    private SingleSong getPreSong() {
        SingleSong song = null;
        // The match is by play URL, and the last matching index wins. With no match, index stays
        // 0, so with 3 songs the previous one is index 2. A match at 2 gives 1.
        if (Constants.curSongList != null && Constants.curSongList.size() > 0) {
            int index = 0;
            for (int i = 0; i < Constants.curSongList.size(); i++) {
                if (Constants.curSongList.get(i).getPlayUrl() != null && Constants.curSongList.get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                }
            }
            if (index > 0) {
                index -= 1;
            } else {
                index = Constants.curSongList.size() - 1;
            }
            song = Constants.curSongList.get(index);
            if (song != null) {
                // Keeps the URL and name globals in step with the chosen song.
                Constants.curSongUrl = song.getPlayUrl();
                Constants.curSongName = song.getSongName();
            }
        }
        return song;
    }

    private SingleSong getNextSong() {
        SingleSong song = null;
        if (Constants.curSongList != null && Constants.curSongList.size() > 0) {
            int index = 0;
            for (int i = 0; i < Constants.curSongList.size(); i++) {
                if (Constants.curSongList.get(i).getPlayUrl() != null && Constants.curSongList.get(i).getPlayUrl().equals(Constants.curSong.getPlayUrl())) {
                    index = i;
                }
            }
            // Wraps to the start. With 3 songs, a match at 2 gives 0 and a match at 1 gives 2.
            // With no match, index 0 moves to 1.
            if (index < Constants.curSongList.size() - 1) {
                index += 1;
                song = Constants.curSongList.get(index);
            } else {
                index = 0;
                song = Constants.curSongList.get(index);
            }
            if (song != null) {
                Constants.curSongUrl = song.getPlayUrl();
                Constants.curSongName = song.getSongName();
            }
        }
        return song;
    }

}
