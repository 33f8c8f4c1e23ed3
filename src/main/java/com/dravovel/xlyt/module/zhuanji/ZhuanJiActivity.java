/*
 * Shows a paged grid of album or column covers from one of three sources, picked from intent
 * extras: a provider column list, a classify or local-column tab list, or a TianTian list.
 * LoadFram reads the extras, binds the views and registers a play-state receiver. InitView needs
 * the grid and zjPlay that LoadFram creates, so it must run after it; it builds the adapter and
 * asks for the first page. Pulling the grid moves pageIndex, records the direction in upAction,
 * and fetches that page, and every failure path uses upAction to undo the move. Tapping a cover
 * opens a list or detail screen, while the adapter's play button fetches the album's songs and
 * plays them on this device or sends them to the selected remote device.
 */
package com.dravovel.xlyt.module.zhuanji;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.TabGridItem;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.recommend.musiclist.MusicListActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayOnDemandActivity;
import com.dravovel.xlyt.module.search.SearchActivity1;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.unused.tiantian.TTParseUtil;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;
import com.dravovel.xlyt.wxapi.WXEntryActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ZhuanJiActivity extends CActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private RequestParam rp;
	private HashMap<String, String> retMap;
	private JsonResult<MusicItem> jr;
	private GridView mGridView;
	private ArrayList<MusicItem> zhuanjis;
	/**
	 * curPage and allPage are not read or written anywhere else in this class; paging uses
	 * pageIndex.
	 */
	private int curPage = 0;
	private int allPage = 0;
	private ZhuanJiPlay zjPlay;
	private ZhuanJiAdapter zja;
	/**
	 * JSON text rebuilt by PlayList1.onPreExecute on each play and sent to the device by
	 * doInBackground.
	 */
	private String songsJson = "";
	/**
	 * Songs of the album most recently fetched for playing, replaced only when a detail response
	 * has songs.
	 */
	private ArrayList<SingleSong> sss = new ArrayList<SingleSong>();
	private HashMap<String, String> retMap1;
	private String songCount, zjId, columnId, dyId;
	private TextView biaoti;
	private String zjName, providerName;
	private byte[] picData = null;
	private boolean isFirst, dj, isDy, isLoadSuccess = false;
	private int pressIndex, moveY, endY, intervalX, intervalY;
	private String titleName, providerCode, providerLogo, providerType;
	private String atypeId;
	private TopView topView;
	private BottomView bottomView;
	private boolean firstIn, isZhiBo = false;
	private boolean noShare;
	private ImageView musichtml_back_html, dj_play;
	private LinearLayout loadFailLly;
	private RelativeLayout function;
	private DisplayMetrics dm;
	private String devId, ids;
	private JsonResult<SingleSong> jr1;
	private ImageView play_img;
	private AnimationDrawable animationDrawable = null;
	private HashMap<String, String> tabRetMap;
	private DeviceDisplay dd;
	private TextView htmltitle;
	private boolean isOffLine;
	private boolean isTelnet;
	private int startX;
	private int startY;
	private int endX;
	private int pageIndex;
	private PtrClassicFrameLayout ptrFrameLayout;
	/**
	 * Direction of the last page request: -1 for the first load or a retry, 0 for pull-up (next
	 * page), 1 for pull-down (previous page). The failure paths read it to roll pageIndex back.
	 */
	private byte upAction;
	/**
	 * Only the tab loader uses tabs and tabLists; the column and TianTian loaders fill jr and
	 * zhuanjis instead.
	 */
	private JsonResult<TabGridItem> tabs;
	private ArrayList<TabGridItem> tabLists;
	private boolean fromTab = false;
	private boolean isTianTian = false;
	private boolean isTab = false;
	private boolean isLocalCloumn = false;
	private PlayButtomView buttomView;// 播控View

	@Override
	protected void InitView() {

		zhuanjis = new ArrayList<MusicItem>();
		tabLists = new ArrayList<TabGridItem>();
		// The adapter holds the list object itself, so later clear and addAll calls on tabLists or
		// zhuanjis followed by notifyDataSetChanged refresh the grid without setting a new
		// adapter.
		if (fromTab) {
			zja = new ZhuanJiAdapter(this, tabLists, isOffLine, isTelnet,
					devId, true);
		} else {
			zja = new ZhuanJiAdapter(this, zhuanjis, isOffLine, isTelnet, devId);
		}

		zja.setZjPlay(zjPlay);
		mGridView.setAdapter(zja);
		mGridView.setOnItemClickListener(this);
		isLoadSuccess = false;
		// Live-broadcast mode loads nothing here. TianTian takes priority over tab mode when both
		// extras are set.
		if (!isZhiBo) {
			// 判断是否为天天
			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}
		}
	}

	/**
	 * Fetches one page of the provider column. A null parse result reaches setZhanjiData, which
	 * rolls back the page move the same way a network failure does.
	 */
	private void sendMsg(int pi) {
		String page = pi + "";
		String url = HttpClentLinkNet.getInstants().getZhuanJiPath(
				providerCode, columnId, page);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							setZhanjiData(ZhuanjiParseDataUtil
									.parseZhuanJiData(String.valueOf(t)));
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoes the page change made by the pull gesture. For example, pull-up
						// from page 2 sets pageIndex to 3 with upAction 0, and a failure sets it
						// back to 2.
						if (upAction == 1) {
							pageIndex = pageIndex + 1;
						} else if (upAction == 0) {
							pageIndex = pageIndex - 1;
						}
						// The pull-to-refresh header or footer stays busy until refreshComplete is
						// called, so every exit from a request path ends with it.
						ptrFrameLayout.refreshComplete();
					}
				});
	}

	/**
	 * 发送Tab标签列表请求
	 * 
	 * @param p
	 */
	private void sendTabGridReq(int p) {
		String page = p + "";
		String url = HttpClentLinkNet.getInstants().getClassifyZhuanjiList(
				atypeId, page);

		// Local columns use their own URL with the same atypeId and page values; otherwise the
		// classify list URL is used.
		if (isLocalCloumn) {
			url = HttpClentLinkNet.getInstants().getLocalCloumnURL(atypeId,
					page);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							setTabListData(ZhuanjiParseDataUtil.parseTabGridData(String.valueOf(t)));
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (upAction == 1) {
							pageIndex = pageIndex + 1;
						} else if (upAction == 0) {
							pageIndex = pageIndex - 1;
						}
						ptrFrameLayout.refreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 如果数据类型为TabGridItem才用这个设置标签列表
	 * 
	 * @param obj
	 */
	public void setTabListData(JsonResult<TabGridItem> obj) {
		if (obj == null) {
			if (upAction == 1) {
				pageIndex = pageIndex + 1;
			} else if (upAction == 0) {
				pageIndex = pageIndex - 1;
			}
			ptrFrameLayout.refreshComplete();
		} else {
			tabs = obj;
			retMap = tabs.getRetMap();

			// The first load replaces the list and shows the failure layout if it is empty. A
			// paging load replaces the grid contents only when the new page has items, so an empty
			// page leaves the previous page on screen.
			if (upAction == -1) {
				tabLists.clear();
				tabLists.addAll(tabs.getList());
				if (tabLists.size() <= 0) {
					loadFail();
				} else {
					ptrFrameLayout.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				}
			} else {
				if (tabs.getList().size() != 0) {
					tabLists.clear();
					tabLists.addAll(tabs.getList());
				}
			}

			ptrFrameLayout.refreshComplete();

			if (tabLists != null && tabLists.size() > 0) {
				// The load timeout in LoadingTimeOutImpl checks this flag, so once any items have
				// been shown the failure layout is not forced.
				isLoadSuccess = true;
			}
			zja.notifyDataSetChanged();
		}
	}

	/**
	 * 发送期刊封面列表请求回调
	 * 
	 * @param obj
	 */
	private void setZhanjiData(JsonResult<MusicItem> obj) {
		// Handles the column and TianTian results in the same way as setTabListData handles tab
		// results, but for zhuanjis and jr.
		if (obj == null) {
			if (upAction == 1) {
				pageIndex = pageIndex + 1;
			} else if (upAction == 0) {
				pageIndex = pageIndex - 1;
			}
			ptrFrameLayout.refreshComplete();
		} else {
			jr = obj;
			// Setting retMap is what enables paging: onFooterRefresh and onHeaderRefresh only send
			// requests once retMap is non-null.
			retMap = jr.getRetMap();

			if (upAction == -1) {
				zhuanjis.clear();
				zhuanjis.addAll(jr.getList());
				if (zhuanjis.size() <= 0) {
					loadFail();
				} else {
					ptrFrameLayout.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				}
			} else {
				if (jr.getList().size() != 0) {
					zhuanjis.clear();
					zhuanjis.addAll(jr.getList());
				}
			}

			ptrFrameLayout.refreshComplete();

			if (zhuanjis != null && zhuanjis.size() > 0) {
				isLoadSuccess = true;
			}
			zja.notifyDataSetChanged();
			Log.i("luohl", "---> 专辑：属性个数：" + retMap.size() + " 专辑个数："
					+ zhuanjis.size());
		}
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhuanji);

		musichtml_back_html = (ImageView) this
				.findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);

		play_img = (ImageView) this.findViewById(R.id.play_img);

		htmltitle = (TextView) this.findViewById(R.id.htmltitle);

		function = (RelativeLayout) this.findViewById(R.id.function);
		function.setOnClickListener(this);

		isFirst = true;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// End point of the fly-to-player animation: 50 px in from the right edge of the screen, 20
		// px from the top.
		endX = dm.widthPixels - 50;

		endY = 20;

		dj_play = (ImageView) this.findViewById(R.id.sdj_play);

		// Offsets added to a tapped cover's view position to get the start point of the same
		// animation.
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);

		devId = SharePreferenceDataUtil.getSharedStringData(this,
				"devid");
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this, devId
				+ "telnet");
		// With no known device for the saved id, the adapter is told the device is offline.
		dd = FrameService.getCurrentDevice(devId, false);
		if (dd != null) {
			isOffLine = dd.isOffLine();
		} else {
			isOffLine = true;
		}
		isZhiBo = this.getIntent().getBooleanExtra("iszhibo", false);
		fromTab = this.getIntent().getBooleanExtra("fromtab", false);
		atypeId = this.getIntent().getStringExtra("atypeId");
		firstIn = this.getIntent().getBooleanExtra("firstin", false);

		isTianTian = this.getIntent().getBooleanExtra("isTT", false);

		providerCode = this.getIntent().getStringExtra("providerCode");
		providerLogo = this.getIntent().getStringExtra("providerLogo");
		columnId = this.getIntent().getStringExtra("columnId");
		titleName = this.getIntent().getStringExtra("titleName");
		providerType = this.getIntent().getStringExtra("providerType");
		noShare = getIntent().getBooleanExtra("noshare", false);
		isTab = getIntent().getBooleanExtra("isTab", false);
		isLocalCloumn = getIntent().getBooleanExtra("localCloumn", false);
		ids = getIntent().getStringExtra("ids");

		// The first request asks for page 0 with the initial-load direction, so setZhanjiData or
		// setTabListData replaces the list and can show the failure layout.
		upAction = -1;
		pageIndex = 0;
		// 获取专辑封面bitmap。
		getZhuanJiBitmap();

		zjPlay = new ZhuanJiPlay();

		biaoti = (TextView) findViewById(R.id.zj_biaoti);

		if (!StringUtils.isEmpty(titleName) && biaoti != null) {
			biaoti.setText(titleName);
		}

		loadFailLly = (LinearLayout) this.findViewById(R.id.load_fail_lly);
		loadFailLly.setOnClickListener(this);

		mGridView = (GridView) findViewById(R.id.zhuanji_pull_refresh_grid);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);

		ptrFrameLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {

				// Pull-up and pull-down are checked against mGridView rather than the frame's
				// content view, so the gestures only start when the grid is scrolled to its end or
				// start.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						mGridView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onFooterRefresh();

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {

				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onHeaderRefresh();
			}
		});

		topView = (TopView) findViewById(R.id.zhuanji_top_view);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onMenueClick() {
			}
		});
		String code = "";
		// providerCode must be non-null here, because length() is called on it. Codes longer than
		// three characters are cut to their prefix: for example "26001" gives "260", which takes
		// the second branch. A code of three or fewer characters leaves code empty, so the full
		// providerCode is used.
		if (providerCode.length() > 3) {
			code = providerCode.substring(0, 3);
		}
		
		// Tab screens always pass "-2" to the top view, whatever the provider code.
		if(isTab) {
			topView.setProCode("-2");
		} else if ("260".equals(code)) {
			topView.setProCode(code);
		} else {
			topView.setProCode(providerCode);
		}

		bottomView = (BottomView) findViewById(R.id.zhuanji_bottom_view);

		// The no-share flag wins over the first-entry flag when both extras are set.
		if (noShare) {
			bottomView.setFlag(BottomView.FLAG_NO_SHARE);
		} else if (firstIn) {
			bottomView.setFlag(1001);
		}
		bottomView.setCallback(new BottomView.BottomCallBack() {

			@Override
			public void onShareClick() {
				// The two share intents differ only in pid: TianTian lists send "1", and other
				// screens send the column id.
				if (isTianTian) {
					Intent intent = new Intent(ZhuanJiActivity.this,
							WXEntryActivity.class);
					intent.putExtra("sendtype", 2);
					intent.putExtra("providercode", providerCode);
					intent.putExtra("pid", "1");
					intent.putExtra("providerName", titleName);
					intent.putExtra("picdata", picData);
					intent.putExtra("wxshare", titleName);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ZhuanJiActivity.this,
							WXEntryActivity.class);
					intent.putExtra("sendtype", 2);
					intent.putExtra("providercode", providerCode);
					intent.putExtra("pid", columnId);
					intent.putExtra("providerName", titleName);
					intent.putExtra("picdata", picData);
					intent.putExtra("wxshare", titleName);
					startActivity(intent);
				}
			}

			@Override
			public void onHomeClick() {
				Intent intent = new Intent(ZhuanJiActivity.this,
						MainActivitys.class);
				// CLEAR_TOP brings back an existing main activity and drops the screens above it,
				// and finish() also removes this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onSearchClick() {
				Intent intent = new Intent();
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("providerName", titleName);
				intent.setClass(ZhuanJiActivity.this, SearchActivity1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.new_push_right_in,
						R.anim.new_push_left_out);
			}
		});

		// Set after the bottom view setup but before any item click or play, so TianTian screens
		// always pass provider type "1" on.
		if (isTianTian) {
			providerType = "1";
		}

		// Highlights the album the device is playing; it is unregistered in onDestroy.
		curPlay = new CurrentPlayReceiver();
		IntentFilter iFilter = new IntentFilter("ksyt_android.playmsg.info");
		registerReceiver(curPlay, iFilter);
		
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	/**
	 * Runs the play indicator only when the latest play info belongs to the selected device, that
	 * device is known and online, and its state is "PLAYING". Every other case stops it.
	 */
	private void startOrStopAnim() {
		DeviceDisplay device = FrameService.getCurrentDevice(
				DeviceUtil.getInstance(this).getCurDeviceId(), false);
		if (soundbox != null) {
			if (StringUtils.isNotEmpty(soundbox.getDeviceid())
					&& soundbox.getDeviceid().equals(
							DeviceUtil.getInstance(this).getCurDeviceId())) {
				if (device != null && !device.isOffLine()) {
					if ("PLAYING".equals(soundbox.getState())) {
						startAnim();
					} else {
						stopAnim();
					}
				} else {
					stopAnim();
				}
			} else {
				stopAnim();
			}
		} else {
			stopAnim();
		}
	}

	/**
	 * 开始动画
	 */
	public void startAnim() {
		// The drawable is taken from play_img on first use and cached. The cast needs play_img's
		// drawable to be an AnimationDrawable, and setOneShot(false) makes it loop until stopAnim.
		if (animationDrawable != null) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		} else {
			if (play_img != null) {
				animationDrawable = ((AnimationDrawable) play_img
						.getDrawable());
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}
		}
	}

	/**
	 * 停止动画
	 */
	private void stopAnim() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Tab items open the album detail screen straight away. If this screen has no columnId, it
		// takes the first clicked album id, which later share intents then use as pid.
		if (fromTab) {
			TabGridItem item = tabLists.get(arg2);
			Intent intent = new Intent(ZhuanJiActivity.this,
					SingleActivity.class);
			intent.putExtra("zjId", item.getAlbumId());
			intent.putExtra("zjName", item.getAlbumName());
			intent.putExtra("zjPic", item.getLogoUrl());
			intent.putExtra("soncount", item.getCount());
			intent.putExtra("providerCode", item.getProviderId());
			intent.putExtra("providerName", item.getProviderName());
			intent.putExtra("titleName", item.getAlbumName());
			intent.putExtra("providerType", providerType);
			intent.putExtra("providerLogo", item.getLogoUrl());
			if (columnId == null || columnId.equals("")) {
				columnId = item.getAlbumId();
			}
			intent.putExtra("clumnId", item.getAlbumId());
			if (isTab) {
				intent.putExtra("isTab", true);
			}
			// Two user actions are reported for each album opened, one with "0" and one with the
			// ids extra.
			UploadUserAction.UploadAction("0", item.getAlbumId(),
					item.getProviderId(), "3", "ZhuanJiActivity_1", "5");

			UploadUserAction.UploadAction(ids, item.getAlbumId(),
					item.getProviderId(), "13", "ZhuanJiActivity_1");
			startActivity(intent);
		} else {
			MusicItem mi = zhuanjis.get(arg2);
			Log.i("luohl", "---> 进入详情：" + mi.getType());

			// Column items choose a screen by type: "1" opens a music list, "2" opens another
			// instance of this activity for the sub-column, and "3" opens the album detail screen.
			// Other types do nothing.
			if ("1".contains(mi.getType())) {
				Intent intent1 = new Intent(this, MusicListActivity.class);
				intent1.putExtra("providerCode", providerCode);
				intent1.putExtra("columnId", mi.getId());
				intent1.putExtra("columnType", mi.getType());
				intent1.putExtra("titleName", titleName);
				intent1.putExtra("providerLogo", mi.getLogoUrl());
				startActivity(intent1);
			} else if ("2".contains(mi.getType())) {
				Intent intent = new Intent(ZhuanJiActivity.this,
						ZhuanJiActivity.class);
				intent.putExtra("providerCode", mi.getProviderCode());
				intent.putExtra("columnId", mi.getId());
				intent.putExtra("columnType", mi.getType());
				intent.putExtra("titleName", mi.getName());
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", mi.getLogoUrl());
				startActivity(intent);

			} else if ("3".equals(mi.getType())) {// 进入详情
				Intent intent = new Intent(ZhuanJiActivity.this,
						SingleActivity.class);
				intent.putExtra("zjId", mi.getId());
				intent.putExtra("zjName", mi.getName());
				intent.putExtra("zjPic", mi.getLogoUrl());
				intent.putExtra("soncount", mi.getSonCount());
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("titleName", titleName);
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", mi.getLogoUrl());
				intent.putExtra("clumnId", mi.getId());

				UploadUserAction.UploadAction("0", mi.getId(), providerCode,
						"3", "ZhuanJiActivity_2");
				UploadUserAction.UploadAction(ids, mi.getId(), providerCode,
						"13", "ZhuanJiActivity_1");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retrying keeps the current pageIndex and upAction, so it repeats the request that
		// failed.
		case R.id.load_fail_lly:
			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}

			break;
		case R.id.musichtml_back_html:
			finish();

			break;
		case R.id.function:
			String deviceId = SharePreferenceDataUtil.getSharedStringData(this,
					"devid");

			// Stores the current device in the shared device field, which PlayList1.doInBackground
			// checks before sending a play command.
			device = FrameService.getCurrentDevice(deviceId, false);
			if (device != null) {
				SoundBoxInfo playInfo = DeviceInfoListener
						.getCurrentPlayInfo(deviceId);

				if (playInfo != null) {
					playInfo.getColumnId();
					playInfo.getProviderCode();
				}
			}

			Intent intent = new Intent(ZhuanJiActivity.this,
					PlayOnDemandActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.new_push_right_in,
					R.anim.new_push_left_out);

			break;

		default:
			break;
		}
	}

	/**
	 * 向下更新
	 */
	public void onFooterRefresh() {

		// The next page is only fetched after a list response has set retMap; otherwise the footer
		// is simply closed.
		if (retMap != null) {

			pageIndex++;
			upAction = 0;
			if (isTianTian) {
				sendTianTianMsg(pageIndex);
			} else if (fromTab) {
				sendTabGridReq(pageIndex);
			} else {
				sendMsg(pageIndex);
			}

		} else {
			ptrFrameLayout.refreshComplete();
		}
		Log.i("test", "向下更新");
	}

	/**
	 * 向上更新
	 */
	public void onHeaderRefresh() {

		if (retMap != null) {

			// Page 0 is the first page, so pulling down there only closes the header. For example,
			// from page 1 it requests page 0 with upAction 1.
			if (pageIndex > 0) {
				pageIndex--;
				upAction = 1;
				if (isTianTian) {
					sendTianTianMsg(pageIndex);
				} else if (fromTab) {
					sendTabGridReq(pageIndex);
				} else {
					sendMsg(pageIndex);
				}
			} else {
				// 刷新完成
				ptrFrameLayout.refreshComplete();
			}
		} else {
			ptrFrameLayout.refreshComplete();
		}
		Log.i("test", "向上更新");
	}

	/**
	 * Called by the adapter's play button for a cover. It stores where the tap happened and which
	 * item it was, then fetches that album's first page of songs.
	 */
	public class ZhuanJiPlay implements ZhuanJiAdapter.IZhuanJiPaly {

		@SuppressLint("NewApi")
		@Override
		public void play(String jzid, int pos, View view) {
			startX = (int) view.getX() + intervalX;
			startY = (int) view.getY() + intervalY;
			// playPos is set before the asynchronous request so that setXiangQingData and the
			// receivers read the same item; a later tap before the response returns changes it.
			playPos = pos;

			if (fromTab) {
				if (tabLists != null) {
					zjId = jzid;
					getXiangQingReq(tabLists.get(playPos).getProviderId(),
							tabLists.get(playPos).getAlbumId(), devId, 0);
				}
			} else {
				if (zhuanjis != null) {
					zjId = jzid;
					getXiangQingReq(zhuanjis.get(playPos).getProviderCode(),
							zhuanjis.get(playPos).getId(), devId, 0);
				}

			}

		}
	}

	/**
	 * Index in the current list of the album being played or highlighted; CurrentPlayReceiver also
	 * moves it to follow the device.
	 */
	private int playPos;

	private void getXiangQingReq(String providerCode, String columnId,
			String devId, int pageInd) {
		// The album id goes in as pid. The result arrives through the AlbumDetails callback rather
		// than a return value, and a failure only shows a message.
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex(pageInd + "");
		rp.setDevId(devId);

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();

		albumUtil
				.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

					@Override
					public void setAlbumDetails(JsonResult<SingleSong> jsonList,
							boolean isSuccess) {
						if (isSuccess) {
							setXiangQingData(jsonList);
						} else {
							DialogShow
									.showMessage(ZhuanJiActivity.this, "播放失败");
						}
					}
				});
		albumUtil.getAbumDetails(rp);
	}

	private void setXiangQingData(JsonResult<SingleSong> obj) {
		jr1 = obj;
		// This replaces the page result map with the album detail map, so the paging gate in
		// onFooterRefresh and onHeaderRefresh now sees the detail response.
		retMap = jr1.getRetMap();
		songCount = retMap.get("count");
		zjName = retMap.get("columnName");
		dyId = retMap.get("subscribeId");
		String isD = retMap.get("isSubscribe");
		// "-1" and "0" mean not subscribed, and "1" means subscribed. Any other value leaves isDy
		// as it was from the last album.
		if ("-1".equals(isD) || "0".equals(isD)) {
			isDy = false;
		} else if ("1".equals(isD)) {
			isDy = true;
		}

		if (jr1.getList().size() != 0) {
			sss.clear();
			sss.addAll(jr1.getList());
		}

		// Index 0 makes PlayList1 send the first songs of the album, up to three, instead of a
		// window around a pressed song.
		pressIndex = 0;

		// When the current device id is LOCAL_PLAY_FLAG, the first song plays through MyPlayer on
		// this device. Otherwise PlayList1 sends the list to the remote device. The column fields
		// for this are read at playPos from tabLists in tab mode, else from zhuanjis.
		if (DeviceUtil.getInstance(this).getCurDeviceId()
				.equals(Constants.LOCAL_PLAY_FLAG)) {
			if (sss != null && sss.size() > 0) {

				Constants.curSongList.clear();
				Constants.curSongList.addAll(sss);
				Constants.curSong = sss.get(0);
				if (fromTab) {
					Constants.curColumnId = tabLists.get(playPos).getAlbumId();
					Constants.curColumnName = tabLists.get(playPos).getAlbumName();
					Constants.curProCode = tabLists.get(playPos).getProviderId();
					Constants.curProName = tabLists.get(playPos).getProviderName();
					Constants.curPlayLogo = tabLists.get(playPos).getLogoUrl();
				} else {
					Constants.curColumnId = zhuanjis.get(playPos).getId();
					Constants.curColumnName = zhuanjis.get(playPos).getName();
					Constants.curProCode = zhuanjis.get(playPos).getProviderCode();
					Constants.curProName = zhuanjis.get(playPos).getProviderName();
					Constants.curPlayLogo = zhuanjis.get(playPos).getLogoUrl();
				}
				Constants.curSongUrl = sss.get(0).getPlayUrl();
				Constants.curSongName = sss.get(0).getSongName();
				com.dravovel.xlyt.components.service.PlayRuntimeVariable.currentPlayType = com.dravovel.xlyt.components.service.PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
				MyPlayer.getInstance(this).mPlay(this, 0);
			}
		} else {
			if (DeviceState.isDeviceState(this)) {
				// The two arguments are passed unchanged to the device play call as params[0] and
				// params[1].
				new PlayList1().execute(1, 0);

			}
		}

		// The play report reads the album at playPos from the list of the current mode, the same
		// as the Constants fields set above.
		if (sss != null && sss.size() > 0) {
			UploadUserAction.UploadAction("0", fromTab ? tabLists.get(playPos).getAlbumId() : zhuanjis.get(playPos).getId(),
							fromTab ? tabLists.get(playPos).getProviderId() : zhuanjis.get(playPos).getProviderCode(), "3",
							"ChoicenessGridViewAdapter_1", "5");
		}

	}

	/**
	 * 获取专辑对应的图片。
	 */
	private void getZhuanJiBitmap() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!StringUtils.isEmpty(providerLogo)) {
					// The logo is scaled to 75 by 75 before being turned into bytes. Any failure
					// while scaling or converting is ignored, and picData stays null.
					Bitmap bp = ImageUtil.getBitmapByUrl(providerLogo);
					if (bp != null) {
						try {
							Bitmap bp1 = ImageUtil.zoomBitmap(bp, 75, 75);
							picData = Util.bmpToByteArray(bp1, false);
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}

	private boolean updatePos;

	public void startAnimation(View view, int startX, int startY, int endX,
			int endY, long dura) {}

	private CurrentPlayReceiver curPlay;

	/**
	 * Looks for the first item in zhuanjis whose id equals the playing column id. The highlight
	 * only moves, and the grid only redraws, when that index is different from playPos. tabLists
	 * is not searched.
	 */
	public class CurrentPlayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			SoundBoxInfo info = (SoundBoxInfo) intent
					.getSerializableExtra("info");
			 if(info!=null) {
			 updatePos=false;
			 if(zhuanjis!=null&&zja!=null&&zhuanjis.size()>0){
			 for(int i=0;i<zhuanjis.size();i++){
			 if(zhuanjis.get(i).getId().equals(info.getColumnId())){
			 if(playPos==i){
			 updatePos=false;
			 break;
			 }else{
			 playPos=i;
			 updatePos=true;
			 break;
			 }
			 }
			 }
			 if(updatePos){
			 zja.setSelectId(playPos);
			 zja.notifyDataSetChanged();
			 }
			 }
			
			 }

		}

	}

	/**
	 * Runs in two steps: onPreExecute builds songsJson on the UI thread, then doInBackground sends
	 * it to the selected device.
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// In tab mode the provider code is taken from the first tab item, whichever item is
			// being played.
			if (fromTab) {
				if (tabLists != null && tabLists.size() > 0) {
					providerCode = tabLists.get(0).getProviderId();
				}
			}
			songsJson = "{\"con\":[";
			if (sss != null && sss.size() > 0) {
				providerName = sss.get(0).getProviderName();
			}

			// With pressIndex 0, more than three songs sends the first three; three or fewer sends
			// them all. For example, two songs give "{\"con\":[s0,s1]}", and no songs give
			// "{\"con\":[]}".
			if (pressIndex == 0) {
				try {
					if (sss.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong ss = sss.get(i);
							if (i != 2) {
								songsJson += SongJsonUtil.genJsonStr(ss) + ",";
							} else {
								songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
							}
						}
					} else {
						if (sss.isEmpty()) {
							songsJson += "]}";
						}
						for (int i = 0; i < sss.size(); i++) {
							SingleSong ss = sss.get(i);
							if (i != sss.size() - 1) {
								songsJson += SongJsonUtil.genJsonStr(ss) + ",";
							} else {
								songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Otherwise a window of up to five songs is sent, from pressIndex-3 to
				// pressIndex+1, each guarded against the list ends. For example, pressIndex 4 with
				// ten songs gives s1,s2,s3,s4,s5, with "]}" after s5.
				try {
					if ((pressIndex - 2 - 1) >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss
								.get(pressIndex - 2 - 1))
								+ ",";
					} else {

					}

					if ((pressIndex - 1 - 1) >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss
								.get(pressIndex - 1 - 1))
								+ ",";
					} else {

					}
					if ((pressIndex - 1) >= 0) {
						if (pressIndex == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss
									.get(pressIndex - 1))
									+ "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss
									.get(pressIndex - 1))
									+ ",";
						}
					}
					if (pressIndex == sss.size()) {

					} else {
						if (pressIndex + 1 == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss
									.get(pressIndex)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss
									.get(pressIndex)) + ",";
						}
					}
					if ((pressIndex + 1) <= sss.size()) {
						if (pressIndex + 1 == sss.size()) {

						} else {
							songsJson += SongJsonUtil.genJsonStr(sss
									.get(pressIndex + 1))
									+ "]}";
						}

					} else {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			// With no current device, no command is sent and the result is false, so onPostExecute
			// shows the failure message.
			if (device != null && device.getDevice() != null) {
				String pN = "";
				String zN = "";
				// Names are URL-encoded as UTF-8; an empty or null name is sent as an empty
				// string.
				try {
					if (StringUtils.isNotEmpty(providerName)) {
						pN = URLEncoder.encode(providerName, "utf-8");
					}
					if (StringUtils.isNotEmpty(zjName)) {
						zN = URLEncoder.encode(zjName, "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				String dId = SharePreferenceDataUtil.getSharedStringData(
						ZhuanJiActivity.this, "devid");
				if (sss != null) {
					try {
						// Subscribed albums are played by subscription id alone. Others send the
						// provider, names, album id, song JSON and song count.
						if (!isDy) {
							suc = DeviceControlImpl.getInstance(dId)
									.playSpecial(providerCode, pN, zjId, zN,
											songsJson, params[0], params[1],
											songCount);
						} else {
							Log.i("test", "播放订阅。。。");
							suc = DeviceControlImpl
									.getInstance(dId)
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
				// On success the play type "2" is saved and the played album is highlighted in the
				// grid.
				SharePreferenceDataUtil.setSharedStringData(
						ZhuanJiActivity.this, "type", "2");
				zja.setSelectId(playPos);
				zja.notifyDataSetChanged();
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
			} else {
				DialogShow.showMessage(ZhuanJiActivity.this, "播放失败");
				Log.i("test", "播放专辑失败...");
			}

			super.onPostExecute(result);
		}

	}

	@Override
	protected void onResume() {

		isFirst = false;
		if (topView != null) {
			// Registered here and unregistered in onPause, so the top view only listens while the
			// screen is in front.
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			if (!StringUtils.isEmpty(titleName) && biaoti != null) {
				topView.setSpecial(titleName);
			} else {
				topView.setSpecial("");
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (topView != null) {
			topView.unregisterReceiverTopView();

		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in LoadFram. The play-info receiver is only unregistered if
		// it was set.
		unregisterReceiver(curPlay);
		zhuanjis.clear();
		topView.setSpecialCancel();
		if (playInfoReceiver != null) {
			unregisterReceiver(playInfoReceiver);
			playInfoReceiver = null;
		}
		if(buttomView!=null){
			buttomView.cancelReceiver();
		}
		
		// Reports the user leaving the module with action "3", then clears the shared module id
		// and name so later reports do not reuse them.
		UserBehaviourHttp.User_Modules("3", UserBehaviourHttp.modulesId,
				UserBehaviourHttp.modulesName);
		UserBehaviourHttp.modulesId = "";
		UserBehaviourHttp.modulesName = "";

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				// Only jr is checked, which is the column result set by setZhanjiData.
				if (jr != null && jr.getList().size() > 0) {
					ptrFrameLayout.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				} else {
					ptrFrameLayout.setVisibility(View.GONE);
					loadFailLly.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置加载失败
	 */
	private void loadFail() {
		// Posting through mHandler runs the view change on the thread the handler was created
		// with, the UI thread here, so loadFail can also be called from the loading-timeout
		// callback.
		Message msg = new Message();
		msg.what = 1000;
		mHandler.sendMessage(msg);
	}

	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {
		@Override
		public void loadTimeout() {
			// The failure layout is shown only if no page has produced items yet.
			if (!isLoadSuccess) {

				loadFail();
			}
		}
	}

	/**
	 * 发送天天动听相关消息.
	 * 
	 * @param pageIndex
	 */
	private void sendTianTianMsg(int pageIndex) {
		String url = null;
		// Only these four provider codes have a URL; any other code leaves url null.
		if ("26001".equals(providerCode)) {//天天听-热门歌曲
			url = HttpClentLinkNet.getInstants().getTianTianHotSong(pageIndex);
		} else if ("26003".equals(providerCode)) {//天天听-热门排行
			url = HttpClentLinkNet.getInstants().getTianTianHotRank(pageIndex);
		} else if ("26005".equals(providerCode)) {//天天听-热门歌手
			url = HttpClentLinkNet.getInstants().getTianTianSinger(pageIndex);
		} else if ("26004".equals(providerCode)) {//天天听-分类歌单
			url = HttpClentLinkNet.getInstants()
					.getTianTianClassify(pageIndex);
		}

		FinalHttp httpGet = new FinalHttp();
		// Uses its own FinalHttp client instead of the shared HttpClentLinkNet sender. An empty
		// response string is not parsed, so it leaves the list, the page and the refresh state
		// unchanged.
		httpGet.get(url, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String result = String.valueOf(t);
				if (!StringUtils.isEmpty(result)) {
					parseTTData(result);
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("error", "加载天天动听热门出错...");
				if (upAction == 1) {
					// The parameter pageIndex hides the field, so the rollback has to name the
					// activity's field directly.
					ZhuanJiActivity.this.pageIndex = ZhuanJiActivity.this.pageIndex + 1;
				} else if (upAction == 0) {
					ZhuanJiActivity.this.pageIndex = ZhuanJiActivity.this.pageIndex - 1;
				}
				ptrFrameLayout.refreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * TianTian responses are parsed into MusicItem results and then handled exactly like column
	 * pages.
	 */
	public void parseTTData(String str) {
		JsonResult<MusicItem> result = null;
		result = TTParseUtil.parseTTHotData(str);
		setZhanjiData(result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			}
		}
		// The menu key is consumed here, and every other key, back included, goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private class PlayMsgInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Reads the latest play info for the selected device. A null result throws when
				// its device id is read, and the exception is ignored, so no animation change
				// happens.
				soundbox = DeviceInfoListener
						.getCurrentPlayInfo(DeviceUtil.getInstance(
								ZhuanJiActivity.this).getCurDeviceId());
				if (DeviceUtil.getInstance(ZhuanJiActivity.this).getCurDeviceId()
						.equals(soundbox.getDeviceid())) {
					startOrStopAnim();
				}
			} catch (Exception e) {
			}
		}
	}

	private SoundBoxInfo soundbox = null;

	private PlayMsgInfoReceiver playInfoReceiver = null;
}
