/*
 * Builds the home "choiceness" page: a pull-to-refresh list with a header that holds an
 * auto-scrolling banner and a row of shortcut buttons, a stack of content sections, and a floating
 * gift-box button. A refresh fetches a RecommendBean, caches its JSON, and fills bannerList,
 * turnList and typeAllList, then posts message 101 so mHandler runs Init_Data, loadAdData and
 * loadChoiceTypeData in that order. Ad slots are prepared in onCreate through LargeImageManager,
 * FeedsManager or GetAdvertiseHttp, and their results are merged into the banner list and section
 * list when the page loads. Tapping an album or live item routes through playAlbumOrSong, either
 * to the local player or to a remote device on a worker thread. Worker threads and callbacks
 * report back through mHandler message codes.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.recommend.RecommendApi;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.Api.signin.SigninApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.discovery.DiscoveryActivity;
import com.dravovel.xlyt.module.discovery.Tab3Fragment;
import com.dravovel.xlyt.module.discovery.game.GameListActivity;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyAdAdapter;
import com.dravovel.xlyt.module.homepage.eventlist.EventListActivity;
import com.dravovel.xlyt.module.mine.coupon.CouponActivity;
import com.dravovel.xlyt.module.mine.coupon.CouponBean;
import com.dravovel.xlyt.module.mine.coupon.GiftBoxBean;
import com.dravovel.xlyt.module.mine.coupon.GiftBoxHttp;
import com.dravovel.xlyt.module.mine.coupon.GiftBoxImpl;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.signin.IntegralListActivity;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.module.video.VideoHomeActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;
import com.taobao.newxp.view.largeimage.LargeImage;
import com.taobao.newxp.view.largeimage.LargeImageManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the FeedsManager incubation listener through onClick and onComplete; the inflated
 * view, lists and handler live as long as the fragment, so a refresh refills existing lists rather
 * than replacing them.
 */
public class ChoicenessFragment extends CFragment implements FeedsManager.IncubatedListener {
	
	private View view;
	/**
	 * Set in onAttach by a cast, so the fragment can only be attached to a MainActivitys; any
	 * other host throws ClassCastException there.
	 */
	private MainActivitys activity;
	private ListView choiceTypeListView;
	private RelativeLayout choicenessDataContianer;
	private LinearLayout loadFailLly;
	private ViewFlow vflow;
	private RelativeLayout scyt_relativelayout_image_slide;
	private ClassifyAdAdapter classifyAdAdapter;
	/**
	 * The same list object is handed to every ClassifyAdAdapter, so ad banners appended later by
	 * loadAdData or getTaobaoImage land in the list the adapter already reads.
	 */
	private List<RecommendBean.BannerListBean> bannerList = new ArrayList<RecommendBean.BannerListBean>();
	
	/**
	 * Entry i drives the child view at index i of llHome; setFunctionData relies on the two having
	 * matching positions.
	 */
	private List<RecommendBean.TurnBean> turnList = new ArrayList<RecommendBean.TurnBean>();
	private List<RecommendBean.ConBean.DetailListBean> albumModes = new ArrayList<RecommendBean.ConBean.DetailListBean>();
	/**
	 * Passed by reference to ChoicenessTypeAdapter, which is why Init_Data and message 105 modify
	 * it in place instead of assigning a new list.
	 */
	private List<RecommendBean.ConBean> typeAllList = new ArrayList<RecommendBean.ConBean>();
	
	private ChoicenessTypeAdapter typeAdapter;
	/**
	 * Starts at -1 and becomes 0 when an album is tapped; getZhuanJiXQ and playNoDingYue only
	 * build a request for an album when it is 0.
	 */
	private int playFlag = -1;
	private RecommendBean.ConBean.DetailListBean playAlbum = null;
	public PtrClassicFrameLayout ptrFrameLayout;
	private View view_head;
    private LinearLayout llHome;
	/**
	 * Static, so its value survives across fragment instances; Init_Data overwrites it from the
	 * first detail item of a type 5 section.
	 */
	public static String providerCode;
	/**
	 * Taken from the type 3 section in Init_Data and passed to EventListActivity when shortcut
	 * type 5 is tapped; it stays null until a load has run.
	 */
	public static String categoryId;
	private DisplayMetrics dm;
	/**
	 * Self-served ad results for the two feed slots; each is only set when the ad has a non-empty
	 * picture URL, and both are passed to every ChoicenessTypeAdapter built afterwards.
	 */
	private com.dravovel.xlyt.components.advertise.AdvertiseBean advertise1, advertise2;
	private Feed feed;
	private LargeImageManager mController;
	/**
	 * Static. Set by message 1001; onResume then reloads the sections once and clears it.
	 */
	public static boolean isChangeData = false;
	boolean getTaobaoImageSuccess = false;
	/**
	 * slotId_1 feeds the banner, slotId_2 the feed product and the first self-served fetch,
	 * slotId_3 the inserted ad section and the second self-served fetch.
	 */
	private Advertise slotId_1 = Constants.HOME_HEADLINE, slotId_2 = Constants.HOME_FEED, slotId_3 = Constants.HOME_INDEX;
	private com.dravovel.xlyt.module.mine.coupon.GiftBoxBean giftBoxBean;
	private com.dravovel.xlyt.module.mine.coupon.GiftBoxHttp giftBoxHttp = new com.dravovel.xlyt.module.mine.coupon.GiftBoxHttp();
	private RelativeLayout my_gitfbox_relat;
	private TextView my_gitfbox_text;
	private ImageView my_gitfbox_logo;

	@Override
	public void onAttach(Activity activity) {
		// Cast before super.onAttach so the field is ready for onCreateView, which reads the
		// window manager through it.
		this.activity = (MainActivitys) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate; getActivity() already returns the host here because onAttach
		// comes first.
		setupAlimama(slotId_1, slotId_2);
		super.onCreate(savedInstanceState);
		 
	}
	/**
	 * The first argument controls only the large-image controller: it is initialised and incubated
	 * unless its type is "0". The two feed slots are read from Constants instead: type "1"
	 * registers the slot with FeedsManager, and type "0" fetches a self-served ad asynchronously.
	 */
	private void setupAlimama(Advertise slotIds, Advertise SLOT_A) {
		AlimmContext.getAliContext().init(getActivity());
		mController = new LargeImageManager(getActivity());
		if(slotIds!=null&&!slotIds.equals("")&&!slotIds.getType().equals("0")){
			mController.init(slotIds.getSlotId());
			mController.incubate();
		}
		mFeedsMgr = new FeedsManager(getActivity());
		mFeedsMgr.setIncubatedListener(this);
		// Same rule for the image feed and the text-image feed: type "1" goes to FeedsManager,
		// type "0" goes to GetAdvertiseHttp, and any other type does nothing.
		if (Constants.IMAGE_FEED != null && !Constants.IMAGE_FEED.equals("")) {
			if (Constants.IMAGE_FEED.getType().equals("1")) {
				mFeedsMgr.addMaterial(Constants.IMAGE_FEED.getSlotId());
			} else if (Constants.IMAGE_FEED.getType().equals("0")) {
				GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
				getAdvertiseHttp
						.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {

							@Override
							public void setBean(AdvertiseBean advertiseBean) {
								if (advertiseBean != null
										&& advertiseBean.getAd_pic_url() != null
										&& !advertiseBean.getAd_pic_url()
												.equals("")) {
									advertise1 = advertiseBean;
								}
							}
						});
				// The request uses slotId_2's slot id even though the branch is chosen by
				// IMAGE_FEED's type; the result lands in advertise1.
				getAdvertiseHttp.SendGetAdvertise(slotId_2.getSlotId());
			}
		}
		
		if (Constants.TEXTIMAGE_FEED != null && !Constants.TEXTIMAGE_FEED.equals("")) {
			if (Constants.TEXTIMAGE_FEED.getType().equals("1")) {
				mFeedsMgr.addMaterial(Constants.TEXTIMAGE_FEED.getSlotId());
			} else if (Constants.TEXTIMAGE_FEED.getType().equals("0")) {
				GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
				getAdvertiseHttp
						.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {

							@Override
							public void setBean(AdvertiseBean advertiseBean) {
								if (advertiseBean != null
										&& advertiseBean.getAd_pic_url() != null
										&& !advertiseBean.getAd_pic_url()
												.equals("")) {
									advertise2 = advertiseBean;
								}
							}
						});
				// Same pattern as above, using slotId_3's slot id and filling advertise2.
				getAdvertiseHttp.SendGetAdvertise(slotId_3.getSlotId());
			}
		}
		// Incubation status is reported back through onComplete; the product is read later in
		// loadChoiceTypeData.
		mFeedsMgr.incubate();
	}

	/**
	 * Static and reassigned by every setupAlimama call, so the most recently created fragment's
	 * manager is the one all instances see.
	 */
	public static FeedsManager mFeedsMgr;

	/**
	 * Builds a relative path only, and callers prefix HttpClentLinkNet.BaseAddr; for example
	 * isEvent true and id "42" give "/radio/coampaign_detail/42", and false gives
	 * "/radio/news_detail/42".
	 */
	public String generateUrl(boolean isEvent,String id) {
		String url = "";
		if(isEvent){
			url = "/radio/coampaign_detail/" + id;
		}else{
			url = "/radio/news_detail/" + id;
		}
		return url;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so listeners, the header, the delayed auto-refresh
		// and the handler registration are set up only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.main_choiceness_scyt, null);
			my_gitfbox_relat = (RelativeLayout) view.findViewById(R.id.my_gitfbox_relat);
			my_gitfbox_relat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != giftBoxBean){
						// The click is reported before navigation for every gift-box type,
						// including types with no matching branch.
						GiftBoxHttp.SendGetGiftAppClick(giftBoxBean.getGiftId(),giftBoxBean.getPartType(),giftBoxBean.getPartCount());
						// getType selects the destination: "0" opens YouzanActivity, "1" opens a
						// campaign page, "2" a plain link, "3" a news page, and "4" the coupon
						// screen.
						if(giftBoxBean.getType().equals("0")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), YouzanActivity.class);
							intent.putExtra("htmltitle", giftBoxBean.getTitle());
							intent.putExtra("user_name",Tab3Fragment.APP_YOUZAN_UA);
							intent.putExtra("url", giftBoxBean.getUrl());
							getActivity().startActivity(intent);
						}else if(giftBoxBean.getType().equals("1")){
							String url = "";
							boolean isOk = false;
							// A supplied URL is used as given, except that a logged-in user's
							// phone number replaces the marker text when the URL contains it; isOk
							// records whether the marker was found.
							if ((giftBoxBean.getUrl() != null && !giftBoxBean.getUrl().equals(""))) {
								url = giftBoxBean.getUrl();
								isOk = StringUtils.isHave(url, "linker2583781229caodan001");
								if (isOk && Constants.isLogin && Constants.userMode != null) {
									url = url.replace("linker2583781229caodan001",Constants.userMode.getPhone());
								}
							} else {
								// With no URL, the campaign address is built from the relation id;
								// for example BaseAddr + "/radio/coampaign_detail/7", plus "/" and
								// the phone number when logged in.
								url = HttpClentLinkNet.BaseAddr + generateUrl(true,giftBoxBean.getRelationId());
								if (Constants.isLogin && Constants.userMode != null) {
									url = url + "/" + Constants.userMode.getPhone();
								}
							}
							Intent intent = new Intent(getActivity(),MusicHtmlActivity.class);
							intent.putExtra("htmlurl", url);
							intent.putExtra("htmltitle", giftBoxBean.getTitle());
							intent.putExtra("providerLogo", "-2");
							intent.putExtra("eventid", giftBoxBean.getRelationId());
							intent.putExtra("imgurl", giftBoxBean.getCover());
							intent.putExtra("time", giftBoxBean.getReleaseTime());
							// Only one of the two extras is set: "ts_type" = "2" when the marker
							// was found, otherwise "type" = "2".
							if (isOk) {
								intent.putExtra("ts_type", "2");
							} else {
								intent.putExtra("type", "2");
							}
							startActivity(intent);
						}else if(giftBoxBean.getType().equals("2")){
							Intent intent = new Intent(getActivity(),MusicHtmlActivity.class);
							intent.putExtra("htmlurl", giftBoxBean.getUrl());
							intent.putExtra("htmltitle", giftBoxBean.getTitle());
							intent.putExtra("providerLogo", "-2");
							intent.putExtra("eventid", giftBoxBean.getRelationId());
							intent.putExtra("type", "4");
							startActivity(intent);
						}else if(giftBoxBean.getType().equals("3")){
							String url = "";
							// Same fallback as type "1" but with a news path, and no phone number
							// is appended.
							if ((giftBoxBean.getUrl() != null && !giftBoxBean.getUrl().equals(""))) {
								url = giftBoxBean.getUrl();
							} else {
								url = HttpClentLinkNet.BaseAddr + generateUrl(false,giftBoxBean.getRelationId());
							}
							Intent intent = new Intent(getActivity(),MusicHtmlActivity.class);
							intent.putExtra("htmlurl", url);
							intent.putExtra("htmltitle", giftBoxBean.getTitle());
							intent.putExtra("providerLogo", "-2");
							intent.putExtra("eventid", giftBoxBean.getRelationId());
							intent.putExtra("imgurl", giftBoxBean.getCover());
							intent.putExtra("time", giftBoxBean.getReleaseTime());
							intent.putExtra("type", "1");
							getActivity().startActivity(intent);
						}else if(giftBoxBean.getType().equals("4")){
							Intent intent = new Intent(getActivity(),CouponActivity.class);
							intent.putExtra("contentId", giftBoxBean.getId());
							intent.putExtra("name", giftBoxBean.getTitle());
							intent.putExtra("useRule", giftBoxBean.getUseRule());
							intent.putExtra("type", "0");
							getActivity().startActivity(intent);
						}
					}
				}
			});
			my_gitfbox_text = (TextView) view.findViewById(R.id.my_gitfbox_text);
			my_gitfbox_logo = (ImageView) view.findViewById(R.id.my_gitfbox_logo);
			view_head =  LayoutInflater.from(activity).inflate(R.layout.main_choiceness_head, null);
			choiceTypeListView = (ListView) view.findViewById(R.id.choiceness_type_list);
			ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
            llHome = (LinearLayout) view_head.findViewById(R.id.ll_home);
			// The handler is set up before autoRefresh is posted, so the first automatic pull
			// already runs getChoicenessData.
			ptrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Checks the list rather than the content argument, so a pull only starts a
					// refresh when the list is scrolled to its top.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, choiceTypeListView, header);

				}

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// The gift box is only refreshed on pull when one was loaded before; onResume
					// refreshes it regardless.
					getChoicenessData();
					//刷新数据
					if (giftBoxBean != null) {
						refreshGiftBox();
					}
				}
			});
			dm = new DisplayMetrics();
			// Screen metrics are captured once here and not updated on rotation, since this block
			// runs only on first inflation.
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			choicenessDataContianer = (RelativeLayout) view.findViewById(R.id.scyt_choiceness_data_contianer);
			loadFailLly = (LinearLayout) view.findViewById(R.id.scyt_choiceness_load_fail_lly);
			loadFailLly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getChoicenessData();
				}
			});

			// The header goes in before any adapter is set; loadChoiceTypeData sets the adapter
			// later, after data arrives.
			choiceTypeListView.addHeaderView(view_head);
			// The 500 ms delay lets the layout attach before autoRefresh animates the header and
			// calls onRefreshBegin, which performs the first data load.
			ptrFrameLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrFrameLayout.autoRefresh();
					MyLog.i("server_port", "=====autoRefresh====");
				}
			}, 500);
			// Registered once per inflated view under the name "ChoicenessFragment", inside the
			// first-inflation branch.
			CntCenteApp.AddHandlerList("ChoicenessFragment", mHandler);
		}
		return view;
	}

	@Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onResume() {
		// Re-binds the shortcut row so the sign-in label reflects a sign-in done elsewhere, then
		// refreshes the gift box; a pending isChangeData triggers one full reload, and the flag is
		// cleared first so it fires only once.
		if(turnList != null && turnList.size() > 0) {
            setFunctionData();
        }
        // 刷新礼盒
        refreshGiftBox();
		if (isChangeData) {
			isChangeData = false;
			getChoicenessData();
		}
		super.onResume();
	}

    public void refreshGiftBox(){
        // The result, which may be null, replaces giftBoxBean, and message 1004 then shows or
        // hides the button based on it.
        giftBoxHttp.SendGetGiftBox(new GiftBoxImpl() {

			@Override
			public void SetGiftBoxBean(GiftBoxBean giftBoxBean_) {
				giftBoxBean = giftBoxBean_;
				mHandler.sendEmptyMessage(1004);
			}

			@Override
			public void SetCouponBeanList(List<CouponBean> couponBeanList,
										  String page_) {
			}

			@Override
			public void SetGiftBoxIsBinding(boolean status) {
			}
		});
    }

	public void getChoicenessData() {
		RecommendApi recommendApi = new RecommendApi();
		// Needs UserInfo.getUser() to return a user; its phone number is the only request
		// parameter besides the context.
		recommendApi.getRecommend(getActivity(), UserInfo.getUser().getPhone(), new CallBack<RecommendBean>(getActivity()) {

			@Override
			public void onResultOk(RecommendBean data) {
				super.onResultOk(data);
				// The response is serialised and stored under "choicenessdata" before it is
				// parsed, so the cache always holds the latest successful payload.
				String json = new Gson().toJson(data);
				if (StringUtils.isNotEmpty(json)) {
					SharePreferenceDataUtil.setSharedStringData(activity, "choicenessdata", json);
					handleChoicenessData(data);
				}
                // Called on both success and error so the pull-to-refresh header never stays stuck
                // in its refreshing state.
                ptrFrameLayout.refreshComplete();
			}

			@Override
			public void onResultError(RecommendBean result) {
				super.onResultError(result);
                ptrFrameLayout.refreshComplete();
			}
		});
	}


	/**
	 * 解析接口返回的数据 并加载功能，刷新页面
	 *
	 * @param bean
	 */
	private void handleChoicenessData(RecommendBean bean) {
		// A null banner or shortcut list in the response leaves the previous content in place,
		// while a null section list switches to the failure view.
		if (bean != null) {
//			banner
			if (bean.getBannerList() != null) {
				bannerList.clear();
				bannerList.addAll(bean.getBannerList());
			}
//			功能
			if (bean.getTurnList() != null) {
				turnList.clear();
				turnList.addAll(bean.getTurnList());
			}
//			算出当前屏幕一行可以显示多少个功能
			if (turnList.size() > 0) {
				int count = turnList.size();
				llHome.setVisibility(View.VISIBLE);
				// Old buttons are removed first, so repeated refreshes do not stack duplicate
				// buttons.
				llHome.removeAllViews();
				for (int i = 0; i < count; i++) {
					View item = View.inflate(getActivity(), R.layout.home_head_item, null);
					int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
					// For example, on a 1080 px wide screen, 4 or fewer items get 270 px each and
					// fill the row, while 6 items get 240 px each, 1440 px in total, wider than
					// the screen.
					if (count <= 4) {
						params.width = screenWidth / 4;
						item.setLayoutParams(params);
					} else {
						params.width = (int) (screenWidth / 4.5);
						item.setLayoutParams(params);
					}
                    llHome.addView(item);
                }
                // Runs only after the loop, because it looks up each button by child index and
                // needs all of them to exist.
                setFunctionData();
            } else {
                llHome.setVisibility(View.GONE);
            }
            if (bean.getCon() != null) {
                typeAllList.clear();
                typeAllList.addAll(bean.getCon());
				// Section handling is posted to mHandler (code 101) instead of run inline, so
				// Init_Data, the banner and the list adapter are all updated from the handler's
				// looper.
				Message msg = new Message();
				msg.what = 101;
				mHandler.sendMessage(msg);
			} else {
				// No sections means the page counts as failed; tapping loadFailLly calls
				// getChoicenessData again.
				choicenessDataContianer.setVisibility(View.INVISIBLE);
				loadFailLly.setVisibility(View.VISIBLE);
			}

		}
	}

    // 设置功能的数据
    private void setFunctionData() {
        // Precondition: llHome has at least turnList.size() children shaped as a LinearLayout with
        // an ImageView at 0 and a TextView at 1; otherwise the casts or getChildAt fail.
        for (int i = 0; i < turnList.size(); i++) {
			LinearLayout item = (LinearLayout) llHome.getChildAt(i);
			 ImageView ivLogo = (ImageView) item.getChildAt(0);
			 TextView tvName = (TextView) item.getChildAt(1);
			final int pos=i;
			tvName.setText(turnList.get(i).getTitle());
			YPic.with(getActivity()).into(ivLogo).shape(YPic.Shape.CIRCLE).load(turnList.get(i).getIcon());
			// Shortcut type "8" is the sign-in button; its title is overridden with the signed-in
			// or not-signed-in label from Constants.userMode.getIsSign() (1 or 0), and logged-out
			// users always see the sign-in label.
			if (turnList.get(pos).getType().equals("8")) {
				if (Constants.userMode != null && Constants.isLogin) {
					if (Constants.userMode.getIsSign() == 0) {
						tvName.setText("签到");
					} else if(Constants.userMode.getIsSign() == 1){
						tvName.setText("已签到");
					}
				} else {
					tvName.setText("签到");
				}
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Integer.valueOf throws NumberFormatException for a non-numeric type; types
					// with no case here (such as 3) leave intent null, so nothing opens.
					if (turnList.get(pos).getTurnType().equals("1")) {
						int type = Integer.valueOf(turnList.get(pos).getType());
						switch (type) {
							case 1://趣味游戏
								intent = new Intent(getActivity(), GameListActivity.class);
								break;
							case 2:
								String APP_YOUZAN_UA = "your_youzan_ua";
								intent = new Intent(getActivity(), YouzanActivity.class);
								intent.putExtra("htmltitle", turnList.get(pos).getLinkName());
								intent.putExtra("user_name", APP_YOUZAN_UA);
								intent.putExtra("url", turnList.get(pos).getLinkUrl());
								break;
							case 4:
								intent = new Intent(getActivity(), VideoHomeActivity.class);
								break;
							case 5:
								intent = new Intent(getActivity(), EventListActivity.class);
								intent.putExtra("categoryId", categoryId);
								intent.putExtra("titleName", turnList.get(pos).getTitle());
								break;
							case 6:
								intent = new Intent(getActivity(), DiscoveryActivity.class);
								break;
							case 7://webview
								intent = new Intent(getActivity(), MusicHtmlActivity.class);
								intent.putExtra("htmlurl", turnList.get(pos).getLinkUrl());
								intent.putExtra("htmltitle", turnList.get(pos).getTitle());
								intent.putExtra("type", "5");
								break;
							case 8://签到
								// Logged out opens login. Logged in with getEnable() equal to "0",
								// the user is signed in when isSign is 0, and the points list
								// opens when it is 1. Any other enable value only shows a toast.
								if (Constants.userMode != null && Constants.isLogin) {
									if (turnList.get(pos).getEnable().equals("0")) {
										if (Constants.userMode.getIsSign() == 0) {
											goToSign(turnList.get(pos).getIntegral(), tvName);
										} else if (Constants.userMode.getIsSign() == 1){
											getActivity().startActivity(new Intent(getActivity(), IntegralListActivity.class));
										}
									} else {
										YToast.shortToast(getActivity(), "签到功能还未开启~（￣▽￣）");
									}
								} else {
									getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
								}
								break;
						}
					} else if (turnList.get(pos).getTurnType().equals("2")) {
						intent = new Intent(getActivity(), MusicHtmlActivity.class);
						intent.putExtra("htmlurl", turnList.get(pos).getLinkUrl());
						intent.putExtra("htmltitle", turnList.get(pos).getLinkName());
						intent.putExtra("imgurl", turnList.get(pos).getLinkLogo());
						intent.putExtra("type", "4");
					}
					// 添加统计
					UploadUserAction.UploadAction("0", turnList.get(pos).getId(), HttpClentLinkNet._curColumnId, "16", "ChoicenessFragment", "6");
					if (intent != null) {
						getActivity().startActivity(intent);
					}
				}
			});
        }
    }
	/**
	 * 签到
	 * @param integral
	 * @param temp
	 */
	private void goToSign(final String integral, final TextView temp){
		// Sends the integral change for the current user id; success shows the dialog, sets the
		// label to signed in, and sets isSign to 1, so the next click opens the points list
		// instead of signing in again.
		SigninApi signinApi = new SigninApi();
		signinApi.integralChange(getActivity(), Constants.userMode.getId() + "",
				integral, "0", "", "", new CallBack<BaseBean>(getActivity()){
					@Override
					public void onResultOk(BaseBean data) {
						super.onResultOk(data);
						new SignDialog().showDialog(getActivity(), integral, "签到成功", 2000);
						temp.setText("已签到");
						Constants.userMode.setIsSign(1);
					}

					@Override
					public void onResultError(BaseBean data) {
						super.onResultError(data);
					}
				});
	}

	/**
	 * Sections of type 5 are taken out of the list, and providerCode is read from their first
	 * detail item when one exists. The event section (type 3) gives categoryId. All other sections
	 * keep their order. A second run finds no type 5 entries left.
	 */
	private void Init_Data() {
		List<RecommendBean.ConBean> temp = new ArrayList<RecommendBean.ConBean>();
		if (typeAllList != null && typeAllList.size() > 0) {
			for (int i = 0; i < typeAllList.size(); i++) {
				if (typeAllList.get(i).getType() == 5) {
					if (typeAllList.get(i).getDetailList() != null && typeAllList.get(i).getDetailList().size() > 0) {
						providerCode = typeAllList.get(i).getDetailList().get(0).getProviderCode();
					}
				} else {
					if (typeAllList.get(i).getType() == 3) {
						categoryId = typeAllList.get(i).getCategoryId();
					}
					temp.add(typeAllList.get(i));
				}
			}
		}
		// Clearing and refilling, instead of assigning temp, keeps the list object the adapter
		// already holds, so message 1002 only needs notifyDataSetChanged.
		typeAllList.clear();
		typeAllList.addAll(temp);
	}

	private void loadAdData() {
		LargeImage largeImage = null;
		Promoter promoter = null;
		// Three banner sources: a "1" slot takes the large-image product if one is ready, another
		// non-null slot fetches a self-served ad asynchronously, and a null slot adds no ad at
		// all.
		if (slotId_1 != null && slotId_1.getType().equals("1")) {
			if (mController.hasProduct()) {
				largeImage = mController.getProduct();
				promoter = getTaobaoImage(largeImage);
			}
			classifyAdAdapter = new ClassifyAdAdapter(activity, largeImage,promoter, bannerList, slotId_1);
		} else if (slotId_1 != null) {
			GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
			getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
				@Override
				public void setBean(AdvertiseBean advertiseBean) {
					if (advertiseBean != null&& advertiseBean.getAd_pic_url() != null
							&& !advertiseBean.getAd_pic_url().equals("")) {
						// An impression ("show") is reported as soon as the self-served ad arrives
						// with a picture, before the banner entry is added.
						GetAdvertiseHttp.SendAD_SLOT_REST(
								advertiseBean.getSlot_id(),advertiseBean.getAd_plan_ID(),"show", advertiseBean.getCpm_Bid());
						RecommendBean.BannerListBean bannerMode = new RecommendBean.BannerListBean();
						// linkType "-11" marks a self-served ad banner, in contrast to "11" used
						// by getTaobaoImage for the large-image product.
						bannerMode.setLinkType("-11");
						bannerMode.setUrl(advertiseBean.getAd_pic_url());
						bannerMode.setLinkUrl(advertiseBean.getAd_url());
						bannerMode.setBroadcastingName(advertiseBean.getAd_plan_name());
						bannerMode.setId(advertiseBean.getSlot_id());
						bannerMode.setColumnId(advertiseBean.getAd_plan_ID());
						bannerMode.setPrividerCode(advertiseBean.getCpc_Bid());
						bannerList.add(bannerMode);
					}
				}
			});
			getAdvertiseHttp.SendGetAdvertise(slotId_1.getSlotId());
			// The adapter is built right away with the current bannerList; the ad entry is
			// appended to that same list only when the callback fires.
			classifyAdAdapter = new ClassifyAdAdapter(activity, null,null,bannerList, slotId_1);
		} else {
			classifyAdAdapter = new ClassifyAdAdapter(activity, null, null, bannerList, slotId_1);
		}
		vflow = (ViewFlow) view.findViewById(R.id.scyt_choiceness_viewflow);
		scyt_relativelayout_image_slide = (RelativeLayout) view.findViewById(R.id.scyt_relativelayout_image_slide);
		CircleFlowIndicator flowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.scyt_choiceness_viewflowindic);
		// With no banners the slide area is hidden and the flow timer is not started.
		if (bannerList != null && bannerList.size() > 0) {
			scyt_relativelayout_image_slide.setVisibility(View.VISIBLE);
			int adNum = bannerList.size();
			MyLog.i("server_port", "====首页banner个数===adNum  == " + adNum);
			vflow.setAdapter(classifyAdAdapter);
			// The side buffer equals the banner count; the start position adNum * 1000 is a
			// multiple of that count, for example 3 banners start at position 3000.
			vflow.setmSideBuffer(adNum);
			vflow.setFlowIndicator(flowIndicator);
			vflow.setTimeSpan(4500);
			vflow.setSelection(adNum * 1000);
			vflow.startAutoFlowTimer();// 启动自动播放
		} else {
			scyt_relativelayout_image_slide.setVisibility(View.GONE);
		}
	}

	/**
	 * 读取淘宝头图广告参数
	 */
	private Promoter getTaobaoImage(LargeImage largeImage) {
		// Uses only the first promoter: its impression is reported and its image is appended to
		// bannerList as a linkType "11" entry. A null image or empty promoter list returns null
		// and adds nothing.
		Promoter promoter=null;
		if(largeImage!=null){
			List<Promoter> list = largeImage.getPromoters();
			if(list!=null&&list.size()>0){
				MyLog.i("server_port", "广告长度>>>"+list.size());
				promoter= list.get(0);
				largeImage.getDataService(getActivity()).reportImpression(promoter);
				RecommendBean.BannerListBean bannerMode = new RecommendBean.BannerListBean();
				bannerMode.setLinkType("11");
				bannerMode.setUrl(promoter.img);
				bannerList.add(bannerMode);
			}
		}
		return promoter;
	}

	private void loadChoiceTypeData() {
		if (slotId_3 != null) {
			// With at least two sections, an empty placeholder is inserted at index 2: type 11 for
			// slot type "1", -11 for "0", otherwise its type stays unset. For example [A, B, C]
			// becomes [A, B, ad, C], and [A, B] becomes [A, B, ad].
			if (typeAllList.size() >= 2) {
				RecommendBean.ConBean typeMode = new RecommendBean.ConBean();
				if(slotId_3.getType().equals("1")){
					typeMode.setType(11);
				}else if(slotId_3.getType().equals("0")){
					typeMode.setType(-11);
				}
				typeAllList.add(2, typeMode);
			}
		}
		if (slotId_2 != null) {
			if (slotId_2.getType().equals("1")) {
				// feed is replaced only for slot type "1"; otherwise it keeps its previous value,
				// which is null until a product is taken.
				feed = mFeedsMgr.getProduct(slotId_2.getSlotId());
			}
		}
		typeAdapter = new ChoicenessTypeAdapter(activity,slotId_3, feed, typeAllList,advertise1,advertise2);
		choiceTypeListView.setAdapter(typeAdapter);
		typeAdapter.notifyDataSetChanged();
		// refresh() routes through message 105 to drop the type 11 rows; play() stores the album
		// and starts playback only when DeviceState.isDeviceState reports a usable device.
		typeAdapter.setZhuanJiPlay(new ChoicenessTypeAdapter.MZhuanJiPaly() {
			@Override
			public void refresh() {
				mHandler.sendEmptyMessage(105);
			}

			@Override
			public void play(RecommendBean.ConBean.DetailListBean album, View view) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int i = location[0];
				int i1 = location[1];
				if (DeviceState.isDeviceState(activity)) {
					playFlag = 0;
					playAlbum = album;
					playAlbumOrSong();
				}
			}
		});
	}

	/**
	 * Central dispatcher: 101 runs a full load, 105 removes ad rows, 1003 and 1004 update the gift
	 * box, 1001 marks data as stale, 1002 re-runs Init_Data, 104 shows the play-failure toast, and
	 * 106 reloads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Order matters: Init_Data filters the sections before loadChoiceTypeData inserts
				// the ad placeholder at index 2, and loadAdData reads the banners filled by
				// handleChoicenessData.
				case 101:         //首页加载
					MyLog.i("server_port", "首页加载>>>");
					Init_Data();
					loadAdData();
					loadChoiceTypeData();
					choicenessDataContianer.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.INVISIBLE);
					break;
				case 105:     //刷新集合里的数据
					// Removes sections of type 11, then rebuilds the adapter with a null slot so
					// that no new ad placeholder is inserted.
					for (int i = 0; i < typeAllList.size(); i++) {
						if (typeAllList.get(i).getType() == 11) {
							MyLog.i("server_port", "删除》》" + i);
							typeAllList.remove(i);
						}
					}
					typeAdapter = new ChoicenessTypeAdapter(activity,null, feed, typeAllList,advertise1,advertise2);
					choiceTypeListView.setAdapter(typeAdapter);
					typeAdapter.notifyDataSetChanged();
					break;
				case 1003:
					Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.gitfbox_open);
					my_gitfbox_text.setAnimation(animation);
					my_gitfbox_text.setVisibility(View.VISIBLE);
					break;
				case 1004:
					// A null gift box hides both the button and its text; otherwise the logo loads
					// only when a logo URL is present.
					if(null != giftBoxBean){
						my_gitfbox_relat.setVisibility(View.VISIBLE);
						if (giftBoxBean.getLogo() != null	&& !giftBoxBean.getLogo().equals("")) {
							YPic.with(getActivity()).into(my_gitfbox_logo).load(giftBoxBean.getLogo());
						}
						// The recommendation text is shown, with its animation through 1003, only
						// when the word is non-empty and getIsRecommend() is "0".
						if (giftBoxBean.getRecommendWord() != null && !giftBoxBean.getRecommendWord().equals("") && giftBoxBean.getIsRecommend().equals("0")) {
							my_gitfbox_text.setText(giftBoxBean.getRecommendWord() + " >> ");
							mHandler.sendEmptyMessage(1003);
						}
					} else {
						my_gitfbox_relat.setVisibility(View.GONE);
						my_gitfbox_text.setVisibility(View.GONE);
					}
					break;
				// Only sets the flag; the reload happens at the next onResume.
				case 1001:
					isChangeData = true;
					break;
				// Re-filters the sections held by the current adapter without a network call.
				case 1002:
					MyLog.i("server_port", "推荐>>>>1002");
					Init_Data();
					if (typeAdapter != null) {
						typeAdapter.notifyDataSetChanged();
					}
					choicenessDataContianer.setVisibility(View.VISIBLE);
					loadFailLly.setVisibility(View.INVISIBLE);
					break;
				// Sent by the playback worker threads when the device call fails or no device is
				// found.
				case 104:
					Toast.makeText(activity, "播放失败", 0).show();
					break;
				// Lets a message trigger a full network reload, the same as a pull-to-refresh
				// without the gift box.
				case 106:
					getChoicenessData();
					break;
			}
		}
	};

	/**
	 * Track index passed to local playback and, plus one, to remote playback.
	 */
	int index = 0;

    /**
     * 播放专辑或者歌曲
     */
    private void playAlbumOrSong() {
        // Live items (type "4") play on the local player when the current device id is
        // LOCAL_PLAY_FLAG, otherwise on the remote device; non-live items are fetched as album
        // details only when playFlag is 0.
        if (playFlag != 0 || playAlbum != null) {
            if(Constants.LOCAL_PLAY_FLAG.equals(
                    DeviceUtil.getInstance(activity).getCurDeviceId()) &&
					"4".equals(playAlbum.getType())) {// 直播
				ZhiBo zhibo = new ZhiBo();
				zhibo.setId(playAlbum.getId());
				zhibo.setFm(playAlbum.getName());
				zhibo.setLogoUrl(playAlbum.getLogo());
				zhibo.setPlayUrl(playAlbum.getPlayUrl());
				zhibo.setName(playAlbum.getName());
				// The live entry and its metadata are published through Constants before
				// MyPlayer.mPlay starts playback.
				Constants.curZhiBo = zhibo;
				Constants.curColumnId = "-1";
				Constants.curColumnName = playAlbum.getName();
				Constants.curProCode = playAlbum.getProviderCode();
				Constants.curProName = playAlbum.getName();
				Constants.curPlayLogo = playAlbum.getLogo();
				Constants.curSongUrl = playAlbum.getPlayUrl();
				Constants.curSongName = playAlbum.getName();

				MyPlayer.getInstance(activity).mPlay(activity, 0);
			} else if ("4".equals(playAlbum.getType())) {// 直播
				playCloundZhibo(playAlbum.getPlayUrl());
			} else if (playFlag == 0) {
				getZhuanJiXQ();
			}
        }
    }

  
	/**
	 * 获取当前请求数据所在的页码(从0开始，一页的数据量为20)
	 * @param curIndex
	 * @return
	 */
	private int getCurentPage(int curIndex){
		// Page size is 20, and both branches give integer division; for example 0 gives 0, 20
		// gives 1, and 45 gives 2.
		int pageIndex = -1;
		if(curIndex % 20 == 0){
			pageIndex = curIndex / 20;
		}else{
			pageIndex = curIndex / 20;
		}
		return pageIndex;
	}
	/**
	 * 获取专辑详情
	 */
	public void getZhuanJiXQ() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
		RequestParam rp = new RequestParam();
		// The album id, provider code and page 0 are set only when playFlag is 0; the device id is
		// added only when one is stored.
		if(playFlag == 0){
			rp.setPid(playAlbum.getAlbumId());
			rp.setProviderCode(playAlbum.getProviderCode());
			int pageIndex = getCurentPage(0);
			rp.setPageIndex(pageIndex + "");
			if(StringUtils.isNotEmpty(deviceId)){
				rp.setDevId(deviceId);
			}
		}
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {//专辑
			@Override
			public void setAlbumDetails(
					JsonResult<SingleSong> jsonList, boolean isSuccess) {
				// Empty or failed results return without playing anything and leave
				// Constants.curSongList unchanged.
				if (isSuccess && jsonList != null) {
					List<SingleSong> songlist = new ArrayList<SingleSong>();
					songlist.addAll(jsonList.getList());
					if (songlist.isEmpty()) {
						return;
					}
					String songCount = jsonList.getRetMap().get("count");
					int pressIndex = 0;
					// pressIndex is 0 on every path here, so the index field is not updated by
					// this callback.
					if (playFlag == 0)
						pressIndex = 0;
					String songJson = SongJsonUtil.getFiveSongJson(songlist,pressIndex);
					if(pressIndex != 0) {
						index = pressIndex;
					}
					// Replaces the global current song list with this album before playback
					// starts.
					if(songlist != null && songlist.size() > 0) {
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
					}
					if (DeviceUtil.getInstance(activity).getCurDeviceId().
                            equals(Constants.LOCAL_PLAY_FLAG)) {
						PlayerUtils.playLocalSong(getActivity(), songlist, false, index,
								playAlbum.getAlbumId(), playAlbum.getName(),
								playAlbum.getProviderCode(), playAlbum.getName(),
								playAlbum.getLogo());
					} else {
						// The remote path receives index + 1, so with index 0 the device is told
						// to start at track 1.
						playNoDingYue(songJson, songCount, index + 1, songlist);
					}
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}
	/**
	 * 在当前设备上播放专辑
	 * @param songsJson
	 * @param songCount
	 * @param index
	 * @param songlist
	 */
	private void playNoDingYue(final String songsJson, final String songCount, final int index, final List<SingleSong> songlist) {
		// Runs the device call off the calling thread and reports the outcome to mHandler as 103
		// or 104.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean suc = false;
				String deviceId = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);// 获取当前设备
				if(curDeviceInfo != null) {
					if(playFlag == 0) {// 如果点击的是专辑而不是歌曲，直接从表中取数据
						String preName = "";
						// URLEncoder.encode without a charset uses the platform default encoding;
						// empty names are sent as "".
						if (StringUtils.isNotEmpty(songlist.get(0).getProviderName())) {
							preName = URLEncoder.encode(songlist.get(0).getProviderName());
						}
						String columnName = "";
						if (StringUtils.isNotEmpty(playAlbum.getName())) {
							columnName = URLEncoder.encode(playAlbum.getName());
						}
						// songlist.get(0) is safe here because the caller returns early on an
						// empty list.
						suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid())
                                .playSpecial(playAlbum.getProviderCode(), preName, playAlbum.getAlbumId(), columnName, songsJson, index, 0, songCount);
					}
				}
				// suc stays false when no device is found or playFlag is not 0, and the failure
				// toast (104) follows.
				if (suc) {
					Message msg = new Message();
					msg.what = 103;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * 跳转到播放页面
	 * @param view
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param duration
	 */
	public void startAnimation(View view, int startX, int startY, int endX,int endY, long duration) {
		GoToPlayPageUtil.gotoPlayPage(activity);
   }

	/**
	 * 在线播放直播
	 * @param playUrl
	 */
	private void playCloundZhibo(final String playUrl) {
		// The live URL is sent only to a device that exists and is not offline; any other case
		// reports 104.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean suc = false;
				String deviceId = SharePreferenceDataUtil.getSharedStringData
                        (activity, "devid");
                DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
                if (device != null && !device.isOffLine()) {
                    suc = DeviceControlImpl.getInstance(deviceId).
							play(playUrl);
                }else {
					Log.i("luo111", "没有播放...");
				}
					if (suc) {
					Message msg = new Message();
					msg.what = 103;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick() {
	}

	/**
	 * Status 0 means the feed slot failed, and its log runs only while attached; 1 means live data
	 * is ready and 2 means cached data is ready. The product itself is picked up later by
	 * loadChoiceTypeData.
	 */
	@Override
	public void onComplete(int status, String arg1) {
		// Any exception from formatting or logging is caught and ignored, so a listener callback
		// never propagates an error.
		try {
			if (0 == status && getActivity() != null) {
				Log.i("Feeds",String.format("推广位[%s]获取数据失败，将无法获取Feed.",slotId_2));
			}
			else if (1 == status) {
				Log.i("Feeds",String.format("推广位[%s]的实时数据已经准备好",slotId_2));
			}
			else if (2 == status) {
				Log.i("Feeds",String.format("推广位[%s]的缓存数据已经准备好",slotId_2));
			}
		} catch (Exception e) {
		}
	}

}
