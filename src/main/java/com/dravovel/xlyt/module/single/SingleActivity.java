/*
 * Shows one album: it loads the album's details and its songs page by page from the server, lists
 * the songs under a cover header with a second detail tab, and lets the user play a song,
 * favourite a song or the album, share the page or open an ad. LoadFram binds the views and reads
 * the intent extras, and InitView then wires the adapter, the scroll listener and a one-second
 * poll, so InitView must run after LoadFram. onResume, pull-down and pull-up all go through
 * getXiangQingReq. Its callback feeds setXiangQingData, which rewrites the paging, album and
 * provider fields and copies the list into the shared Constants play state. A tapped song plays
 * either locally through MyPlayer or on a device through the PlayList1 task.
 */
package com.dravovel.xlyt.module.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.playpage.MPlayMainActivitys;
import com.dravovel.xlyt.module.playpage.PlayFavoriteUtil;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.MarqueeTextView;
import com.dravovel.xlyt.view.ObservableScrollView;
import com.dravovel.xlyt.view.OnSrollViewListener;
import com.dravovel.xlyt.view.PlayButtomView;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @describe 专辑页面
 */
public class SingleActivity extends CActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SingleAdapter.FavoriteSong {

	private ImageView ivBack;// 返回
	private TextView tvSingName;// 专辑名称
	/**
	 * titleBar's background colour and alpha follow the scroll position; rlTabLeft and rlTabRight
	 * belong to the pinned tab bar outside the scroll content.
	 */
	private RelativeLayout titleBar, rlTabLeft, rlTabRight;

	private AtMostListView songListView; // 专辑歌曲
	private String zjName;

	private String zjId; // 专辑id
	/**
	 * Starts as the intent's picture and is replaced by the server's logoUrl on every successful
	 * load; it is the fallback logo for songs without their own and the image passed to sharing
	 * and album favouriting.
	 */
	public static String zjPic; // 专辑图片
	private String providerName; // 提供商的名称
	private String providerCode;
	private String soncount;

	/**
	 * Every assignment in this class sets it to false; PlayList1 opens the play page after a
	 * device play only while it is false.
	 */
	private boolean playZhuangji;
	private PlayButtomView buttomView;

	private boolean first = true;
	private String titleName = "";// 分享标题
	/**
	 * Backing list of singleAdapter: each loaded page is appended, a refresh clears it first, and
	 * after each load it is copied into Constants.curSongList.
	 */
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();

	/**
	 * After each page, every entry whose provider code equals providerCode and whose song id
	 * matches a loaded song marks that song as favourite and copies its favourite id.
	 */
	private List<SingleSong> favoritelist = new ArrayList<SingleSong>();

	private int channel;
	private String songId;

	private int totalPage;// 总页数
	private String songCount;// 歌曲总数
	private String songsJson = "";// 播放的专辑歌曲信息
	private int currentPage;// 当前所在页码
	private int playTime;// 现在播放进度
	/**
	 * Page requested most recently: set to 0 by refresh and resume, raised before a load-more
	 * request, and lowered again when that request fails.
	 */
	private int pageIndex = 0;// 当前页的索引

	private String dyId;// 订阅id
	private MunionBannerView bannerView;// 广告
	private ImageView lh_image;// 广告
	/**
	 * Only "0" and "1" change the icon in checkSelecet, so the initial "-1" leaves the laid-out
	 * icon and no tag until the server replies.
	 */
	private String albumCollect = "-1"; // 专辑收藏状态--0：未收藏，1：收藏
	private AdvertiseBean advertiseBean;
	private Advertise slotId = Constants.ALBUM_BANNER;

	private LinearLayout loadFailLly;// 加载失败布局
	private PtrClassicFrameLayout ptrFrameLayout;
	private ObservableScrollView scrollView;// 滚动布局
	private View sing_detail;// 专辑详情

	// 顶部tab
	private View tab;
	private TextView tvTabLeft, tvTabRight;
	private ImageView ivLineLeft, ivLineRight;

	// 头部tab
	private View header1;
	private LinearLayout singleFavoriteLly;// 专辑收藏布局
	private ImageView singleFavoriteImg;// 专辑收藏布局
	private TextView singleFavoriteText;// 专辑收藏布局

	// 头部tab
	private View header2;
	private RelativeLayout headerRlTabLeft, headerRlTabRight;
	private TextView headerTvTabLeft, headerTvTabRight;
	private ImageView headerIvLineLeft, headerIvLineRight;
	/**
	 * True while the song tab is selected; setXiangQingData uses it to decide which pane a
	 * successful load makes visible.
	 */
	private boolean isLeft = true;

	private ImageView single_pic_iv;
	private ImageView single_pic_background;
	private String columnId;// 专辑的columnId

	/**
	 * Last successful result; message 1001 checks it to decide whether a failure hides the content
	 * or leaves the earlier list showing.
	 */
	private JsonResult<SingleSong> jr;
	private HashMap<String, String> retMap;
	private SingleAdapter singleAdapter;

	/**
	 * Position of the last tapped song; PlayList1 builds its window of songs around it.
	 */
	private int pressIndex = 0;

	private DeviceDisplay dd;// 当前播放设备信息

	/**
	 * True for pull-down and onResume, false for load-more; it decides whether songlist is cleared
	 * before new songs are appended and whether a failed request rolls back pageIndex.
	 */
	private boolean isRefresh;// 是否刷新
	/**
	 * PlayList1 calls playSpecial only when this object's string is "0"; any other value, null
	 * included, uses the subscription call with dyId.
	 */
	Object tag; // 是否选中

	/**
	 * Runs on the thread that created the activity: 1000 hides the soft keyboard and 1001 picks
	 * the failure or content layout; it also carries the repeating PlayMsgReceiver poll.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// 隐藏输入法
				InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;

			case 1001:
				// Because jr holds the last success, a failed load-more after a good first page
				// keeps the list visible, while a failure before any data shows the retry layout.
				if (jr == null || jr.getList().size() <= 0) {
					loadFailLly.setVisibility(View.VISIBLE);
					songListView.setVisibility(View.GONE);
					sing_detail.setVisibility(View.GONE);
				} else {
					loadFailLly.setVisibility(View.GONE);
					songListView.setVisibility(View.VISIBLE);
					sing_detail.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		}
	};
	private DisplayMetrics dm;

	/**
	 * Runs after LoadFram has found the views: attaches the adapter over songlist with this
	 * activity as row-favourite callback, installs the header-fading scroll listener and starts
	 * the play-state poll.
	 */
	@Override
	protected void InitView() {
		// 设置专辑名称
		if (!StringUtils.isEmpty(zjName)) {
			tvSingName.setText(zjName);
		}

		singleAdapter = new SingleAdapter(SingleActivity.this, songlist);
		singleAdapter.setFavoriteSong(this);
		songListView.setAdapter(singleAdapter);
		songListView.setOnItemClickListener(this);

		scrollView.setOnScrollViewListener(new OnSrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView,
					int x, int y, int oldX, int oldY) {
				// The fade applies only while the pinned tab is hidden; the threshold is header2's
				// top minus the title bar height. Example: top 600 and bar 100 give 500, so y =
				// 250 gives alpha 250 × 255 / 500 = 127.
				if (y > 0 && tab.getVisibility() == View.GONE) {
					int alpha = y
							* 255
							/ (header2.getTop() - titleBar
									.getHeight());

					titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
					titleBar.getBackground().setAlpha(alpha);
					tvSingName
							.setTextColor(getResources().getColor(R.color.white));
					ivBack.setBackgroundResource(R.drawable.icon_back_white);
					ivShare.setBackgroundResource(R.drawable.icon_share_white);
				} else if (y < 0) {
					y = 0;
					titleBar.setBackgroundColor(Color.parseColor("#00000000"));
					tvSingName
							.setTextColor(getResources().getColor(R.color.white));
					ivBack.setBackgroundResource(R.drawable.icon_back_white);
					ivShare.setBackgroundResource(R.drawable.icon_share_white);
				}
				// Scrolling down past the threshold pins the tab and turns the bar opaque white
				// with black icons; scrolling up below it hides the pinned tab, and at or above it
				// the opaque state is reapplied.
				if (y > oldY) {
					// 向下滑动
					if (y > header2.getTop() - titleBar.getHeight()) {
						tab.setVisibility(View.VISIBLE);
						titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
						tvSingName.setTextColor(getResources().getColor(
								R.color.black));
						ivBack.setBackgroundResource(R.drawable.icon_back_black);
						ivShare.setBackgroundResource(R.drawable.icon_share_black);
					} else {
						tab.setVisibility(View.GONE);

					}
				} else if (y < header2.getTop() - titleBar.getHeight()) {
					tab.setVisibility(View.GONE);
				} else {
					tab.setVisibility(View.VISIBLE);
					titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
					tvSingName.setTextColor(getResources().getColor(
							R.color.black));
					ivBack.setBackgroundResource(R.drawable.icon_back_black);
					ivShare.setBackgroundResource(R.drawable.icon_share_black);
				}
			}
		});

		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		// First poll after one second; the runnable then reposts itself every second until
		// onDestroy removes it.
		handler.postDelayed(PlayMsgReceiver, 1000);
	}

	/**
	 * Inflates the layout and binds every view, picks the ad path, sets up both tab copies and
	 * pull-to-refresh, and finally reads the album's extras from the intent.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.single_song_lly);

		lh_image = (ImageView) findViewById(R.id.lh_image);
		bannerView = (MunionBannerView) findViewById(R.id.bannerView);
		// Three ad cases: a slot whose type is not "0" hands its slot id to the banner view, a
		// null slot hides both ad views, and type "0" fetches an ad bean and shows it in lh_image.
		if (slotId != null && !slotId.getType().equals("0")) {
			bannerView.setMunionId(slotId.getSlotId());

			bannerView
					.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {

						@Override
						public void onClick() {
							// 发送汇川统计
							UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), zjId);
							// The banner hides itself after its first click, once the click has
							// been reported with the album id.
							bannerView.setVisibility(View.GONE);
						}
					});
		} else if (slotId == null) {
			bannerView.setVisibility(View.GONE);
			lh_image.setVisibility(View.GONE);
		} else {
			bannerView.setVisibility(View.GONE);
			lh_image.setVisibility(View.GONE);
			GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
			getAdvertiseHttp
					.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
						@Override
						public void setBean(AdvertiseBean bean) {
							// The image is made visible, and advertiseBean set, only for a bean
							// with a non-empty picture URL, so the click handler that reads
							// advertiseBean is reachable only after this point.
							if (bean != null && bean.getAd_pic_url() != null
									&& !bean.getAd_pic_url().equals("")) {
								advertiseBean = bean;
								lh_image.setVisibility(View.VISIBLE);
								GetAdvertiseHttp.SendAD_SLOT_REST(
										bean.getSlot_id(),
										bean.getAd_plan_ID(), "show",
										bean.getCpm_Bid());
								YPic.with(SingleActivity.this)
										.into(lh_image)
										.load(bean.getAd_pic_url());
							}
						}
					});
			getAdvertiseHttp.SendGetAdvertise(slotId.getSlotId());
			lh_image.setOnClickListener(this);
		}

		header1 = findViewById(R.id.include_head1);
		// header1 holds the cover and the album-favourite controls; header2 is the tab copy inside
		// the scroll content, and its top is where the pinned tab takes over.
		header2 = findViewById(R.id.include_head2);

		headerRlTabLeft = (RelativeLayout) header2
				.findViewById(R.id.rl_tab_left);
		headerRlTabLeft.setOnClickListener(this);
		headerRlTabRight = (RelativeLayout) header2
				.findViewById(R.id.rl_tab_right);
		headerRlTabRight.setOnClickListener(this);

		headerTvTabLeft = (TextView) header2.findViewById(R.id.tv_tab_left);
		headerTvTabRight = (TextView) header2.findViewById(R.id.tv_tab_right);
		headerIvLineLeft = (ImageView) header2.findViewById(R.id.iv_line_left);
		headerIvLineRight = (ImageView) header2
				.findViewById(R.id.iv_line_right);
		titleBar = (RelativeLayout) findViewById(R.id.single_title_bar);
		ivBack = (ImageView) findViewById(R.id.single_top_view_back);
		ivBack.setOnClickListener(this);
		ivShare = (ImageView) findViewById(R.id.single_top_view_share);
		ivShare.setOnClickListener(this);
		tvSingName = (MarqueeTextView) findViewById(R.id.zhuanji_name_single);
		playZhuangji = false;
		// 歌曲总数默认为0
		songCount = "0";

		songListView = (AtMostListView) findViewById(R.id.single_song_lv);
		sing_detail = findViewById(R.id.sing_detail);
		sing_detail.setVisibility(View.GONE);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		// Pinned tab copy outside the scroll content; tab clicks update both copies so the two
		// always show the same selection.
		tab = findViewById(R.id.tab);
		rlTabLeft = (RelativeLayout) tab.findViewById(R.id.rl_tab_left);
		rlTabLeft.setOnClickListener(this);
		rlTabRight = (RelativeLayout) tab.findViewById(R.id.rl_tab_right);
		rlTabRight.setOnClickListener(this);
		tvTabLeft = (TextView) tab.findViewById(R.id.tv_tab_left);
		tvTabRight = (TextView) tab.findViewById(R.id.tv_tab_right);
		ivLineLeft = (ImageView) tab.findViewById(R.id.iv_line_left);
		ivLineRight = (ImageView) tab.findViewById(R.id.iv_line_right);

		initTabs(0, tvTabLeft, tvTabRight, ivLineLeft, ivLineRight);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		// Both pull checks measure scrollView instead of the content view passed in, because the
		// list sits inside that scroll view.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						scrollView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Loads another page only while currentPage is below totalPage. Otherwise the
				// pull is closed at once.
				if (currentPage < totalPage) {
					isRefresh = false;
					onLoadMore();
				} else {
					ptrFrameLayout.refreshComplete();
				}

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						scrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Marks the request as a refresh so a successful reply replaces the list instead
				// of appending to it.
				isRefresh = true;
				onRefresh();
			}
		});

		// 专辑-收藏
		singleFavoriteLly = (LinearLayout) header1
				.findViewById(R.id.single_favorite_lly);
		singleFavoriteImg = (ImageView) header1
				.findViewById(R.id.single_favorite_img);
		singleFavoriteText = (TextView) header1
				.findViewById(R.id.single_favorite_text);
		singleFavoriteLly.setOnClickListener(this);
		singleFavoriteImg.setOnClickListener(this);
		singleFavoriteText.setOnClickListener(this);
		// Album favouriting stays disabled until setXiangQingData enables it after the first
		// successful load.
		singleFavoriteLly.setEnabled(false);
		singleFavoriteImg.setEnabled(false);
		singleFavoriteText.setEnabled(false);

		single_pic_iv = (ImageView) header1.findViewById(R.id.single_pic_iv);
		single_pic_background = (ImageView) header1
				.findViewById(R.id.single_pic_background);

		// 加载失败布局
		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		loadFailLly.setOnClickListener(this);

		Intent intent = getIntent();
		zjId = intent.getStringExtra("zjId");
		zjName = intent.getStringExtra("zjName");
		zjPic = intent.getStringExtra("zjPic");
		providerCode = intent.getStringExtra("providerCode");
		// columnId starts as the album id and is replaced by the server's columnId after loading;
		// requests keep using zjId.
		columnId = zjId;

		providerName = intent.getStringExtra("providerName");
		titleName = intent.getStringExtra("titleName");
		soncount = intent.getStringExtra("soncount");

		// Play position passed to the device together with the song index; it defaults to 0 when
		// the extra is absent.
		playTime = intent.getIntExtra("playTime", 0);
	}

	@Override
	protected void onDestroy() {
		// Stops the poll first so the runnable no longer reposts itself or touches views after the
		// activity is gone.
		handler.removeCallbacks(PlayMsgReceiver);
		if (buttomView != null) {
			buttomView.cancelReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_lly:// 布局加载失败，点击刷新
			// 调用详情接口
			getXiangQingReq(providerCode, zjId, devId, pageIndex);
			break;
		case R.id.lh_image:

			// A click is reported with the cost-per-click bid, while showing the ad used the
			// cost-per-mille bid.
			GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(),
					advertiseBean.getAd_plan_ID(), "click",
					advertiseBean.getCpc_Bid());

			Intent intents = new Intent(this, MusicHtmlActivity.class);
			intents.putExtra("htmlurl", advertiseBean.getAd_url());
			intents.putExtra("htmltitle", advertiseBean.getAd_plan_name());
			intents.putExtra("providerLogo", "-2");
			intents.putExtra("imgurl", advertiseBean.getAd_pic_url());
			intents.putExtra("type", "4");
			startActivity(intents);
			break;
		case R.id.single_top_view_back:// 返回
			finish();
			break;
		case R.id.single_top_view_share:// 分享
			onClickWXShare();
			break;
		case R.id.single_favorite_lly: // 专辑收藏
		case R.id.single_favorite_img: // 专辑收藏
		case R.id.single_favorite_text: // 专辑收藏

			// Logged-out users go to the login page. A tag of "1" means the album is already
			// collected, so the click cancels it; otherwise it adds it.
			if (Constants.isLogin && Constants.userMode != null) {
				String flag = singleFavoriteImg.getTag().toString();
				AlbumFavoriteUtil favoriteUtil = new AlbumFavoriteUtil();
				if ("1".equals(flag)) {
					favoriteUtil.cancelFavoriteAlbum(
							Constants.userMode.getPhone(), providerCode,
							columnId);
				} else {
					favoriteUtil.favoriteAlbum(Constants.userMode.getPhone(),
							providerCode, columnId, zjName, zjPic);
				}
				// Icon, text and tag change only when the server reports success, so a failed
				// request leaves the previous state in place.
				favoriteUtil.setAlbumFavoriteInf(new AlbumFavoriteUtil.AlbumFavoriteInterface() {
					@Override
					public void favoriteAlbumResult(boolean result) {
						if (result) {
							singleFavoriteImg
									.setBackgroundResource(R.drawable.play_collect_select_white);
							singleFavoriteText.setText("已收藏");
							singleFavoriteImg.setTag("1");
							UploadUserAction
									.MobileAppTracker(zjName, "收藏", "首页_推荐",
											SingleActivity.this);
						}
					}

					@Override
					public void cancelFavoriteAlbumResult(boolean result) {
						if (result) {
							singleFavoriteImg
									.setBackgroundResource(R.drawable.play_collect_normal);
							singleFavoriteImg.setTag("0");
							singleFavoriteText.setText("收藏");
						}
					}
				});
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		// The left tab shows the song list and allows both pull directions, so more pages can be
		// loaded.
		case R.id.rl_tab_left:
			isLeft = true;
			initTabs(0, tvTabLeft, tvTabRight, ivLineLeft, ivLineRight);
			initTabs(0, headerTvTabLeft, headerTvTabRight, headerIvLineLeft,
					headerIvLineRight);
			songListView.setVisibility(View.VISIBLE);
			sing_detail.setVisibility(View.GONE);
			ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
			break;
		case R.id.rl_tab_right:
			// The detail tab has no pages, so only pull-down refresh is allowed, and the detail
			// pane appears only when no failure layout is showing.
			ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
			isLeft = false;
			initTabs(1, tvTabLeft, tvTabRight, ivLineLeft, ivLineRight);
			initTabs(1, headerTvTabLeft, headerTvTabRight, headerIvLineLeft,
					headerIvLineRight);
			songListView.setVisibility(View.GONE);
			if (loadFailLly.getVisibility() == View.VISIBLE) {
				sing_detail.setVisibility(View.GONE);
			} else {
				sing_detail.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * pos 0 highlights the left label and shows its underline; any other value does the same for
	 * the right label.
	 */
	private void initTabs(int pos, TextView tvLeft, TextView tvRight,
			ImageView ivLeft, ImageView ivRight) {
		if (pos == 0) {
			tvLeft.setTextColor(getResources().getColor(R.color.button_bg_yes));
			tvRight.setTextColor(getResources().getColor(R.color.c_666666));
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.GONE);
		} else {
			tvLeft.setTextColor(getResources().getColor(R.color.c_666666));
			tvRight.setTextColor(getResources()
					.getColor(R.color.button_bg_yes));
			ivLeft.setVisibility(View.GONE);
			ivRight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		if (DeviceState.isDeviceState(this)) {
			int p = Integer.valueOf(songlist.get(pos).getIndex());
			pressIndex = pos;
			playZhuangji = false;

			// Publishes the whole album, the tapped song and its provider into the shared
			// Constants play state; a song without its own logo uses the album picture.
			if (songlist != null && songlist.size() > 0) {
				Constants.curSongList.clear();
				Constants.curSongList.addAll(songlist);
				Constants.curSong = songlist.get(pos);
				Constants.curColumnId = columnId;
				Constants.curColumnName = zjName;
				Constants.curProCode = providerCode;
				Constants.curProName = providerName;
				if (StringUtils.isNotEmpty(songlist.get(pos).getLogoUrl())) {
					Constants.curPlayLogo = songlist.get(pos).getLogoUrl();
				} else {
					Constants.curPlayLogo = zjPic;
				}
				Constants.curSongUrl = songlist.get(pos).getPlayUrl();
				Constants.curSongName = songlist.get(pos).getSongName();
			}

			// When the current device id equals LOCAL_PLAY_FLAG, the song starts in MyPlayer; any
			// other device gets the song index and playTime through PlayList1.
			if (DeviceUtil.getInstance(this).getCurDeviceId()
					.equals(Constants.LOCAL_PLAY_FLAG)) {
				if (songlist != null && songlist.size() > 0) {
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos);
					Constants.curColumnId = columnId;
					Constants.curColumnName = zjName;
					Constants.curProCode = providerCode;
					Constants.curProName = providerName;
					if (StringUtils.isNotEmpty(songlist.get(pos).getLogoUrl())) {
						Constants.curPlayLogo = songlist.get(pos).getLogoUrl();
					} else {
						Constants.curPlayLogo = zjPic;
					}
					Constants.curSongUrl = songlist.get(pos).getPlayUrl();
					Constants.curSongName = songlist.get(pos).getSongName();
					PlayRuntimeVariable.curPlayMode = 51;
					PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
					MyPlayer.getInstance(this).mPlay(this, 1);
				}
			} else {
				new PlayList1().execute(p, playTime);
			}

			// The play action is uploaded for every tap that passed the device check, whichever
			// path played it.
			UploadUserAction.UploadAction(columnId, songlist.get(pos).getSongId(), providerCode, "2", "SingleActivity_1");
		}
	}

	/**
	 * A song row's heart: adds or cancels that song's favourite, and the row shows the new state
	 * once the server reports success. Not logged in, it opens the login page.
	 */
	@Override
	public void onClickFavoriteSong(int index, boolean currentStatus) {
		if (!(Constants.isLogin && Constants.userMode != null)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		SingleSong song = songlist.get(index);
		// The callback refers to the row by the index passed in, so the row flips only after the
		// server confirms the change.
		PlayFavoriteUtil favoriteUtil = new PlayFavoriteUtil(this);
		favoriteUtil.setFavoriteListener(new PlayFavoriteUtil.FavoriteListener() {
			@Override
			public void favorite(boolean isFavorite, int curentIndex, String songId) {
				if (isFavorite) {
					songlist.get(curentIndex).setFavorite(true);
					singleAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void cancelFavorite(boolean isCancel, int curentIndex, String columnId, String songId) {
				if (isCancel) {
					songlist.get(curentIndex).setFavorite(false);
					singleAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void checkFavorite(boolean isRlFavorite) {
			}
		});
		// currentStatus true requests adding the favourite; the song logo falls back to the album
		// picture as in playback.
		if (currentStatus) {
			String logo = StringUtils.isNotEmpty(song.getLogoUrl()) ? song.getLogoUrl() : zjPic;
			favoriteUtil.favoriteSong(index, columnId, providerCode, providerName, zjName,
					song.getSongId(), song.getSongName(), song.getPlayUrl(), logo, channel);
		} else {
			favoriteUtil.cancelFavoriteSong(index, columnId, providerCode, song.getSongId());
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Builds the request from the album id, the provider code (falling back to
	 * HttpClentLinkNet._curColumnId when empty), the page index as text, and devId only when it is
	 * non-empty. The parameters shadow the fields, and every caller passes the field values.
	 */
	private void getXiangQingReq(final String providerCode,
			final String columnId, String devId, final int pageInd) {
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		if (StringUtils.isEmpty(providerCode)) {
			rp.setProviderCode(HttpClentLinkNet._curColumnId);
		} else {
			rp.setProviderCode(providerCode);
		}
		rp.setPageIndex(pageInd + "");
		if (StringUtils.isNotEmpty(devId)) {
			rp.setDevId(devId);
		}
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,
					boolean isSuccess) {
				// The pull animation is closed on every reply, success or failure.
				ptrFrameLayout.refreshComplete();
				if (isSuccess) {
					setXiangQingData(jsonList);
					// Copies the successful page index into MPlayMainActivitys.pageIndex.
					MPlayMainActivitys.pageIndex=pageInd;

				} else {
					// Rolls back only a failed load-more that is still the latest request.
					// Example: pageIndex 2 becomes 3 for load-more; if page 3 fails while
					// pageIndex is still 3, it goes back to 2.
					if (!isRefresh && pageIndex == pageInd) {
						pageIndex--;
					}
					loadFail();
				}
			}
		});
		albumUtil.getAbumDetails(rp);

	}

	/**
	 * A null result shows the retry layout. Otherwise it enables album favouriting, replaces the
	 * album, paging and provider fields from retMap, fills the detail pane and header, appends the
	 * songs and republishes the list to Constants.
	 */
	private void setXiangQingData(JsonResult<SingleSong> obj) {
		if (obj == null) {
			songListView.setVisibility(View.GONE);
			sing_detail.setVisibility(View.GONE);
			loadFailLly.setVisibility(View.VISIBLE);
		} else {
			singleFavoriteLly.setEnabled(true);
			singleFavoriteImg.setEnabled(true);
			singleFavoriteText.setEnabled(true);

			loadFailLly.setVisibility(View.GONE);

			// Only the selected pane is made visible; the other pane keeps whatever visibility it
			// had.
			if (isLeft) {
				songListView.setVisibility(View.VISIBLE);
			} else {
				sing_detail.setVisibility(View.VISIBLE);
			}
			jr = obj;
			retMap = jr.getRetMap();
			zjName = retMap.get("columnName");
			zjPic = retMap.get("logoUrl");
			dyId = retMap.get("subscribeId");
			songCount = retMap.get("count");
			// currentPage and totalPage come from the reply as text and are parsed with
			// Integer.valueOf; the pull-up handler compares them to decide whether more pages
			// exist.
			currentPage = Integer.valueOf(retMap.get("currentPage"));
			totalPage = Integer.valueOf(retMap.get("totalPage"));
			providerName = retMap.get("providerName");
			providerCode = retMap.get("providerCode");
			albumCollect = retMap.get("collect");
			columnId = retMap.get("columnId");

			String s = retMap.get("isSubscribe");

			setSingdetail();

			checkSelecet();

			// The cover is reset to the default drawable before loading. A 250-pixel-high copy at
			// screen width is loaded into a throwaway ImageView so its bitmap can be blurred into
			// the background, using the app logo when the album has no picture.
			single_pic_iv.setImageResource(R.drawable.default_play);
			if (StringUtils.isNotEmpty(zjPic)) {
				YPic.with(this).into(new ImageView(this))
						.resize(YPic.screenWidth, 250).listener(new YPic.listener() {

							@Override
							public void onSuccess(Bitmap bitmap) {
								PlayUtil.blur(SingleActivity.this, bitmap,
										single_pic_background);
							}

							@Override
							public void onError() {

							}
						}).load(zjPic);

				YPic.with(this).into(single_pic_iv).load(zjPic);
			} else {
				YPic.with(this).into(new ImageView(this))
						.resize(YPic.screenWidth, 250).listener(new YPic.listener() {

							@Override
							public void onSuccess(Bitmap bitmap) {
								PlayUtil.blur(SingleActivity.this, bitmap,
										single_pic_background);
							}

							@Override
							public void onError() {

							}
						}).loadRes(R.drawable.logopic);
			}

			if (StringUtils.isNotEmpty(zjName)) {
				tvSingName.setText(zjName);
			}
			// A reply with no songs changes nothing in the list, even on refresh, so the earlier
			// items stay visible.
			if (jr.getList().size() != 0) {
				if (isRefresh) {
					songlist.clear();
				}
				songlist.addAll(jr.getList());
				// Compares every favourite with every loaded song, so it runs in favourites ×
				// songs steps and rechecks songs from earlier pages too.
				for (int i = 0; i < favoritelist.size(); i++) {
					for (int j = 0; j < songlist.size(); j++) {
						if (favoritelist.get(i).getProviderCode()
								.equals(providerCode)
								&& favoritelist.get(i).getSongId()
										.equals(songlist.get(j).getSongId())) {
							songlist.get(j).setFavorite(true);
							songlist.get(j).setFavoriteId(
									favoritelist.get(i).getFavoriteId());
						}
					}
				}

			}
			singleAdapter.notifyDataSetChanged();
			if (first) {
				first = false;
			}
			// On every successful load the shared current list is replaced with this album's
			// songs, including pages added by load-more.
			Constants.curColumnName = zjName;
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
		}

	}

	/**
	 * Fills the detail pane from retMap, so it must run after setXiangQingData has stored the
	 * reply. A missing description shows a placeholder, and a reply without listenNum leaves the
	 * count text as it was.
	 */
	private void setSingdetail() {
		TextView tvName = (TextView) sing_detail.findViewById(R.id.tv_name);
		TextView tvDes = (TextView) sing_detail.findViewById(R.id.tv_des);
		TextView tvPrvidername = (TextView) sing_detail
				.findViewById(R.id.tv_prvidername);
		TextView tvNumer = (TextView) sing_detail.findViewById(R.id.tv_numer);

		tvName.setText(retMap.get("columnName"));
		if (StringUtils.isNotEmpty(retMap.get("descriptions"))) {
			tvDes.setText(retMap.get("descriptions"));
		} else {
			tvDes.setText("暂无专辑简介");
		}
		tvPrvidername.setText(retMap.get("providerName"));
		if (retMap.containsKey("listenNum")) {
			tvNumer.setText(retMap.get("listenNum"));
		}
	}

	/**
	 * Goes through the handler so the visibility change runs on the handler's thread; message 1001
	 * then checks jr.
	 */
	private void loadFail() {
		Message msg = new Message();
		msg.what = 1001;
		handler.sendMessage(msg);
	}

	public void onRefresh() {
		// Resets to the first page; the caller has already set isRefresh, so a successful reply
		// replaces the list.
		pageIndex = 0;
		getXiangQingReq(providerCode, zjId, devId, pageIndex);
	}

	/**
	 * Moves to the next page before requesting it. pageIndex is rolled back if the request
	 * fails.
	 */
	public void onLoadMore() {
		pageIndex++;
		getXiangQingReq(providerCode, zjId, devId, pageIndex);
	}

	/**
	 * 去播放，先去播专辑数据
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean> {

		/**
		 * Runs before the background step and builds songsJson from the songs around pressIndex.
		 * For the first song it takes up to three songs from the start; otherwise it takes up to
		 * three before it, the song itself and one after. Example: ten songs and pressIndex 4 give
		 * songs 1 to 5, with the last one closed by "]}".
		 */
		@Override
		protected void onPreExecute() {
			songsJson = "{\"con\":[";
			if (songlist != null && songlist.size() > 0) {
				// providerName is replaced by the first song's provider name before the device
				// call encodes it.
				providerName = songlist.get(0).getProviderName();
			}
			if (pressIndex == 0) {
				try {
					if (songlist.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong ss = songlist.get(i);
							if (i == (2)) {
								songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
							} else {
								songsJson += SongJsonUtil.genJsonStr(ss) + ",";
							}
						}
					} else {
						for (int i = 0; i < songlist.size(); i++) {
							SingleSong ss = songlist.get(i);
							if (i == (songlist.size() - 1)) {
								songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
							} else {
								songsJson += SongJsonUtil.genJsonStr(ss) + ",";
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (pressIndex - 2 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(songlist
								.get(pressIndex - 2 - 1)) + ",";
					}
					if (pressIndex - 1 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(songlist
								.get(pressIndex - 1 - 1)) + ",";
					}
					if (pressIndex - 1 >= 0) {
						if (pressIndex == songlist.size()) {
							songsJson += SongJsonUtil.genJsonStr(songlist
									.get(pressIndex - 1)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(songlist
									.get(pressIndex - 1)) + ",";
						}
					}
					if (pressIndex != songlist.size()) {
						// Example at the end: ten songs and pressIndex 9 give songs 6, 7 and 8,
						// then song 9 closed by "]}", and the next block adds nothing because no
						// song follows.
						if (pressIndex + 1 == songlist.size()) {
							songsJson += SongJsonUtil.genJsonStr(songlist
									.get(pressIndex)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(songlist
									.get(pressIndex)) + ",";
						}
					}
					if (pressIndex + 1 <= songlist.size()) {
						if (pressIndex + 1 == songlist.size()) {

						} else {
							songsJson += SongJsonUtil.genJsonStr(songlist
									.get(pressIndex + 1)) + "]}";
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			String deviceId = SharePreferenceDataUtil.getSharedStringData(
					SingleActivity.this, "devid");
			device = FrameService.getCurrentDevice(deviceId, false);
			if (device != null && device.getDevice() != null) {
				String pN = "";
				String zN = "";
				try {
					pN = URLEncoder.encode(providerName, "utf-8");
					zN = URLEncoder.encode(zjName, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (songlist != null) {
					try {
						String str = "";
						if (tag != null) {
							str = tag.toString();
						}
						if (StringUtils.isNotEmpty(str) && "0".equals(str)) {
							suc = DeviceControlImpl.getInstance(
									device.getDevice().getDeviceid())
									.playSpecial(providerCode, pN, zjId, zN,
											songsJson, params[0], params[1],
											songCount);
						} else {
							suc = DeviceControlImpl.getInstance(
									device.getDevice().getDeviceid())
									.playDingyueSpecial(dyId, params[0],
											params[1]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				SharePreferenceDataUtil.setSharedStringData(
						SingleActivity.this, "type", "2");
				if (!playZhuangji) {
					GoToPlayPageUtil.gotoPlayPage(SingleActivity.this);
				}
				if (songlist != null) {
					singleAdapter.notifyDataSetChanged();
				}
			} else {
				DialogShow.showMessage(SingleActivity.this, "播放失败");
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		// With isRefresh true, the list is cleared and refilled starting from the first page.
		isRefresh = true;
		pageIndex = 0;
		getXiangQingReq(providerCode, zjId, devId, pageIndex);
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	public void checkSelecet() {
		if (Constants.userMode != null && Constants.isLogin) {
			if ("0".equals(albumCollect)) {
				singleFavoriteImg.setBackgroundResource(R.drawable.play_collect_normal);
				singleFavoriteImg.setTag("0");
				singleFavoriteText.setText("收藏");
			} else if ("1".equals(albumCollect)) {
				singleFavoriteImg
						.setBackgroundResource(R.drawable.play_collect_select_white);
				singleFavoriteImg.setTag("1");
				singleFavoriteText.setText("已收藏");
			}
		}
	}

	/**
	 * Referenced by the scroll listener, which swaps its icon between white and black with the
	 * title bar state.
	 */
	private ImageView ivShare;

	/**
	 * Passed into every detail request; getXiangQingReq sends it only when it is non-empty.
	 */
	private String devId;

	/**
	 * Every second: when the sound box's device is the current device and it is playing this album
	 * (compared by zjId), the row whose play URL equals the box's current URL is selected and all
	 * others cleared; a different album clears every row.
	 */
	private Runnable PlayMsgReceiver = new Runnable() {

		@Override
		public void run() {
			if (Constants.soundBoxInfo != null) {
				if (Constants.soundBoxInfo.getDeviceid().equals(
						DeviceUtil.getInstance(SingleActivity.this)
								.getCurDeviceId())) {

					if (zjId != null
							&& zjId.equals(Constants.soundBoxInfo
									.getColumnId())) {
						for (int i = 0; i < songlist.size(); i++) {
							if (songlist.get(i).getPlayUrl()
									.equals(Constants.soundBoxInfo.getCurrUrl())) {
								songlist.get(i).setSelect(true);
							} else {
								songlist.get(i).setSelect(false);
							}
						}
						singleAdapter.notifyDataSetChanged();
					} else {
						for (int i = 0; i < songlist.size(); i++) {
							songlist.get(i).setSelect(false);
						}
						singleAdapter.notifyDataSetChanged();
					}
				}
			}
			// The bottom padding is reapplied on each tick as 50 × screen density, for example 100
			// pixels at density 2.0.
			songListView.setPadding(0, 0, 0,
					(int) (Screen.density * 50));
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Builds the share link from columnId, with HttpClentLinkNet._curColumnId as the provider
	 * code, and hands it to the share helper together with the album picture, album name and
	 * titleName; synchronized on the activity.
	 */
	private synchronized void onClickWXShare() {
		String curUrl = "http://share.example/activity/share/audiolist?"
				+ "columnId="
				+ columnId
				+ "&providerCode="
				+ HttpClentLinkNet._curColumnId
				+ "&appName="
				+ Constants.APP_NAME;
		PlayWxShareUtil.getInstance(this).wxShareZhibo(curUrl, zjPic, zjName,
				titleName, 1001);
	}

}
