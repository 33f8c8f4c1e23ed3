/*
 * Collects the integer codes and string keys shared by the player components: command codes, play
 * status values, play modes, and broadcast actions with their extra keys. Values need to differ
 * only within one group; PLAYERROR and PLAY_SINGLE_MODE both equal 50.
 */
package com.dravovel.xlyt.components.service;

/**
 * The status values 0 to 2 are what PlayRuntimeVariable stores in curPlayStatus and
 * phone_curPlayStatus, and the two mode values are what it stores in curPlayMode.
 */
public class PlayerConstant {
	
	/**
	 * 前台通知的ID
	 */
	public static int ForegroundId = 201511060;
	
	public static final int PAUSE = 27;
	
	public static final int PLAY = 20;
	
	public static final int STOP = 21;
	
	public static final int PLAY_SEEKTO = 70;

	public static final int PLAYERROR = 50;
	
	
	
	/**
	 * 播放状态：没有播放
	 */
	public static final int PLAY_STATUS_OFF = 0;
	
	/**
	 * 播放状态：正在播放
	 */
	public static final int PLAY_STATUS_ON = 1;
	
	/**
	 * 播放状态：暂停
	 */
	public static final int PLAY_STATUS_PAUSE = 2;
	
	
	/**
	 * 播放单首模式
	 */
	public static final int PLAY_SINGLE_MODE = 50;
	
	/**
	 * 播放列表模式
	 */
	public static final int PLAY_LIST_MODE = 51;
	
	
	/**
	 * 播放进度的广播Receiver Tag
	 */
	public static final String BROAD_PROGRESS_KEY_TOTAL = "yt_total";
	
	/**
	 * 播放进度的广播Receiver Tag
	 */
	public static final String BROAD_PROGRESS_KEY_POSITION = "yt_position";
	
	/**
	 * <p>Pattern Description:
	 * 发起者：播放列表的广播Action
	 * 接收者：FrameService 接收该Action来启动播放
	 * 
	 * </p>
	 */
	public static final String BROAD_ORIGINATOR_PLAYLIST = "yt_broadcast.originator.playlist";
	
	/**
	 * <p>Pattern Description:
	 * 发起者：播放界面(手机操作的)
	 * </p>
	 */
	public static final String BROAD_ORIGINATOR_PLAYPAGE = "yt_broadcast.originator.playpage";
	
	
	
	/**
	 * 播放界面点击列表播放的广播
	 */
	public static final String BROAD_ORIGINATOR_XPlayerService = "yt_broadcast.originator.XPlayerService";
	
	
	/**
	 * <p>Pattern Description:
	 * 广播更新播放进度条
	 * 
	 * </p>
	 */
	public static final String BROAD_UPDATE_PROGRESS = "yt_com.solvitor.player.progress";
	
	/**
	 * 播放的状态
	 */
	public static final String BROAD_KEY_PLAY_STATES = "yt_play_states";

    /**
     * 播放更新flag
     */
    public static final String BROAD_KEY_PLAY_UPDATE_FLAG = "yt_update_flag";
	
	/**
	 * 广播接收
	 */
	public static final String BROAD_INTENT_KEY_MAP = "yt_broadcast_key";
	
	
	/**
	 * 运行的标识
	 */
	public static final String OPERATOR = "yt";

	/**
	 * The constructor is empty; every member is static, so no instance is needed.
	 */
	public PlayerConstant() {
	}

}
