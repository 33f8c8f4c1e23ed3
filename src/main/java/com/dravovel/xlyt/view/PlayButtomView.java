/*
 * A bottom playback bar that keeps its title, cover image, progress bar and play/pause button in
 * step with the shared Constants.soundBoxInfo snapshot of the selected device. The
 * PlayMsgInfoReceiver runnable is started by registBrocast from the constructor and re-posts
 * itself every 1000 ms. On each tick it picks updateZhiBoUI, updateSingleSongUI or
 * updatePlayColumnUI by column id: "-1" is live radio, "-2" a single song, anything else a column.
 * Callbacks and worker threads mostly hand view work to the inner Handler as numbered messages
 * (1002–1009), which run on the looper of the thread that built the view. cancelReceiver must be
 * called to end the polling loop and unregister the receiver.
 */
package com.dravovel.xlyt.view;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;
import com.dravovel.xlyt.module.playpage.DevicePlayBackInfoUtil;
import com.dravovel.xlyt.module.playpage.MPlayMainActivitys;
import com.dravovel.xlyt.module.playpage.MPlayUtil;
import com.dravovel.xlyt.module.playpage.PlayBillMode;
import com.dravovel.xlyt.module.playpage.PlayPageZhiBoXQ;
import com.dravovel.xlyt.module.playpage.program.GetProgramListHttp;
import com.dravovel.xlyt.module.playpage.program.ProgramListBean;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Inflates R.layout.bottom_play into itself, so every findViewById below looks inside that layout.
 */
public class PlayButtomView extends LinearLayout{
	private Context context;
	//点播专栏播放控制
	private SeekBar songSeekBar ;
	//电台播放控制
	private SeekBar songSeekBar_0;
	private RelativeLayout intent_plage;
	private TextView play_bottom_text1;
	private TextView play_bottom_text2;
	private ImageView head_image;
	//小列表弹出
	private ImageView play_lie;
	public static boolean isPhonePlaye = true;
	/**
	 * Toggled by the play_lie button: true after opening the list screen, false after asking the
	 * listener to close it.
	 */
	public static boolean isOpen = false;
	/**
	 * Set to true by the poll loop when the snapshot's device id equals Constants.LOCAL_PLAY_FLAG;
	 * it is never reset here.
	 */
	public static boolean isPlaye = false;
	/**
	 * False until updatePlayState first sees "PLAYING"; until then the play button only shows a
	 * toast.
	 */
	private static boolean is_start = false;
	public static boolean is_play=false;
	/**
	 * Records which seek bar is showing: true shows songSeekBar_0 for radio, false shows
	 * songSeekBar for on-demand. The update methods use it to swap the bars only when the mode
	 * changes.
	 */
	private static boolean is_zhibo = false;
	// 底部播放
	private ImageView bottom_play;
	private RelativeLayout buttom_play_view;
	private MyBroadcastReciver broadcastReciver;
	/**
	 * Progress saved when local playback is paused from Play_Song.
	 */
	private int setProgress = 0;
	/**
	 * "1" after a PLAYING state and "0" after any other state. updatePlayState compares it to
	 * detect transitions, Play_Song and PlayTask use it to choose pause or play, and message 1009
	 * uses it to choose 1006 or 1007.
	 */
	private String tag = "0";
    //播放视图监听
	private PlayButtonListener playButtonListener ;
	//按屏幕宽度设定
	private int radius = 30;
	private String now_album_id = null;
	//设备
	private String devid;
	public DeviceDisplay device;
	private ObjectAnimator animator;

	public List<ProgramListBean> programList = new ArrayList<ProgramListBean>();
	//昨天、今天、明天节目单中的选中位置
	private int[] billPosition = new int[3];
	//选择过节目单
	private boolean isChengProgram = false;

	/**
	 * Runs view updates that are requested with message codes.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				// 1002 applies val, computed by setPlaySchedule or reset to 0 on leaving live
				// mode, to the on-demand seek bar.
				case 1002:
					//点播进度设置
					songSeekBar.setProgress(val);
					break;
				// 1003 shows the titles that initPlayBackInfoUtil's callback stored in title_name_
				// and title_name_l_.
				case 1003:
					play_bottom_text1.setText(title_name_);
					play_bottom_text2.setText(title_name_l_);
					break;
				// 1004 stores the cover URL from the message bundle and loads it as a round image,
				// with main_listen as the placeholder.
				case 1004:
					String picUrl = msg.getData().getString("picUrl");
					_SongPicUrl = picUrl;

					ImageUtil.setRoundImageView(_SongPicUrl,head_image,R.drawable.main_listen);
					break;
				// 1005 comes from the ksyt_change broadcast. It hides the whole bar and clears
				// is_play.
				case 1005:
					buttom_play_view.setVisibility(View.GONE);
					is_play = false;
					break;
				// 1006 reports state 1 (playing) and 1007 reports state 0. Live radio passes a
				// null column id; on-demand passes Constants.curColumnId.
				case 1006:
					// 设置播放地址
					if (playButtonListener != null) {
						if(is_zhibo == true){
							playButtonListener.setPlayUrl(playSongUrl,1,null);
						}else{
							playButtonListener.setPlayUrl(playSongUrl,1,Constants.curColumnId);
						}
					}
					break;
				case 1007:
					if (playButtonListener != null) {
						if (is_zhibo == true) {
							playButtonListener.setPlayUrl(playSongUrl,0,null);
						}else{
							playButtonListener.setPlayUrl(playSongUrl,0,Constants.curColumnId);
						}
					}
					break;
				// Entry i of billPosition belongs to day offset i-1, so a value of 3 at index 1
				// shows today's fourth program name. The lock matches the one the realTimePlayBill
				// thread holds while it rewrites billPosition.
				case 1008:
					//  修改节目单信息  以及统计节目单
					synchronized (PlayButtomView.this) {
					for (int i=0;i<billPosition.length;i++){
						if (billPosition[i] != -1){
							if (getPlayBillModeList(i-1) != null) {
								play_bottom_text2.setText(getPlayBillModeList(i - 1).get(billPosition[i]).getName());
								if (isChengProgram) {
									Constants.ProgramId = getPlayBillModeList(i - 1).get(billPosition[i]).getId();
									Constants.ProgramName = getPlayBillModeList(i - 1).get(billPosition[i]).getName();
									//用户收听直播节目行为上报
									UserBehaviourHttp.User_Program("5", Constants.curZhiBo.getId(), Constants.curZhiBo.getName(), Constants.ProgramId, Constants.ProgramName);
								}
							}
						}
					}
					}
					break;
				// Re-dispatches the play URL according to the last known state and shows the bar;
				// a tag other than "0" or "1" changes nothing.
				case 1009:
					//发送播放url数据
					if (tag.equals("1")) {
						handler.sendEmptyMessage(1006);
						buttom_play_view.setVisibility(View.VISIBLE);
					}else if(tag.equals("0")){
						handler.sendEmptyMessage(1007);
						buttom_play_view.setVisibility(View.VISIBLE);
					}
			}
		}
	};
    //播放列表
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();
    private String _SongPicUrl = null;
    private String _curSongURL = "";
    private String _curColumnId = "";
    /**
     * Last progress value sent to songSeekBar; setPlaySchedule posts 1002 only when a newly
     * computed value differs from it.
     */
    private int val;
	//当前设备活跃点播播放地址
    private String playSongUrl = "";
	//当前设备电台节目单
	protected String title_name_ = "";
	protected String title_name_l_ = "";

	@SuppressLint("InlinedApi")
	public PlayButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		mInflater.inflate(R.layout.bottom_play, this);
		// Starting every day at -1 means the first program that getCurPlayProgramIndex finds
		// counts as a change and triggers message 1008.
		for (int i=0;i<billPosition.length;i++){
			billPosition[i] = -1;
		}
		MyLog.i("server_port","底部播放条创建");
		//底部播放条布局
		buttom_play_view= (RelativeLayout) findViewById(R.id.buttom_play_view);
		//计算手机的分辨率  点播的播放控制条分别率在不同的手机变化
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int heightPixels = mDisplayMetrics.heightPixels;
		// Width buckets: up to 600 px gives 30, 601–800 gives 40, 801–1000 gives 50, 1001–1500
		// gives 60, and wider screens give 70.
		if(W<=600){
			radius = 30;
		}else if(W>600&&W<=800){
			radius =40;
		}else if(W>800&&W<=1000){
			radius =50;
		}else if(W>1000&&W<=1500){
			radius = 60;
		}else{
			radius = 70;
		}
		//底部滚动条
		songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);
		songSeekBar_0 = (SeekBar) findViewById(R.id.songSeekBar_0);
		//跳播放界面
		intent_plage= (RelativeLayout) findViewById(R.id.intent_plage);
		// A column id of "-1" opens the live PlayActivity, with the station ids and names taken
		// from the snapshot; any other id opens the on-demand page.
		intent_plage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,"user_action_buttomPlayer");
				if(Constants.soundBoxInfo.getColumnId().equals("-1")){
					Intent intent = new Intent(context, PlayActivity.class);
					intent.putExtra("flowerNum",Constants.flowerNum);
					intent.putExtra("type", "8");
					intent.putExtra("anchorpersonList", (Serializable)Constants.anchorpersonList);
					intent.putExtra("id",Constants.soundBoxInfo.getIndex() );
					intent.putExtra("channelId",Constants.soundBoxInfo.getSongId() );
					intent.putExtra("columnId",Constants.soundBoxInfo.getChannelId() );
					intent.putExtra("radioName", Constants.soundBoxInfo.getColumnName());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,PlayOnDemandActivity.class);
					context.startActivity(intent);
				}
				((Activity)context).overridePendingTransition(R.anim.new_push_right_in,
						R.anim.new_push_left_out);
			}
		});
		//底部播放字TEXT
		play_bottom_text1 = (TextView) findViewById(R.id.play_bottom_text1);
		play_bottom_text2 = (TextView) findViewById(R.id.play_bottom_text2);
		head_image = (ImageView) findViewById(R.id.head_image);
		//小列表弹出
		play_lie = (ImageView) findViewById(R.id.play_lie);
		// The same button opens the list screen or closes it, depending on isOpen.
		play_lie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOpen){
					isOpen = false;
					if(playButtonListener!=null){
						playButtonListener.closeList();
					}
				}else{
					isOpen = true;
					Intent intent = new Intent(context,MPlayMainActivitys.class);
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.activity_open,0);
				}
			}
		});
		/**
		 * 动画操作
		 */
		animator = ObjectAnimator.ofFloat(head_image, "rotation", 0f, 360f);
		animator.setRepeatCount(-1);
		animator.setDuration(18000);
		animator.addUpdateListener(updateListener);
		//底部播放控制
		bottom_play = (ImageView) findViewById(R.id.bottom_plays);
		bottom_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_start){
					//播放或暂停
					Play_Song();
				}else{
					YToast.shortToast(context, "暂无节目播放");
				}
			}
		});
		//设备
		devid = getCurDeviceId();
		if (FrameService.getDeviceList() != null && FrameService.getDeviceList().size() > 0 && devid != null) {
			device = FrameService.getCurrentDevice(devid, false);
		}
		//广播
		registBrocast();
	}
	/**
	 * With a connected device state, shows a wait dialog, then pauses or plays. Local playback
	 * calls MyPlayer directly: when tag is "1" it pauses and saves progress, otherwise it plays.
	 * Remote devices get a PlayTask with the current tag. The dialog is closed by the local pause
	 * path or later by updatePlayState when the reported state flips.
	 */
	public void Play_Song(){
		if (DeviceState.isDeviceState(context)){
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(context, "加载中...", -1L);
			}
			if(Constants.soundBoxInfo!=null&&Constants.soundBoxInfo.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
				if("1".equals(tag)){
					MyPlayer.getInstance(context).mPause();
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					setProgress = songSeekBar.getProgress();
				}else{
					MyPlayer.getInstance(context).mPlay(context, 0);
				}

			}else {
				new PlayTask().execute(tag);
			}
		}
	}
	/**
	 * The first poll runs one second after construction; after that the runnable schedules itself.
	 */
	public void registBrocast() {
		//定时获取数据信息
		handler.postDelayed(PlayMsgInfoReceiver, 1000);
		broadcastReciver = new MyBroadcastReciver();
		IntentFilter infoFilters = new IntentFilter("ksyt_change");
		context.registerReceiver(broadcastReciver, infoFilters);
	}

	/**
	 * 更新播放状态
	 * @param state 状态
	 */
	public void updatePlayState(String state){
		if(StringUtils.isNotEmpty(state)&&state.equals("PLAYING")){
			if(tag.equals("0")){
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				handler.sendEmptyMessageDelayed(1006,1000);
				bottom_play.setBackgroundResource(R.drawable.pause_2);
				buttom_play_view.setVisibility(View.VISIBLE);
				is_play=true;
				//开始旋转动画
				if(updateListener.isPause()){
					updateListener.play();
				}else{
					animator.start();
				}
			}
			buttom_play_view.setVisibility(View.VISIBLE);
			tag="1";
			is_start=true;
		}else{
			// 服务端停止
			if(tag.equals("1")){
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				handler.sendEmptyMessageDelayed(1007,1000);
				bottom_play.setBackgroundResource(R.drawable.play_2);
				//暂停动画
				updateListener.pause();
			}
			tag="0";
		}
	}
	/**
	 * 没有节目播放，初始化数据
	 */
	public void noPlaySongInitUI(){
		play_bottom_text2.setText("");
		songSeekBar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.seekbar_new_color_0));
		songSeekBar.setThumb(context.getResources().getDrawable(R.drawable.seekbar_new_style_0));
		songSeekBar.setProgress(100);
	}
	//本地点播专辑UI设置
	public void updatePlayColumnUI(){
		if(is_zhibo){
			val=0;
			Message msg = new Message();
			msg.what = 1002;
			handler.sendMessage(msg);
			songSeekBar_0.setVisibility(View.GONE);
			songSeekBar.setVisibility(View.VISIBLE);
			is_zhibo = false;
		}
		if (!playSongUrl.equals(Constants.soundBoxInfo.getCurrUrl())) {
			_curSongURL=Constants.soundBoxInfo.getCurrUrl();
			_curColumnId=Constants.soundBoxInfo.getColumnId();
			play_bottom_text2.setText("");
			//点播 专辑
			_SongPicUrl = Constants.soundBoxInfo.getSongPicUrl();
			if (_SongPicUrl!=null) {
				ImageUtil.setRoundImageView(_SongPicUrl,head_image,R.drawable.main_listen);
			}
			// Only local playback has a song list to search; device playback takes its titles from
			// initPlayBackInfoUtil.
			if(Constants.soundBoxInfo.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
				if(!playSongUrl.equals(Constants.soundBoxInfo.getCurrUrl())){
					songlist.clear();
					songlist.addAll(Constants.curSongList);
					Constants.curSong=null;
					// Every song whose play URL equals the current URL becomes Constants.curSong,
					// so the last match wins. A match also sets playSongUrl, which stops the next
					// tick from searching again, and posts 1009.
					for (int i = 0; i < songlist.size(); i++) {
						if(songlist.get(i)!=null){
							if(StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())){
								String tempUrl=songlist.get(i).getPlayUrl();
								String curUrl=Constants.soundBoxInfo.getCurrUrl();
								if(tempUrl.equals(curUrl)){
									Constants.curSong=songlist.get(i);
									playSongUrl=Constants.soundBoxInfo.getCurrUrl();
									handler.sendEmptyMessage(1009);
									play_bottom_text1.setText(songlist.get(i).getSongName());
									play_bottom_text2.setText(songlist.get(i).getColumnName());
								}
							}
						}
					}
					//显示当前歌曲名和专辑名
					play_bottom_text1.setText(Constants.curSongName);
					play_bottom_text2.setText(Constants.soundBoxInfo.getColumnName());
				}
			}else{
				//设备播放，获取设备的播放信息
				initPlayBackInfoUtil(devid);
			}
		}
		setPlaySchedule();
	}
	/**
	 * 本地单曲UI设置
	 */
	public void updateSingleSongUI(){
		if(is_zhibo){
			val=0;
			Message msg = new Message();
			msg.what = 1002;
			handler.sendMessage(msg);
			songSeekBar_0.setVisibility(View.GONE);
			songSeekBar.setVisibility(View.VISIBLE);
			is_zhibo = false;
		}
		if(!playSongUrl.equals(Constants.soundBoxInfo.getCurrUrl())){
			play_bottom_text2.setText("");
			//点播
			playSongUrl=Constants.soundBoxInfo.getCurrUrl();
			if(_SongPicUrl==null||(!_SongPicUrl.equals(Constants.soundBoxInfo.getSongPicUrl()))){
				_SongPicUrl = Constants.soundBoxInfo.getSongPicUrl();
				if (_SongPicUrl!=null) {
					ImageUtil.setRoundImageView(_SongPicUrl,head_image,R.drawable.main_listen);
				}
			}
		}
		if(Constants.soundBoxInfo.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
			play_bottom_text1.setText(Constants.curSongName);
			play_bottom_text2.setText(Constants.soundBoxInfo.getColumnName());
		}else{
			initPlayBackInfoUtil(devid);
		}
		setPlaySchedule();
	}

	/**
	 * 节目更新数据
	 * @param deviceId
	 */
	public void initPlayBackInfoUtil(String deviceId){
		DevicePlayBackInfoUtil playBackInfoUtil = new DevicePlayBackInfoUtil();
		playBackInfoUtil.getPlayInfo(deviceId);
		playBackInfoUtil.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {
			@Override
			public void setDevicePlayInfo(PlaybackInfo pbi) {
				if(pbi!=null&&StringUtils.isNotEmpty(pbi.songName)){
					title_name_ = MPlayUtil.urlDecode(pbi.songName);
				}
				if(pbi!=null&&StringUtils.isNotEmpty(pbi.columnName)){
					title_name_l_ = MPlayUtil.urlDecode(pbi.columnName);
				}
				//图片
				if(pbi!=null){
					Message msg2 = new Message();
					msg2.what = 1004;
					Bundle data2 = msg2.getData();
					data2.putString("picUrl",pbi.picUrl);
					handler.sendMessage(msg2);
				}
				Message msgs = new Message();
				msgs.what = 1003;
				handler.sendMessage(msgs);
			}
		});
	}
	/**
	 * 直播UI设置
	 */
	public void updateZhiBoUI(){
		if(!is_zhibo){
			songSeekBar_0.setVisibility(View.VISIBLE);
			songSeekBar.setVisibility(View.GONE);
			is_zhibo = true;
		}
		if(!playSongUrl.equals(Constants.soundBoxInfo.getCurrUrl())){
			play_bottom_text2.setText("");
			Constants.curSongUrl= Constants.soundBoxInfo.getCurrUrl();
			playSongUrl=Constants.soundBoxInfo.getCurrUrl();
			_curSongURL=Constants.soundBoxInfo.getCurrUrl();
			handler.sendEmptyMessage(1009);
			Constants.curColumnId=Constants.soundBoxInfo.getColumnId();
			//更新电台正播放所有数据
			PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();
			playZhibo.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {
				@Override
				public void setZhiboInfo(ZhiBo zhibo) {
					Constants.curZhiBo=zhibo;
					Constants.curProName=zhibo.getProviderName();
					play_bottom_text1.setText(zhibo.getName());
					updateLocalLive(zhibo.getId());
					Message msg2 = new Message();
					msg2.what = 1004;
					Bundle data2 = msg2.getData();
					data2.putString("picUrl",Constants.soundBoxInfo.getSongPicUrl());
					handler.sendMessage(msg2);
				}
			});
			playZhibo.sendZhiBo(Constants.soundBoxInfo.getCurrUrl(),devid);
		}
		//节目单
		realTimePlayBill();
	}

	/**
	 * 实时播放节目单
	 */
	public void realTimePlayBill(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean isChange;
				synchronized (PlayButtomView.this) {
					isChange = getCurPlayProgramIndex();
				}
				if(isChange){
					MyLog.i("server_port","realTimePlayBill>>>>更新");
					handler.sendEmptyMessage(1008);
				}
			}
		}).start();
	}

	/**
	 * 获取 节目的索引
	 * @return 索引是否有变化
	 */
	public boolean getCurPlayProgramIndex(){
		boolean isChange = false;
		boolean isToday = true;
		int[] billPositions = new int[3];
		for (int i=0;i<billPositions.length;i++){
			billPositions[i] = -1;
		}
		for (int j=0;j<3;j++){
			List<PlayBillMode> playBillModes = getPlayBillModeList(j - 1);
			if (playBillModes != null && playBillModes.size() > 0) {
				//节目单和正播放节目对比
				for (int i = 0; i < playBillModes.size(); i++) {
					if(_curSongURL.equals(playBillModes.get(i).getPlayUrl())){
						//获取当前数据
						billPositions[j]=i;
						isToday = false;
						MPlayMainActivitys.viewPagerPosition = j;
					}
				}
				if (j==1&&billPositions[j]==-1&&isToday){
					for (int i=0;i<playBillModes.size();i++){
						String start = playBillModes.get(i).getStartTime();
						String end = playBillModes.get(i).getEndTime();
						int curDayMinuts = getCurDayMinuts();
						// Example: at 14:30 (870) a program from 14:00 to 15:00 (840 to 900)
						// matches. A program from 23:00 to 00:00 also matches at 23:30, because an
						// end that parses to 0 counts as running until midnight.
						if (curDayMinuts >= getDayMinuts(start) && (curDayMinuts<getDayMinuts(end) || (StringUtils.isNotEmpty(end) && getDayMinuts(end)==0))){
							billPositions[j]=i;
							MPlayMainActivitys.viewPagerPosition = j;
						}
					}
				}
			}
		}
		// Copy while comparing, so the next call sees this result as the previous state.
		for (int i=0;i<billPositions.length;i++){
			if (billPositions[i] != billPosition[i]){
				billPosition[i] = billPositions[i];
				isChange = true;
			}
		}
		return isChange;
	}

	/**
	 * 获取当前直播节目单列表
	 * @return 列表
	 */
	public List<PlayBillMode> getPlayBillModeList(int type){
		if (programList != null && programList.size() > 0){
			for (int i=0;i<programList.size();i++){
				if (programList.get(i).getDatetime().equals(getDate(type))) {
					return programList.get(i).getProgamlist();
				}
			}
		}
		return null;
	}
	/**
	 * 获取当前时间 一天的分钟数
	 * @return
	 */
	private int getCurDayMinuts(){
		int minuts = 0;
		int hour = 0;
		long time=System.currentTimeMillis();
		Calendar mCalendar= Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);//时
		minuts = mCalendar.get(Calendar.MINUTE);//分
		int min = hour * 60 + minuts;
		return min;
	}
	/**
	 * Reads "HH:mm" as minutes since midnight, so "18:30" gives 1110. Null or empty input gives 0,
	 * and parts after the second are ignored.
	 */
	public int getDayMinuts(String time){
		int hour = 0;
		int minuts = 0;
		if (StringUtils.isNotEmpty(time)){
			String[] str = time.split(":");
			if (str.length > 0) {
				hour = Integer.valueOf(str[0]);
				minuts = Integer.valueOf(str[1]);
			}
		}
		int min = hour * 60 + minuts;
		return min;
	}
	/**
	 * 获取节目单列表
	 */
	public void updateLocalLive(String zhiboid){
		GetProgramListHttp getProgramListHttp = new GetProgramListHttp();
		getProgramListHttp.setGetProgramListListener(new GetProgramListHttp.GetProgramListListener() {
			@Override
			public void setProgramList(List<ProgramListBean> programList) {
				if(programList != null){
					synchronized (PlayButtomView.this) {
						PlayButtomView.this.programList.clear();
						PlayButtomView.this.programList.addAll(programList);
					}
					if (isChengProgram) {
						//节目单已更新直播节目ID为ProgramId为空
						Constants.ProgramId = "";
						Constants.ProgramName = "";
					}
				}else{
					if(isChengProgram){
						//未获取到节目单 ProgramId为空
						Constants.ProgramId = "";
						Constants.ProgramName = "";
						//用户收听直播节目行为上报
						UserBehaviourHttp.User_Program("5", Constants.curZhiBo.getId(), Constants.curZhiBo.getName(), Constants.ProgramId,Constants.ProgramName);
					}
				}
			}
		});
		MyLog.i("server_port","==== PlyButtomView === 获取节目单列表");
		getProgramListHttp.SendGetProgramList(zhiboid,getDate(-1),getDate(1));
	}
	/**
	 * 返回相对当前日期偏移若干天的日期
	 * @param type 天数变化
	 * @return yyyy-MM-dd 格式的日期
	 */
	public String getDate(int type) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, type);
		date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString;
	}
	/**
	 * 获取UI更新进度
	 */
	public void setPlaySchedule() {
		if(Constants.soundBoxInfo!=null){
			if(Double.parseDouble(Constants.soundBoxInfo.getPosition())!=0){
				int vals=MPlayUtil.getSeekValue(Double.parseDouble(Constants.soundBoxInfo.getPosition()),Double.parseDouble(Constants.soundBoxInfo.getDuration()));
				if(vals!=val){
					val=vals;
					Message msg = new Message();
					msg.what = 1002;
					handler.sendMessage(msg);
				}
			}
		}
    }
	private String getCurDeviceId() {
		return SharePreferenceDataUtil.getSharedStringData(context, "devid");
	}
	
	/**
	 * Stops the poll loop and unregisters the receiver. Nulling the field makes a second call skip
	 * the unregister.
	 */
	public void cancelReceiver() {
		handler.removeCallbacks(PlayMsgInfoReceiver);
		if (broadcastReciver != null) {
			context.unregisterReceiver(broadcastReciver);
			broadcastReciver = null;
		}
	}

	public boolean isChengProgram() {
		return isChengProgram;
	}

	public void setIsChengProgram(boolean isChengProgram) {
		this.isChengProgram = isChengProgram;
	}

	/**
	 * 设定试图显示
	 */
	public void setVISIBLE(){
		buttom_play_view.setVisibility(View.VISIBLE);
	}
	/**
	 * 看不见
	 */
	public void setGONE(){
		buttom_play_view.setVisibility(View.GONE);
	}
	
    /**
     * Listens only for "ksyt_change" and answers by hiding the bar through message 1005.
     */
    private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("ksyt_change")){
				handler.sendEmptyMessage(1005);
			}
		}
	};
	/**
	 * 按键监听
	 */
	public interface PlayButtonListener{
		//试图关闭
		void closeList();
		void setPlayUrl(String url,int state,String columnid);
	}
	public PlayButtonListener getPlayButtonListener() {
		return playButtonListener;
	}

	public void setPlayButtonListener(PlayButtonListener playButtonListener) {
		this.playButtonListener = playButtonListener;
	}
/**
 * Returns the bar's View visibility constant (VISIBLE or GONE as set here).
 */
public int getState() {
		return	buttom_play_view.getVisibility();
	}
	/*************************
	 * 设备播放控制AsyncTask
	 ******************************/
	public class PlayTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			if (device != null) {
				if (params[0].equals("1")) {
					suc = DeviceControlImpl.getInstance(devid).pause();
				} else {
					suc = DeviceControlImpl.getInstance(devid).playpause();
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}
	/**
	 * 实时获取设备信息
	 */
	 Runnable PlayMsgInfoReceiver = new Runnable() {
		 @Override
		 public void run() {
			 devid = getCurDeviceId();
			 if (FrameService.getDeviceList() != null && FrameService.getDeviceList().size() > 0 && devid != null) {
				 device = FrameService.getCurrentDevice(devid, false);
			 }
			 //获取设备播放节目单
			 try {
				 if(Constants.soundBoxInfo.getDeviceid().equals(getCurDeviceId())){
					 if(Constants.soundBoxInfo!=null){
						 //是否有设备状态
						 updatePlayState(Constants.soundBoxInfo.getState());
						 String columnId=Constants.soundBoxInfo.getColumnId();
						 if(StringUtils.isNotEmpty(columnId)&&StringUtils.isNotEmpty(Constants.soundBoxInfo.getCurrUrl())){
							 //更新电台数据数据
							 if("-1".equals(columnId)){
									if(StringUtils.isEmpty(Constants.soundBoxInfo.getCurrUrl())){
										noPlaySongInitUI();
									}else{
										updateZhiBoUI();
									}
							 }else if("-2".equals(Constants.soundBoxInfo.getColumnId())){
								 updateSingleSongUI();
							 }else{
								 updatePlayColumnUI();
							 }
							 //标记为手机播放
							 if (Constants.soundBoxInfo.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
								 isPlaye = true;
							 }
						 }
					 }
				 }
			 }catch (Exception e){}
			 // Reschedules after every tick, including one that threw, so the loop runs until
			 // cancelReceiver removes it.
			 handler.postDelayed(this, 1000);
		 }
	 };

	/**
	 * 动画效果更新
	 */
	MyAnimatorUpdateListener updateListener = new MyAnimatorUpdateListener();
	/**
	 * Pausing does not stop the animator. The next update replaces the interpolator with one that
	 * always returns the fraction captured at that moment, so the image stays still while time
	 * keeps running. play() clears both flags, and the next update sets a null interpolator, which
	 * ValueAnimator treats as linear, so the angle again follows the animator's elapsed time.
	 */
	private class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private boolean isPause = false;
		private boolean isPaused = false;
		private float fraction = 0;
		private long mCurrentPlayTime = 0;
		private int i = 0;

		public boolean isPause() {
			return isPause;
		}

		public void pause() {
			isPause = true;
		}

		public void play() {
			isPause = false;
			isPaused = false;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (isPause) {
				if (!isPaused) {
					// 记录暂停时距离动画开始动画经过时间
					mCurrentPlayTime = animation.getCurrentPlayTime();
					// 记录当前动画完成度,(0,1)
					fraction = animation.getAnimatedFraction();
					animation.setInterpolator(new TimeInterpolator() {
						@Override
						public float getInterpolation(float input) {
							return fraction;
						}
					});
					// 标记正处于暂停状态
					isPaused = true;
				}
			} else {
				animation.setInterpolator(null);
			}
		}
	}
}
