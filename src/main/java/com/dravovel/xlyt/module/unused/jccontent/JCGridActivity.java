/*
 * Shows one column's albums as a paged grid loaded from the server, and lets the user open an
 * album or play it on the current device. LoadFram reads the intent extras and the device state,
 * sets up the pull-to-refresh frame, the top and bottom bars and a playback broadcast receiver.
 * InitView uses the views and zjPlay that LoadFram creates, then requests page pageIndex. The
 * request callback parses the reply into jr, and getUIData puts that page into the grid. upAction
 * and pageIndex record which pull started a request, so a failure can undo the page step. Tapping
 * an album's play control goes through ZhuanJiPlay, getXiangQingReq and setXiangQingData to
 * PlayList1, which builds a short song list and starts playback through DeviceControlImpl.
 */
package com.dravovel.xlyt.module.unused.jccontent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiAdapter;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.DialogShow;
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

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class JCGridActivity extends CActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**加载失败的消息*/
	private static final int LOAD_DATA_FAIL = 1000;

	private DisplayMetrics dm;
	/**
	 * Target point passed to startAnimation. X follows the screen width, e.g. 1080 px wide gives
	 * endX 1030; Y is fixed at 20.
	 */
	private int endX,endY;
	/**点击声波图标*/
	private ImageView dj_play;
	private JCCurrentPlayReceiver curPlay;
	/**
	 * Set by the receiver, and true only when the playing column has moved to a different grid
	 * index than playPos.
	 */
	private boolean updatePos;
	/**
	 * Built in PlayList1.onPreExecute as {"con":[...]} and sent to the device in doInBackground.
	 */
	private String songsJson="";
	/**需要调整的值*/
	private int intervalX,intervalY;
	/**进入详情页数据的实体类*/
	private JsonResult<SingleSong> jr1;
	private String providerName,zjName,dyId,zjId,songCount;
	private boolean isDy;
	private  HashMap<String,String> retMap;
	private GridView mGridView;
	private LinearLayout loadFailLly;
	private PtrClassicFrameLayout ptrFrameLayout;
	private TopView topView;
	String titleName,providerType,clumnId;
	TextView biaoti;
	String providerLogo;
	boolean noShare,isTab;
	private String providerCode;
	private BottomView bottomView;
	private String devId;
	private HashMap<String,String> retMap1;
	/**
	 * Position in sss around which PlayList1 picks songs; setXiangQingData resets it to 0 before
	 * each play.
	 */
	private int pressIndex;
	private JsonResult<MusicItem> jr;
	private ArrayList<MusicItem> zhuanjis;
	private JCGridAdapter zja;
	private ZhuanJiPlay zjPlay;
	private DeviceDisplay dd;
	/**
	 * Either isTelnet or isOffLine puts the adapter into offline mode; isFirst is true from
	 * LoadFram until the first onResume.
	 */
	private boolean isTelnet,isOffLine,isFirst;
	/**
	 * -1 means the first request, 0 a footer pull (next page) and 1 a header pull (previous page).
	 * Both getUIData and onFailure branch on it.
	 */
	private byte upAction;
	private int pageIndex;
	/**
	 * Grid index of the album that is playing or was just tapped; the adapter highlights it
	 * through setSelectId.
	 */
	private int playPos;
	private int startX,startY;
	/**
	 * Songs of the album last fetched by getXiangQingReq; PlayList1 reads from it.
	 */
	private ArrayList<SingleSong> sss = new ArrayList<SingleSong>();

	/**
	 * Built on the main thread, so loadFail can post to it from any callback and the visibility
	 * changes run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FAIL:
				// jr only ever holds a reply that passed the check in onSuccess. A failed pull
				// therefore keeps the grid if the last good page had items, and shows the retry
				// panel otherwise.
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

	
	@Override
	protected void InitView() {
		zhuanjis = new ArrayList<MusicItem>();
		zja = new JCGridAdapter(this,zhuanjis);
		zja.setZjPlay(zjPlay);
		// Offline mode is chosen once here; later device changes do not reach the adapter.
		if(isTelnet||isOffLine){
			zja.setOffLine(true);
		}
		mGridView.setAdapter(zja);
		mGridView.setOnItemClickListener(this);
		//请求网络
		sendMsg(pageIndex);
	}
	
	private void sendMsg(int pi) {
		String index=pi+"";
		// The page number is sent as a decimal string together with the column id.
		String url = HttpClentLinkNet.getInstants().getJingCaiTypePath(clumnId,index);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String str = "";
				if(t!=null){
					str = String.valueOf(t);
				}
				// A response that cannot be read counts as a failed request.
				JsonResult<MusicItem> result = parseZhuanjiData(str);
				// parseZhuanjiData returns a bare JsonResult when parsing throws. A reply without
				// "con", for instance, has retMap set but list null, and is routed into onFailure
				// with errorNo 0 so the page step is undone.
				if (result.getRetMap() == null || result.getList() == null) {
					onFailure(null, 0, str);
					return;
				}
				// jr is assigned only after validation, so getUIData and mHandler never see a
				// half-parsed reply.
				jr = result;
				getUIData();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// This undoes the page step taken before the request: a header pull decremented
				// pageIndex and a footer pull incremented it. The first request (upAction -1)
				// leaves it unchanged and shows the retry panel.
				if (upAction==1) {
					pageIndex++;
				}else if (upAction==0) {
					pageIndex--;
				}else {
					loadFail();
				}
				// Ends any pull animation in every branch, including the first load where none was
				// started.
				ptrFrameLayout.refreshComplete();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhuanji);
		
		isFirst = true;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 这个算和屏幕大小走
		endX = dm.widthPixels-50;
		endY = 20;
		// 获取布局中的view元素
		dj_play = (ImageView) findViewById(R.id.sdj_play);
		// getDimension returns pixels for the device density; the cast drops the fraction. The
		// results are added to the tapped view's position in ZhuanJiPlay.
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);
		// 实例化专辑点击播放接口
		zjPlay = new ZhuanJiPlay();
		
		devId = SharePreferenceDataUtil.getSharedStringData(
				this, "devid");
		// The telnet flag is stored per device, under the device id followed by "telnet".
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this, devId
				+ "telnet");
		// With no current device the page treats itself as offline.
		dd = FrameService.getCurrentDevice(devId, false);
		if (dd != null) {
			isOffLine = dd.isOffLine();
		} else {
			isOffLine = true;
		}
		
		// Starting at -1 makes the first reply replace the list, and makes a failed first request
		// show the retry panel instead of shifting pageIndex.
		upAction = -1;
		pageIndex = 0;
		
		mGridView = (GridView) findViewById(R.id.zhuanji_pull_refresh_grid);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler2(){

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				// Load-more is offered only when the grid cannot scroll further down; pull-down
				// likewise needs the grid at its top.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mGridView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				JCGridActivity.this.onFooterRefresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				JCGridActivity.this.onHeaderRefresh();
			}

		});
		
		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		loadFailLly.setOnClickListener(this);
		
		titleName = getIntent().getStringExtra("titleName");
		providerType = getIntent().getStringExtra("providerType");
		clumnId = getIntent().getStringExtra("clumnId");
		providerCode = getIntent().getStringExtra("providercode");
		providerLogo = getIntent().getStringExtra("providerLogo");
		noShare = getIntent().getBooleanExtra("noshare", false);
		isTab = getIntent().getBooleanExtra("isTab", false);
		
		biaoti = (TextView) findViewById(R.id.zj_biaoti);
		if (!StringUtils.isEmpty(titleName)&&biaoti!=null) {
			biaoti.setText(titleName);
		}
		
		
		topView = (TopView) findViewById(R.id.zhuanji_top_view);
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {

			}

		});

		bottomView = (BottomView) findViewById(R.id.zhuanji_bottom_view);
		if (noShare) {
			bottomView.setFlag(BottomView.FLAG_NO_SHARE);
			topView.setProCode("-2");
		}else{
			bottomView.setFlag(-1);
			topView.setProCode(providerCode);
		}
		
		// This runs after the noShare branch and overrides its setProCode. For example, noShare
		// false with isTab true ends with "-2".
		if(isTab){
			topView.setProCode("-2");
		}else{
			topView.setProCode(providerCode);
		}

		bottomView.setCallback(new BottomView.BottomCallBack() {
			@Override
			public void onShareClick() {
				byte[] picData = null;
				// picData stays null when no logo URL was passed in.
				if (!StringUtils.isEmpty(providerLogo)) {
					Bitmap bm = ImageUtil.getBitmapByUrl(providerLogo);
					picData = ImageUtil.Bitmap2Bytes(bm);
				}
				Intent intent = new Intent(JCGridActivity.this,
						WXEntryActivity.class);
				intent.putExtra("sendtype", 2);
				intent.putExtra("providercode", providerCode);
				intent.putExtra("pid", clumnId);
				intent.putExtra("providerName", titleName);
				intent.putExtra("picData", picData);
				startActivity(intent);
			}

			@Override
			public void onHomeClick() {
				Intent intent1 = new Intent(JCGridActivity.this,
						MainActivitys.class);
				// FLAG_ACTIVITY_CLEAR_TOP makes the main screen come back on top of the task, and
				// finish removes this page as well.
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 关键的一句，将新打开的Activity任务栈置于栈顶
				startActivity(intent1);
				finish();
			}

			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onSearchClick() {
			}

		});

		// Registered here and unregistered in onDestroy; each "ksyt_android.playmsg.info"
		// broadcast can move the playing highlight.
		curPlay = new JCCurrentPlayReceiver();
		IntentFilter iFilter = new IntentFilter("ksyt_android.playmsg.info");
		this.registerReceiver(curPlay, iFilter);
	
	}
	
	public class LoadingTimeOutImpl  implements DialogUtils.LoadingTimeOut{

		@Override
		public void loadTimeout() {
			loadFail();
		}
		
	}

	public class JCCurrentPlayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			SoundBoxInfo info = (SoundBoxInfo) intent.getSerializableExtra("info");
			if (info!=null) {
				updatePos = false;
				if (zhuanjis != null && zja != null && zhuanjis.size()>0) {
					for (int i = 0; i < zhuanjis.size(); i++) {
						// Matches the broadcast's column id against the album ids on the current
						// page only. If no album matches, updatePos stays false and the grid is
						// left as it is.
						if (zhuanjis.get(i).getId().equals(info.getColumnId())) {
							// 播放的是同一专辑的歌曲，按钮状态不变
							if (playPos == i) {
								updatePos = false;
							} else {
								playPos = i;
								updatePos = true;
							}
							break;
						}
					}
					
					if (updatePos) {
						zja.setSelectId(playPos);
						zja.notifyDataSetChanged();
					}
				}
				
			}
		}
		
	}
	

	/** 实现专辑的播放按钮的动画效果接口 */
	public class ZhuanJiPlay implements ZhuanJiAdapter.IZhuanJiPaly {

		@Override
		@SuppressLint("NewApi")
		public void play(String id, int pos, View view) {
			// Start point for the fly-to animation, taken from the tapped view's position inside
			// its parent plus the dimension offsets.
			startX = (int) view.getX() + intervalX;
			startY = (int) view.getY() + intervalY;

			playPos = pos;
			if (zhuanjis != null) {
				zjId = id;
				// Details are always requested for page 0 of the album, using the tapped item's
				// provider code and id.
				getXiangQingReq(zhuanjis.get(playPos).getProviderCode(),
						zhuanjis.get(playPos).getId(), devId, 0);
			}
		}

	}
	



	
	/**
	 * 点击事件跳转跳转到单辑详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	
		// position indexes the current page only, because zhuanjis holds a single page at a time.
		MusicItem mi = zhuanjis.get(position);
		
		Log.i("luohl", "---> 分类进入专辑详情...");
		Intent intent = new Intent(this,
			SingleActivity.class);
		intent.putExtra("zjId", mi.getId());
		intent.putExtra("zjName", mi.getName());
		intent.putExtra("zjPic", mi.getLogoUrl());
		intent.putExtra("providerCode", mi.getProviderCode());
		intent.putExtra("titleName", mi.getName());
		intent.putExtra("providerName", mi.getProviderName());
		intent.putExtra("providerType", providerType);
		intent.putExtra("providerLogo", providerLogo);
		intent.putExtra("clumnId", clumnId);
		if(isTab){
			intent.putExtra("isTab", true);
		}
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_lly:
			// Retries the same page. upAction keeps its last value, so a retry after a failed
			// first load is still handled as a first request.
			sendMsg(pageIndex);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(curPlay);
		zhuanjis.clear();
	}
	
	private void getUIData() {
		retMap = jr.getRetMap();
		
		if (upAction==-1) {//第一次请求
			zhuanjis.clear();
			// A first page of zero or one item posts the failure message, but the items are still
			// added. With one item the handler sees jr's list size 1 and keeps the grid; with zero
			// it shows the retry panel.
			if (jr.getList().size()<=1) {
				loadFail();
			}
			zhuanjis.addAll(jr.getList());
		}else if (jr.getList().size() != 0) {
			zhuanjis.clear();//加载更多---重要,必须有元素;刷新---两者都有元素
			zhuanjis.addAll(jr.getList());
		}else if (upAction==0) {
			// An empty page past the last one: stay on the page shown.
			pageIndex--;
		}
		// The log below reads retMap.size(), which is safe here because onSuccess has already
		// rejected a null retMap.
		ptrFrameLayout.refreshComplete();
		zja.notifyDataSetChanged();
		Log.i("luohl", "---> 专辑：属性个数：" + retMap.size()
				+ " 专辑个数：" + zhuanjis.size());
	} 

	
	/**
	 * JSONObject.getString throws on a missing key. Any of the five header fields, or any of the
	 * five required item fields, being absent aborts the parse, leaving the list unset;
	 * providerCode alone is optional.
	 */
	private JsonResult<MusicItem> parseZhuanjiData(String js) {
		JsonResult<MusicItem> jrcato = new JsonResult<MusicItem>();

		try {
			JSONObject cp = new JSONObject(js);
			ArrayList<MusicItem> cis = new ArrayList<MusicItem>();

			HashMap<String, String> retmap = new HashMap<String, String>();

			retmap.put("rt", cp.getString("rt"));
			retmap.put("perPage", cp.getString("perPage"));
			retmap.put("currentPage", cp.getString("currentPage"));
			retmap.put("count", cp.getString("count"));
			retmap.put("totalPage", cp.getString("totalPage"));
			jrcato.setRetMap(retmap);

			JSONArray cplist = cp.getJSONArray("con");

			for (int i = 0; i < cplist.length(); i++) {
				JSONObject cpitem = cplist.getJSONObject(i);

				MusicItem cato = new MusicItem();
				cato.setId(cpitem.getString("columnId"));
				cato.setName(cpitem.getString("columnName"));
				cato.setProviderName(cpitem.getString("providerName"));
				cato.setLogoUrl(cpitem.getString("columnIcon"));
				cato.setSonCount(cpitem.getString("count"));
				if(cpitem.has("providerCode"))
				cato.setProviderCode(cpitem.getString("providerCode"));

				cis.add(cato);
			}

			jrcato.setList(cis);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jrcato;
	}
	
	/**
	 * Posts through mHandler so the views can be toggled from callbacks and timeouts alike.
	 */
	private void loadFail() {
		Message msg = new Message();
		msg.what = LOAD_DATA_FAIL;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			
		}

		// The menu key is consumed here so it has no effect on this page; every other key takes
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void onHeaderRefresh() {
		if (retMap != null) {
			// Going back stops at page 0; at page 0 the pull only ends its animation.
			if (pageIndex>0) {
				upAction=1;
				pageIndex--;
				sendMsg(pageIndex);
			}else{
				ptrFrameLayout.refreshComplete();//刷新完成
			}
		} else {
			ptrFrameLayout.refreshComplete();//刷新完成
		}
	}

	
	public void onFooterRefresh() {
		// A null retMap means no page has loaded yet, so pulls are ignored. totalPage is not
		// consulted; an empty page past the end is undone by getUIData.
		if (retMap != null) {
			upAction=0;
			pageIndex++;
			sendMsg(pageIndex);
		} else {
			ptrFrameLayout.refreshComplete();//刷新完成
		}
	
	}
	
	@Override
	protected void onResume() {
		isFirst = false;
		if (topView != null) {
			// The top view's receiver lives only while the page is resumed and is paired with the
			// unregister in onPause.
			topView.registerReceiverTopView();
			topView.isShowRedDot();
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
	
	
	public void startAnimation(View v,int x, int y, int endX,int endY, long duration) {
	}
	
	/**
	 * Asks AlbumDetailsUtil for one page of the album's songs. On success it continues to
	 * setXiangQingData; on failure it shows a play-failed message.
	 */
	private void getXiangQingReq(String providerCode,String columnId,String devId, int pageInd) {
		 RequestParam rp = new RequestParam();
			rp.setPid(columnId);
			rp.setProviderCode(providerCode);
			rp.setPageIndex(pageInd + "");
			rp.setDevId(devId);
			 AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
			 albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

				@Override
				public void setAlbumDetails(JsonResult<SingleSong> jsonList,
						boolean isSuccess) {
					if (isSuccess) {
						setXiangQingData(jsonList);
					} else {
						DialogShow.showMessage(JCGridActivity.this, "播放失败");
					}
				}
			});
			 albumUtil.getAbumDetails(rp);
		}
	
	private void setXiangQingData(JsonResult<SingleSong> obj) {
		jr1 = obj;
		retMap1 = jr1.getRetMap();
		
		// count, columnName and subscribeId are used by PlayList1 as the song total, the encoded
		// album name and the subscription id.
		songCount = retMap1.get("count");
		zjName = retMap1.get("columnName");
		dyId = retMap1.get("subscribeId");
		
		String isD = retMap1.get("isSubscribe");
		// "-1" or "0" means not subscribed and "1" means subscribed; any other value leaves isDy
		// as it was from the previous album.
		if ("-1".equals(isD) || "0".equals(isD)) {
			isDy = false;
		} else if ("1".equals(isD)) {
			isDy = true;
		}

		// An empty detail list leaves the previous album's songs in sss.
		if (jr1.getList().size() != 0) {
			sss.clear();// 加载更多---重要,必须有元素;刷新---两者都有元素
			sss.addAll(jr1.getList());
		}

		pressIndex = 0;
		// Playback starts only when DeviceState reports the device usable; the task receives 1 and
		// pressIndex as its two parameters.
		if(DeviceState.isDeviceState(this) ){
		new PlayList1().execute(1,pressIndex);
		}
	}
	
	/** 播放专辑任务 */
	public  class  PlayList1 extends AsyncTask<Integer, Void,Boolean>{
		
		@Override
		protected void onPreExecute() {

			songsJson = "{\"con\":[";
			if(sss!=null && sss.size()>0){
				providerName = sss.get(0).getProviderName();
			}
			
			
			// 从按下的位置开始取歌曲
			if (pressIndex == 0) {
				try {
					// With pressIndex 0, more than three songs give the first three (indices 0, 1,
					// 2), and three or fewer give all of them, closing the array on the last one.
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
						for (int i = 0; i < sss.size(); i++) {
							SingleSong ss = sss.get(i);
							if (i != sss.size()-1) {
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
				try {
					// For a nonzero pressIndex the window runs from pressIndex-3 to pressIndex+1.
					// For example, pressIndex 5 of 10 songs adds indices 2 to 6 and closes after
					// 6.
					if (pressIndex - 2 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex
								- 2 - 1)) + ",";
					}

					if (pressIndex - 1 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex
								- 1 - 1)) + ",";
					}

					if (pressIndex - 1 >= 0) {
						if (pressIndex == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + ",";
						}
						
					}
					
					if (pressIndex != sss.size()) {
						if ((pressIndex+1) == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex)) + ",";
						}
						
					}
					
					if (pressIndex + 1 <= sss.size()) {
						if ((pressIndex + 1) != sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex
									+ 1)) + "]}";
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			super.onPreExecute();
		}

		/**
		 * Integer：传进来的参数
		 * Boolean:专辑是否播放成功
		 * */
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			// Without a device object the task reports failure before doing any work.
			if (device == null||device.getDevice()==null) {
				return false;
			}
			String pN = "";
			String zN = "";
			try {
				// A blank provider name is sent as an empty string; both names are URL-encoded as
				// UTF-8 before they go to the device.
				if(StringUtils.isNotEmpty(providerName))
				pN = URLEncoder.encode(providerName,"utf-8");
				
				zN = URLEncoder.encode(zjName,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			

			String dId = SharePreferenceDataUtil.getSharedStringData(JCGridActivity.this, "devid");
			// The device is looked up again from the stored id, so playback goes to whatever
			// device is current when the task runs.
			DeviceDisplay deviceDisplay = FrameService.getCurrentDevice(dId, false);
			
			if (sss != null) {
				 try {
					 // Unsubscribed albums are played by provider code, column id, names and the
					 // song JSON. Subscribed ones are played by subscription id alone; params[0]
					 // and params[1] are passed through unchanged.
					 if (!isDy) {
						 suc = DeviceControlImpl.getInstance(deviceDisplay.getDevice().getDeviceid()).playSpecial(zhuanjis.get(playPos).getProviderCode(), pN, zjId, zN, songsJson, params[0],params[1],songCount);
					 }else {
						 //订阅播放
						 Log.i("test", "播放订阅。。。");
						 suc = DeviceControlImpl.getInstance(deviceDisplay.getDevice().getDeviceid())
						 .playDingyueSpecial(dyId, params[0], params[1]);
					}
					 
					 
				 } catch (Exception e) {
					e.printStackTrace();
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if (result) {
				//播放成功之后保存播放的是什么类型
				SharePreferenceDataUtil.setSharedStringData(JCGridActivity.this, "type",2+"");
				zja.setSelectId(playPos);
				zja.notifyDataSetChanged();
				startAnimation(dj_play,startX,startY, endX, endY,1000L);
			}else{
				DialogShow.showMessage(JCGridActivity.this, "播放失败");
				Log.i("test", "播放专辑失败...");
			
			}
			
			super.onPostExecute(result);
		}

	}
	
	
	
	
}
