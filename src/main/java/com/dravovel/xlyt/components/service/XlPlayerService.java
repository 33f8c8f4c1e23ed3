/*
 * Plays audio for the app inside a started service: URLs containing "m3u8" are treated as live
 * streams and played by the Vitamio MediaPlayer, and all others are played on demand by Android's
 * own MediaPlayer. Commands arrive as broadcasts on "yt_broadcast.originator.playpage" carrying a
 * HashMap under "yt_broadcast_key". PlayStatesListener reads the map and routes it to start,
 * stopplay, pause or seek logic. Playback state is shared through the static
 * Constants.soundBoxInfo and PlayRuntimeVariable.curPlayStatus. UI updates go out as broadcasts
 * from MyHandler, which also repeats a progress broadcast every second while isRun is true.
 * onCreate must run before any message is posted, and the receiver is registered on the first
 * onStart.
 */
package com.dravovel.xlyt.components.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.dravovel.xlyt.components.user_action.LivePlayProxy;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.VideoTrackerHelper;
import com.dravovel.xlyt.components.user_action.VodPlayProxy;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.util.customLog.MyLog;

import io.vov.vitamio.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 内螯音频播放服务
 * 
 */
public class XlPlayerService extends Service {
	/** 进度 */
	private final static int UPDATE_PROGRESS = 1111;
	/** 开启、stop音乐等播放服务 */
	private MediaPlayer hlsPlayer;
	/**
	 * Framework player for on-demand URLs; it is rebuilt for each new track and set to null after
	 * release or a failed setup.
	 */
	private android.media.MediaPlayer mediaPlayer;
	/**
	 * Besides receiving commands, a non-null value marks that onStart has already registered it.
	 */
	private PlayStatesListener receiver;
	/**
	 * Overwritten for every UI message in MyHandler; it holds no state between messages.
	 */
	private Intent broadcastIntent;
	private MyHandler handler;
	/** 声音管理 */
	private AudioManager mAm;
	/** 当前音频资源，主要用于暂停后，回恢复音乐播放现场 */
	private String curPlayUrl = "";
	/** 播放进度条线程 */
	public static Boolean isRun = true;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart(Intent intent, int startId) {
		// onStart runs for every startService call, so this check keeps the receiver from being
		// registered twice.
		if (receiver != null)
			return;
		receiver = new PlayStatesListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("yt_broadcast.originator.playpage");
		// Only MyPlayer in this app sends play commands, so no other app may reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later the flag keeps broadcasts from other apps from reaching the
			// receiver.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		mAm = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Both proxies are created lazily by initVideoTracker, at most one of each, and kept for the
	 * service's life.
	 */
	VodPlayProxy vodPlayProxy;
	LivePlayProxy livePlayProxy;

	/**
	 * Chooses the tracker proxy kind from curPlayUrl at call time. For example, the first
	 * broadcast arrives while curPlayUrl is still "", so isHls is false and a VodPlayProxy is
	 * created. The VideoInfo is built on every call but only used when a proxy is created.
	 */
	private void initVideoTracker() {
		VideoInfo vodVideoInfo = VideoTrackerHelper.getInstance(this)
				.getVodVideoInfo(new VideoTrackerHelper.IVideoInfo() {

					@Override
					public void buildVideoInfo(VideoInfo info) {
						if (isHls(curPlayUrl)) {
							info.VideoTag = "直播";
						} else {
							info.VideoTag = "点播";
						}
					}
				});

		if (isHls(curPlayUrl)) {
			if (livePlayProxy == null) {
				LiveMetaInfo liveMetaInfo = new LiveMetaInfo();
				ILiveInfoProvider liveInfoProvider = new ILiveInfoProvider() {

					// Live tracking gets fixed zero frame rate and bitrate values.
					@Override
					public double getFramesPerSecond() {
						return 0;
					}

					@Override
					public double getBitrate() {
						return 0;
					}
				};
				livePlayProxy = new LivePlayProxy(this, vodVideoInfo,
						liveInfoProvider, liveMetaInfo);
				MyLog.e("直播", "create LivePlayProxy");
			}
		} else {
			if (vodPlayProxy == null) {
				VodMetaInfo vodMetaInfo = new VodMetaInfo();
				IVodInfoProvider vodInfoProvider = new IVodInfoProvider() {

					@Override
					public double getPosition() {
						return 0;
					}

					@Override
					public double getFramesPerSecond() {
						return 0;
					}

					@Override
					public double getBitrate() {
						return 0;
					}
				};
				vodPlayProxy = new VodPlayProxy(this, vodVideoInfo,
						vodInfoProvider, vodMetaInfo);
				MyLog.e("点播", "create VodPlayProxy");
			}
		}
	}

	// 若要在服务中获取Handler对象，必须在onCreate中创建。
	@Override
	public void onCreate() {
		// The no-argument Handler binds to the looper of the calling thread, which is why it is
		// created here rather than at field initialisation.
		handler = new MyHandler();
	}

	/**
	 * 初始化音频播放参数
	 * 
	 */
	private void start(String url) {
		// The Vitamio player is created once and reused for every live URL.
		if (hlsPlayer == null) {
			hlsPlayer = new MediaPlayer(XlPlayerService.this);
		}
		// Clearing isRun makes the next pending UPDATE_PROGRESS tick skip its repost, so the loop
		// ends until onPrepared sets the flag again.
		isRun = false;
		curPlayUrl = url;

		// Runs after curPlayUrl is updated, so the proxy created matches the new URL's kind.
		initVideoTracker();// 初始化play proxy

		if (mediaPlayer != null) {
			isRun = false;
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Pausing the live player keeps it from sounding over the track about to start.
		if (hlsPlayer != null && hlsPlayer.isPlaying()) {
			hlsPlayer.pause();
		}
		if (isHls(url)) {
			// 如果位直播流地址
			try {
				// The reused player must be reset before it takes a new data source. prepareAsync
				// returns at once, and playback starts in onPrepared.
				hlsPlayer.reset();
				hlsPlayer.setDataSource(curPlayUrl);
				hlsPlayer.prepareAsync();
				// 设置状态为正在缓冲
				Constants.soundBoxInfo.setState("TRANSITIONING");
				
				hlsPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								// Pending ticks are removed before a new one is posted, so only
								// one progress chain runs.
								handler.removeMessages(UPDATE_PROGRESS);
								isRun = true;
								handler.sendEmptyMessageDelayed(UPDATE_PROGRESS,
										1000);
								// 更新mPlayBtn为暂停
								handler.sendEmptyMessage(20);
								//设置状态为正在播放
								Constants.soundBoxInfo.setState("PLAYING");
							}
						});
				hlsPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
		            @Override
		            public boolean onInfo(MediaPlayer mp, int what, int extra) {
		                // For info code 704 the player's audio track is initialised and its buffer
		                // size is passed back to the player.
		                switch (what) {
		                case 704:
		                    // get audio track
		                    long buffersize = mp.audioTrackInit();
		                    mp.audioInitedOk(buffersize);
		                    break;
		                }
		                return true;
		            }
		        });
				
				hlsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion only stops the progress loop; the shared state is left as it
						// was.
						XlPlayerService.isRun = false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Constants.soundBoxInfo.setState("STOPPED");
				handler.sendEmptyMessage(21);
			}
			// The metadata is copied from the Constants globals even when setup above failed.
			Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
			Constants.soundBoxInfo.setColumnName(Constants.curColumnName);
			if (Constants.curSong != null) {
				Constants.soundBoxInfo.setSongId(Constants.curSong.getSongId());
			}
			Constants.soundBoxInfo.setSongPicUrl(Constants.curPlayLogo);
			Constants.soundBoxInfo.setColumnId(Constants.curColumnId);
			Constants.soundBoxInfo.setSongName(Constants.curSongName);
		} else {
			Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
			Constants.soundBoxInfo.setColumnName(Constants.curColumnName);
			if (Constants.curSong != null) {
				Constants.soundBoxInfo.setSongId(Constants.curSong.getSongId());
			}
			Constants.soundBoxInfo.setSongPicUrl(Constants.curPlayLogo);
			Constants.soundBoxInfo.setColumnId(Constants.curColumnId);
			Constants.soundBoxInfo.setSongName(Constants.curSongName);
			// The metadata must be set before this call, because playDemandMusic reads getSongName
			// for its tracking call.
			playDemandMusic(curPlayUrl);
		}
		// 终端播放状态设置为RPI设备
		Constants.soundBoxInfo.setDeviceid(Constants.LOCAL_PLAY_FLAG);

	}

	/**
	 * 停止播放视频方法
	 * 
	 */
	private void stopplay(int playStatus) {
		// Players are paused, not stopped, so each keeps its data source. The live player is
		// paused whenever it exists, the framework player only while it is playing.
		PlayRuntimeVariable.curPlayStatus = playStatus;
		// 设置状态为停止
		Constants.soundBoxInfo.setState("STOPPED");
		// 更新mPlayBtn为暂停
		handler.sendEmptyMessage(21);
		// 停止播放
		if (isHls(curPlayUrl) && hlsPlayer != null) {
			hlsPlayer.pause();
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * 判断当前是否为是点播资源或直播资源
	 */
	public boolean isHls(String url) {
		// Null or empty gives false. Any occurrence of "m3u8" counts, so a path ending in ".m3u8"
		// and a query containing "m3u8" are both live.
		if (TextUtils.isEmpty(url))
			return false;
		return url.contains("m3u8") ? true : false;
	}

	/**
	 * 播放点播音乐
	 */
	private void playDemandMusic(final String realUrl) {
		// 点播运营统计
		UploadUserAction.MobileAppTracker(Constants.soundBoxInfo.getSongName(),
				"点播", "点播_单曲", getApplicationContext());
		isRun = false;
		// If a framework player exists and the recorded status is PAUSE, it is resumed without
		// being prepared again. Otherwise it is rebuilt.
		if (mediaPlayer != null
				&& PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE) {
			mediaPlayer.start();
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (null == realUrl) {
				return;
			}
			mediaPlayer = new android.media.MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// A partial wake lock keeps the CPU running during playback with the screen off.
			mediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			try {
				mediaPlayer.setDataSource(realUrl);
				mediaPlayer.prepareAsync();
				// 设置状态为正在缓冲
				Constants.soundBoxInfo.setState("TRANSITIONING");
			} catch (Exception e) {
				e.printStackTrace();
				// On setup failure the player is released and the method returns before any
				// listener is attached.
				mediaPlayer.release();
				mediaPlayer = null;
				Constants.soundBoxInfo.setState("STOPPED");
				handler.sendEmptyMessage(21);
				return;
			}

		}
		// Starts the tracker's preparing phase, which endPreparing closes in onPrepared.
		if (!isHls(curPlayUrl))
			vodPlayProxy.beginPreparing();
		mediaPlayer
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(android.media.MediaPlayer mp) {
						mp.start();
						// 设置状态为正在播放
						Constants.soundBoxInfo.setState("PLAYING");
						// 当前播放类型是点播播放，等待绑定服务之后由服务获取播放进度,
						// 来更新speek列表播放进度条
						if (PlayRuntimeVariable.currentPlayType == PlayRuntimeVariable.CurrentPlayType.ON_DEMAND) {
							handler.removeMessages(UPDATE_PROGRESS);
							isRun = true;
							handler.sendEmptyMessageDelayed(UPDATE_PROGRESS,
									1000);
						}
						// 更新mPlayBtn为暂停
						handler.sendEmptyMessage(20);
						if (!isHls(curPlayUrl)) {
							VodMetaInfo vodMetaInfo = new VodMetaInfo();
							// getDuration gives milliseconds, and that value is handed to the
							// tracker as the item length.
							vodMetaInfo.videoDuration = mp.getDuration();
							vodMetaInfo.setIsBitrateChangeable(false);
							vodPlayProxy.endPreparing(true, vodMetaInfo);
						}
					}
				});
		mediaPlayer
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(android.media.MediaPlayer mp) {
						Constants.soundBoxInfo.setState("STOPPED");
						// 播放下一首
						Intent intent = new Intent(
								"yt_broadcast.originator.playlist");
						// Asks the playlist side to advance to the next track.
						sendBroadcast(intent);

						if (!isHls(curPlayUrl)) {
							vodPlayProxy.endPlay(true);
							vodPlayProxy.onStateChanged("stopped");
						}
					}
				});

		mediaPlayer
				.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
					public void onSeekComplete(android.media.MediaPlayer mp) {
						// The tracker is told "seeking" once the seek has finished.
						vodPlayProxy.onStateChanged("seeking");
					}
				});

		mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(android.media.MediaPlayer mp, int what,
					int extra) {
				if (!isHls(curPlayUrl)) {
					vodPlayProxy.endPlay(false);
					vodPlayProxy.onStateChanged("stopped");
				}

				// The failed player is released here, so later progress ticks see null and report
				// zeros.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				// 更新mPlayBtn为暂停
				handler.sendEmptyMessage(21);

				return false;
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopplay runs first so the UI gets STOPPED and message 21. The receiver is then
		// unregistered so no command arrives while the players are torn down.
		stopplay(PlayerConstant.PLAY_STATUS_OFF);
		unregisterReceiver(receiver);
		PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_OFF;
		if (isHls(curPlayUrl)) {
			if (hlsPlayer != null) {
				hlsPlayer.stop();
			}
		} else {
			if (mediaPlayer != null)
				mediaPlayer.stop();
		}
		// The progress loop is ended before the players are released, so no tick reads a released
		// player.
		isRun = false;
		handler.removeMessages(UPDATE_PROGRESS);
		if (hlsPlayer != null) {
			hlsPlayer.release();
			hlsPlayer = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 好像必须要这个Handler类，来刷新ui视图
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each UI code becomes a broadcast with the same HashMap-under-"yt_broadcast_key"
			// layout the receiver reads. Only code 20 also carries the URL and a true update flag.
			HashMap<String, Object> contents = new HashMap<String, Object>();
			switch (msg.what) {
			case 20:// 更改播放图标为暂停
				contents.put("yt_play_states", 20);
				contents.put("yt_update_flag", true);
				contents.put("url", curPlayUrl);
				broadcastIntent = new Intent(
						"yt_broadcast.originator.XPlayerService");
				broadcastIntent.putExtra("yt_broadcast_key", contents);
				sendBroadcast(broadcastIntent);
				break;
			case 21:// 更改播放图标为暂停
				contents.put("yt_play_states", 21);
				contents.put("yt_update_flag", false);
				broadcastIntent = new Intent(
						"yt_broadcast.originator.XPlayerService");
				broadcastIntent.putExtra("yt_broadcast_key", contents);
				sendBroadcast(broadcastIntent);
				break;
			case 27:
				contents.put("yt_play_states", 27);
				contents.put("yt_update_flag", false);
				broadcastIntent = new Intent(
						"yt_broadcast.originator.XPlayerService");
				broadcastIntent.putExtra("yt_broadcast_key", contents);
				sendBroadcast(broadcastIntent);

				break;
			case 50:
				contents.put("yt_play_states", 50);
				contents.put("yt_update_flag", false);
				broadcastIntent = new Intent(
						"yt_broadcast.originator.XPlayerService");
				broadcastIntent.putExtra("yt_broadcast_key", contents);
				sendBroadcast(broadcastIntent);
				break;
			case UPDATE_PROGRESS:
				// Each tick publishes position and duration in milliseconds. For example, 30000 of
				// 180000 is sent as the strings "30000" and "180000", and the tick then reposts
				// itself one second later.
				if (isRun) {
					long position = 0, total = 0;
					if (isHls(curPlayUrl)) {
						position = hlsPlayer.getCurrentPosition();
						total = hlsPlayer.getDuration();
					} else {
						// The framework player may be null after an error, in which case 0 and 0
						// are published.
						if (mediaPlayer != null) {
							position = mediaPlayer.getCurrentPosition();
							total = mediaPlayer.getDuration();
						}
					}
					Constants.soundBoxInfo.setDuration(String.valueOf(total));
					Constants.soundBoxInfo.setPosition(String
							.valueOf(position));
					// 发送当前进度位置和总进度的广播
					Intent intent = new Intent("yt_com.solvitor.player.progress");
					Bundle bundle = new Bundle();
					bundle.putString("yt_position", position + "");
					bundle.putString("yt_total", total + "");
					intent.putExtras(bundle);
					sendBroadcast(intent);
					// 一秒后再次更新进度
					handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				}
				break;
			}
		}
	}

	/**
	 * 内部类广播接收器
	 * 
	 * 
	 */
	private class PlayStatesListener extends BroadcastReceiver {
		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			synchronized (this) {

				// Runs before any command so a proxy of the current URL's kind exists before
				// onStateChanged is called on it.
				initVideoTracker();

				// A broadcast without extras or without this key throws NullPointerException.
				Map<String, Object> contents = (HashMap<String, Object>) intent
						.getExtras().get("yt_broadcast_key");
				Object values = contents.get("yt_play_states");
				if (values != null) {
					// The state must be an Integer; any other type throws ClassCastException.
					int state = (Integer) values;
					switch (state) {
					// 开始播放
					case PlayerConstant.PLAY:
						String playUrl = String.valueOf(contents.get("url"));
						MyLog.i("server_port", "playUrl---" + playUrl);
						MyLog.i("server_port", "curPlayUrl---" + curPlayUrl);
						// The same URL with status not OFF only resumes, and only when paused; if
						// it is already playing nothing changes. The same URL after STOP (status
						// OFF) is started fresh.
						if (curPlayUrl.equals(playUrl) && PlayRuntimeVariable.curPlayStatus != PlayerConstant.PLAY_STATUS_OFF) {
							if (PlayRuntimeVariable.curPlayStatus == PlayerConstant.PLAY_STATUS_PAUSE) {
								if (isHls(curPlayUrl)) {
									if (hlsPlayer != null) {
										hlsPlayer.start();
										livePlayProxy.onStateChanged("playing");
									}
								} else {
									if (mediaPlayer != null) {
										mediaPlayer.start();
										vodPlayProxy.onStateChanged("playing");
									}
								}
								// 设置状态为正在播放
								Constants.soundBoxInfo.setState("PLAYING");
								Constants.soundBoxInfo.setCurrUrl(curPlayUrl);
								Constants.soundBoxInfo
										.setColumnName(Constants.curColumnName);
								if (Constants.curSong != null) {
									Constants.soundBoxInfo
											.setSongId(Constants.curSong
													.getSongId());
								}
								Constants.soundBoxInfo
										.setSongPicUrl(Constants.curPlayLogo);
								Constants.soundBoxInfo
										.setColumnId(Constants.curColumnId);
								Constants.soundBoxInfo
										.setSongName(Constants.curSongName);
								handler.sendEmptyMessage(20);
							}
						} else {
							curPlayUrl = playUrl;
							start(curPlayUrl);
						}
						// Status becomes ON even when start failed and reported STOPPED.
						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_ON;
						break;
					case PlayerConstant.STOP:// 停止
						stopplay(PlayerConstant.PLAY_STATUS_OFF);
						break;
					case PlayerConstant.PAUSE:// 暂停
						if (isHls(curPlayUrl)) {
							if (hlsPlayer != null) {
								hlsPlayer.pause();
								livePlayProxy.onStateChanged("paused");
							}

						} else {
							if (mediaPlayer != null)
								mediaPlayer.pause();
							vodPlayProxy.onStateChanged("paused");
						}
						Constants.soundBoxInfo.setState("PAUSED_PLAYBACK");
						// PAUSE is the status that both the PLAY branch above and playDemandMusic
						// test to resume instead of rebuilding.
						PlayRuntimeVariable.curPlayStatus = PlayerConstant.PLAY_STATUS_PAUSE;
						handler.sendEmptyMessage(27);
						break;
					case PlayerConstant.PLAY_SEEKTO:// 快进快退
						MyLog.i("server_port", "快进快退>>>>");
						Object pro = contents.get("yt_position");
						if (null != pro && !"".equals(pro)) {
							// yt_position is a percentage of the duration. For example, a duration
							// of 200000 ms and 25 gives a seek to 50000 ms. A non-numeric value
							// throws NumberFormatException.
							int procent = Integer.valueOf(pro.toString());
							if (isHls(curPlayUrl)) {
								if (hlsPlayer != null) {
									int curPosition = (int) hlsPlayer
											.getDuration() * procent / 100;
									hlsPlayer.seekTo(curPosition);
								}
							} else {
								if (mediaPlayer != null) {
									int curPosition = mediaPlayer.getDuration()
											* procent / 100;
									mediaPlayer.seekTo(curPosition);
								}
							}
						}
						MyLog.i("server_port", "快进快退后播放");
						// Playback is restarted after any seek, even from pause, but curPlayStatus
						// is not updated.
						if (isHls(curPlayUrl)) {
							if (hlsPlayer != null)
								hlsPlayer.start();
						} else {
							if (mediaPlayer != null)
								mediaPlayer.start();
						}
						// 更新mPlayBtn为暂停
						handler.sendEmptyMessage(20);
						break;
					default:
						break;
					}
				}
			}
		}
	}
}
