/*
 * Hosts the app's main screen: a four-tab ViewPager with a sliding cursor image, a bottom play bar
 * and a search icon. LoadFram stores advertisement slot configs, records the current device, and
 * starts the version check and both message-count requests. It then registers two broadcast
 * receivers, builds the tabs and routes any push payload in the launching intent. The radio tab at
 * index 2 swaps between a station fragment and a list fragment, driven by page selection and by
 * DingEvent. Exit comes from a double back press or a "ksyt_CLOSE" broadcast (mHandler message
 * 1004); both save playback-behaviour fields, stop four services and kill the process.
 */
package com.dravovel.xlyt.module;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.model.SoundBoxState;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.song.SongApi;
import com.dravovel.xlyt.Api.song.SongInfoBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseList;
import com.dravovel.xlyt.components.advertise.AdvertiseUnitl;
import com.dravovel.xlyt.components.db.CloudBoxDao;
import com.dravovel.xlyt.components.localhttpserver.WebService;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.service.UpdateService;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.UpdateItem;
import com.dravovel.xlyt.module.homepage.WifiSetDialog;
import com.dravovel.xlyt.module.homepage.classify.ClassifyFragment;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessFragment;
import com.dravovel.xlyt.module.mine.MyCloudBoxMainFragment;
import com.dravovel.xlyt.module.mine.mynews.MyNewsItem;
import com.dravovel.xlyt.module.mine.mynews.MyNewsParseDataUtil;
import com.dravovel.xlyt.module.mine.setting.AboutMeParseUtil;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.radio.RadioListFragment;
import com.dravovel.xlyt.module.radio.RadioStationFragment;
import com.dravovel.xlyt.module.search.SearchActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.CatogeryDataParseUtil;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.PlayButtomView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NewApi")
public class MainActivitys extends CActivity{
	/**
	 * Divisor for the cursor math in InitImageView; the header holds five views, tab_1 to tab_4
	 * plus the tab_5 search icon.
	 */
	private static final int pageSize = 5;
	/**
	 * Window in milliseconds in which a second back press exits instead of showing the toast
	 * again.
	 */
	private long waitTime = 2000;
	/**
	 * Time of the last counted back press; starting at 0 makes the first press always show the
	 * toast, since now minus 0 is far above waitTime.
	 */
	private long touchTime = 0;
	/**
	 * Device snapshot from FrameService for the id stored under "devid"; wifiSetRemind reloads and
	 * reassigns it.
	 */
	private DeviceDisplay device;
	/**
	 * Bottom play bar; onDestroy calls its cancelReceiver before the activity is torn down.
	 */
	public PlayButtomView buttomView;
	/**
	 * Tab title colours read in initView and applied by setTab, which paints all four unselected
	 * and then one selected.
	 */
	private int selectedColor,unSelectedColor;
	/**
	 * Version list from the latest update response. The no-argument compareToVersion and its
	 * dialog callback read update.get(0), so they rely on the other overload having returned early
	 * on a null or empty list.
	 */
	private ArrayList<UpdateItem> update = null;
	/**
	 * Current app version from the launching intent's "version" extra;
	 * CatogeryDataParseUtil.isUpdate compares it with the server's version number.
	 */
	private String version = "";
	/**
	 * Backing list for the pager, shared by reference with MyFragmentAdapter, so a change here
	 * shows after notifyDataSetChanged. Index 2 is the radio slot that onEvent and onPageSelected
	 * replace by removing and re-adding, which keeps four entries in tab order.
	 */
	public List<Fragment> fragmentss;
	private DeviceOffLineReceiver deviceofflineReceiver = null;
	/**
	 * Device id that DeviceOffLineReceiver must match against the offline device before it posts
	 * message 102.
	 */
	private String timeDeviceId = "";
	private int tab_5_tag = 1;
	private TextView tab1, tab2, tab3,tab4;
	private ImageView tab_5;
	private LinearLayout title_lines;
	/**
	 * Updated in onPageSelected only after the animation is built, so each animation starts from
	 * the previously selected tab.
	 */
	private int currIndex = 0; //当前页卡编号
	private ImageView imageView;//动画图片
	/**
	 * Set in InitImageView; MyOnPageChangeListener derives its per-tab step from it and bmpW.
	 */
	private int offset = 0;//动画图片偏移量
	private int bmpW;//动画图片宽度
	private ViewPager viewPager;//页卡内容
	private MyFragmentAdapter fragmentAdapter;
	/**
	 * Receives the "ksyt_CLOSE" broadcast registered in LoadFram and turns it into handler message
	 * 1004.
	 */
	private MyBroadcastReciver broadcastReciver;
	
	@Override
	protected void InitView() {
		// Routes any push payload in the launching intent; see handlePush for the type codes.
		handlePush(getIntent());
	}

	@Override
	protected void LoadFram() {
		// The layout must be inflated first, because every findViewById below depends on it.
		setContentView(R.layout.mains);
		
		//应用打开行为
		UserBehaviourHttp.User_App("2",MainActivitys.this);
		
		
		// Requests advertisement slot configuration; the listener receives the list and stores one
		// serialized ad per known slot.
		AdvertiseList advertiseList=new AdvertiseList();
		advertiseList.setAdvertiseListListener(new AdvertiseList.setAdvertiseListListener() {
			
			@Override
			public void setAdvertiseList(List<Advertise> advertise) {
				// All eleven slot keys are blanked first, so a slot missing from this response
				// ends up empty instead of keeping an older serialized ad.
				CntCenteApp.SaveSlotId("SEARCH_FEED_S", "");
				CntCenteApp.SaveSlotId("IMAGE_FEED_S", "");
				CntCenteApp.SaveSlotId("TEXTIMAGE_FEED_S", "");
				CntCenteApp.SaveSlotId("INTERACTION_FEED_S", "");
				CntCenteApp.SaveSlotId("ALBUM_BANNER_S", "");
				CntCenteApp.SaveSlotId("HOME_SPLASH_S", "");
				CntCenteApp.SaveSlotId("HOME_FEED_S", "");
				CntCenteApp.SaveSlotId("HOME_INDEX_S", "");
				CntCenteApp.SaveSlotId("HOME_HEADLINE_S", "");
				CntCenteApp.SaveSlotId("GAME_HEADLINE_S", "");
				CntCenteApp.SaveSlotId("GAME_FEED_S", "");

				// Each ad whose id matches one of the eleven names is serialized and saved under
				// that name plus "_S", e.g. an ad with id "HOME_FEED" goes to "HOME_FEED_S".
				// Unknown ids are skipped, and a later duplicate overwrites an earlier one. An
				// IOException from serialization ends the loop, so later slots keep the blank
				// value set above.
				try {
					if (advertise.size() >0) {
					for (int i = 0; i < advertise.size(); i++) {
						
						if (advertise.get(i).getAdId().equals("SEARCH_FEED")) {
							CntCenteApp.SaveSlotId("SEARCH_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("IMAGE_FEED")) {
							CntCenteApp.SaveSlotId("IMAGE_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("TEXTIMAGE_FEED")) {
							CntCenteApp.SaveSlotId("TEXTIMAGE_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("INTERACTION_FEED")) {
							CntCenteApp.SaveSlotId("INTERACTION_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("ALBUM_BANNER")) {
							CntCenteApp.SaveSlotId("ALBUM_BANNER_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("HOME_SPLASH")) {
							CntCenteApp.SaveSlotId("HOME_SPLASH_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("HOME_FEED")) {
							CntCenteApp.SaveSlotId("HOME_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("HOME_INDEX")) {
							CntCenteApp.SaveSlotId("HOME_INDEX_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("HOME_HEADLINE")) {
							CntCenteApp.SaveSlotId("HOME_HEADLINE_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("GAME_HEADLINE")) {
							CntCenteApp.SaveSlotId("GAME_HEADLINE_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}else if (advertise.get(i).getAdId().equals("GAME_FEED")) {
							CntCenteApp.SaveSlotId("GAME_FEED_S", AdvertiseUnitl.serialize(advertise.get(i)));
						}
						
					}
				}
					} catch (IOException e) {
					}
				
				
			}
		});
		// Sends the request; results arrive asynchronously in the listener registered above.
		advertiseList.sendAdvertiseList("", "", "1");
		
		// Null when the launcher passed no "version" extra.
		version = getIntent().getStringExtra("version");

		// Looks up the device whose id was last stored under the preference key "devid"; null
		// means no device is known.
		device = FrameService.getCurrentDevice(SharePreferenceDataUtil
				.getSharedStringData(this, "devid"),false);
		if (device != null) {
			String name="";
		
				name = device.getDevice().getDeviceName();
					String devid = device.getDevice().getDeviceid();
					// The per-device flag key is the device id followed by "telnet", e.g. id "abc"
					// reads "abctelnet".
					boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this,devid + "telnet");
					
					// With the flag set, the device is added to the local box table unless
					// havaDevInDB already finds it or its id equals the LOCAL_PLAY_FLAG
					// pseudo-device.
					if (isTelnet) {
						ArrayList<SoundBoxState> boxs = 
								CloudBoxDao.queryAllBox(this);
						if (!havaDevInDB(boxs, device.getDevice().getDeviceid())) {
							if(!Constants.LOCAL_PLAY_FLAG.equals(device.getDevice().getDeviceid())){
								CloudBoxDao.insertBox(this, device.getDevice().getDeviceid(), name);
							}
						}
					}


		}
		
		buttomView = (PlayButtomView)findViewById(R.id.bottom_play);
		// Both play-bar callbacks are handled as no-ops on this screen.
		buttomView.setPlayButtonListener(new PlayButtomView.PlayButtonListener() {
			
			@Override
			public void setPlayUrl(String url, int programid,String imageUrl) {
			}

			@Override
			public void closeList() {
			}
		});
        
        buttomView.setIsChengProgram(true);
        
		// 初始化数据
		boolean isFirstLogin = this.getIntent().getBooleanExtra("isFirstLogin",
				false);
		boolean isLoginSuc = this.getIntent().getBooleanExtra("isLoginSuc",
				false);
		String password = SharePreferenceDataUtil.getSharedStringData(this,
				"loginpassword");
		// The toast ("auto login failed, please log in again") appears only on a first login whose
		// login failed while a saved password exists, i.e. an automatic login attempt failed.
		if (isFirstLogin && !isLoginSuc && StringUtils.isNotEmpty(password)) {
			Toast.makeText(MainActivitys.this, "自动登录失败，请重新登录！", Toast.LENGTH_LONG)
					.show();
		}

		// The stored "versionFlag" gates the update check; sendVersionReq clears it at once, so
		// one set flag yields one check.
		boolean isUpdate = SharePreferenceDataUtil.getSharedBooleanData(this,
				"versionFlag");
		if (isUpdate) {
			sendVersionReq();
		}
		// Broadcasts the device-state action with an empty firmware URL.
		sendDeviceIntent("");
		// Both message requests run in parallel; each sets "isnewmsg" and broadcasts on its own
		// when its count grows.
		getMyMsgInfo();
		getSysMsgInfo();

		// A "devlist" extra asks for the Wi-Fi setup reminder; onActivityResult can trigger the
		// same check after WifiSetDialog returns.
		boolean devlist = this.getIntent().getBooleanExtra("devlist", false);
		if (devlist) {
			wifiSetRemind();
		}
	

		// Registered at runtime for the "android.offlinemsg.info" action; see
		// DeviceOffLineReceiver.
		deviceofflineReceiver = new DeviceOffLineReceiver();
		IntentFilter infoFilter1 = new IntentFilter("android.offlinemsg.info");
		registerReceiver(deviceofflineReceiver, infoFilter1);

		broadcastReciver=new MyBroadcastReciver();
		IntentFilter intentFilters = new IntentFilter("ksyt_CLOSE");
		registerReceiver(broadcastReciver, intentFilters);

		// Builds the tab header, cursor and pager before the push routing below can open other
		// screens.
		initView();

		handlePush(this.getIntent());
	}
	

	
	private void initView(){
		
		// Colours must load before the pager is set up, because its page-change listener calls
		// setTab.
		selectedColor = getResources().getColor(R.color.top_title_yes);
		unSelectedColor = getResources().getColor(R.color.top_title_no);
		
		// InitImageView must run before InitViewPager: the page-change listener created there
		// copies offset and bmpW into its fields when constructed.
		InitImageView();
		InitTextView();
		InitViewPager();
	}
	
	/**
	 * Swaps the radio slot when a DingEvent arrives: a station fragment built from the event's
	 * anchor, name, id, URL and picture when isDing is true, otherwise the radio list. Removing
	 * then inserting at 2 keeps four entries. notifyDataSetChanged replaces the page because
	 * getItemPosition returns POSITION_NONE for both radio fragment classes.
	 */
	@Subscribe
	public  void onEvent(DingEvent e) {
		fragmentss.remove(2);
		if (e.isDing()) {
			fragmentss.add(2,RadioStationFragment.getInstance(e.getAnchorId(), e.getRadioName(), e.getRadioId(), e.getPlayurl(), e.getPic()));
		} else {
			fragmentss.add(2,RadioListFragment.getInstance());
		}
		fragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * Places the tab cursor centred in the first of pageSize slots. Example: widthPixels 1080
	 * gives screenW 1080 + 54 = 1134, so a slot is 1134 / 5 = 226 px in integer division. A 100 px
	 * wide tabbar drawable then gives offset (226 - 100) / 2 = 63.
	 */
	private void InitImageView()
	{
		imageView = (ImageView)findViewById(R.id.cursor);
	    bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.tabbar).getWidth();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Adds 5% of the screen width, e.g. 1080 becomes 1134, before dividing into slots.
	    int screenW = dm.widthPixels+(int)(dm.widthPixels*0.05);
	    offset = (screenW / pageSize- bmpW) / 2;
	    Matrix matrix = new Matrix();
		// The matrix shifts the cursor image right by offset so it starts under the first slot.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}
	
	private void InitTextView() {
		// tab_1 to tab_4 map to pager pages 0 to 3 through MyOnClickListener; tab_5 opens
		// SearchActivity instead of a page.
		tab1 = (TextView) findViewById(R.id.tab_1);
		tab2 = (TextView) findViewById(R.id.tab_2);
		tab3 = (TextView) findViewById(R.id.tab_3);
		tab4 = (TextView) findViewById(R.id.tab_4);
		tab_5 = (ImageView) findViewById(R.id.tab_5);
		tab_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivitys.this, SearchActivity.class));
			}
		});
		// Titles: "Mine", "Recommend", "Radio", "Classify", in the same order as the fragments
		// added in InitViewPager.
		tab1.setText("我的");
		tab2.setText("推荐");
		tab3.setText("电台");
		tab4.setText("分类");
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		tab4.setOnClickListener(new MyOnClickListener(3));
	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Page order is fixed: mine, recommend, radio, classify. onPageSelected, onEvent and
		// setTab all rely on index 2 being radio.
		fragmentss = new ArrayList<Fragment>();
		fragmentss.add(new MyCloudBoxMainFragment());
		fragmentss.add(new ChoicenessFragment());
		// A non-empty tracked station id in Constants.userMode puts a station fragment in the
		// radio slot and seeds the current song URL, column name and logo globals from it.
		if (Constants.userMode != null && !TextUtils.isEmpty(Constants.userMode.getTackId())) {
			String anchorId = Constants.userMode.getTackRadio();
			String radioId = Constants.userMode.getTackId();
			String radioName = Constants.userMode.getTackName();
			String playUrl = Constants.userMode.getTackAddress();
			String pic = Constants.userMode.getTackLogo();
			Constants.curSongUrl = playUrl;
			Constants.curColumnName = radioName;
			Constants.curPlayLogo = pic;
			fragmentss.add(RadioStationFragment.getInstance(anchorId, radioName, radioId, playUrl, pic));
		} else {
			fragmentss.add(RadioListFragment.getInstance());
		}
		fragmentss.add(new ClassifyFragment());
		fragmentAdapter = new MyFragmentAdapter(fragmentss);
		viewPager.setAdapter(fragmentAdapter);
		// A limit of 3 keeps all four pages alive, so switching tabs does not recreate fragments;
		// only the radio slot is replaced on purpose via POSITION_NONE.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Opens on the radio tab when a station is tracked, otherwise on recommend.
		if (Constants.userMode != null && !TextUtils.isEmpty(Constants.userMode.getTackId())) {
			viewPager.setCurrentItem(2);
		} else {
			viewPager.setCurrentItem(1);
		}
	}
	
	//自定义监听器
	private class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Page index this listener selects; 0 to 3 for tab_1 to tab_4.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		public void onClick(View v)
		{
			viewPager.setCurrentItem(index);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
	    /**
	     * Width of one tab slot, computed once when the listener is created. With offset 63 and
	     * bmpW 100 this is 63*2 + 100 = 226 px.
	     */
	    int one = offset * 2 + bmpW;
		int two = one * 2;
		@Override
		public void onPageScrollStateChanged(int index)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			// Slides the cursor from the old tab's slot to the new one; e.g. moving from tab 1 to
			// tab 3 with one = 226 translates from 226 to 678 px. setFillAfter keeps the cursor at
			// the end position.
			Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Set on every page selection, whether it came from a swipe or a tab click.
			Constants.clickTab = true;
			// Selecting the radio tab reconciles slot 2 with Constants.userMode. Here any non-null
			// tracked id counts as a tracked station, including an empty string.
			if (index == 2) {
				if (Constants.userMode != null && Constants.userMode.getTackId() != null) {
					// Already a station fragment: notifyDataSetChanged alone makes the adapter
					// recreate it through POSITION_NONE.
					if (fragmentss.get(2).getClass().getSimpleName().equals("RadioStationFragment")) {
						fragmentAdapter.notifyDataSetChanged();
					} else {
						fragmentss.remove(2);
						String anchorId = Constants.userMode.getTackRadio();
						String radioId = Constants.userMode.getTackId();
						String radioName = Constants.userMode.getTackName();
						String playUrl = Constants.userMode.getTackAddress();
						String pic = Constants.userMode.getTackLogo();
						fragmentss.add(2, RadioStationFragment.getInstance(anchorId, radioName, radioId, playUrl, pic));
						fragmentAdapter.notifyDataSetChanged();	
					}
				} else {
					// No tracked station: the slot reverts to the radio list only if it currently
					// holds a station fragment; an existing list is left alone.
					if (fragmentss.get(2).getClass().getSimpleName().equals("RadioStationFragment")) {
						fragmentss.remove(2);
						fragmentss.add(2, RadioListFragment.getInstance());
						fragmentAdapter.notifyDataSetChanged();	
					}
				}
			}
			setTab(index);
		}
	}
	// 定义FragmentPagerAdapter
	private class MyFragmentAdapter extends FragmentStatePagerAdapter {
		/**
		 * Same list instance as fragmentss, so getItem and getCount always reflect the activity's
		 * latest swaps.
		 */
		private List<Fragment> fragmentList;
		public MyFragmentAdapter(List<Fragment> fragmentList) {
			super(getSupportFragmentManager());
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for the two radio fragment classes makes
			// notifyDataSetChanged drop them and call getItem again, which picks up the current
			// fragmentss entry. The other pages keep their position through the superclass.
			if (object.getClass().getSimpleName().equals("RadioStationFragment") || object.getClass().getSimpleName().equals("RadioListFragment")) {
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}
	/**
	 * Resets all four titles, then highlights the selected one and logs a navigation action with
	 * its label. An index outside 0 to 3 leaves every tab unselected and logs nothing.
	 */
	private void setTab(int index){
		
		tab1.setTextColor(unSelectedColor);
		tab2.setTextColor(unSelectedColor);
		tab3.setTextColor(unSelectedColor);
		tab4.setTextColor(unSelectedColor);
		switch (index) {
		case 0:
			tab1.setTextColor(selectedColor);
			UploadUserAction.MobileAppTracker("我的", "", "导航",
					MainActivitys.this);
			break;
		case 1:
			tab2.setTextColor(selectedColor);
			UploadUserAction.MobileAppTracker("推荐", "", "导航",
					MainActivitys.this);

			break;

		case 2:
			tab3.setTextColor(selectedColor);
			UploadUserAction.MobileAppTracker("电台", "", "导航",
					MainActivitys.this);

			break;
		case 3:
			tab4.setTextColor(selectedColor);
			UploadUserAction.MobileAppTracker("分类", "", "导航",
					MainActivitys.this);
			break;

	
		}
	}

	/**
	 * Linear scan of the stored boxes for the given id; returns true at the first match and false
	 * for an empty list.
	 */
	public boolean havaDevInDB(ArrayList<SoundBoxState> boxs, String id){
		for(SoundBoxState d : boxs){
			if(d.getDeviceid().equals(id)){
				return true;
			}
		}
		return false;
	}

	protected void onDestroy() {
		// Guards against destroy running before LoadFram assigned the play bar.
		if (buttomView!=null) {
			buttomView.cancelReceiver();
		}
		super.onDestroy();
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to the running instance go through the same push routing as the
		// launching intent.
		handlePush(intent);
	}
	
	/**
	 * Routes a push by its "type" extra: "1" opens a web page, "2" plays the live program of a
	 * channel, "3" opens an album and "4" plays a song. A missing, empty or other type does
	 * nothing.
	 */
	private void handlePush(Intent intent) {
		String type = intent.getStringExtra("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				String webUrl = intent.getStringExtra("webUrl");
				String tittle = intent.getStringExtra("tittle");
				Intent outbound=new Intent(MainActivitys.this,MusicHtmlActivity.class);
				outbound.putExtra("htmlurl",webUrl);
				outbound.putExtra("htmltitle",tittle);
				startActivity(outbound);
			} else if (type.equals("2")) {
				// A missing channelId becomes -1 and is sent as the string "-1".
				int channelId = intent.getIntExtra("channelId", -1);
				getProgramList(channelId + "");
			} else if (type.equals("3")) {
				String albumId = intent.getStringExtra("albumId");
				Intent albumIntent=new Intent(MainActivitys.this,SingleActivity.class);
				albumIntent.putExtra("zjId",albumId);
				startActivity(albumIntent);
			} else if (type.equals("4")) {
				String songId = intent.getStringExtra("songId");
				getSongInfo(songId);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (((event.getAction()) == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode)) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_LONG).show();
				touchTime = currentTime;
			} else {
				// Uploads the app-close behaviour before the session fields below are stored.
				UploadUserAction.IphoneClose();
					
				//获取sc_type,sc_id,songId,starttime,stoptime
				if(FrameService.playState=="PLAYING"){
					// While playing, the session's type, id, song id and start time are saved with
					// the current time as stop time. Otherwise all five keys are blanked so no
					// earlier session remains.
					CntCenteApp.SaveSlotId("user_behaviour_type", UserBehaviourHttp.type);
					CntCenteApp.SaveSlotId("user_behaviour_id", UserBehaviourHttp.id);
					CntCenteApp.SaveSlotId("user_behaviour_songId", UserBehaviourHttp.songId);
					CntCenteApp.SaveSlotId("user_behaviour_starttime", UserBehaviourHttp.startTime);
					CntCenteApp.SaveSlotId("user_behaviour_stoptime",Util.getDate());
				}else{
					CntCenteApp.SaveSlotId("user_behaviour_type", "");
					CntCenteApp.SaveSlotId("user_behaviour_id", "");
					CntCenteApp.SaveSlotId("user_behaviour_songId", "");
					CntCenteApp.SaveSlotId("user_behaviour_starttime", "");
					CntCenteApp.SaveSlotId("user_behaviour_stoptime", "");
				}

				// Stops the four services before the process is killed below.
				Intent intent = new Intent(this, FrameService.class);
				stopService(intent);
				
				Intent intent2 = new Intent(this, UpdateService.class);
				stopService(intent2);
				
				Intent intent3 = new Intent(this, WebService.class);
				stopService(intent3);
				
				Intent intent4 = new Intent(this, XlPlayerService.class);
				stopService(intent4);
				
				ActivityManager am = (ActivityManager) (this.getSystemService(Context.ACTIVITY_SERVICE));

	            android.os.Process.killProcess(android.os.Process.myPid());
	            am.restartPackage(getPackageName());
			}
		} else if (keyCode != KeyEvent.KEYCODE_MENU) {

			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 软件检查更新 
	 */
	public void sendVersionReq() {
		// The flag is cleared before the request, so a failed or unanswered request is not retried
		// until something sets the flag again.
		SharePreferenceDataUtil.setSharedBooleanData(this, "versionFlag", false);
		final String url = HttpClentLinkNet.getInstants().getUpdateUrlPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String jsv = "";
						if (t != null) {
							jsv = String.valueOf(t);
						}
						// A null response becomes an empty string before it is parsed into the
						// version list.
						compareToVersion(AboutMeParseUtil.getAboutMeData(jsv));
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * Throttles the download prompt for a version not yet downloaded. A version stored under
	 * "ignoreVersion" is never prompted again. The dialog shows when the counter is 0, 4 or 7;
	 * other values only increment it. After a plain dismissal it is reset to 1, so the next three
	 * checks raise it to 4 silently and the following check prompts again.
	 */
	private void compareToVersion() {
		String ignoreVersion = SharePreferenceDataUtil.getSharedStringData(this,
				"ignoreVersion");
		if (!ignoreVersion.equals(update.get(0).getVersionNo())) {
			if (CatogeryDataParseUtil.isUpdate(version, update.get(0)
					.getVersionNo())) {
				int curRemindTime = SharePreferenceDataUtil.getSharedIntData(this,
						"curRemindTime");
				if (curRemindTime == 0 || curRemindTime == 4
						|| curRemindTime == 7) {
					DialogShow.dialogShow1(MainActivitys.this, true, true, update
							.get(0).getVersionNo(),new DialogShow.ICheckedCallBack() {
							
							@Override
							public void OnCheckedCallBackDispath(boolean bSucceed, boolean bChecked) {
								// Accepting starts the download of update.get(0)'s URL; declining
								// with the box checked ignores that version for good, and
								// declining without it restarts the reminder count at 1.
								if(bSucceed)
								{
									UpdateService upService = new UpdateService();
									upService.startDownload(MainActivitys.this, update.get(0).getDownUrl(),update.get(0).getVersionNo());
								}
								else
								{
									if(bChecked)
									{
										SharePreferenceDataUtil.setSharedStringData(MainActivitys.this, "ignoreVersion",
												update.get(0).getVersionNo());
									}
									else
									{
										SharePreferenceDataUtil.setSharedIntData(MainActivitys.this,
												"curRemindTime", 1);
									}
								}
							}
						});
				} else {
					curRemindTime++;
					SharePreferenceDataUtil.setSharedIntData(this, "curRemindTime",
							curRemindTime);
				}
			}
		}
	}

	/**
	 * Offers to install an APK that is already downloaded, unless its absolute path equals the
	 * stored "ignoreFilePath". Accepting clears the "version" preference and opens the file with
	 * the package-installer MIME type in a new task. Declining with the box checked stores the
	 * path to ignore; otherwise "curInstallTime" is set to 1.
	 */
	public void showInstallDialog(final File installFile,String version){
		   String ignoreFilePath= SharePreferenceDataUtil.getSharedStringData(this, "ignoreFilePath");
			if (!installFile.getAbsolutePath().equals(ignoreFilePath)) {
				DialogShow.dialogShow1(MainActivitys.this, false, true, version,new DialogShow.ICheckedCallBack() {
					
					@Override
					public void OnCheckedCallBackDispath(boolean bSucceed, boolean bChecked) {
						if(bSucceed)
						{
							SharePreferenceDataUtil.setSharedStringData(MainActivitys.this, "version", "");	
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");							
						    startActivity(intent);
						}
						else
						{
							if(bChecked){
								SharePreferenceDataUtil.setSharedStringData(MainActivitys.this, "ignoreFilePath", installFile.getAbsolutePath());
							}
							else{
								SharePreferenceDataUtil.setSharedIntData(MainActivitys.this, "curInstallTime", 1);
							}
						}
					}
				});
			}
	}
	
	/**
	 * Stores the server's version list, returning on a null or empty list. If the first entry is
	 * newer than the running version, it looks for that version's APK in the public Downloads
	 * folder. Example: APP_NAME "App" and version "2.1" give the file name "App2.1.apk". An
	 * existing file leads to the install prompt; otherwise the download prompt runs through the
	 * other overload.
	 */
	private void compareToVersion(JsonResult<UpdateItem> updateR) {
		update = updateR.getList();
		if (update == null || update.size() == 0) {
			return;
		}
		if (CatogeryDataParseUtil.isUpdate(version, update.get(0).getVersionNo())) {
			final File installFile = 
					new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"//"+Constants.APP_NAME+update.get(0).getVersionNo()+".apk");
            if(installFile.exists()){
            	showInstallDialog(installFile,update.get(0).getVersionNo());
            }else{
            	compareToVersion();
            }
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request 100 with result 101 is accepted with no action. Request 200 is the WifiSetDialog
		// started by wifiSetRemind, and result 201 with "devlist" runs the Wi-Fi check again.
		if (resultCode == 101 && requestCode == 100) {

		} else if (resultCode == 201 && requestCode == 200) {
			boolean devlist = data.getBooleanExtra("devlist", false);
			if (devlist) {
				wifiSetRemind();
			}
		}
	}

	/**
	 * On an offline broadcast, reloads the current device by DeviceUtil's id and posts message 102
	 * only if that device is marked offline and its id equals timeDeviceId.
	 */
	public class DeviceOffLineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DeviceDisplay device = FrameService
					.getCurrentDevice(DeviceUtil
							.getInstance(MainActivitys.this).getCurDeviceId(),false);
			if (device != null && device.offLine == true) {
				if (timeDeviceId.equals(device.getDevice().getDeviceid())) {
					mHandler.sendEmptyMessage(102);
				}
			}
		}
	}

	/**
	 * Bound to the main thread's looper because it is created as a field of the activity. Message
	 * 1004 runs the same shutdown as the back-press exit, except that the song id key is not
	 * written; other codes do nothing.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1004:
				
				MyLog.i("server_port", "主页面退出程序>>>");
				
				UploadUserAction.IphoneClose();
				//获取sc_type,sc_id,starttime,stoptime
				if(FrameService.playState=="PLAYING"){
					CntCenteApp.SaveSlotId("user_behaviour_type", UserBehaviourHttp.type);
					CntCenteApp.SaveSlotId("user_behaviour_id", UserBehaviourHttp.id);
					CntCenteApp.SaveSlotId("user_behaviour_starttime", UserBehaviourHttp.startTime);
					CntCenteApp.SaveSlotId("user_behaviour_stoptime",Util.getDate());
				}else{
					CntCenteApp.SaveSlotId("user_behaviour_type", "");
					CntCenteApp.SaveSlotId("user_behaviour_id", "");
					CntCenteApp.SaveSlotId("user_behaviour_starttime", "");
					CntCenteApp.SaveSlotId("user_behaviour_stoptime", "");
				}

				Intent intent = new Intent(MainActivitys.this,
						FrameService.class);
				stopService(intent);
				
				Intent intent2 = new Intent(MainActivitys.this,
						UpdateService.class);
				stopService(intent2);
				
				Intent intent3 = new Intent(MainActivitys.this,
						WebService.class);
				stopService(intent3);
				
				Intent intent4 = new Intent(MainActivitys.this,
						XlPlayerService.class);
				stopService(intent4);
				
				ActivityManager am = (ActivityManager) (MainActivitys.this.getSystemService(Context.ACTIVITY_SERVICE));

	            android.os.Process.killProcess(android.os.Process.myPid());
	            am.restartPackage(getPackageName());
				break;

			default:

				break;
			}
		}

	};

	/**
	 * 发送设备状态广播
	 * 
	 * @param url
	 */
	private void sendDeviceIntent(String url) {
		// Broadcasts "android.device.state" with the given URL in the "firmwareUrl" extra.
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		sendBroadcast(infoIntent);
	}

	private void sendMyCloudBoxIntent() {
		// Sent after each message-count response, so listeners can re-read the "isnewmsg" flag.
		Intent infoIntent = new Intent("cloundbox.play.mycloudbox");
		sendBroadcast(infoIntent);
	}

	/**
	 * Reloads the current device and overwrites the device field. For an online device whose wifi
	 * field is non-empty and parses to false, it opens WifiSetDialog with request code 200, which
	 * onActivityResult handles.
	 */
	private void wifiSetRemind() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(this,
				"devid");
		device = FrameService.getCurrentDevice(deviceId,false);

		if (device != null && device.isOffLine() == false) {
			String wifi = device.getDevice().getWifi();
			if (StringUtils.isNotEmpty(wifi)) {
				// Boolean.valueOf is true only for "true" in any letter case, so a value such as
				// "1" or "yes" is treated as false and opens the dialog.
				boolean wifibool = Boolean.valueOf(wifi);
				SharePreferenceDataUtil
						.getSharedStringData(this, deviceId + "wifiset");
				if (!wifibool) {
					Intent intent = new Intent(this, WifiSetDialog.class);
					startActivityForResult(intent, 200);
				}
			}
		}
	}

	/**
	 * Posts a request for personal messages (type "1", first page) for the user's phone number.
	 * When the returned "count" exceeds the stored "myNewsCount" it sets "isnewmsg"; e.g. count 5
	 * against a stored 3 sets it. The stored count is not updated here.
	 */
	private void getMyMsgInfo() {
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", "1");
		params.put("userId", UserInfo.getUser().getPhone());
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = String.valueOf(t);
							JsonResult<MyNewsItem> items = MyNewsParseDataUtil
									.parseNewsData(js);
							HashMap<String, String> rs = items.getRetMap();
							int myNewsCount = 0;
							// A missing or empty count counts as 0 and never raises the flag; a
							// non-numeric count throws NumberFormatException.
							if (!StringUtils.isEmpty(rs.get("count"))) {
								myNewsCount = Integer.parseInt(rs.get("count"));
							}
							int oldNewsCount = SharePreferenceDataUtil
									.getSharedIntData(MainActivitys.this,
											"myNewsCount");
							if (myNewsCount > oldNewsCount) {
								SharePreferenceDataUtil.setSharedBooleanData(
										MainActivitys.this, "isnewmsg", true);
							}
							sendMyCloudBoxIntent();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

	/**
	 * Same flow as getMyMsgInfo for system messages: type "0", compared against the stored
	 * "sysNewsCount".
	 */
	private void getSysMsgInfo() {
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", "0");
		params.put("userId", UserInfo.getUser().getPhone());
		params.put("pageIndex", "0");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = String.valueOf(t);
							JsonResult<MyNewsItem> items = MyNewsParseDataUtil
									.parseNewsData(js);
							HashMap<String, String> rs = items.getRetMap();
							int sysNewsCount = 0;
							if (!StringUtils.isEmpty(rs.get("count"))) {
								sysNewsCount = Integer
										.parseInt(rs.get("count"));
							}
							int oldNewsCount = SharePreferenceDataUtil
									.getSharedIntData(MainActivitys.this,
											"sysNewsCount");
							if (sysNewsCount > oldNewsCount) {
								SharePreferenceDataUtil.setSharedBooleanData(
										MainActivitys.this, "isnewmsg", true);
							}
							sendMyCloudBoxIntent();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}


	/**
	 * Fetches today's programme list for a channel, using the logged-in user's id when available
	 * and the MAC otherwise. Each programme whose start and end times bracket the current time is
	 * opened in PlayActivity as type "8", published to the current-play globals and started as
	 * live playback. The loop does not stop at the first match.
	 */
	private void getProgramList(final String radioId) {
		String startdate = DateUtil.getYMD(new Date());
		String enddate = DateUtil.getYMD(new Date());
		String userId;
		if (Constants.userMode != null && Constants.isLogin) {
			userId = Constants.userMode.getId();
		} else {
			userId = Constants.MAC;
		}
		new RadioApi().getProgramList(this, Constants.MAC, radioId, startdate, enddate,userId,new CallBack<ProgramListModel>(this){

			@Override
			public void onResultOk(ProgramListModel result) {
				super.onResultOk(result);
				List<ProgramListModel.ProgramItem.ProgamlistEntity> programList = new ArrayList<ProgramListModel.ProgramItem.ProgamlistEntity>();
				// Each link in the chain is checked before use, so an empty or partial response
				// plays nothing.
				if (result != null && result.getCon()!=null && !result.getCon().isEmpty() && result.getCon().get(0)!=null && result.getCon().get(0).getProgamlist()!=null) {
					programList.addAll(result.getCon().get(0).getProgamlist());
					String broadcastPlayUrl = result.getBroadcastPlayUrl();
					String broadcastName = result.getBroadcastName();
					for (int i=0; i<programList.size(); i++) {
						// The current time is read again for every programme.
						String currentTime = DateUtil.getTime(new Date());
						String startTime = programList.get(i).getStartTime();
						String endTime = programList.get(i).getEndTime();
						if (DateUtil.compareTime(currentTime, startTime) && DateUtil.compareTime(endTime, currentTime)) {
							Intent intent = new Intent(MainActivitys.this, PlayActivity.class);
							intent.putExtra("flowerNum", programList.get(i).getAppraiseCount());
							intent.putExtra("type", "8");
							intent.putExtra("anchorpersonList", (Serializable)programList.get(i).getAnchorpersonList());
							intent.putExtra("id", programList.get(i).getId());
							intent.putExtra("channelId", programList.get(i).getChannelId());
							intent.putExtra("columnId", programList.get(i).getColumnId());
							intent.putExtra("radioName", programList.get(i).getName());
							startActivity(intent);
							Constants.curSongName = programList.get(i).getName();
							Constants.curColumnId = "-1";
							Constants.curColumnName = broadcastName;
							Constants.soundBoxInfo.setChannelId(programList.get(i).getColumnId());
							// A programme's own play URL wins; otherwise the station-wide
							// broadcast URL is used.
							if (StringUtils.isNotEmpty(programList.get(i).getPlayUrl())) {
								Constants.curSongUrl = programList.get(i).getPlayUrl();
							} else {
								Constants.curSongUrl = broadcastPlayUrl;
							}
							Constants.soundBoxInfo.setIndex(programList.get(i).getId());
							if (programList.get(i).getLogoList()!=null && !programList.get(i).getLogoList().isEmpty() && programList.get(i).getLogoList().get(0) != null) {
								Constants.soundBoxInfo.setSongPicUrl(programList.get(i).getLogoList().get(0).getUrl());
								Constants.curPlayLogo = programList.get(i).getLogoList().get(0).getUrl();
							}
							if (programList.get(i).getAnchorpersonList()!=null) {
								// Anchors are appended to the shared list without clearing it
								// first, so earlier entries stay.
								Constants.anchorpersonList.addAll(programList.get(i).getAnchorpersonList());
							}
							// Starts playback only after the globals above are set, passing mode
							// 50 with the LIVE type.
							MyPlayer.getInstance(MainActivitys.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
						}
					}
				}
			}

			@Override
			public void onResultError(ProgramListModel result) {
				super.onResultError(result);
			}


		});
	}

	
	/**
	 * Fetches song details by id and, when present, makes that song the current one. It fills
	 * SingleSong and the current-play globals, sets mode 51 and the ON_DEMAND type, then starts
	 * playback. A response without song info does nothing.
	 */
	private void getSongInfo(final String songId) {
		new SongApi().getSongInfo(this, songId, new CallBack<SongInfoBean>(this){

			@Override
			public void onNull() {
				super.onNull();
			}

			@Override
			public void onResultOk(SongInfoBean result) {
				super.onResultOk(result);
				SongInfoBean.SongInfo songBean = result.getSongInfo();
				if (songBean != null) {
					SingleSong nowSong = new SingleSong();
					nowSong.setPlayUrl(songBean.getPlayUrl());
					nowSong.setSongName(songBean.getName());
					nowSong.setPicUrl(songBean.getLogoUrl());
					nowSong.setSongId(songBean.getId());
					// The provider code comes from the column id held in HttpClentLinkNet, not
					// from the response.
					nowSong.setProviderCode(HttpClentLinkNet._curColumnId);  
					nowSong.setProviderName("");
					Constants.curSong = nowSong;
					Constants.curProCode = HttpClentLinkNet._curColumnId;
					Constants.curProName = songBean.getName();
					Constants.curPlayLogo = songBean.getLogoUrl();
					Constants.curSongUrl = songBean.getPlayUrl();
					Constants.curSongName = songBean.getName();
					Constants.curColumnName = songBean.getColumnName();
					Constants.curColumnId = songBean.getColumnId();
					// Mode and play type must be set before mPlay, which reads the runtime state.
					PlayRuntimeVariable.curPlayMode = 51;
					PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
					MyPlayer.getInstance(MainActivitys.this).mPlay(MainActivitys.this ,1);
				}
			}


		});
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Routes "ksyt_CLOSE" to message 1004, so the shutdown runs through mHandler like the
			// other exit path.
			if (intent.getAction().equals("ksyt_CLOSE")) {
				mHandler.sendEmptyMessage(1004);
			}
		}
	}

}
