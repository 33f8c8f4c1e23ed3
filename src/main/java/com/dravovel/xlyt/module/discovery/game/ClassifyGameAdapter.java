/*
 * Supplies an endlessly repeating banner of ad images. getCount reports Integer.MAX_VALUE, and
 * every position maps onto mainAdList through position % size. getView loads each banner's image
 * and attaches a click listener that first reports the click, then dispatches on the banner's link
 * type string. Depending on that type it opens a column page, opens a web or article page in
 * MusicHtmlActivity, forwards the click to a promoter entry, or starts live playback. playZhibo
 * plays locally by filling the shared Constants playback fields and calling MyPlayer. For any
 * other device it runs ZhiBoPlay, which sends the stream URL to the device in the background and
 * opens the play page on success.
 */
package com.dravovel.xlyt.module.discovery.game;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.homepage.classifycontent.BannerMode;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.DialogShow;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.largeimage.LargeImage;

import java.util.List;

/**
 * 应用广告模块
 */
public class ClassifyGameAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because getView reads the screen metrics through its window manager.
	 */
	private Activity mContext;
	/**
	 * May be null or empty. In that case getView returns the inflated item with no image loaded
	 * and no listener attached.
	 */
	private List<BannerMode> mainAdList;
	private LayoutInflater mInflater;
	// 直播实体
	private ZhiBo zhibo = new ZhiBo();
	// 淘宝API
	private LargeImage largeImage;
	// 淘宝广告
	private List<Promoter> promoter;
	/**
	 * Only its slot id is used, and only when a type 11 banner is clicked.
	 */
	private Advertise slotId;

	/**
	 * 图片适配
	 * 
	 * @param mainAdList
	 *            广告集合
	 * @param context
	 */
	public ClassifyGameAdapter(Activity context, LargeImage largeImage,
			List<Promoter> promoter, List<BannerMode> mainAdList,Advertise slotId) {
		// promoter is indexed with the same position % mainAdList.size() as the banners. A type 11
		// banner at index i therefore needs a promoter entry at index i.
		this.mContext = context;
		// 淘宝Api
		this.largeImage = largeImage;
		this.promoter = promoter;
		// 广告集合
		this.mainAdList = mainAdList;
		this.mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.slotId = slotId;
	}

	@Override
	public int getCount() {
		// Lets the host view keep scrolling in one direction while content cycles. For example,
		// with 3 banners, position 7 shows banner 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not the banner object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. A new row is inflated only when there is nothing to
		// recycle.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		if (mainAdList != null && mainAdList.size() > 0) {
			// 图片的引用
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imgView);
			// Maps the unbounded position onto the real list. For example, with 4 banners,
			// position 10 uses index 2.
			final BannerMode mainAd = mainAdList.get(position
					% mainAdList.size());
			String url = mainAd.getUrl();
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int width = dm.widthPixels;
			if (width < 500) {
				url = mainAd.getAndroidMin();
			} else if (width > 500 && width < 850) {
				url = mainAd.getAndroidMedi();
			} else {
				url = mainAd.getAndroidMax();
			}

			url = mainAd.getAndroidMax();
			// If the max-size URL is empty, the image falls back to the generic banner URL.
			if (StringUtils.isEmpty(url)) {
				url = mainAd.getUrl();
			}
			// 淘宝API广告
			if(position % mainAdList.size() == mainAdList.size()-1){
				if("11".equals(mainAdList.get(mainAdList.size()-1).getLinkType()) 
						|| "-11".equals(mainAdList.get(mainAdList.size()-1).getLinkType())){
					url = mainAd.getUrl();
				}
			}
			// No image request is made when the URL is empty.
			if (!StringUtils.isEmpty(url)) {
				ImageUtil.setImageView(url, image);
			}

			// A new listener is attached on every bind. It captures this position's banner and
			// replaces any listener left on a recycled row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 发推荐位广告统计
					UploadUserAction.UploadAction("0", mainAd.getId(), mainAd
							.getPrividerCode(), "4", "ClassifyAdAdapter");
					// The click has already been reported above for every type. Link types not
					// matched below do nothing further.
					if ("1".equals(mainAd.getLinkType())) {
						// Type 1 opens the column page and sends the column id under both zjId and
						// clumnId, with the name fields empty and providerLogo set to "-2".
						Intent intent = new Intent(mContext,SingleActivity.class);
						intent.putExtra("zjId",mainAd.getColumnId());
						intent.putExtra("zjName","");
						intent.putExtra("zjPic","");
						intent.putExtra("providerCode",mainAd.getPrividerCode());
						intent.putExtra("providerName","");
						intent.putExtra("titleName","");
						intent.putExtra("providerType","");
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("clumnId", mainAd.getColumnId());
						intent.putExtra("isTab", true);
						mContext.startActivity(intent);
					} else if ("2".equals(mainAd.getLinkType())) {
						/******************************** 跳转外部网页 *******************************/
						boolean isOk = StringUtils.isHave(mainAd.getLinkUrl(),
								"linker2583781229caodan001");
						// isOk records whether the link contains the marker string. If the link
						// equals the URL in Constants.psBean, the title comes from psBean and type
						// is "3". Otherwise the banner's own title is used and no type extra is
						// set.
						if (Constants.psBean != null
								&& Constants.psBean.getUrlInfo() != null
								&& mainAd.getLinkUrl().equals(
										Constants.psBean.getUrlInfo())) {
							if (isOk) {
								String url;
								// The marker is replaced by the user's phone only when the user is
								// logged in and a user model exists. Otherwise the link is sent
								// with the marker still in it.
								if (Constants.isLogin
										&& Constants.userMode != null) {
									url = mainAd.getLinkUrl().replace(
											"linker2583781229caodan001",
											Constants.userMode.getPhone());
								} else {
									url = mainAd.getLinkUrl();
								}
								Intent intent = new Intent(mContext,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent.putExtra("htmltitle",
										Constants.psBean.getUrlName());
								intent.putExtra("type", "3");
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", mainAd.getLinkUrl());
								intent.putExtra("htmltitle",
										Constants.psBean.getUrlName());
								// Only this psBean case without the marker adds linktype "4".
								intent.putExtra("linktype", "4");
								intent.putExtra("type", "3");
								mContext.startActivity(intent);
							}
						} else {
							if (isOk) {
								Intent intent = new Intent(mContext,
										MusicHtmlActivity.class);
								String url;
								if (Constants.isLogin
										&& Constants.userMode != null) {
									url = mainAd.getLinkUrl().replace(
											"linker2583781229caodan001",
											Constants.userMode.getPhone());
								} else {
									url = mainAd.getLinkUrl();
								}
								intent.putExtra("htmlurl", url);
								intent.putExtra("htmltitle", mainAd.getTitle());
								intent.putExtra("providerLogo",
										"-2");
								 // ts_type "1" is set only when the link contains the marker.
								 intent.putExtra("ts_type", "1");
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", mainAd.getLinkUrl());
								intent.putExtra("htmltitle", mainAd.getTitle());
								intent.putExtra("providerLogo",
										"-2");
								mContext.startActivity(intent);
							}
						}
					} else if ("3".equals(mainAd.getLinkType())) {
						/******************************** 应用内打开图文 *******************************/
						String url = HttpClentLinkNet.BaseAddr
								+ "/"
								+ mainAd.getLinkUrl();
						// Types 3, 4 and 5 treat getLinkUrl as a path and join it to
						// HttpClentLinkNet.BaseAddr with a slash. Types -4 and -5 pass getLinkUrl
						// unchanged but otherwise send the same extras as 4 and 5, except that -4
						// omits linktype.
						Intent intent = new Intent(mContext,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						mContext.startActivity(intent);
					} else if ("4".equals(mainAd.getLinkType())) {
						/******************************** 长文 *******************************/
						String url = HttpClentLinkNet.BaseAddr
								+ "/"
								+ mainAd.getLinkUrl();
						Intent intent = new Intent(mContext,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo","-2");
						// Type 4 sends the column id as eventid, while type 5 sends the banner id.
						intent.putExtra("eventid", mainAd.getColumnId());
						intent.putExtra("imgurl", mainAd.getUrl());
						intent.putExtra("linktype", "4");
						intent.putExtra("time", "");
						intent.putExtra("type", "2");
						mContext.startActivity(intent);
					} else if ("5".equals(mainAd.getLinkType())) {
						/******************************** 内容 *******************************/
						String url = HttpClentLinkNet.BaseAddr
								+ "/"
								+ mainAd.getLinkUrl();
						Intent intent = new Intent(mContext,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", url);
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("eventid", mainAd.getId());
						intent.putExtra("imgurl", mainAd.getUrl());
						intent.putExtra("time", "");
						intent.putExtra("type", "1");
						mContext.startActivity(intent);
					} else if ("6".equals(mainAd.getLinkType())) {
						// 直播
						zhibo.setPlayUrl(mainAd.getLinkUrl());
						zhibo.setProviderCode(mainAd.getPrividerCode());
						playZhibo(mainAd.getId());
					}else if("-4".equals(mainAd.getLinkType())){
						// 长文
						Intent intent = new Intent(mContext,MusicHtmlActivity.class);
						intent.putExtra("htmlurl", mainAd.getLinkUrl());
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("eventid", mainAd.getColumnId());
						intent.putExtra("imgurl", mainAd.getUrl());
						intent.putExtra("time", "");
						intent.putExtra("type", "2");
						mContext.startActivity(intent);
					}else if("-5".equals(mainAd.getLinkType())){
						//内容
						Intent intent = new Intent(mContext,MusicHtmlActivity.class);
						intent.putExtra("htmlurl", mainAd.getLinkUrl());
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("eventid", mainAd.getId());
						intent.putExtra("imgurl", mainAd.getUrl());
						intent.putExtra("time", "");
						intent.putExtra("type", "1");						
						mContext.startActivity(intent);				
					} else if ("11".equals(mainAd.getLinkType())) {
						//淘宝广告
						UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), "");
						// Type 11 reports the slot id, then forwards the click to the promoter at
						// the same modulo index. This requires slotId and promoter to be set.
						largeImage.getDataService(mContext).clickOnPromoter(mContext, promoter.get(position%mainAdList.size()));
					}else if("-11".equals(mainAd.getLinkType())){
						//淘宝插屏
						Intent intent = new Intent(mContext,MusicHtmlActivity.class);
						// Type -11 opens the link directly with type "4" and sends no eventid.
						intent.putExtra("htmlurl", mainAd.getLinkUrl());
						intent.putExtra("htmltitle", mainAd.getTitle());
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("imgurl", mainAd.getUrl());
						intent.putExtra("type", "4");	
						mContext.startActivity(intent);						
					}
				}
			});
		}
		return convertView;
	}

	private void playZhibo(String bannerId) {
		// Nothing happens unless the device state check passes. The wait dialog is shown only if
		// none is already visible, so repeated taps do not stack dialogs.
		if (DeviceState.isDeviceState(mContext)) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(mContext, "加载中...", -1);
			}
			// Plays locally when the current device id equals LOCAL_PLAY_FLAG. In that case the
			// live entry is copied into the shared Constants playback fields, with column id "-1"
			// and getFm used as both column and content name. Playback starts at index 0 and the
			// dialog is closed right away. Otherwise ZhiBoPlay sends the stream to the other
			// device off the main thread.
			if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil
					.getInstance(mContext).getCurDeviceId())) {
				Constants.curZhiBo = zhibo;
				Constants.curColumnId = "-1";
				// 栏目名称
				Constants.curColumnName = zhibo.getFm();
				// 内容ID
				Constants.curProCode = zhibo.getProviderCode();
				// 内容名称
				Constants.curProName = zhibo.getFm();
				// 内容图片
				Constants.curPlayLogo = zhibo.getLogoUrl();
				// 播放地址
				Constants.curSongUrl = zhibo.getPlayUrl();
				// 播放名字
				Constants.curSongName = zhibo.getName();
				MyPlayer.getInstance(mContext).mPlay(mContext, 0);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			} else {
				new ZhiBoPlay().execute(zhibo.getPlayUrl());
			}
			// The report is sent for both the local and remote paths as soon as playback is
			// started, before the remote result is known.
			UploadUserAction.UploadAction("0", bannerId,
					zhibo.getProviderCode(), "1", "ZhiBoGridViewActivity", "4");

		}

	}

	/**************************** 执行直播 ********************************************/
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {

		/**
		 * Reads the device id saved under "devid" and looks it up through FrameService. Playback
		 * of params[0] is requested only when the device is known and online; otherwise the result
		 * stays false.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			Log.i("luo111", "直播...."+params[0]);
			String deviceId = SharePreferenceDataUtil.getSharedStringData(mContext, "devid");
			DeviceDisplay device = FrameService.getCurrentDevice(deviceId,
					false);
			if (device != null && !device.isOffLine()) {
				suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
			} else {
				Log.i("luo111", "没有播放...");
			}
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the play page opens. On failure any remaining wait dialog is closed and a
			// 播放失败 message is shown.
			if (result) {
				GoToPlayPageUtil.gotoPlayPage(mContext);
			} else {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(mContext, "播放失败");
				Log.i("luohl", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}

	}

}
