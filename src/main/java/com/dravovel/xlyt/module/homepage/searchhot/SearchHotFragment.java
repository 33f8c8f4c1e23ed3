/*
 * Shows a list of hot search keywords and, after a search, album and single results in two tabs; a
 * tapped result is played on this device or sent to a remote device. onViewCreated runs LoadFram
 * to wire the views, then showData fetches the hot keywords once. A search sets searchkey and
 * panduan and then calls searchKey, whose response is split into albumList and singleList;
 * setTabUI copies one of them into sris, the adapter's list. Tapping a result goes through
 * sendXiangQingReq, sendXiangQingReq1 or generateZj, which fill shared fields (songlist,
 * pressIndex, zjId, providerName, isSubscribe, isTianTian). PlayList reads those fields, so they
 * must be set before it is executed.
 */
package com.dravovel.xlyt.module.homepage.searchhot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp.GetAdvertiseHttpListener;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.HotKeyMode;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SearchResultItem;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.search.SearchAdapter;
import com.dravovel.xlyt.module.search.SearchParseDataUtil;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.DialogShow;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView.ClickCallBackListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because a constructor takes a Context.
 */
@SuppressLint("ValidFragment")
public class SearchHotFragment extends CFragment implements OnClickListener{
	/**
	 * The attached Activity, stored as a Context and set in onAttach; it is used for toasts,
	 * adapters, preferences and dialogs, and is cast back to Activity for the display metrics.
	 */
	private Context            activity;
	private View               view;
	private ListView           hotKeyListView;//热搜词列表
	private TextView           loadFailLly,hotLoadFailLly;//加载失败界面
	private LinearLayout       hotKeyLly;//热搜词选项卡
	private RelativeLayout     searchResultListLly,search_hot_tab1,search_hot_tab2;//搜索结果选项卡
	private EditText           searchEdt;//搜索edittext
	private ListView           searchListView;//搜索结果展示ListView
	private SearchAdapter      searchAdapter;
	private List<HotKeyMode>   hotKeyList = new ArrayList<HotKeyMode>();
	private HotKeyAdapter      hotKeyAdapter;
	/**
	 * Never reassigned here, so every search is sent with the provider code "-1".
	 */
	private String             searchPriverCode = "-1";//全部运营商code是-1
	private String             searchkey;
	private ImageView          clearBtn,searchHotBtn,search_hot_hintbar1,search_hot_hintbar2;
	private JsonResult<SearchResultItem> jr;
	/**
	 * Backing list of searchAdapter and the list that result clicks index by position; setTabUI
	 * and searchKey only clear and refill it in place, so it holds just the items of the visible
	 * tab.
	 */
	private ArrayList<SearchResultItem>  sris = new ArrayList<SearchResultItem>();//存储搜索结果
	/**
	 * Describe the selection being played; item clicks and detail callbacks set them, and PlayList
	 * reads them on its background thread.
	 */
	private String zjId,zjName,songCount,providerName,devid,zjPic;
	private PtrClassicFrameLayout       ptrFrameLayout;
	private HashMap<String,String>      retMap1;
	private SingleSong                  song;
	/**
	 * In PlayList, when isTianTian is false, true picks playDingyueSpecial and false picks
	 * playSpecial.
	 */
	private boolean                     isSubscribe = false;
	/**
	 * Never incremented, so every search asks for page "0".
	 */
	private int                         currentPage = 0;
	private ImageView                   backImg;
	/**
	 * Set true right before each user-started search and reset once a response is applied;
	 * searchKey drops responses while it is false.
	 */
	private boolean                     panduan = false;
	/**
	 * Play URL of the last tapped type "3" result; in sendXiangQingReq an empty value opens
	 * SingleActivity, and a non-empty one starts playback at the matching song.
	 */
	private String                      pressUrl;
	//歌曲列表
	private ArrayList<SingleSong>       songlist = new ArrayList<SingleSong>();
	/**
	 * Built by PlayList.onPreExecute and passed unchanged to the device call.
	 */
	private String                      songsJson = "";
	/**
	 * Treated by PlayList as 1-based: song pressIndex - 1 is the pressed one, and 0 means start
	 * from the first song.
	 */
	private int                         pressIndex;
	/**
	 * While true, searchKey ignores responses; only handler message 101 sets it, and a search
	 * failure clears it.
	 */
	private boolean                     timeout;
	private DisplayMetrics              dm;
	private TextView                    search_hot_text1,search_hot_text2;
	private String providerCode;
	/**
	 * Both lists are refilled from each applied search response by item type, and setTabUI copies
	 * one of them into sris.
	 */
	private ArrayList<SearchResultItem> singleList = new ArrayList<SearchResultItem>();
	private ArrayList<SearchResultItem> albumList = new ArrayList<SearchResultItem>();
	/**
	 * True only for type "4" results whose parentId is "-1"; PlayList then always uses
	 * playSpecial, whatever isSubscribe holds.
	 */
	private boolean                     isTianTian = false;
	/**
	 * Comes from the constructor, or from onAttach when none was given; used for the ad image and
	 * for starting SingleActivity.
	 */
	private Context                     context;
	private ImageView lh_image;
	private MunionBannerView bannerView;
	/**
	 * LoadFram reads its type to choose between the banner ad and the fetched image ad.
	 */
	private Advertise slotId = Constants.SEARCH_FEED;
	/**
	 * Set only when a fetched ad has a picture URL; the image click does nothing while it is null.
	 */
	private AdvertiseBean advertiseBean;
	
	/**
	 * Public no-arg constructor so the system can re-create the fragment; context is then filled
	 * in by onAttach.
	 */
	public SearchHotFragment(){
	}
	public SearchHotFragment(Context context){
		this.context = context;
	}
	/**
	 * Keeps a constructor-supplied context and falls back to the activity only when none was
	 * given.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		if(this.context==null){
			this.context = activity;
		}
		super.onAttach(activity);
	}
	
	/**
	 * Inflates with no parent and sets isInit so the first showData after creation loads the hot
	 * keywords.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_hot, null);
		isInit = true;
		return view;
	}
	/**
	 * LoadFram must run before showData, because the hot-keyword callbacks touch views that
	 * LoadFram looks up.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LoadFram(view);
		showData();
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Loads only if isInit is still set; onViewCreated normally consumes it first, so a later
	 * visibility change does not refetch.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		}
	}
	
	private boolean isInit;
	/**
	 * One-shot guard: clearing isInit before fetching keeps repeated calls from sending duplicate
	 * requests; pull-to-refresh and the retry text call getHotKeyData directly.
	 */
	private void showData() {
		if (isInit) {
			isInit = false;
			getHotKeyData();
		}
	}
	/**
	 * Looks up every view and wires its listeners, picks the ad form, and restores the last
	 * applied search key into the box without running a search.
	 */
	private void LoadFram(View view){
		backImg = (ImageView) view.findViewById(R.id.back_img);
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard using the focused view's window token, then finishes the
				// activity.
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);				
				getActivity().finish();
			}
		});
		lh_image=(ImageView) view.findViewById(R.id.lh_image);
		
		bannerView=(MunionBannerView) view.findViewById(R.id.bannerView);
		// A non-null slot whose type is not "0" uses the banner view; type "0" fetches an ad and
		// shows it as an image; a null slot hides both.
		if(slotId!=null&&(!slotId.getType().equals("0"))){
			bannerView.setVisibility(View.VISIBLE);
			lh_image.setVisibility(View.GONE);
			bannerView.setMunionId(slotId.getSlotId());
			bannerView.setClickCallBackListener(new ClickCallBackListener() {
				
				@Override
				public void onClick() {

					// Reports the ad click, then hides the banner whether or not it was shown.
					UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(),"");
					
					MyLog.i("server_port","bannerView状态>>>"+bannerView.getVisibility());
					// 点击广告后隐藏广告条
					if (bannerView.isShown()) {
						MyLog.i("server_port","bannerView状态>>>显示");
						bannerView.setVisibility(View.GONE);
					} else {
						MyLog.i("server_port","bannerView状态>>>未显示");
						bannerView.setVisibility(View.GONE);
					}
					
				}
			});
		}else{
			bannerView.setVisibility(View.GONE);
			if(slotId==null){
				lh_image.setVisibility(View.GONE);
			}else{
				lh_image.setVisibility(View.VISIBLE);
				
				GetAdvertiseHttp getAdvertiseHttp=new GetAdvertiseHttp();
				getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttpListener() {
					@Override
					public void setBean(AdvertiseBean bean) {
						// Only an ad with a picture URL is kept; its "show" impression is reported
						// before the image is loaded at YPic.screenWidth wide and 50 high.
						if(bean!=null&&StringUtils.isNotEmpty(bean.getAd_pic_url())){
							advertiseBean=bean;
							GetAdvertiseHttp.SendAD_SLOT_REST(bean.getSlot_id(),bean.getAd_plan_ID(), "show",bean.getCpm_Bid());
							YPic.with(context)
							.into(lh_image)
							.resize(YPic.screenWidth, 50)
							.load(bean.getAd_pic_url());
						}else{
							lh_image.setVisibility(View.GONE);
						}
						
					}
				});
				getAdvertiseHttp.SendGetAdvertise(slotId.getSlotId());
				// Handled by the lh_image case of onClick, which acts only once advertiseBean is
				// set.
				lh_image.setOnClickListener(this);
			}
		}
	
		
		
		
		searchEdt = (EditText) view.findViewById(R.id.search_hot_key);
		searchHotBtn = (ImageView) view.findViewById(R.id.search_hot_btn);
		searchHotBtn.setOnClickListener(this);
		searchEdt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Runs on the keyboard's search action; blank input only shows a toast. Returning
				// false leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(!StringUtils.isEmpty(searchEdt.getText().toString().trim())){
						InputMethodManager imm = (InputMethodManager) searchEdt.getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						searchkey = searchEdt.getText().toString().trim();
						// Without this, searchKey would discard the response.
						panduan = true;
						searchKey(searchkey);
						UploadUserAction.MobileAppTracker(searchkey,"输入搜索","搜索",getActivity());
					}else{
						Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
					}

				}
				return false;
			}
		});
		search_hot_tab1 = (RelativeLayout) view.findViewById(R.id.search_hot_tab1);
		search_hot_tab1.setOnClickListener(this);
		search_hot_tab2 = (RelativeLayout) view.findViewById(R.id.search_hot_tab2);
		search_hot_tab2.setOnClickListener(this);
		search_hot_text1 = (TextView) view.findViewById(R.id.search_hot_text1);
		search_hot_text2 = (TextView) view.findViewById(R.id.search_hot_text2);
		search_hot_hintbar1 = (ImageView) view.findViewById(R.id.search_hot_hintbar1);
		search_hot_hintbar2 = (ImageView) view.findViewById(R.id.search_hot_hintbar2);
		// Both tab underlines stay hidden until the first applied search calls setTabUI.
		search_hot_hintbar1.setVisibility(View.INVISIBLE);
		search_hot_hintbar2.setVisibility(View.INVISIBLE);
		
        //搜索结果展示ListView的原始布局
		searchResultListLly = (RelativeLayout) view.findViewById(R.id.search_result_list_lly);
		searchListView = (ListView) view.findViewById(R.id.search_listView);
		// Replaces the field's initial list, so the adapter is built on this instance, which later
		// code refills in place.
		sris = new ArrayList<SearchResultItem>();
		searchAdapter = new SearchAdapter(activity, sris);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new OnItemClickListener() {
            
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// Clicks do nothing unless DeviceState.isDeviceState returns true; devid is
				// re-read from preferences on each click.
				if(DeviceState.isDeviceState(activity)){
					devid = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
					isTianTian = false;
					SearchResultItem sri = sris.get(pos);
					// For type "3", pressUrl and the other fields are recorded first, because the
					// sendXiangQingReq callback uses pressUrl to choose between opening the album
					// and playing.
					if(sri.getType().equals("3")){//专辑
						pressUrl = sri.getPlayUrl();
						zjId = sri.getId();
						zjPic = sri.getLogoUrl();
						providerCode = sri.getProviderCode();
						sendXiangQingReq(sri.getProviderCode(),zjId,devid);
						UploadUserAction.MobileAppTracker(searchEdt.getText().toString(),"专辑","搜索结果页",getActivity());
					}else if(sri.getType().equals("4")){//单曲
						// A single with parentId "-1" is played directly with zjId "-2"; any other
						// single first fetches its parent's details for provider name, column name
						// and logo, and then goes through generateZj.
						if("-1".equals(sri.getParentId())){//parentId为-1的单曲按天天动听单曲直接播放
							isTianTian = true;
							zjId = "-2";
							providerCode = sri.getProviderCode();
							zjName = "";
							songCount = "1";
							zjPic = "";
							generateZj(sri);
						}else{
							isSubscribe = false;
							zjId = "-2";
							providerCode = sri.getProviderCode();
							songCount = "1";
						    sendXiangQingReq1(sri.getProviderCode(),sri.getParentId(),devid,sri);
						}
						UploadUserAction.MobileAppTracker(searchEdt.getText().toString(),"单曲","搜索结果页",getActivity());
					}
				}
			}
		});
		//热搜词的原始布局
		hotKeyLly = (LinearLayout) view.findViewById(R.id.hot_key_lly);
		hotKeyListView = (ListView) view.findViewById(R.id.search_hot_key_listview);
		ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the hot-keyword list is scrolled to the top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, hotKeyListView, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// getHotKeyData's callbacks call refreshComplete, which ends the refresh.
				getHotKeyData();
			}
		});
		hotKeyAdapter = new HotKeyAdapter(activity, hotKeyList);
		hotKeyListView.setAdapter(hotKeyAdapter);
		hotKeyListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Mirrors the keyword into the box and searches; the tracking call runs even for
				// an empty key, with the previous searchkey.
				HotKeyMode hotkey = hotKeyList.get(pos);
				String key = hotkey.getKey();
				if(!StringUtils.isEmpty(key)){
					searchkey = key;
					panduan = true;
					searchEdt.setText(searchkey);
					searchKey(searchkey);
				}
				UploadUserAction.MobileAppTracker(searchkey,"热门搜索","搜索",getActivity());
			}
		});
		
		// The hot-keyword panel is shown first and the result panel stays hidden until a search
		// succeeds.
		hotKeyLly.setVisibility(View.VISIBLE);
		searchResultListLly.setVisibility(View.GONE);
		loadFailLly = (TextView) view.findViewById(R.id.search_load_fail_lly);
		loadFailLly.setOnClickListener(new OnClickListener() {     //点击重新加载
			
			@Override
			public void onClick(View v) {
				// Retries with the value in searchkey, not with the text currently in the box.
				searchKey(searchkey);
			}
		});
		
		hotLoadFailLly = (TextView) view.findViewById(R.id.hot_list_load_fail_lly);
		hotLoadFailLly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHotKeyData();
			}
		});
		dm = new DisplayMetrics();
		((Activity) activity).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		devid = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
		
		// The restored key only fills the box and shows the clear button; nothing is searched
		// until the user acts.
		searchkey = SharePreferenceDataUtil.getSharedStringData(activity, "searchkey");
		
		clearBtn = (ImageView) view.findViewById(R.id.imgClear);
		clearBtn.setOnClickListener(this);
		
		if(!StringUtils.isEmpty(searchkey)){
			searchEdt.setText(searchkey);
			searchEdt.setSelection(searchkey.length());
			clearBtn.setVisibility(View.VISIBLE);
		}else{
			clearBtn.setVisibility(View.GONE);
		}
		searchEdt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(StringUtils.isNotEmpty(searchEdt.getText().toString())){
					clearBtn.setVisibility(View.VISIBLE);
				}else{
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
		
		// afterTextChanged runs last, so the clear button ends up visible exactly when the text is
		// non-empty.
		searchEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (count > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Message 101 returns to the hot-keyword panel and sets timeout, but only while songlist is
	 * empty; message 102 refreshes the hot-keyword adapter after getHotKeyData changes hotKeyList.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101://超时
				if(songlist==null ||songlist.size()<=0){
					timeout = true;
					searchResultListLly.setVisibility(View.GONE);
					loadFailLly.setVisibility(View.GONE);
					hotKeyLly.setVisibility(View.VISIBLE);
				}
				break;
			case 102://刷新热搜词列表
				hotKeyAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	//热搜词
	private void getHotKeyData(){
		
		// GETs the hot-keyword URL; the reply counts only when "rt" is 1 and "con" is non-empty,
		// and "con" is then parsed by Gson as a list of HotKeyMode.
		String url = HttpClentLinkNet.getInstants().getHotKeyUrl();

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,new AjaxCallBack<Object>() {
					
					@Override
					public void onLoading(long count,long current) {
						super.onLoading(count,current);
					}

					@Override
					public void onSuccess(Object t) {
						
						String str = String.valueOf(t);
						MyLog.i("server_port","热门搜索>>>"+str);
						// An empty reply leaves every view unchanged and only ends the
						// pull-to-refresh below.
						if(StringUtils.isNotEmpty(str)){
							try {
								JSONObject cp;
								cp = new JSONObject(str);
								int ret = cp.getInt("rt");
								String data = cp.getString("con");
								if(ret==1&&StringUtils.isNotEmpty(data)){
									Gson gson = new Gson();
									List<HotKeyMode> list = gson.fromJson(data,new TypeToken<List<HotKeyMode>>(){}.getType());
									
		     						// hotKeyList is replaced only on a non-empty parse; otherwise
		     						// the old entries stay in it while the list view is hidden
		     						// behind the retry text.
		     						if(list!=null&&list.size()>0){
		     							hotKeyList.clear();
		     							hotKeyList.addAll(list);

		     							hotLoadFailLly.setVisibility(View.GONE);
		     							hotKeyListView.setVisibility(View.VISIBLE);
		     						}else{
		     							hotLoadFailLly.setVisibility(View.VISIBLE);
		     							hotKeyListView.setVisibility(View.GONE);
		     						}
								}else{
									hotLoadFailLly.setVisibility(View.VISIBLE);
		     						hotKeyListView.setVisibility(View.GONE);
								}
								// The adapter is told of the change through message 102; this is
								// sent for any parsed reply, but not after a JSONException.
								Message msg = new Message();
								msg.what    = 102;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								hotLoadFailLly.setVisibility(View.VISIBLE);
	     						hotKeyListView.setVisibility(View.GONE);
								e.printStackTrace();
							}
						}
						// Ends the pull-to-refresh on every success path, including empty and
						// unparsable replies.
						ptrFrameLayout.refreshComplete();
						super.onSuccess(t);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						hotLoadFailLly.setVisibility(View.VISIBLE);
						hotKeyListView.setVisibility(View.GONE);
						super.onFailure(t, errorNo, strMsg);
						// The failure path must end the refresh too, or the pull header would stay
						// open.
						ptrFrameLayout.refreshComplete();
					}
				});
		
	}
    //传入搜索关键字
	private void searchKey(final String key){

		// Posts the key as form field "word" to the search path built from searchPriverCode and
		// page "0".
		String page = ""+currentPage;
		String url = HttpClentLinkNet.getInstants().getOnSearchKeyPath(searchPriverCode,page);				
				 	
		AjaxParams params = new AjaxParams();
		params.put("word", key);

		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,params,new AjaxCallBack<Object>() {
					
					@Override
					public void onLoading(long count,long current) {
						super.onLoading(count,current);
					}

					@Override
					public void onSuccess(Object t) {
						// While timeout is true, every response is dropped, matching or not.
						if(!timeout){
							// Each user-started search sets panduan to true, and it is reset once
							// a result is applied, so only the first response for the current
							// key after it is set updates the list. onFailure leaves panduan
							// set, which lets the reload text show its result.
							if(null!=t&&panduan&&TextUtils.equals(key, searchkey)){
								// The saved "offline" flag is handed to the parser along with the
								// raw reply.
								boolean offLine = SharePreferenceDataUtil.getSharedBooleanData(activity,"offline");
								String str = String.valueOf(t);
								jr = SearchParseDataUtil.parseSearchContent(str,offLine);

								// Items are split by type: "3" into albumList, "4" into
								// singleList, and any other type into neither. With 2 type-3 and 3
								// type-4 items, setTabUI("0") leaves sris with the 2 album items,
								// and the second tab later shows the 3 singles.
								if (jr.getList().size() > 0) {
									sris.clear();
									sris.addAll(jr.getList());

									hotKeyLly.setVisibility(View.GONE);
									searchResultListLly.setVisibility(View.VISIBLE);
									loadFailLly.setVisibility(View.GONE);
									albumList.clear();
									singleList.clear();
									for(int i = 0;i<sris.size();i++){
										if("3".equals(sris.get(i).getType())){
											albumList.add(sris.get(i));
										}else if("4".equals(sris.get(i).getType())){
											singleList.add(sris.get(i));
										}
									}
									setTabUI("0");
									
								} else {
                                    // No results: all three lists are cleared, the hot-keyword
                                    // panel comes back and a message dialog is shown.
                                    sris.clear();
									albumList.clear();
									singleList.clear();
									setTabUI("0");
									hotKeyLly.setVisibility(View.VISIBLE);
									searchResultListLly.setVisibility(View.GONE);
									loadFailLly.setVisibility(View.GONE);
									DialogShow.showMessage(activity, "没有符合条件的内容");
								}
								panduan = false;					
								// The key is saved only after a response has been applied, so
								// LoadFram restores the last searched key.
								SharePreferenceDataUtil.setSharedStringData(activity, "searchkey", key);
							}
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						// A failure shows only the retry text and clears timeout, so a later
						// response can be applied again.
						hotKeyLly.setVisibility(View.GONE);
						searchResultListLly.setVisibility(View.GONE);
						loadFailLly.setVisibility(View.VISIBLE);
						timeout = false;
						super.onFailure(t, errorNo, strMsg);

					}
				});

	}
	@Override
	public void onClick(View v) {
		// Handles the views registered with this: the image ad, the clear button, the search
		// button and the two tabs.
		switch (v.getId()) {
		case R.id.lh_image:
			// Reports the click with the ad's CPC bid, then opens MusicHtmlActivity with the ad's
			// URL, title and picture.
			if(advertiseBean!=null){
				GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(),advertiseBean.getAd_plan_ID(), "click", advertiseBean.getCpc_Bid());
				Intent intent = new Intent(activity,
						MusicHtmlActivity.class);
				intent.putExtra("htmlurl", advertiseBean.getAd_url());
				intent.putExtra("htmltitle",  advertiseBean.getAd_plan_name());
				intent.putExtra("providerLogo", "-2");
				intent.putExtra("imgurl", advertiseBean.getAd_pic_url());
				intent.putExtra("type", "4");
				activity.startActivity(intent);
			}
			break;
		case R.id.imgClear:
			// Clearing also erases the saved key, so LoadFram restores nothing next time.
			searchEdt.setText("");
			searchResultListLly.setVisibility(View.GONE);
			loadFailLly.setVisibility(View.GONE);
			hotKeyLly.setVisibility(View.VISIBLE);
			SharePreferenceDataUtil.setSharedStringData(activity, "searchkey", "");
			break;
		case R.id.search_hot_btn:
			// Same path as the keyboard search action: a trimmed non-empty key, panduan set, then
			// searchKey.
			if(!StringUtils.isEmpty(searchEdt.getText().toString().trim())){
				searchkey =searchEdt.getText().toString().trim();
				panduan = true;
				searchKey(searchkey);
			}else{
				Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
			}		
			break;
		case R.id.search_hot_tab1:
			setTabUI("0");
			break;
		case R.id.search_hot_tab2:
			setTabUI("1");
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Turns one result into a single-song list with index "1", and names the provider by code
	 * ("2010" or "2020" against any other). When the current device id equals LOCAL_PLAY_FLAG it
	 * fills the Constants play globals and calls mPlay; otherwise it starts PlayList. songlist is
	 * replaced by this one song, so either path plays only it.
	 */
	public void generateZj(SearchResultItem s) {
		song = new SingleSong();
		song.setSongId(s.getId());
		song.setSongName(s.getName());
		song.setPlayUrl(s.getPlayUrl());
		song.setPicUrl(s.getLogoUrl());
		song.setIndex("1");
		if("2010".equals(s.getProviderCode())||"2020".equals(s.getProviderCode())){//本台天天动听
			song.setProviderName("本台");
		}else{
			song.setProviderName("天天动听");
		}
		
		
		songlist.clear();
		songlist.add(song);
		
		// Local playback works from the global Constants fields and curSongList, not from
		// songlist.
		if(DeviceUtil.getInstance(getActivity()).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			if (songlist != null && songlist.size() > 0) {
				Constants.curSong = song;
				Constants.curColumnId = "-2";
				Constants.curColumnName = "";
				Constants.curProCode = providerCode;
				if("2010".equals(s.getProviderCode())||"2020".equals(s.getProviderCode())){//本台天天动听
					Constants.curProName = "本台";
				}else{
					Constants.curProName = "天天动听";
				}
				
				Constants.curPlayLogo = zjPic;
				Constants.curSongUrl = s.getPlayUrl();
				Constants.curSongName = s.getName();
				Constants.curSongList.clear();
				Constants.curSongList.add(song);
				
				PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
				MyPlayer.getInstance(getActivity()).mPlay(activity,1);
			}
		}else{
			// With pressIndex 1 and one song, PlayList skips both earlier slots, appends song 0
			// followed by "]}" because pressIndex equals the list size, and skips the later slots,
			// so songsJson is {"con":[song]}.
			pressIndex = 1;
			new PlayList().execute(1, 0);
		}
		
		// Reported for both local and remote playback.
		UploadUserAction.UploadAction(song.getAlbumId(),song.getSongId(),providerCode,"2","SearchHotFragment_2");
	}
	
	/**
	 * Requests page "0" of a column's details. On success it stores the column name, count and
	 * songs; an empty pressUrl opens SingleActivity for the first song's album, and otherwise it
	 * finds the pressed song and plays the list locally or on the device. A failed request shows a
	 * message dialog.
	 */
	public void sendXiangQingReq(String providerCode,String columnId,String devid) {
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(devid);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,boolean isSuccess) {
				if (isSuccess) {
					retMap1 = jsonList.getRetMap();
					zjName = retMap1.get("columnName");
					songCount = retMap1.get("count");
					songlist.clear();
					songlist.addAll(jsonList.getList());
					if (StringUtils.isEmpty(pressUrl)) {
						// "-1" or "0" clears isSubscribe and "1" sets it; any other value leaves
						// the previous setting.
						String isD = retMap1.get("isSubscribe");
						if("-1".equals(isD)||"0".equals(isD)){//未订阅
							isSubscribe = false;
						}else if("1".equals(isD)){//已订阅
							isSubscribe = true;
						}
						// An empty song list opens nothing.
						if(songlist.size()>0){
							start_SingleActivity(retMap1.get("columnId"), songlist.get(0).getAlbumName(), songlist.get(0).getProviderCode(),songlist.get(0).getProviderName(),retMap1.get("columnId"));
						}
					} else {// 搜索关键字的播放方式
						
						// pressIndex found here is also what playLocalSong receives.
						searchPressIndex();
						//指定列表顺序播放
						String subscribe = retMap1.get("isSubscribe");
						if("-1".equals(subscribe)||"0".equals(subscribe)){//未订阅
							isSubscribe = false;
						}else if("1".equals(subscribe)){//已订阅
							isSubscribe = true;
						}
						if(DeviceUtil.getInstance(activity).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
							PlayerUtils.playLocalSong(getActivity(),songlist,true,pressIndex,zjId,zjName,providerCode,providerName,zjPic);
						}else{
							new PlayList().execute(pressIndex, 0);
						}
						
					}
				}else{
					DialogShow.showMessage(activity, "播放失败");
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}
	
	/**
	 * The column id is passed both as zjId and as clumnId; zjPic, titleName and providerType are
	 * sent empty and providerLogo as "-2".
	 */
	private void start_SingleActivity(String zjId, String zjName, String providerCode,String providerName,String clumnId) {
		Intent intent = new Intent(context, SingleActivity.class);
		intent.putExtra("zjId", zjId);
		intent.putExtra("zjName", zjName);
		intent.putExtra("zjPic", "");
		intent.putExtra("providerCode", providerCode);
		intent.putExtra("titleName", "");
		intent.putExtra("providerType", "");
		intent.putExtra("providerName", providerName);
		intent.putExtra("providerLogo", "-2");
		intent.putExtra("clumnId", clumnId);
		intent.putExtra("isTab", true);
		context.startActivity(intent);
		
		UploadUserAction.UploadAction("0",zjId,providerCode,"3","SearchHotFragment_2","5");
	}
	/**
	 * Sets pressIndex from the getIndex value of the song whose play URL equals pressUrl. If
	 * several match, the last one wins. If none match, pressIndex is 0.
	 * PlayList reads this field, so this must run before PlayList is executed.
	 */
	private void searchPressIndex(){
		// The result is the song's getIndex value, not its list position: with indexes "1", "2",
		// "3" and pressUrl matching the second song, pressIndex is 2. A non-numeric index throws
		// NumberFormatException.
		pressIndex = 0;
		if(songlist!=null&&songlist.size()>0){
			for(int i = 0;i<songlist.size();i++){
				if(pressUrl.equals(songlist.get(i).getPlayUrl())){
					pressIndex = Integer.parseInt(songlist.get(i).getIndex());
				}
			}
		}
		
	}
	
	/**
	 * Fetches the parent column only to read providerName, columnName and logoUrl before calling
	 * generateZj; if isSuccess is false, nothing happens.
	 */
	public void sendXiangQingReq1(String providerCode,String columnId,String devid,final SearchResultItem si) {
		RequestParam rp = new RequestParam();
		rp.setPid(columnId);
		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(devid);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,boolean isSuccess) {
				if (isSuccess) {
					retMap1 = jsonList.getRetMap();
					providerName = retMap1.get("providerName");
					zjName = retMap1.get("columnName");
					zjPic = retMap1.get("logoUrl");
					generateZj(si);
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}
	
	/**
	 * Sends a play command to the current device: onPreExecute builds songsJson on the calling
	 * thread, doInBackground makes the device call, and onPostExecute reacts to the result.
	 * Callers pass (1, 0) or (pressIndex, 0), and both values are forwarded to the device call.
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// The array opened here is closed by whichever song is appended last, which adds "]}".
			songsJson = "{\"con\":[";//记录获取的歌曲以及顺序
			
			if(songlist!=null&&songlist.size()>0){
				providerName = songlist.get(0).getProviderName();
			}
			// From the start, at most the first three songs are sent: 5 songs give songs 0, 1 and
			// 2; 2 songs give songs 0 and 1.
			if (pressIndex == 0) { // 从第一首开始播放，取前三首歌
			try{
				if (songlist.size() > 3) {
					for (int i = 0; i < 3; i++) {
						SingleSong ss = songlist.get(i);
						if (i != 2) {
							songsJson += SongJsonUtil.genJsonStr(ss) + ",";
						} else {
							songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
						}
					}
				} else {
					for (int i = 0; i < songlist.size(); i++) {
						SingleSong ss = songlist.get(i);
						if (i != songlist.size() - 1) {
							songsJson += SongJsonUtil.genJsonStr(ss) + ",";
						} else {
							songsJson += SongJsonUtil.genJsonStr(ss) + "]}";
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			} else {
				// Otherwise a window of up to two songs before the pressed one (pressIndex - 1),
				// the pressed one, and up to two after. With 4 songs and pressIndex 3 this gives
				// songs 0, 1, 2 and 3, and song 3 closes the array. Any exception is printed and
				// leaves songsJson as far as it got.
				try{
				if (pressIndex - 2 - 1 >= 0) {
					songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex - 2 - 1)) + ",";
				}
				if (pressIndex - 1 - 1 >= 0) {
					songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex - 1 - 1)) + ",";
				}
				if (pressIndex - 1 >= 0) {
					if (pressIndex == songlist.size()) {
						songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex - 1)) + "]}";
					} else {
						songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex - 1)) + ",";
					}
				}
				if (pressIndex != songlist.size()) {
					if (pressIndex + 1 == songlist.size()) {
						songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex)) + "]}";
					} else {
						songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex)) + ",";
					}
				}
				if (pressIndex + 1 <= songlist.size()) {
					if (pressIndex + 1 != songlist.size()) {
						songsJson += SongJsonUtil.genJsonStr(songlist.get(pressIndex + 1)) + "]}";
					}
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean suc = false;
			// Sends only when the device looked up for the saved devid exists and is online;
			// otherwise the result stays false and a failure dialog follows.
			devid = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
			DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
			if (device != null && !device.offLine) {
				String pN = "",zN = "";
				try {
					// Names are URL-encoded as UTF-8, and the album name is sent empty when zjId
					// is "-2" or "-1".
					pN = URLEncoder.encode(providerName, "utf-8");
					if("-2".equals(zjId)||"-1".equals(zjId)){
						zN = "";
					}else{
						zN = URLEncoder.encode(zjName, "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Subscribed albums send only zjId and the two indexes; every other case sends the
				// provider, names, songsJson and songCount.
				if(isTianTian){
					suc = DeviceControlImpl.getInstance(devid).playSpecial(providerCode, pN, zjId, zN, songsJson, params[0], params[1],songCount);
				}else{
					if (!isSubscribe) {
						suc = DeviceControlImpl.getInstance(devid).playSpecial(providerCode, pN, zjId, zN, songsJson, params[0], params[1],songCount);
					} else {
						//订阅的专辑只传专辑id
						suc = DeviceControlImpl.getInstance(devid).playDingyueSpecial(zjId, params[0], params[1]);
					}
				}
			}
			return suc;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// On success the play page opens and "type" is saved as "2"; on failure a message
			// dialog is shown.
			if (result) {
				GoToPlayPageUtil.gotoPlayPage(activity);
				SharePreferenceDataUtil.setSharedStringData(activity, "type", "2");
			} else {
				DialogShow.showMessage(activity, "播放失败");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * "0" highlights the first tab and shows albumList; any other flag highlights the second tab
	 * and shows singleList. sris is refilled in place and the adapter is notified.
	 */
	public void setTabUI(String flag){
		if("0".equals(flag)){
			search_hot_text1.setTextColor(getResources().getColor(R.color.button_bg_yes));
			search_hot_text2.setTextColor(getResources().getColor(R.color.c_999999));
			search_hot_hintbar1.setVisibility(View.VISIBLE);
			search_hot_hintbar2.setVisibility(View.INVISIBLE);
			
			sris.clear();
			sris.addAll(albumList);
			searchAdapter.notifyDataSetChanged();
		}else{
			search_hot_text1.setTextColor(getResources().getColor(R.color.c_999999));
			search_hot_text2.setTextColor(getResources().getColor(R.color.button_bg_yes));
			search_hot_hintbar1.setVisibility(View.INVISIBLE);
			search_hot_hintbar2.setVisibility(View.VISIBLE);
			sris.clear();
			sris.addAll(singleList);
			searchAdapter.notifyDataSetChanged();
			
		}
	}
}
