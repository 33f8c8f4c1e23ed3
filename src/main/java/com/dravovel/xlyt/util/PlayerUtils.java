/*
 * Starts local playback of a song list by copying the list and the pressed song's details into the
 * shared fields of Constants. It then switches the play type to on-demand and asks MyPlayer to
 * play. Nothing happens for a null or empty list, or when the current device id is not the
 * local-play flag.
 */
package com.dravovel.xlyt.util;

import android.content.Context;

import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.myplayer.MyPlayer;

import java.util.List;

public class PlayerUtils {

    /**
     * 将多首歌信息设置为播放器数据并播放
     *
     * @param songlist     歌曲信息列表
     * @param pressIndex   点击播放的是第几首歌
     * @param zjId         歌曲所在列表id
     * @param zjName       歌曲所在列表名称
     * @param providerCode 供应商代码
     * @param providerName 供应商
     * @param zjPic        歌曲所在列表的图片
     */
    public static void playLocalSong(Context context, List<SingleSong> songlist,
                                     boolean gotoPlay, int pressIndex,
                                     String zjId, String zjName,
                                     String providerCode, String providerName, String zjPic) {
        if (songlist == null || songlist.size() <= 0) return;
        if (DeviceUtil.getInstance(context).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
            // Calling clear and then addAll leaves the shared list holding exactly the new songs.
            Constants.curSongList.clear();
            Constants.curSongList.addAll(songlist);

            // pressIndex must be a valid index into songlist; otherwise get throws after the
            // shared list has already been replaced.
            Constants.curSong = songlist.get(pressIndex);
            Constants.curColumnId = zjId;
            Constants.curColumnName = zjName;
            Constants.curProCode = providerCode;
            Constants.curProName = providerName;
            Constants.curPlayLogo = zjPic;
            Constants.curSongUrl = songlist.get(pressIndex).getPlayUrl();
            Constants.curSongName = songlist.get(pressIndex).getSongName();

            PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
            MyPlayer.getInstance(context).mPlay(context, 0);
            // Closes a loading dialog shown through DialogUtils, if one is still up.
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
        }
    }
}
