/*
 * Shows a DJ studio page for the user id, name and synopsis passed in the launching intent: a
 * banner carousel, the DJ text, and a list of groups, each holding its own inner list of section
 * items. A GetDjStudio request fills the banner, group and studio-bean fields in its listener,
 * which only posts a code to the handler; the handler then does all view work, either a full
 * rebuild or a redraw of one inner row. Row callbacks from DjDetailsAdapter store the touched
 * group and item indices in pos_j and position_j, and a later silent refetch uses them to redraw
 * just that item. Playing an album item fetches its songs, then plays them locally or sends them
 * to a remote device on a worker thread, which reports back through the handler.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.dj.bean.CompereBean;
import com.dravovel.xlyt.module.dj.bean.DJBean;
import com.dravovel.xlyt.module.dj.bean.DJConsBean;
import com.dravovel.xlyt.module.dj.bean.DJStudioBean;
import com.dravovel.xlyt.module.dj.bean.SectionDetails;
import com.dravovel.xlyt.module.dj.util.GetDjStudio;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyAdAdapter;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.AlbumFavoriteUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.topic.TopicsActivity;
import com.dravovel.xlyt.module.unused.jincai.ScrollViewExtend;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks for the retry panel and the back icon; every view change that follows a
 * network callback is routed through the handler field.
 */
public class DJDetailsActivity extends CActivity implements View.OnClickListener{
	private ViewFlow scyt_choiceness_viewflow;
	private TopView single_top_view;
	private CircleFlowIndicator scyt_choiceness_viewflowindic;
	private RelativeLayout scyt_relativelayout_image_slide;
	private TextView synopsis,name;
	private AtMostListView scyt_choiceness_type_list;
	private ScrollViewExtend scrollViewExtend;

	private LinearLayout scyt_choiceness_load_fail_lly;
	private ImageView dj_play;
	private PlayButtomView buttomView;
	private ImageView musichtml_back_html;

	/**
	 * One list instance is reused; each successful fetch clears and refills it in place.
	 */
	private List<RecommendBean.BannerListBean> bannerModes= new ArrayList<>();
	private String userId;
	private CompereBean compereBean;
	private String names,synopsiss;
	/**
	 * Groups for the outer list, handed to DjDetailsAdapter by reference and refilled in place on
	 * each successful fetch.
	 */
	private List<DJConsBean> consBeans=new ArrayList<>();
	/**
	 * Last successful result; row callbacks and the partial redraw read a section item from it as
	 * getDjConsBeans().get(pos).getSectionDetails().get(position).
	 */
	private DJStudioBean dJStudioBean;
	private DjDetailsAdapter adapter;
	private JsonResult<SingleSong> singleSongs = new JsonResult<>();
	private DisplayMetrics dm;
	private int endX;
	private int endY;
	@Override
	protected void LoadFram() {
		setContentView(R.layout.dj_details_activity);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		userId=getIntent().getExtras().getString("userId");
		names=getIntent().getExtras().getString("names");
		synopsiss=getIntent().getExtras().getString("synopsiss");
		single_top_view = (TopView) this.findViewById(R.id.single_top_view);
		scyt_choiceness_viewflow = (ViewFlow)findViewById(R.id.scyt_choiceness_viewflow);
		scyt_choiceness_viewflowindic = (CircleFlowIndicator)findViewById(R.id.scyt_choiceness_viewflowindic);
		scyt_relativelayout_image_slide = (RelativeLayout)findViewById(R.id.scyt_relativelayout_image_slide);
		name=(TextView)findViewById(R.id.name);
		synopsis=(TextView)findViewById(R.id.synopsis);
		scyt_choiceness_type_list = (AtMostListView)findViewById(R.id.scyt_choiceness_type_list);
		scrollViewExtend = (ScrollViewExtend)this.findViewById(R.id.scyt_choiceness_data_container);
		scyt_choiceness_load_fail_lly=(LinearLayout)findViewById(R.id.scyt_choiceness_load_fail_lly);
		scyt_choiceness_load_fail_lly.setOnClickListener(this);
		dj_play=(ImageView) findViewById(R.id.scyt_classify_play);
		musichtml_back_html=(ImageView)findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		buttomView = (PlayButtomView)this.findViewById(R.id.bottom_play);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Computes a point 50 px in from the right edge and 20 px down; for example, a 1080 px
		// wide screen gives endX 1030.
		endX=dm.widthPixels-50;
		endY=20;
		// First load passes isAmend false, so a wait dialog is shown and success leads to the full
		// render in message 1000.
		getDjDetailsData(userId,false);
	}
	@Override
	protected void InitView() {

	}

	/**
	 * isAmend false means a first load or retry (dialog, then message 1000 rebuilds everything);
	 * true means a silent refresh (no dialog, then message 1003 redraws only the last touched
	 * item). Failure in either mode posts 1001.
	 */
	private void getDjDetailsData(String userId, final boolean isAmend ) {
		// The check stops a second wait dialog from stacking on one already shown.
		if(!isAmend && !DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(this,"加载中...");
		}
		GetDjStudio getDjStudio=new GetDjStudio();
		getDjStudio.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {
			@Override
			public void setDjStudioPost(DJStudioBean result, boolean isSucceed) {
				if(isSucceed){
					// Each part is copied only when the result carries it, so a missing banner or
					// group list leaves the previous contents in place.
					if(result.getBannerList()!=null){
						bannerModes.clear();
						bannerModes.addAll(result.getBannerList());
					}
					if(result.getCompereBean()!=null){
						compereBean=result.getCompereBean();
					}
					if(result.getDjConsBeans()!=null){
						consBeans.clear();
						consBeans.addAll(result.getDjConsBeans());
					}
					dJStudioBean=result;
					if(isAmend){
						handler.sendEmptyMessage(1003);
					}else {
						handler.sendEmptyMessage(1000);
					}
				}else {
					handler.sendEmptyMessage(1001);
				}
				// Runs for both success and failure, so any wait dialog open at that moment is
				// closed once the request answers.
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}

			@Override
			public void setDjStudioGet(List<DJBean> result, boolean isSucceed) {
			}
		});
		getDjStudio.getDjStudioPost(userId);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Retry from the failure panel repeats the first load, with dialog and full rebuild.
			case R.id.scyt_choiceness_load_fail_lly: {
				getDjDetailsData(userId,false);
			}
			break;
			case R.id.musichtml_back_html:
				finish();
				break;
			default:
				break;
		}
	}
		/**
		 * Created with no explicit Looper, it binds to the thread that builds the activity. Codes:
		 * 1000 full render, 1001 failure panel, 1002 silent refetch, 1003 one-item redraw, 103
		 * remote play accepted, 104 play failed.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1000: {
						scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
						scrollViewExtend.setVisibility(View.VISIBLE);
						if(bannerModes!=null){
							loadAdData();
						} else{
							scyt_relativelayout_image_slide.setVisibility(View.GONE);
						}
						name.setText(names);
						synopsis.setText(synopsiss);
						// A new adapter is built on each full render; onResume treats a non-null
						// adapter as proof that one full render has happened.
						adapter=new DjDetailsAdapter(DJDetailsActivity.this,consBeans,userId);
						scyt_choiceness_type_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						adapter.setPlays(new DjDetailsAdapter.Plays() {
							@Override
							public void Players(int pos,int position,View view) {
								// Fills location with the tapped view's screen coordinates; the
								// start point is offset from it, e.g. a view at (200, 500) gives
								// startX 300 and startY 370.
								int[] location  = new int[2] ;
								view.getLocationOnScreen(location);
								int x = location[0];
								int y = location[1];
								startX=x+100;
								startY=y-130;
								// pos is the group index in the outer list and position the item
								// index inside that group; both are kept so message 1003 can find
								// the item after a refetch.
								pos_j=pos;
								position_j=position;
								DealPlayers(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
							}
							@Override
							public void Collects(int pos,int position) {
								pos_j=pos;
								position_j=position;
								DealCollect(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position));
							}
							@Override
							public void Clicks(int pos, int position) {
								pos_j=pos;
								position_j=position;
								DealClick(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
							}
						});
						// The list sits inside the scroll container, so after a rebuild it is
						// scrolled back to the top.
						if (scrollViewExtend!=null)	{
							scrollViewExtend.smoothScrollTo(0, 0);
						}
					}
					break;
					case 1001: { //加载失败：服务器问题、没网络等.
						scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
						scrollViewExtend.setVisibility(View.GONE);
					}
					break;
					// Posted after a favourite toggle succeeds and on each resume after the first
					// render; it refetches without a dialog, and success leads to 1003.
					case 1002: {
						getDjDetailsData(userId,true);
					}
					break;
					case 1003:{
						MyLog.i("server_port","局部刷新ListView");
						// Redraws only the item last touched through a row callback, and only when
						// it is on screen.
						updateListViewItem(pos_j,position_j);
					}
					break;
					// Remote play was accepted; only the wait dialog opened by DealPlayers needs
					// closing.
					case 103: {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}
					break;
					case 104: {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Toast.makeText(DJDetailsActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
	/**
	 * Written by the row callbacks on the main thread and read when message 1003 is handled.
	 */
	private int startX, startY;
	private int pos_j,position_j;

	/**
	 * Maps the group index to a child view as pos minus the first visible position; for example,
	 * first visible 2 and pos 4 give child 2. Rows scrolled off screen have no child view and are
	 * skipped.
	 */
	private void updateListViewItem(int pos, int position) {
		//得到第一个可见item的位置
		int firstPost = scyt_choiceness_type_list.getFirstVisiblePosition();
		//得到最后一个item的位置
		int lastPost = scyt_choiceness_type_list.getLastVisiblePosition();
		//判断点击的item位置是否在显示区内，如果在则为true，不在则为false
		if (pos >= firstPost && pos <= lastPost){
			//ListView刷新数据的方法：调用它的getChilAt()方法，并传入指定参数，返回对应的item
			View view = scyt_choiceness_type_list.getChildAt(pos -firstPost);
			//实例化ViewHolder并取出指定视图组件
			if(view.getTag() instanceof DjDetailsAdapter.ViewHolder)
			{
				DjDetailsAdapter.ViewHolder viewHolder = (DjDetailsAdapter.ViewHolder) view.getTag();
				// Each outer row holder carries its own inner list, which receives the item-level
				// redraw.
				updateListViewItems(pos,position,viewHolder.listView);
			}
		}
	}
	/**
	 * Uses the same child mapping on the inner list, then writes the look count, favourite icon
	 * and favourite count from dJStudioBean. getIsCollect() must be non-null here; "0" shows the
	 * not-collected icon and any other value shows the collected one.
	 */
	private void updateListViewItems(int pos, int position, AtMostListView listView) {
		//得到第一个可见item的位置
		int firstPost = listView.getFirstVisiblePosition();
		//得到最后一个item的位置
		int lastPost = listView.getLastVisiblePosition();
		//判断点击的item位置是否在显示区内，如果在则为true，不在则为false
		if (position >= firstPost && position <= lastPost){
			//ListView刷新数据的方法：调用它的getChilAt()方法，并传入指定参数，返回对应的item
			View view = listView.getChildAt(position -firstPost);
			//实例化ViewHolder并取出指定视图组件
			if(view.getTag() instanceof DjDetailsListAdapter.ViewHolderl)
			{
				DjDetailsListAdapter.ViewHolderl viewHolder = (DjDetailsListAdapter.ViewHolderl) view.getTag();
				viewHolder.compere.setText(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getLookNumber());
				if(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getIsCollect().equals("0")){
					viewHolder.collect.setImageResource(R.drawable.dj_collect_no);
				}else {
					viewHolder.collect.setImageResource(R.drawable.dj_collect_yes);
				}
				viewHolder.collect_number.setText(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getCollectNumber());
			}
		}
	}

	/**
	 * 功能描述：广告数据加载
	 */
	private void loadAdData() {
		int adNum = bannerModes.size();
		// A new adapter over the shared banner list is set on each full render.
		scyt_choiceness_viewflow.setAdapter(new ClassifyAdAdapter(this, null, null, bannerModes,null));
		scyt_choiceness_viewflow.setmSideBuffer(adNum);
		scyt_choiceness_viewflow.setFlowIndicator(scyt_choiceness_viewflowindic);
		// Auto-advance interval in milliseconds.
		scyt_choiceness_viewflow.setTimeSpan(4500);
		// Starts at a large multiple of the banner count so the carousel can move in both
		// directions; for example, 3 banners start at 3000, and no banners start at 0.
		scyt_choiceness_viewflow.setSelection(adNum * 1000);
		scyt_choiceness_viewflow.startAutoFlowTimer();

		// The carousel container is shown only when at least one banner exists.
		if(bannerModes!=null && bannerModes.size()>0){
			scyt_relativelayout_image_slide.setVisibility(View.VISIBLE);
		} else {
			scyt_relativelayout_image_slide.setVisibility(View.GONE);
		}
	}
	/**
	 * Branches on the item type string "0" to "5"; any other type does nothing. getType() and, for
	 * types 0 to 2, getLinkType() must be non-null, because equals is called on them. Each branch
	 * logs the action through UploadUserAction with its own action code.
	 */
	private void DealClick(SectionDetails sectionDetails,String id){
		if(sectionDetails.getType().equals("0")){//专题
			UploadUserAction.UploadAction("0",sectionDetails.getId(),
					sectionDetails.getProviderCode(),"6","MyPlayerActivity");
			// For type 0, linkType "0" opens the native topic screen and "1" opens a web page; any
			// other value only logs.
			if(sectionDetails.getLinkType().equals("0")){// 0原生 1非原生
				Intent intent = new Intent(DJDetailsActivity.this, TopicsActivity.class);
				intent.putExtra("topicId", sectionDetails.getResourceId());
				startActivity(intent);
			}else if(sectionDetails.getLinkType().equals("1")){
				String url=sectionDetails.getLinkUrl();
				if (url.length()>=7){//判断url是否以http打头
					if (!url.substring(0, 7).equals("http://") && !url.startsWith("https://"))
					{
						url="http://"+url;
					}
				} else {
					url="http://"+url;
				}
				// Only when a user is logged in is the fixed marker text in the URL replaced with
				// that user's phone; otherwise the URL is kept as is.
				if(Constants.isLogin && Constants.userMode != null){
					if(StringUtils.isHave(url, "linker2583781229caodan001")){
						url = url.replace("linker2583781229caodan001", Constants.userMode.getPhone());
					}
				}
				Intent intent = new Intent(DJDetailsActivity.this, MusicHtmlActivity.class);
				intent.putExtra("htmlurl",url);
				intent.putExtra("htmltitle", sectionDetails.getName());
				intent.putExtra("providerLogo","-2");
				startActivity(intent);
			}
		}else if(sectionDetails.getType().equals("1")){
			// linkType "0" builds a path from the resource id, e.g. BaseAddr plus
			// "/radio/news_detail/42"; "1" uses the link exactly as given, with no scheme check;
			// any other value leaves the URL empty and still opens the page.
			String url = "";
			if (sectionDetails.getLinkType().equals("0")) {
				url = HttpClentLinkNet.BaseAddr + generateUrl(sectionDetails.getResourceId());
			} else if (sectionDetails.getLinkType().equals("1")) {
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo","-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getCover());//拿到封面
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("type", "1");
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"5","DJDetailsActivity_1");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("2")){
			// Same pattern as type 1, but with the campaign path and an extra linktype "4".
			String url = "";
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"9","MyPlayerActivity");
			if (sectionDetails.getLinkType().equals("0")) {
				url = HttpClentLinkNet.BaseAddr + generateActionUrl(sectionDetails.getResourceId());
			} else if (sectionDetails.getLinkType().equals("1")) {
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo","-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getCover());//拿到封面
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("linktype", "4");
			intent.putExtra("type", "2");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("3")){
			// Types 3 and 4 always build the URL from BaseAddr and the resource id, whatever the
			// linkType.
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"11","MyPlayerActivity");
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class); //跳转到webview页面
			intent.putExtra("htmlurl",HttpClentLinkNet.BaseAddr + "/radio/vote_detail/" + sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo","-2");
			intent.putExtra("linktype", "4");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("4")){
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"10","MyPlayerActivity");
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class); //跳转到webview页面
			intent.putExtra("htmlurl",HttpClentLinkNet.BaseAddr + "/radio/game_detail/" + sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo","-2");
			intent.putExtra("linktype", "4");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("5")){
			// The resource id is sent both as the album id and as clumnId.
			Intent it=new Intent(DJDetailsActivity.this, SingleActivity.class);
			it.putExtra("zjId", sectionDetails.getResourceId());
			it.putExtra("zjName", sectionDetails.getName());
			it.putExtra("zjPic", "");
			it.putExtra("providerCode", sectionDetails.getProviderCode());
			it.putExtra("titleName", "");
			it.putExtra("providerType", "");
			it.putExtra("providerName", "");
			it.putExtra("providerLogo","-2");
			it.putExtra("clumnId", sectionDetails.getResourceId());
			it.putExtra("isTab", true);
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"3","DJDetailsActivity_1","5");
			startActivity(it);
		}
	}
	/**
	 * Requires login; otherwise it opens the login screen. An isCollect of "1" cancels the
	 * favourite, and any other value, including null, adds it. Success posts 1002, so the item's
	 * icon and counts are refetched and redrawn; failure only shows a toast.
	 */
	private void DealCollect(SectionDetails sectionDetails){
		if (Constants.isLogin && Constants.userMode != null) {
			AlbumFavoriteUtil favoriteUtil = new AlbumFavoriteUtil();
			if("1".equals(sectionDetails.getIsCollect())){
				favoriteUtil.cancelFavoriteAlbum(Constants.userMode.getPhone(),sectionDetails.getProviderCode(),
						sectionDetails.getResourceId());
			}else {
				favoriteUtil.favoriteAlbum(Constants.userMode.getPhone(),sectionDetails.getProviderCode(),
						sectionDetails.getResourceId(),sectionDetails.getName(),
						sectionDetails.getCover());
			}
			favoriteUtil.setAlbumFavoriteInf(new AlbumFavoriteUtil.AlbumFavoriteInterface() {
				@Override
				public void favoriteAlbumResult(boolean e) {
					if (e) {
						handler.sendEmptyMessage(1002);
						Toast.makeText(DJDetailsActivity.this, "收藏专辑成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DJDetailsActivity.this, "收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void cancelFavoriteAlbumResult(boolean e) {
					if (e) {
						handler.sendEmptyMessage(1002);
						Toast.makeText(DJDetailsActivity.this, "取消收藏专辑成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DJDetailsActivity.this, "取消收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Intent intent = new Intent(DJDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Only album items (type 5) start playback here; the wait dialog opened here is closed by
	 * messages 103 or 104.
	 */
	private void DealPlayers(SectionDetails sectionDetails, String id) {
		// 只有专辑类型(5)直接播放
		if(sectionDetails.getType().equals("5")){
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(this, "加载中...");
			}
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"3","DJDetailsActivity_1","5");
			getZhuanJiXQ(sectionDetails);
		}
	}
	/**
	 * 功能描述：查询专辑详情
	 */
	public void getZhuanJiXQ(final SectionDetails sectionDetails) {
		// The stored device id is sent with the request only when it is non-empty.
		final String deviceId = SharePreferenceDataUtil.getSharedStringData(DJDetailsActivity.this, "devid");
		RequestParam rp = new RequestParam();
		rp.setPid(sectionDetails.getResourceId());
		rp.setProviderCode(sectionDetails.getProviderCode());
		// Asks for the first page of the album's songs.
		rp.setPageIndex(0 + "");
		if (StringUtils.isNotEmpty(deviceId)) {
			rp.setDevId(deviceId);
		}
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> result, boolean isSuccess) {
				if (isSuccess && result != null) {
					List<SingleSong> resultList = new ArrayList<SingleSong>();
					// result.getList() must be non-null. An empty list ends with the failure
					// message, because both play paths read the first song.
					resultList.addAll(result.getList());
					if (resultList.isEmpty()) {
						handler.sendEmptyMessage(104);
						return;
					}
					// The total count comes from the result's retMap and is passed unchanged to
					// remote play.
					String songCount = result.getRetMap().get("count");
					int pressIndex = 0;
					// With pressIndex 0, both play paths start from the first song of the fetched
					// page.
					String songsJson = SongJsonUtil.getFiveSongJson(resultList,
							pressIndex);
					int hasDingyue = 1;
					int index = 0;
					if (pressIndex != 0) {
						index = pressIndex;
					}

					if (resultList != null && resultList.size() > 0) {
						// Replaces the shared static current-song list with this album's page of
						// songs.
						Constants.curSongList.clear();
						Constants.curSongList.addAll(resultList);
					}
					// 1.判断是不是本地播放
					if (DeviceUtil.getInstance(DJDetailsActivity.this).getCurDeviceId()
							.equals(Constants.LOCAL_PLAY_FLAG)) {
						SingleSong ss = resultList.get(index);
						PlayerUtils.playLocalSong(DJDetailsActivity.this, resultList, false,
								index, sectionDetails.getResourceId(),
								sectionDetails.getName(),
								ss.getProviderCode(),
								ss.getProviderName(), sectionDetails.getCover());
					} else {
						// 非本地播放
						playNoDingYue(songsJson, songCount, hasDingyue, resultList, sectionDetails);
					}
				} else {
					handler.sendEmptyMessage(104);
				}
			}
		});
		// Sends the album request; the callback above handles both outcomes.
		albumUtil.getAbumDetails(rp);
	}
	// 跳转到播放页面
	public void startAnimation(View view, int startX, int startY, int endX, int endY, long time) {
		// Navigation to the play page is left entirely to GoToPlayPageUtil.
		GoToPlayPageUtil.gotoPlayPage(DJDetailsActivity.this);
	}
	private void playNoDingYue(final String songsJson, final String songCount,
									 final int index, final List<SingleSong> songlist, final SectionDetails sectionDetails) {
		// Runs on a new thread and reports only by posting 103 or 104, so the UI is touched only
		// by the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String deviceId = SharePreferenceDataUtil.getSharedStringData(DJDetailsActivity.this, "devid");
				// When no device is found for the stored id, suc stays false and the result is
				// 104.
				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);
				boolean suc = false;
				if (curDeviceInfo != null) {
					String preName = "";
					// The single-argument URLEncoder.encode uses the platform default charset and
					// form encoding, so spaces become "+"; an empty name is sent as "".
					if (StringUtils.isNotEmpty(songlist.get(0).getProviderName())) {
						preName = URLEncoder.encode(songlist.get(0).getProviderName());
					}
					// column name
					String columnName = "";
					if (StringUtils.isNotEmpty(sectionDetails.getName())) {
						columnName = URLEncoder.encode(sectionDetails.getName());
					}
					// songlist.get(0) above is safe, because getZhuanJiXQ stops with 104 on an
					// empty song list before reaching this path.
					suc = DeviceControlImpl.getInstance(curDeviceInfo
							.getDevice().getDeviceid())
							.playSpecial(
									sectionDetails.getProviderCode(),
									preName,
									sectionDetails.getResourceId(),
									columnName, songsJson, index,0,songCount);
				}
				if (suc) {
					Message msg = new Message();
					msg.what = 103;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * For example, id "42" gives "/radio/news_detail/42", which the caller appends to BaseAddr.
	 */
	public String generateUrl(String id) {
		String url = "/radio/news_detail/" + id;
		return url;
	}
	/**
	 * For example, id "42" gives "/radio/coampaign_detail/42".
	 */
	public String generateActionUrl(String id) {
		String url = "/radio/coampaign_detail/" + id;
		return url;
	}
	@Override
	protected void onResume() {
		// After the first full render, every return to this screen (for example, from login or an
		// album page) refetches silently, so favourite states picked up elsewhere are redrawn.
		if(adapter!=null){
			handler.sendEmptyMessage(1002);
		}
		if(single_top_view!=null){
			single_top_view.setSpecial(names);
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Assumes LoadFram has already bound the top view; the bottom player's receiver is
		// released only if that view was found.
		single_top_view.setSpecialCancel();
		if(buttomView!=null) {
			buttomView.cancelReceiver();
		}
		super.onDestroy();
	}
}
