/*
 * Holds process-wide playback state as mutable static fields: play status for each player, play
 * mode and content type. FrameService reads curPlayMode to decide how a playlist broadcast is
 * played.
 */
package com.dravovel.xlyt.components.service;

public class PlayRuntimeVariable {

	/**
	 * MPlayer当前的播放状态(默认为无播放)
	 * 取值参考PlayerConstant
	 */
	public static int curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
	/**
	 * AndroidMediaPlayer当前的播放状态(默认为无播放)
	 */
	public static int phone_curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;

	/**
	 * MPlayer当前播放模式(默认为单曲播放)
	 * 取值参考PlayerConstant
	 */
	public static int curPlayMode = PlayerConstant.PLAY_SINGLE_MODE;

	/**
	 * 当前的类型(默认为无播放)
	 * 取值参考PlayRuntimeVariable.CurrentPlayType
	 */
	public static CurrentPlayType currentPlayType = CurrentPlayType.NO_PLAY;
	
	public enum CurrentPlayType {

		/**
		 * Each constant pairs a display description with a numeric code from 0 to 2, returned by
		 * getDes and getType.
		 */
		NO_PLAY("没有播放", 0) ,ON_DEMAND("点播", 1) ,LIVE("直播", 2);
		
		/**
		 * 播放类型的描述
		 */
		private String des;
		
		/**
		 * 播放类型对应的数值
		 */
		private int type;

		private CurrentPlayType(String des, int type) {
			this.des = des;
			this.type = type;
		}

		public String getDes() {
			return des;
		}
		public int getType() {
			return type;
		}
	}
}
