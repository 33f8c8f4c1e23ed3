/*
 * Searches by keyword, lists the results and starts playback of a chosen album or song, either
 * locally by filling the shared Constants playback fields or on the selected device through
 * DeviceControlImpl in a background task. A search click runs searchKey, whose callback fills sris
 * for the list. An item click then fills sss, pressIndex and the album fields, through
 * sendXiangQingReq for server albums or generateZj for a one-song album. playLocalSong or PlayList
 * finally consumes them. Wait dialogs carry ten-second timeouts, and the timeout and panduan flags
 * decide whether a late search response is applied.
 */
package com.dravovel.xlyt.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SearchResultItem;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.view.DialogShow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SearchActivity1 extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private DisplayMetrics dm;
	private int interval;
	private ImageView dj_play;
	private boolean dj;

	private boolean isFirst;
	private int startX;
	private int endX;
	private int endY;
	private int moveY;
	private int tempStartH;
	private int startY;

	private EditText searchKey;
	protected static final int RESULT_SPEECH = 1;

	private ImageView imgCancelSearch;

	private ArrayList<SearchResultItem> sris;
	private SearchAdapter searchAdapter;

	private JsonResult<SearchResultItem> jr;
	private RequestParam rp;
	private HashMap<String, String> retMap, retMap1;

	private boolean offLine;
	private boolean isTelnet;
	private boolean isOffLine;
	private String devid;
	/**
	 * 1-based position of the chosen song in sss; 0 means play from the first song.
	 */
	private int pressIndex;
	private String searchkey;
	private String pressUrl, providerCode, providerName, zjId, zjName,
			songCount, dyId;
	private DeviceDisplay device;
	private ListView search_listView;
	String itemid = "";
	private String songsJson = "";
	/**
	 * Song list of the album being played; it is shared by the album callback, generateZj,
	 * PlayList and playLocalSong.
	 */
	private ArrayList<SingleSong> sss = new ArrayList<SingleSong>();

	private boolean isSubscribe = false;// 是否是订阅节目
	private boolean isTianTian = false;// 是否是天天动听播放

	private boolean timeout;
	private LinearLayout loadFailLly;
	/**
	 * Replaced in LoadFram by the providerCode intent extra and used only to build the search URL.
	 */
	private String searchPriverCode = "-1";
	private String oldKey = "";
	private String wordKey = "";
	private String zjPic = "";

	@Override
	protected void LoadFram() {
		setContentView(R.layout.searchpage1);

		timeout = false;

		dm = new DisplayMetrics();
		// Reads the current device, the offline flag and the last search key from shared
		// preferences before binding views.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		endX = dm.widthPixels - 50;
		endY = 20;

		dj_play = (ImageView) findViewById(R.id.sdj_play);

		offLine = SharePreferenceDataUtil.getSharedBooleanData(
				SearchActivity1.this, "offline");
		devid = SharePreferenceDataUtil.getSharedStringData(
				SearchActivity1.this, "devid");
		searchkey = SharePreferenceDataUtil.getSharedStringData(
				SearchActivity1.this, "searchkey");
		device = FrameService.getCurrentDevice(devid, false);

		searchPriverCode = getIntent().getStringExtra("providerCode");

		if (device != null) {
			isOffLine = device.isOffLine();
		}

		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(
				SearchActivity1.this, devid + "telnet");

		searchKey = (EditText) findViewById(R.id.searchkey_search);

		// Restores the previous search word and puts the cursor at its end.
		if (!StringUtils.isEmpty(searchkey)) {
			searchKey.setText(searchkey);
			searchKey.setSelection(searchkey.length());
		}
		searchKey.setOnClickListener(this);

		search_listView = (ListView) findViewById(R.id.search_listView);
		providerCode = getIntent().getStringExtra("providerCode");
		imgCancelSearch = (ImageView) findViewById(R.id.imgCancelSearch);
		imgCancelSearch.setOnClickListener(this);
		findViewById(R.id.imgClear).setOnClickListener(this);

		loadFailLly = (LinearLayout) findViewById(R.id.search_load_fail_lly);
		// The load-failure panel retries the same search with the current text.
		loadFailLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKey();
			}
		});

	}

	@Override
	protected void InitView() {
		sris = new ArrayList<SearchResultItem>();
		searchAdapter = new SearchAdapter(this, sris);
		search_listView.setAdapter(searchAdapter);
		search_listView.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_SPEECH: {
			if (resultCode == RESULT_OK && null != data) {

				// On a recognition result the first candidate is appended to the existing text,
				// not substituted for it.
				ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				searchKey.append(text.get(0));
				break;
			} else {

				// With no result the soft keyboard is reopened after 50 ms. The timer cancels
				// itself, so the task runs once.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						timer.cancel();
						InputMethodManager inputManager = (InputMethodManager) searchKey.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(searchKey, 0);
					}
				}, 50);
				break;
			}
		}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgClear:
			searchKey.setText("");
			break;

		case R.id.imgCancelSearch:
			// An empty or blank key only shows a toast. Otherwise a wait dialog posts message 101
			// to mhandle after 10 s, and panduan is set so that searchKey's response is accepted.
			if (!StringUtils.isEmpty(searchKey.getText().toString().trim())) {
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(SearchActivity1.this, "加载中......", new DialogUtils.LoadingTimeOut() {

						@Override
						public void loadTimeout() {
							Message msg = new Message();
							msg.what = 101;
							mhandle.sendMessage(msg);
						}
					}, 1000 * 10);
				}
				panduan = true;
				searchKey();
				break;
			} else {
				Toast.makeText(SearchActivity1.this, "请输入关键字", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity.
	 * Message 101 marks the search as timed out, so a later onSuccess is ignored until the next
	 * searchKey resets the flag.
	 */
	private Handler mhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 超时
			case 101:
				timeout = true;
				search_listView.setVisibility(View.GONE);
				loadFailLly.setVisibility(View.VISIBLE);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.i("luo111", "---> 搜索：" + pos);

		// Type "3" is an album and is fetched directly. Type "4" is a song: with parentId "-1" it
		// becomes a one-song album, otherwise its parent album is fetched and the song is located
		// by play URL.
		if (DeviceState.isDeviceState(this)) {
			isTianTian = false;
			SearchResultItem sri = sris.get(pos);
			Log.i("luo111", "---> 搜索到的类型：" + sri.getType());
			if (sri.getType().equals("3")) {
				// 搜索专辑
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(SearchActivity1.this, "加载中...", 1000 * 10);
				}
				// pressUrl is kept so the album callback can find the clicked entry through
				// searchPressIndex.
				pressUrl = sri.getPlayUrl();
				zjId = sri.getId();
				zjPic = sri.getLogoUrl();
				providerCode = sri.getProviderCode();
				sendXiangQingReq(sri.getProviderCode(), zjId, devid);
			} else if (sri.getType().equals("4")) {
				Log.i("luo111", "---> 搜索音频文件...");
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(SearchActivity1.this, "加载中...", 1000 * 10);
				}
				// 搜索 单曲

				if ("-1".equals(sri.getParentId())) {
					isTianTian = true;
					zjId = "-2";
					providerCode = sri.getProviderCode();
					zjName = "天天动听";
					songCount = "1";
					generateZj(sri);
				} else {
					pressUrl = sri.getPlayUrl();
					zjId = sri.getParentId();
					providerCode = sri.getProviderCode();
					sendXiangQingReq(sri.getProviderCode(), sri.getParentId(), devid);
				}

			}

		}
	}

	/**
	 * 天天动听生成专辑
	 * 
	 * @param s
	 */
	public void generateZj(SearchResultItem s) {
		// Wraps the result as song index "1" in sss. In local mode only Constants is set and
		// nothing is sent; otherwise pressIndex 1 makes PlayList start at that single song.
		SingleSong ss = new SingleSong();
		ss.setSongId(s.getId());
		ss.setSongName(s.getName());
		ss.setPlayUrl(s.getPlayUrl());
		ss.setPicUrl(s.getLogoUrl());
		ss.setIndex("1");
		ss.setProviderName("天天动听");

		sss.clear();
		sss.add(ss);
		if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
			Constants.curSong = ss;

			Constants.curColumnId = "-2";
			Constants.curColumnName = zjName;
			Constants.curProCode = providerCode;
			Constants.curProName = "天天动听";
			Constants.curPlayLogo = "天天动听";
			Constants.curSongUrl = s.getPlayUrl();
			Constants.curSongName = s.getName();
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
		} else {
			pressIndex = 1;
			new PlayList().execute(1, 0);
		}

	};

	/**
	 * 请求专辑详情并开始播放
	 * 
	 * @param providerCode
	 * @param columnId
	 * @param devid
	 */

	public void sendXiangQingReq(String providerCode, String columnId, String devid) {

		// Asks for page "0" of the album, with the column id as pid.
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);

		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(devid);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
				if (isSuccess) {
					// On success it records the album name, the song count and the songs, then
					// reads isSubscribe. "-1" or "0" clears the flag, "1" sets it and stores
					// subscribeId, and any other value leaves the previous flag unchanged.
					retMap1 = jsonList.getRetMap();
					zjName = retMap1.get("columnName");
					songCount = retMap1.get("count");

					sss.clear();
					sss.addAll(jsonList.getList());

					// An empty pressUrl starts from the first song with pressIndex 0. Otherwise
					// searchPressIndex picks the matching song, for example the match at index "4"
					// plays the fourth.
					if (StringUtils.isEmpty(pressUrl)) {
						String isD = retMap1.get("isSubscribe");
						if ("-1".equals(isD) || "0".equals(isD)) {
							isSubscribe = false;
						} else if ("1".equals(isD)) {
							// 是订阅的节目
							isSubscribe = true;
							dyId = retMap1.get("subscribeId");
						}
						pressIndex = 0;
						if (DeviceUtil.getInstance(SearchActivity1.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
							playLocalSong(sss);
						} else {
							new PlayList().execute(0, 0);
						}
					} else {
						// 点击查询所在歌曲
						searchPressIndex();

						String subscribe = retMap1.get("isSubscribe");
						if ("-1".equals(subscribe) || "0".equals(subscribe)) {
							isSubscribe = false;
						} else if ("1".equals(subscribe)) {
							// 是订阅的节目
							isSubscribe = true;
							dyId = retMap1.get("subscribeId");
						}
						if (DeviceUtil.getInstance(SearchActivity1.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
							playLocalSong(sss);
						} else {
							new PlayList().execute(pressIndex, 0);
						}
					}

				} else {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					DialogShow.showMessage(SearchActivity1.this, "播放失败");
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * Stores the 1-based index of the song whose play URL matches pressUrl; the last match wins.
	 * With no match, pressIndex is 0. getIndex() must be numeric or parseInt
	 * throws NumberFormatException.
	 */
	private void searchPressIndex() {
		pressIndex = 0;
		if (sss != null && sss.size() > 0) {
			for (int i = 0; i < sss.size(); i++) {
				if (pressUrl.equals(sss.get(i).getPlayUrl())) {
					pressIndex = Integer.parseInt(sss.get(i).getIndex());
				}
			}
		}
	}

	private boolean panduan = false;

	private void searchKey() {
		// Because retMap is cleared first, the page sent is always currentPage, which this file
		// never changes from 0.
		retMap = null;
		timeout = false;

		String page;
		if (retMap == null) {
			page = "" + currentPage;
		} else {
			currentPage++;
			page = "" + currentPage;
		}

		String url = HttpClentLinkNet.getInstants().getOnSearchKeyPath(searchPriverCode, page);
		AjaxParams params = new AjaxParams();
		params.put("word", searchKey.getText().toString().trim());

		// wordKey holds the latest requested word. Each callback compares its own captured word
		// with it, so a response for an older word is dropped.
		wordKey = searchKey.getText().toString().trim();
		final String word = wordKey;

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object response) {
				if (!timeout) {
					// Results apply only when not timed out, when a search click armed panduan,
					// and when the word is still current.
					if (null != response && panduan && word.equals(wordKey)) {
						String str = String.valueOf(response);
						jr = SearchParseDataUtil.parseSearchContent(str, offLine);
						retMap = jr.getRetMap();
						if (jr.getList().size() > 0) {
							sris.clear();
							sris.addAll(jr.getList());
						}

						// Net effect: a new word replaces the list even with zero hits, while
						// repeating the same word with zero hits keeps the old results.
						if (oldKey.equals(wordKey)) {
							if (jr.getList().size() > 0) {
								sris.clear();
								sris.addAll(jr.getList());
							}
						} else {
							sris.clear();
							sris.addAll(jr.getList());
						}
						oldKey = wordKey;

						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}

						if (sris.size() > 0) {
							search_listView.setVisibility(View.VISIBLE);
							loadFailLly.setVisibility(View.GONE);
						}
						searchAdapter.notifyDataSetChanged();

						if (sris.size() == 0) {
							DialogShow.showMessage(SearchActivity1.this, "没有符合条件的内容");
						}
						panduan = false;

						// Saves the word so LoadFram can restore it next time.
						SharePreferenceDataUtil.setSharedStringData(SearchActivity1.this, "searchkey",
								searchKey.getText().toString().trim());
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				search_listView.setVisibility(View.GONE);
				loadFailLly.setVisibility(View.VISIBLE);

				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}

				// Failure shows the retry panel and clears timeout. panduan stays set, so a
				// retry's response can still be applied.
				timeout = false;
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	private int currentPage = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the exit animation with no enter animation.
		overridePendingTransition(0, R.anim.new_push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Sends a short window of the album around the chosen song to the device and reports failure
	 * with a message.
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Builds {"con":[...]} from the songs. providerName is taken from the first song.
			songsJson = "{" + "\"con\":" + "[";
			if (sss != null && sss.size() > 0) {
				providerName = sss.get(0).getProviderName();
			}
			// With pressIndex 0 it sends the first three songs, or all of them when there are
			// three or fewer.
			if (pressIndex == 0) {
				try {
					if (sss.size() > 3) {
						for (int i = 0; i < 3; i++) {
							SingleSong ss = sss.get(i);
							if (i != 2) {
								songsJson = songsJson + SongJsonUtil.genJsonStr(ss) + ",";
							} else {
								songsJson = songsJson + SongJsonUtil.genJsonStr(ss) + "]" + "}";
							}
						}
					} else {
						for (int i = 0; i < sss.size(); i++) {
							SingleSong ss = sss.get(i);

							if (i != sss.size() - 1) {
								songsJson = songsJson + SongJsonUtil.genJsonStr(ss) + ",";
							} else {
								songsJson = songsJson + SongJsonUtil.genJsonStr(ss) + "]" + "}";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Otherwise it sends up to two songs before and after the 1-based pressIndex, that
				// is 0-based pressIndex-3 to pressIndex+1, closing the array after the last one
				// present. Size 10 with pressIndex 5 sends indices 2 to 6, pressIndex 10 sends 7
				// to 9, and a one-song list with pressIndex 1 sends index 0.
				try {
					if (pressIndex - 2 - 1 >= 0) {
						songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex - 2 - 1)) + ",";
					}
					if (pressIndex - 1 - 1 >= 0) {
						songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex - 1 - 1)) + ",";
					}

					if (pressIndex - 1 >= 0) {
						if (pressIndex == sss.size()) { // 播放列表的最后一首
							songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + "]" + "}";
						} else {
							songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex - 1)) + ",";
						}
					}

					if (pressIndex != sss.size()) {
						if (pressIndex + 1 == sss.size()) {
							songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex)) + "]" + "}";
						} else {
							songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex)) + ",";
						}
					}

					if (pressIndex + 1 <= sss.size() && pressIndex + 1 != sss.size()) {
						songsJson = songsJson + SongJsonUtil.genJsonStr(sss.get(pressIndex + 1)) + "]" + "}";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// With no current device the result stays false and the failure message is shown.
			boolean suc = false;
			if (device != null) {
				String pN = "";
				String zN = "";
				try {
					// Provider and album names are URL-encoded as UTF-8. params[0] is the start
					// index from pressIndex, and params[1] is 0 at every call here.
					pN = URLEncoder.encode(providerName, "utf-8");
					zN = URLEncoder.encode(zjName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The one-song case and unsubscribed albums send the song window and count.
				// Subscribed albums send only the album id.
				if (isTianTian) {
					suc = DeviceControlImpl.getInstance(devid).playSpecial(providerCode, pN, zjId, zN, songsJson, params[0], params[1],
							songCount);
				} else {
					if (!isSubscribe) {
						suc = DeviceControlImpl.getInstance(devid).playSpecial(providerCode, pN, zjId, zN, songsJson, params[0], params[1],
								songCount);
					} else {
						suc = DeviceControlImpl.getInstance(devid).playDingyueSpecial(zjId, params[0], params[1]);
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// On success it records "2" under the "type" preference.
				SharePreferenceDataUtil.setSharedStringData(SearchActivity1.this, "type", "2");
			} else {
				DialogShow.showMessage(SearchActivity1.this, "播放失败");
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Replaces the shared current-playlist state; an empty or null list changes nothing.
	 * pressIndex is 0 for the first song or the 1-based index that searchPressIndex found.
	 */
	public void playLocalSong(List<SingleSong> songlist) {
		if (songlist != null && songlist.size() > 0) {
			// Converts the 1-based pressIndex to 0-based, so 4 becomes 3 and 0 stays 0.
			int pressIndex = this.pressIndex > 0 ? this.pressIndex - 1 : 0;
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			Constants.curSong = songlist.get(pressIndex);
			Constants.curColumnId = zjId;
			Constants.curColumnName = zjName;
			Constants.curProCode = providerCode;
			Constants.curProName = providerName;
			Constants.curPlayLogo = zjPic;
			Constants.curSongUrl = songlist.get(pressIndex).getPlayUrl();
			Constants.curSongName = songlist.get(pressIndex).getSongName();

			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
		}
	}
}
