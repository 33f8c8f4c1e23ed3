/*
 * Shows one content provider's catalogue as a two-column grid and lets the user page through it.
 * From the grid the user can drill into sub-columns, open album, single-song, live and tab pages,
 * or start a random album on the chosen playback device. LoadFram reads the intent extras and
 * device state and wires the pull-to-refresh, top and bottom bars. InitView then picks the grid
 * adapter by providerType and sends the first request. Each HTTP callback passes the body to a
 * parse helper, and the JsonResult it returns refills the backing list (mis, zbs or tabTypeList)
 * before the adapter is notified. Column drill-down keeps its back stack in the shared
 * Constants.cacheMusic, titleList and cacheColumn lists, which the back key and the back button
 * pop.
 */
package com.dravovel.xlyt.module.homepage.recommend.musiclist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.CatogeryItem;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.TabContent;
import com.dravovel.xlyt.model.TabContentItem;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.zhibo.ZhiBoContentActivity;
import com.dravovel.xlyt.module.homepage.zhibo.ZhiBoTypeActivity;
import com.dravovel.xlyt.module.search.SearchActivity1;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.unused.tiantian.TTParseUtil;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.Util;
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

@SuppressLint("NewApi")
public class MusicListActivity extends CActivity implements AdapterView.OnItemClickListener ,View.OnClickListener,AdapterView.OnItemSelectedListener{
	private GridView musicGridView;
	private MusicLanMuGridAdapter musicLanMuGridAdpter;
	private MusicZhiBoGridAdapter musicGridAdpter;
	private MusicZhiBo4GridAdapter music4GridAdpter;
	/**
	 * Items behind the column grid. It is refilled in place with clear and addAll, never
	 * reassigned, because the column adapter was built with this list.
	 */
	private ArrayList<MusicItem> mis=new ArrayList<MusicItem>();
	private ArrayList<ZhiBo> zbs = new ArrayList<ZhiBo>();
	private ArrayList<TabContent> tabContents = new ArrayList<TabContent>();
	/**
	 * providerType selects the mode throughout the class: "3" is the live list, "-2" is the tab
	 * list, and any other value is the column list.
	 */
	private String providerCode,providerType,columnId,providerColumnId;
	private String providerLogo;
	private CatogeryItem catoi;
	private DeviceDisplay dd;
	private JsonResult<MusicItem> jr;
	private JsonResult<ZhiBo> jrz ;
	private HashMap<String, String> retMap;
	private TopView topView;
	private BottomView bottomView;
	private PtrClassicFrameLayout ptrFrameLayout;//下拉刷新控件
	private LinearLayout loadFailLly;
	private TextView biaoti;
	private String title = null;
	/**
	 * The failure handlers read this to undo the pageIndex step taken before the request. Only -1
	 * leads them to show the load-fail panel.
	 */
	private byte upAction;//-1为不动  0为加载下一页  1为加载上一页
	/**
	 * Zero-based page number, sent as a string in the request URL. It is changed before a paging
	 * request and restored if the request fails.
	 */
	private int pageIndex;
	private DisplayMetrics dm;
	private ArrayList<SingleSong> sss = new ArrayList<SingleSong>();
	/**
	 * Built in PlayList1.onPreExecute as {"con":[song,song,...]} from SongJsonUtil strings.
	 */
	private String songsJson = "";// 整个随机专辑的歌曲集合json
	private JsonResult<SingleSong> rs;
	private HashMap<String, String> rsMap;
	private boolean firstIn;
	private boolean fromTab;
	private String providerName;
	private ImageView dj_play;
	private String zjId, zjName;
	private String dy_tv, dyId;
	private String songCount;
	private boolean dj;
	private RandomPalyImpl rpImpl;
	/**
	 * Grid index to highlight after a successful play. It starts at -1, so no item is highlighted.
	 */
	private int position = -1;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private boolean isOffLine;
	private boolean isTelnet;
	private boolean update;
	private String deviceId="";
	/**
	 * Filled by the logo download thread in getZhuanJiBitmap and attached to the share intent.
	 */
	private byte[] picData=null;
	private int moveY;
	private MusicListPlayReceiver musicRec;
	private boolean first = true;
	private boolean isFirst,noShare;

	@SuppressLint("HandlerLeak")
	@Override
	protected void InitView() {
		// All three modes use two columns. The adapter must be set here, before any request
		// callback calls notifyDataSetChanged on it. musicGridView must already have been found by
		// LoadFram.
		try{
			if("3".equals(providerType)){
				if(zbs!=null){
					zbs.clear();
				}

				music4GridAdpter = new MusicZhiBo4GridAdapter(this, zbs);
				musicGridView.setNumColumns(2);
				musicGridView.setAdapter(music4GridAdpter);
			}else if("-2".equals(providerType)){
				musicTabAdapter = new MusicTab4GridAdapter(this,tabTypeList);
				musicGridView.setNumColumns(2);
				musicGridView.setAdapter(musicTabAdapter);
			}else{
				musicLanMuGridAdpter = new MusicLanMuGridAdapter(this, mis,isOffLine,isTelnet,deviceId);
				musicLanMuGridAdpter.setRp(rpImpl);
				musicGridView.setNumColumns(2);
				musicGridView.setAdapter(musicLanMuGridAdpter);
			}
		}catch(Exception e){
			Log.e("error", "---> MusicListActivity initView() : "+e.toString());
		}
		musicGridView.setOnItemClickListener(this);
		// The request is chosen in this order, so a live provider wins over isTianTian, and
		// isTianTian wins over fromTab. onClick repeats the same order for the retry panel.
		try{
			if("3".equals(providerType)){
				sendZhiBoListReq1();
			}else if(isTianTian){
				sendTianTianMsg(pageIndex);
			}else if(fromTab){
				sendTabReq(pageIndex);
			}else{
				sendMusicListReq(pageIndex);
			}
		}catch(Exception e){
			Log.e("error", "---> MusicListActivity initView() 2 : "+e.toString());
		}
	}
	
	/**
	 * 根据providercode和栏目columnid获取下级栏目或者专辑、直播列表
	 */
	private void sendMusicListReq(int pi) {
		String page="" + pi;
		String url = HttpClentLinkNet.getInstants().getMusicListPath(providerCode, columnId,page);
		// The whole list is replaced in setMusicListData. The page number is part of the URL, so
		// paging is just this request with another pageIndex.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				setMusicListData(MusicListParseDataUtil.getMusicList(String
						.valueOf(t)));
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the page step made by onHeaderRefresh or onFooterRefresh. For example, a
				// failed next page from 2 to 3 puts pageIndex back to 2, and a failed previous
				// page from 2 to 1 puts it back to 2.
				if (upAction == 1) {
					pageIndex = pageIndex + 1;
				} else if (upAction == 0) {
					pageIndex = pageIndex - 1;
				}
				
				ptrFrameLayout.refreshComplete();
				if (upAction == -1) {
					loadFail();
				}
				
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Loads the tab sub-columns for tabColumnId. On failure it only reverses the page step and
	 * ends the refresh.
	 */
	public void sendTabReq(int pIndex){
		String page = "" + pIndex;
		String url = HttpClentLinkNet.getInstants().getTabSecondColumnListPath(tabColumnId, page);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {
					
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					
					@Override
					public void onSuccess(Object t) {
						setTabData(MusicListParseDataUtil.getTabContentData(String.valueOf(t)));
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
	
	private boolean isTianTian;
	private void sendTianTianMsg(int pIndex){
		String url = null;
		// Only these four provider codes select a list URL, and each one takes the same page
		// number.
		if("26001".equals(providerCode)){
			url = HttpClentLinkNet.getInstants().getTianTianHotSong(pIndex);
		}else if("26003".equals(providerCode)){
			url = HttpClentLinkNet.getInstants().getTianTianHotRank(pIndex);
		}else if("26005".equals(providerCode)){
			url = HttpClentLinkNet.getInstants().getTianTianSinger(pIndex);
		}else if("26004".equals(providerCode)){
			url = HttpClentLinkNet.getInstants().getTianTianClassify(pIndex);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				String result = String.valueOf(t);
				// An empty body is ignored without parsing.
				if(!StringUtils.isEmpty(result)){
					parseTTData(result);
				}
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
				Log.e("error","加载天天动听热门出错...");
				if (upAction == 1) {
					pageIndex = pageIndex + 1;
				} else if (upAction == 0) {
					pageIndex = pageIndex - 1;
				}
				
				ptrFrameLayout.refreshComplete();
				if (upAction == -1) {
					loadFail();
				}
				
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Converts the body into the same JsonResult of MusicItem as the normal list request, so both
	 * share setMusicListData.
	 */
	public void parseTTData(String data){
		JsonResult<MusicItem> result = TTParseUtil.parseTTHotData(data);
		setMusicListData(result);
	}
	
	private void setMusicListData(JsonResult<MusicItem> obj){
		
			//请求成功
			jr = obj;
			// onHeaderRefresh and onFooterRefresh allow paging only while retMap is non-null, that
			// is, after at least one list result has been stored.
			retMap = jr.getRetMap();
			//当未向上、向下刷新时，重新加载
			if (upAction == -1) {
				if (mis != null) {
					mis.clear();
					mis.addAll(jr.getList());
					//加载失败
					if (mis.size() <= 0) {
						loadFail();
					} else {
						ptrFrameLayout.setVisibility(View.VISIBLE);
						loadFailLly.setVisibility(View.GONE);
					}
				}
			} else {
				//刷新时，有数据才替换为新页数据
				if (jr.getList().size() != 0) {
					mis.clear();
					mis.addAll(jr.getList());
				}
			}
			ptrFrameLayout.refreshComplete();
			// Relies on musicLanMuGridAdpter, which InitView creates only in the column mode.
			musicLanMuGridAdpter.notifyDataSetChanged();
			
	}
	private MusicTab4GridAdapter musicTabAdapter;
	private String tabColumnId;
	ArrayList<TabContentItem> tabTypeList = new ArrayList<TabContentItem>();
	private JsonResult<TabContentItem> jrTab;
	/**
	 * Applies the same rules as setMusicListData to tabTypeList: a first load that returns an
	 * empty list shows the fail panel, and paging replaces items only when the new page has some.
	 */
	public void setTabData(JsonResult<TabContentItem> obj){
		jrTab = obj;
		//数据的处理
		if (upAction == -1) {
			if (tabTypeList != null) {
				tabTypeList.clear();
				tabTypeList.addAll(jrTab.getList());
				//加载失败
				if (tabTypeList.size() <= 0) {
					loadFail();
				}
			}
		} else {
			//刷新时，有数据才替换为新页数据
			if(jrTab.getList().size()!=0){
				tabTypeList.clear();
				tabTypeList.addAll(jrTab.getList());
			}
		}
		ptrFrameLayout.refreshComplete();
		musicTabAdapter.notifyDataSetChanged();
	}
	
	private void sendRandomZhuanjiReq(String listid) {
		// Sends nothing when device is null. The deviceId in the URL comes from preferences, read
		// in LoadFram and again on each item click.
		if(device!=null){
			String url = HttpClentLinkNet.getInstants().getRandomZhuanjiPath(
					providerCode, listid, deviceId);
			HttpClentLinkNet.getInstants()
					.sendReqFinalHttp_Get(url, new AjaxCallBack() {
						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}
						
						@Override
						public void onSuccess(Object t) {
							String result = String.valueOf(t);
							if (!StringUtils.isEmpty(result)) {
								setRandomZhuanjiData(MusicListParseDataUtil
										.getRandomZhuanji(result));
							}
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							Log.e("error", "随机专辑请求出错...");
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}
	private int pressIndex;
	private void setRandomZhuanjiData(JsonResult<SingleSong> obj) {
		if (obj == null) {
			Log.i("luo111", "随机专辑返回*****null... ");
		} else {
			rs = obj;
			rsMap = rs.getRetMap();
			// Album name, id, song count and subscription id come from the result map, not from
			// the song list.
			zjName = rsMap.get("columnName");
			zjId = rsMap.get("columnId");
			songCount = rsMap.get("count");
			dyId = rsMap.get("subscribeId");
			String isD = rsMap.get("isSubscribe");
			// isSubscribe "-1" or "0" sets dy_tv to "0", and "1" sets it to "1". Any other value
			// leaves dy_tv as it was after the previous request.
			if ("-1".equals(isD)||"0".equals(isD)) {// 0无此订阅项
				dy_tv = "0";
			} else if ("1".equals(isD)) {// 有此订阅项
				dy_tv = "1";// 1代表 带有tv
			}
			sss.clear();
			sss.addAll(rs.getList());
			if (sss != null && sss.size() > 0) {
				Log.i("luo111", "启动随机专辑播放... ###");
				// pressIndex 0 makes PlayList1 send only the first songs of the album. Playback
				// starts only when DeviceState.isDeviceState reports true.
				pressIndex = 0;
				if(DeviceState.isDeviceState(this)){
					// These two values become params[0] and params[1] in doInBackground and are
					// forwarded unchanged to the device control call.
					new PlayList1().execute(1, 0);
				}

			}
		}
	}
	/**
	 * onPreExecute builds songsJson on the UI thread, doInBackground sends it to the device, and
	 * onPostExecute updates the highlight or shows an error.
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			songsJson = "{" + "\"con\":[";
			if (sss != null && sss.size() > 0) {
				providerName = sss.get(0).getProviderName();
			}
			// From the start of the album it takes up to the first three songs. With 5 songs it
			// takes indices 0, 1 and 2 and closes after the third. With 2 songs it takes 0 and 1
			// and closes after the second.
			if (pressIndex == 0) {
				try {
					if (sss.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong song = sss.get(i);
							if (i != 2) {
								songsJson += SongJsonUtil.genJsonStr(song) + ",";
							} else {
								songsJson += SongJsonUtil.genJsonStr(song) + "]}";
							}
						}
					} else {
						for (int i = 0; i < sss.size(); i++) {
							SingleSong song = sss.get(i);
							if (i != sss.size() - 1) {
								songsJson += SongJsonUtil.genJsonStr(song) + ",";
							} else {
								songsJson += SongJsonUtil.genJsonStr(song) + "]}";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			} else {
				// Otherwise it takes a window of up to three songs before pressIndex, the song at
				// pressIndex and the one after it. With pressIndex 4 of 10 songs that is indices 1
				// to 5, closed after 5. With pressIndex 10 of 10 it is 7, 8 and 9, closed after 9.
				try {
					if (pressIndex - 2 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 2 - 1)) + ",";
					}
					if (pressIndex - 1 - 1 >= 0) {
						songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 1 - 1)) + ",";
					}
					if (pressIndex - 1 >= 0) {
						if (pressIndex == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + ",";
						}
					}
					if (pressIndex != sss.size()) {
						if (pressIndex + 1 == sss.size()) {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex)) + "]}";
						} else {
							songsJson += SongJsonUtil.genJsonStr(sss.get(pressIndex)) + ",";
						}
					}
					if (pressIndex + 1 <= sss.size() && pressIndex + 1 != sss.size()) {
						songsJson += SongJsonUtil.genJsonStr(sss
								.get(pressIndex + 1)) + "]}";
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
			if (device != null) {
				String pN = "";
				String zN = "";
				try {
					// Provider and album names are URL-encoded as UTF-8 before being passed to the
					// device call.
					pN = URLEncoder.encode(providerName, "utf-8");
					zN = URLEncoder.encode(zjName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (sss != null) {
					try{
						// This local lookup hides the device field inside the block, so the play
						// call uses the device currently registered for deviceId.
						DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
						if (device != null && device.getDevice() != null) {
							// A dy_tv of "0" plays the album from songsJson through playSpecial.
							// Any other value plays the subscribed item by dyId.
							if (StringUtils.isNotEmpty(dy_tv)
									&& "0".equals(dy_tv)) {
								suc = DeviceControlImpl.getInstance(
										deviceId)
										.playSpecial(providerCode,pN, zjId, zN, songsJson, params[0], params[1], songCount);
								}else {
								suc = DeviceControlImpl.getInstance(
										deviceId).playDingyueSpecial(dyId, params[0], params[1]);
							}
						}
					}catch (Exception e) {
						// Any exception counts as a failed play, so onPostExecute shows the retry
						// message.
						suc = false;
						}
					}
				}
			return suc;
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// On success it stores "2" under "type" in preferences and highlights the grid
				// item that RandomPalyImpl.play recorded in position.
				SharePreferenceDataUtil.setSharedStringData(MusicListActivity.this, "type", "2");
				musicLanMuGridAdpter.setSelectId(position);
				musicLanMuGridAdpter.notifyDataSetChanged();
				Log.i("luo111", "随机专辑播放成功***** ");
			}else{
				DialogShow.showMessage(MusicListActivity.this,"随机专辑播放失败，请重试！");
				Log.e("luohl", "随机播放专辑失败...");
			}
			super.onPostExecute(result);
		}
	
	}

	private void sendZhiBoListReq1() {
		// The live list is requested by columnId with no page number. In live mode,
		// onHeaderRefresh and onFooterRefresh only end the refresh.
		String url = HttpClentLinkNet.getInstants().getNewZhiBoPath(columnId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						setNewZhiBoListData(MusicListParseDataUtil
								.getNewZhiBo(String.valueOf(t)));
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						loadFail();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void setNewZhiBoListData(JsonResult<ZhiBo> obj) {
		jrz = obj;
		retMap = jrz.getRetMap();
			// Always replaces zbs, and an empty result shows the fail panel.
			zbs.clear();
			zbs.addAll(jrz.getList());
			//加载失败
			if (zbs.size() <= 0) {
				loadFail();
			} else {
				ptrFrameLayout.setVisibility(View.VISIBLE);
				loadFailLly.setVisibility(View.GONE);
			}
		music4GridAdpter.notifyDataSetChanged();
	}

	@Override
	protected void LoadFram() {
		// The layout must be set first, because every findViewById call below depends on it.
		setContentView(R.layout.musiclist);
		isFirst = true;
		dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The target point passed to startAnimation is 50 px in from the right edge and 20 px from
		// the top.
		endX = dm.widthPixels - 50;
		endY = 20;
		intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
		intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);
		deviceId=SharePreferenceDataUtil.getSharedStringData(this,"devid");
		// The telnet flag is stored per device under deviceId followed by "telnet". With no
		// current device, the list is treated as offline.
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this,deviceId + "telnet");
		dd = FrameService.getCurrentDevice(deviceId, false);
		if(dd!=null){
			isOffLine = dd.isOffLine();
		}else{
			isOffLine=true;
		}
		// Starts in full-load mode at page 0, so the first response replaces the list and may show
		// the fail panel.
		upAction = -1;
		pageIndex = 0;
		rpImpl = new RandomPalyImpl();
		fromTab = getIntent().getBooleanExtra("fromtab", false);
		tabColumnId = getIntent().getStringExtra("tabColumnId");
		firstIn=getIntent().getBooleanExtra("firstin",false);
		providerCode = getIntent().getStringExtra("providerCode");
		providerType = getIntent().getStringExtra("providerType");
		providerLogo = getIntent().getStringExtra("providerLogo");
		columnId = getIntent().getStringExtra("columnId");
		// providerColumnId keeps the column this screen opened with, while columnId changes when
		// back navigation pops the stack.
		providerColumnId = getIntent().getStringExtra("columnId");
		title = getIntent().getStringExtra("titleName");
		isTianTian = getIntent().getBooleanExtra("isTT", false);
		noShare = getIntent().getBooleanExtra("noshare", false);
		// The logo download starts early so that picData is more likely to be ready by the time
		// share is tapped.
		getZhuanJiBitmap();
		dj_play = (ImageView) findViewById(R.id.sdj_play);
		biaoti = (TextView) findViewById(R.id.musiclist_biaoti);
		if (!StringUtils.isEmpty(title)) {
			if (biaoti != null) {
				biaoti.setText(title);
			}
		}
		musicGridView = (GridView) findViewById(R.id.zhibo_pull_refresh_grid);
		
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		// Pulling down loads the previous page and pulling up loads the next one. Both pull checks
		// test musicGridView, not the content view the library passes in.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {
			
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						musicGridView, footer);
			}
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onFooterRefresh();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						musicGridView, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onHeaderRefresh();
			}
		});
		
		
		topView = (TopView) findViewById(R.id.musiclist_top_view);
		topView.setCallBack(new TopView.TopCallBack() {
			
			@Override
			public void onMenueClick() {
				//点击声控
				
			}
		});
		
		String code="";
		// For example, "26001" becomes "260", so every code starting with 260 gives the top bar
		// the same code. Codes of three characters or fewer leave code empty, so providerCode
		// itself is passed.
		if(providerCode.length()>3){
			code=providerCode.substring(0, 3);
		}
		if("260".equals(code)){
			topView.setProCode(code);
		}else{
			topView.setProCode(providerCode);
		}

		bottomView = (BottomView) findViewById(R.id.musiclist_bottom_view);
		// noShare takes precedence. Otherwise a flag is set only for a first entry, with the live
		// flag for providerType "3".
		if(noShare){
			bottomView.setFlag(BottomView.FLAG_NO_SHARE);
		}else{
			if(firstIn){
				if("3".equals(providerType)){
					bottomView.setFlag(BottomView.FLAG_LIVE);
				}else{
					bottomView.setFlag(1001);
				}
			}
		}
		
		bottomView.setCallback(new BottomView.BottomCallBack() {
			
			@Override
			public void onShareClick() {
				// Share is not offered in live mode. picData stays null until the logo thread
				// finishes, and a null value is sent in that case.
				if(!("3".equals(providerType))){
					Intent intent = new Intent(MusicListActivity.this,WXEntryActivity.class);
					intent.putExtra("sendtype", 2);
					intent.putExtra("providercode", providerCode);
					intent.putExtra("pid", columnId);
					intent.putExtra("providerName", title);
					intent.putExtra("wxshare", title);
					intent.putExtra("picdata", picData);
					startActivity(intent);
				}
				
			}
			
			@Override
			public void onHomeClick() {
				// Going home clears the shared back stack so that a later list starts at the top
				// level.
				Constants.cacheMusic.clear();
				Constants.titleList.clear();
				Intent intent = new Intent(MusicListActivity.this,MainActivitys.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
			
			@Override
			public void onBackClick() {
				//返回上一级
				if("3".equals(providerType)){
					finish();
				}else{
					// When exactly one level is cached, popping it returns to the top level, so
					// the bottom bar flag is reset as on a first entry. An empty stack finishes
					// the activity instead.
					if(Constants.cacheMusic.size()-1>=0){
						if((Constants.cacheMusic.size()-1)==0){
							if("3".equals(providerType)){
								bottomView.setFlag(BottomView.FLAG_LIVE);
							}else{
								bottomView.setFlag(1001);
							}
						}
						// The top entry of each shared stack gives the parent column's id, its
						// items and its title. The three stacks are popped together.
						String backid = Constants.cacheColumn.remove(Constants.cacheColumn.size()-1);
						mis.clear();
						ArrayList<MusicItem> mlist = Constants.cacheMusic.remove(Constants.cacheMusic.size()-1);
						String tStr = Constants.titleList.remove(Constants.titleList.size()-1);
						title = tStr;
						if (biaoti != null) {
							biaoti.setText(title);
						}
						mis.addAll(mlist);
						columnId = backid;
						musicLanMuGridAdpter.notifyDataSetChanged();
					}else{
						Constants.cacheMusic.clear();
						Constants.titleList.clear();
						finish();
					}					
				}
			}

			@Override
			public void onSearchClick() {
				/**点击搜索按钮**/
				Intent intent = new Intent();
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("providerName", providerName);
				intent.setClass(MusicListActivity.this, SearchActivity1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
			}
		});
		
		loadFailLly = (LinearLayout) findViewById(R.id.load_fail_lly);
		// The fail panel doubles as a retry button, which onClick handles.
		loadFailLly.setOnClickListener(this);

		Log.i("luohl", "---> MusicListActivity获取的传参  providerCode: " + providerCode + " columnid : " + columnId);
	}

	private int intervalX;
	private int intervalY;
	private void onLoad(){
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Device id, telnet flag and offline state are re-read on every click, because they can
		// change after LoadFram.
		deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this,deviceId + "telnet");
		if(device!=null && device.getDevice()!=null){
			isOffLine=device.isOffLine();
		}
		// The click origin, offset by the dimen intervals, becomes the start point of the play
		// animation.
		startX = (int) view.getX()+intervalX;
		startY = (int) view.getY()+intervalY;
		//直播
		if("3".equals(providerType)){
			// Live entries of type Channel open the content page and entries of type Category open
			// the type page. Any other type does nothing.
			if("Channel".equals(zbs.get(pos).getType())){
				Intent intent = new Intent(MusicListActivity.this,ZhiBoContentActivity.class);
				intent.putExtra("zb_type", zbs.get(pos).getId());
				intent.putExtra("zb_title", zbs.get(pos).getName());
				intent.putExtra("providerCode", providerCode);
				startActivity(intent);
			}else if("Category".equals(zbs.get(pos).getType())){
				Intent intent = new Intent(MusicListActivity.this,ZhiBoTypeActivity.class);
				intent.putExtra("zb_type", zbs.get(pos).getId());
				intent.putExtra("zb_title", zbs.get(pos).getName());
				intent.putExtra("providerCode", providerCode);
				startActivity(intent);
			}
		}else if("-2".equals(providerType)){ //tab切换页面
			TabContentItem item = tabTypeList.get(pos);
			Intent intent = new Intent(this,ZhuanJiActivity.class);
			intent.putExtra("fromtab", true);
			intent.putExtra("atypeId", item.getAtypeId());
			intent.putExtra("firstin", true);
			intent.putExtra("providerType", "-2");
			intent.putExtra("providerLogo", item.getLogoUrl());
			intent.putExtra("titleName", item.getAtypeName());
			startActivity(intent);
		}else{
			//歌曲列表
			MusicItem mi = mis.get(pos);
			// The type is compared with contains, so it only has to be a substring of "1".
			if ("1".contains(mi.getType())) {
				/**为缓存栏目数据**/
				ArrayList<MusicItem> mlist = (ArrayList<MusicItem>) mis.clone();
				String titleStr = title;
				// ArrayList.equals compares elements, so an equal page already in the cache is
				// moved to the top instead of being added twice. Titles are handled the same way,
				// while columnId is always pushed.
				if(Constants.cacheMusic.contains(mlist)){
					Constants.cacheMusic.remove(mlist);
					Constants.cacheMusic.add(mlist);
				}else{
					Constants.cacheMusic.add(mlist);	
				}
				if(Constants.titleList.contains(titleStr)){
					Constants.titleList.remove(titleStr);
					Constants.titleList.add(titleStr);	
				}else{
					Constants.titleList.add(titleStr);	
				}				
				Constants.cacheColumn.add(columnId);
				Intent intent = new Intent(this, MusicListActivity.class);
				intent.putExtra("providerCode", mi.getProviderCode());
				intent.putExtra("columnId", mi.getId());
				intent.putExtra("columnType", mi.getType());
				intent.putExtra("titleName", mi.getName());
				intent.putExtra("providerType", providerType);
				intent.putExtra("providerLogo", mi.getLogoUrl());
				if(isTianTian){
					intent.putExtra("isTT", true);
				}
				// A child column opens as a new instance of this activity and this one finishes.
				// Going back up is therefore handled by the shared stacks, not by the activity
				// stack.
				startActivity(intent);
				finish();
			} else if ("2".contains(mi.getType())) {// 专辑二级页面
				Intent intent = new Intent(this,ZhuanJiActivity.class);
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("providerType", providerType);
				intent.putExtra("columnId", mi.getId());
				intent.putExtra("cloumnType", mi.getType());
				intent.putExtra("titleName", mi.getName());
				intent.putExtra("providerLogo", mi.getLogoUrl());
				startActivity(intent);
			} else if ("3".equals(mi.getType())) {
				//单曲播放页面
				Constants.cacheColumn.add(columnId);
				Intent intent = new Intent(this,SingleActivity.class);
				intent.putExtra("zjId", mi.getId());
				intent.putExtra("zjName", mi.getName());
				intent.putExtra("zjPic", mi.getLogoUrl());
				intent.putExtra("soncount", mi.getSonCount());
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("providerName", providerName);
				intent.putExtra("providerType", providerType);
				intent.putExtra("titleName", mi.getName());
				intent.putExtra("providerLogo", mi.getLogoUrl());
				intent.putExtra("clumnId", mi.getId());
				if(isTianTian){
					intent.putExtra("isTT", true);
				}
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_lly://重新加载
			// Retries with the current pageIndex, in the same request order as InitView.
			try{
					if ("3".equals(providerType)) {
						sendZhiBoListReq1();
					}else if(isTianTian){
						sendTianTianMsg(pageIndex);
					}else if(fromTab){
						sendTabReq(pageIndex);
					}else{
						sendMusicListReq(pageIndex);					
					}					
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only when one has been set.
		if(musicRec!=null){
			unregisterReceiver(musicRec);
		}
		Log.i("luohl", "---> MusicListActivity onDestroy()...");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen in live and tab modes. In column mode it pops one level
		// of the shared stacks, like the back button. Back and menu are consumed by returning
		// true.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				if("3".equals(providerType)){
					finish();
				}else{
					if("-2".equals(providerType)){
						finish();
					}else{
						if(Constants.cacheMusic.size()-1>=0){
							if((Constants.cacheMusic.size()-1)==0){
								if("3".equals(providerType)){
									bottomView.setFlag(BottomView.FLAG_LIVE);
								}else{
									bottomView.setFlag(1001);
								}
							}
							String backid = Constants.cacheColumn.remove(Constants.cacheColumn.size()-1);
							mis.clear();
							ArrayList<MusicItem> mlist = Constants.cacheMusic.remove(Constants.cacheMusic.size()-1);
							String titleStr = Constants.titleList.remove(Constants.titleList.size()-1);
							title = titleStr;
							if (biaoti != null) {
								biaoti.setText(title);
							}
							mis.addAll(mlist);
							columnId = backid;
							musicLanMuGridAdpter.notifyDataSetChanged();
						}else{
							Constants.cacheMusic.clear();
							finish();
						}
					}
				}
			break;
		case KeyEvent.KEYCODE_MENU:
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	//加载数据失败
		private void loadFail() {
			// Reports a failed load through mHandler, which decides whether the grid or the fail
			// panel is shown.
			if("3".equals("3")) {
				Message msg = new Message();
				msg.what = 1002;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1003;
				mHandler.sendMessage(msg);
			}
		}
		
	/**
	 * Message 1002 checks the last live result jrz and 1003 checks the last column result jr. In
	 * both cases the grid stays visible if that result had items, and the fail panel is shown
	 * otherwise.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				if (jrz != null && jrz.getList().size() > 0) {
					ptrFrameLayout.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.GONE);
				} else {
					ptrFrameLayout.setVisibility(View.GONE);
					loadFailLly.setVisibility(View.VISIBLE);
				}
				break;
			case 1003:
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
	protected void onResume() {
		isFirst = false;
		if(topView!=null){
			// Registered in onResume and unregistered in onPause, so the top bar receives
			// broadcasts only while the screen is in front.
			topView.registerReceiverTopView();
			topView.isShowRedDot();
		}
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		if(topView!=null){
			topView.unregisterReceiverTopView();
		}
		super.onPause();
	}
	
	public void onHeaderRefresh() {
			if("3".equals(providerType)){
				ptrFrameLayout.refreshComplete();
			}else{
				if(retMap!=null){
					// Moves to the previous page only after a list result has been stored and when
					// pageIndex is above 0. At page 0 the pull just ends.
					if (pageIndex > 0) {
						pageIndex--;
						upAction = 1;
						if(isTianTian){
							sendTianTianMsg(pageIndex);
						}else{
							sendMusicListReq(pageIndex);
						}
					} else {
						ptrFrameLayout.refreshComplete();
					}
				}else{
					ptrFrameLayout.refreshComplete();
				}
			}
	}

	public void onFooterRefresh() {
		if("3".equals(providerType)){
			ptrFrameLayout.refreshComplete();
		}else{
			if(retMap!=null){
				// There is no upper bound here. A page past the end comes back empty and, through
				// setMusicListData, leaves the items unchanged.
				pageIndex++;
				upAction = 0;
				if(isTianTian){
					sendTianTianMsg(pageIndex);
				}else{
					sendMusicListReq(pageIndex);
				}
			}else{
				ptrFrameLayout.refreshComplete();
			}
		}
	}
	
	public void startAnimation(View view, int startX, int startY, int endX,int endY, long duration) {
	}
	
	/**
	 * Runs on its own thread. It downloads the provider logo and scales it to 75 by 75, falling
	 * back to the full bitmap if scaling fails. It stores the bytes in picData and recycles both
	 * bitmaps.
	 */
	private void getZhuanJiBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(providerLogo)) {
					Bitmap bp = ImageUtil.getBitmapByUrl(providerLogo);
					if (bp != null) {
						Bitmap bp1 = null;
						try{
							bp1 = ImageUtil.zoomBitmap(bp, 75, 75);
						}catch(Exception e){
							
						}
						if (bp1 != null) {
							picData = Util.bmpToByteArray(bp1, false);
						} else {
							picData = Util.bmpToByteArray(bp, false);
						}
						if (bp != null && !bp.isRecycled()) {
							bp.recycle();
						}
						if (bp1 != null && !bp1.isRecycled()) {
							bp1.recycle();
						}
					}
				}
			}
		}).start();
	}
	
	public class MusicListPlayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finds the live item whose playUrl equals the device's current URL, and the last
			// match wins. The grid is redrawn only when that index differs from position.
			SoundBoxInfo info = (SoundBoxInfo) intent.getSerializableExtra("info");
			if(info!=null){
				update = false;
				/**当播放界面是直播时，并且已进入到直播列表中才会去动态改变选中的item**/
				if("3".equals(providerType)&&zbs!=null&&musicGridAdpter!=null&&zbs.size()>0){
					for(int i=0;i<zbs.size();i++){
						if(zbs.get(i).getPlayUrl().equals(info.getCurrUrl())){
							if(position==i){
								update = false;
							}else{
								update = true;
								position = i;
							}
						}
					}
					if(update){
						musicGridAdpter.setSelectId(position);
						musicGridAdpter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	/**
	 * Callback from the column adapter. It records the tapped position for the later highlight and
	 * then requests the random album for listId.
	 */
	public class RandomPalyImpl implements MusicLanMuGridAdapter.IRandomPaly {
		@Override
		public void play(String listId, int pos, int[] cpos) {
			position = pos;
			sendRandomZhuanjiReq(listId);
		}

	}
	
	/**
	 * *** 播放直播 ***
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			Log.i("luo111", "直播...." + params[0]);
			if (device != null && !device.isOffLine()) {
				suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
			}
			return suc;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				SharePreferenceDataUtil.setSharedStringData(MusicListActivity.this,"type", providerType);
				musicGridAdpter.setSelectId(position);
				musicGridAdpter.notifyDataSetChanged();
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
			} else {
				DialogShow.showMessage(MusicListActivity.this, "播放失败");
				Log.i("luohl", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
	}

}
