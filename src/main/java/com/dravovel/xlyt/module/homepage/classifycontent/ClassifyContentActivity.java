/*
 * Shows one category channel page: it reads the title and channelId from the launching intent,
 * fetches the category content over HTTP, and then fills a banner carousel and a list of album
 * columns. A play request from the list passes a device check, fetches the album's first page of
 * songs, and then either plays locally or sends a play command to the current remote device on a
 * background thread. Background results come back through mHandler as message 101 (data ready),
 * 102 (play succeeded) or 103 (play failed). The last two also close the wait dialog. The top
 * view's receiver is registered in onResume and unregistered in onPause; onDestroy stops the
 * carousel timer and reports the module exit.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.unused.jincai.ScrollViewExtend;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Acts as the scroll view's touch handler through setLVHE and as the click listener for the back
 * image.
 */
public class ClassifyContentActivity extends CActivity implements
		ScrollViewExtend.TTListViewHandleEvent, View.OnClickListener {

	private ScrollViewExtend scrollview;
	private TextView classifyTitle;
	private String classifyTitleStr = "";
	private String channelId = "";
	private TopView topView;
	private AtMostListView classifyListView;
	private BottomView bottomView;
	/**
	 * Owned by the activity and cleared and refilled in place on each load; the banner adapter and
	 * the column adapter are built from these same list objects.
	 */
	private List<RecommendBean.BannerListBean> bannerList = new ArrayList<RecommendBean.BannerListBean>();
	private ClassifyContentData classifyData = null;
	private List<ColumnMode> classifyList = new ArrayList<ColumnMode>();
	private ClassifyContentAdapter classifyAdapter;
	private ViewFlow vflow;
	private int adNum;
	private boolean isFirst;

	@Override
	protected void InitView() {

	}

	private PlayButtomView buttomView;

	/**
	 * Touch-tracking state written by handleTouchEvent: startX/startY are recorded on press, moveY
	 * on drag, dj stays true only while the gesture is a tap, and tempStartH is set on release.
	 */
	private int startX;
	private int startY;
	private int moveY;

	private int endX;
	private int interval;
	private boolean dj;
	private int endY;
	private int tempStartH;
	private DisplayMetrics dm;
	private ImageView dj_play;
	private ImageView musichtml_back_html;
	private AlbumMode playAlbum;

	@Override
	protected void LoadFram() {
		this.setContentView(R.layout.classify_content);							

		isFirst = true;
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Fixed target point near the top-right corner, in pixels; for example, a 1080-pixel-wide
		// screen gives endX = 1030 and endY = 20.
		this.endX = dm.widthPixels - 50;
		this.endY = 20;
		this.dj_play = (ImageView) this.findViewById(R.id.cca_sdj_play);

		// Pixel value of the tt_interval dimension, added to the tap's start Y in
		// handleTouchEvent.
		this.interval = (int) this
				.getResources().getDimension(R.dimen.tt_interval);

		classifyTitleStr = this.getIntent().getStringExtra("classifyTitle");
		channelId = this.getIntent().getStringExtra("channelId");

		classifyTitle = (TextView) this.findViewById(R.id.classify_content_title);
		classifyTitle.setText(classifyTitleStr);

		topView = (TopView) this.findViewById(R.id.classify_content_top_view);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onMenueClick() {

			}

		});
		topView.setProCode("-2");

		bottomView = (BottomView) this.findViewById(R.id.classify_content_bottom_view);
		bottomView.setFlag(BottomView.FLAG_NO_SHARE);
		bottomView.setCallback(new BottomView.BottomCallBack() {

			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onHomeClick() {
				finish();
			}

			@Override
			public void onShareClick() {
			}

			@Override
			public void onSearchClick() {
			}

		});

		scrollview = (ScrollViewExtend) this.findViewById(R.id.classify_content_scrollview);
		// From here on, touch events from the scroll view arrive in handleTouchEvent.
		scrollview.setLVHE(this);
		classifyListView = (AtMostListView) this.findViewById(R.id.classify_content_listview);

		musichtml_back_html = (ImageView) this.findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);

		// 加载分类内容数据
		getClassifyData();
		// Looked up after the request has been sent; its receiver is cancelled in onDestroy.
		buttomView = (PlayButtomView) this.findViewById(R.id.bottom_play);
	}

	private void loadAdData() {
		// With an empty banner list, adNum is 0, so both the side buffer and the starting
		// selection are 0.
		adNum = bannerList.size();
		vflow = (ViewFlow) this.findViewById(R.id.classify_ad);
		CircleFlowIndicator flowIndicator = (CircleFlowIndicator) this.findViewById(R.id.classify_cfi);

		vflow.setAdapter(new ClassifyAdAdapter(this, null, null, this.bannerList, null, 2, classifyTitleStr));
		vflow.setmSideBuffer(adNum);
		vflow.setFlowIndicator(flowIndicator);
		vflow.setTimeSpan(4500);
		// The carousel starts far into its position range at adNum * 1000; for example, 3 banners
		// gives position 3000, and the pages auto-advance every 4500 ms.
		vflow.setSelection(adNum * 1000);
		vflow.startAutoFlowTimer();
	}

	private void getClassifyData() {
		String url = HttpClentLinkNet.getInstants().getClassifyContentUrl(channelId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack<Object>() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// A null or empty body leaves the page as it was and sends no message.
						String str = String.valueOf(t);
						if (StringUtils.isNotEmpty(str)) {
							classifyData = ClassifyContentUtil
									.getClassifyData(str);
							bannerList.clear();
							// The stored lists are refilled in place rather than replaced, so
							// objects already holding them see the new contents.
							bannerList.addAll(classifyData.getBannerList());

							classifyList.clear();
							classifyList.addAll(classifyData.getColumns());

							// The UI rebuild is not done here; it is handed to mHandler as message
							// 101.
							Message msg = new Message();
							msg.what = 101;
							mHandler.sendMessage(msg);
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it is bound to that thread's looper. Messages posted from the thread in playNoDingYue are
	 * therefore handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				// Scrolls to the top before the carousel and the list are rebuilt for the new
				// data.
				scrollview.smoothScrollTo(0, 0);
				loadAdData();
				// A fresh adapter is built on every load, wrapping classifyList itself. The play
				// callback is attached right after, before any item can be pressed.
				classifyAdapter = new ClassifyContentAdapter(
						ClassifyContentActivity.this, classifyList, "", "", "", classifyTitleStr);
				classifyListView.setAdapter(classifyAdapter);
				classifyAdapter.notifyDataSetChanged();
				classifyAdapter.setPlayZhuanJi(new ClassifyContentAdapter.IZhuanJiPlay() {
					@Override
					public void play(AlbumMode album, View view) {
						// Playback starts only when the DeviceState check passes. playAlbum is
						// stored first because getZhuanJiXQ and playNoDingYue read it.
						if (DeviceState
								.isDeviceState(ClassifyContentActivity.this)) {
							playAlbum = album;
							playAlbum();
						}
					}
				});
				break;
			case 102:
				// Success needs no message; the dialog is only closed, and only if it is still
				// showing.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				break;
			case 103:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(ClassifyContentActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		if (scrollview != null) {
			scrollview.smoothScrollTo(0, 0);
		}

		// isFirst is true only between LoadFram and the first onResume.
		isFirst = false;

		if (topView != null) {
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial(classifyTitleStr);
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (topView != null) {
			// Paired with registerReceiverTopView in onResume, so the receiver is registered only
			// while the activity is in the foreground.
			topView.unregisterReceiverTopView();
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (topView != null) {
			topView.setSpecialCancel();
		}

		if (buttomView != null) {
			buttomView.cancelReceiver();
		}

		if (vflow != null) {
			vflow.stopAutoFlowTimer();
		}

		// Reports the module event with the shared static module id and name, then resets both to
		// empty.
		UserBehaviourHttp.User_Modules("3",
				UserBehaviourHttp.modulesId, UserBehaviourHttp.modulesName);
		UserBehaviourHttp.modulesId = "";
		UserBehaviourHttp.modulesName = "";
		super.onDestroy();
	}

	/**
	 * Shows the wait dialog unless one is already up, then requests the album's songs; the dialog
	 * is closed later by message 102 or 103, or by the failure branch in getZhuanJiXQ.
	 */
	private void playAlbum() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(ClassifyContentActivity.this, "加载中...",
					-1l);
		}

		getZhuanJiXQ();
	}

	/**
	 * 计算页号
	 * 
	 * @param curIndex
	 * @return
	 */
	private int getCurentPage(int curIndex) {
		// Both branches compute curIndex / 20 with integer division, so the result is the 20-item
		// page holding the index: 0→0, 19→0, 20→1, 45→2.
		int curPage = 0;
		if (curIndex % 20 == 0) {
			curPage = curIndex / 20;
		} else {
			curPage = curIndex / 20;
		}
		return curPage;
	}

	/**
	 * 获取专辑详情
	 */
	public void getZhuanJiXQ() {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(
				ClassifyContentActivity.this, "devid");

		RequestParam rp = new RequestParam();
		// Needs playAlbum to be set; it is assigned in the play callback just before this runs.
		rp.setPid(playAlbum.getAlbumId());
		rp.setProviderCode(playAlbum.getProviderId());

		// The index passed is always 0, so the request is always for page 0.
		int pageIndex = this.getCurentPage(0);

		rp.setPageIndex(pageIndex + "");

		// The device id is attached only when one has been stored under "devid".
		if (StringUtils.isNotEmpty(deviceId)) {
			rp.setDevId(deviceId);
		}

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,
					boolean isSuccess) {

				if (isSuccess) {
					List<SingleSong> songlist = jsonList.getList();
					// The total song count comes from the "count" entry of the response's ret map
					// and is passed on as a string.
					String songCount = jsonList.getRetMap().get(
							"count");
					int index = 0;
					// Serialises the fetched songs into JSON starting at index 0, for the remote
					// play command.
					String songJson = SongJsonUtil.getFiveSongJson(songlist,
							index);

					// When the current device id equals LOCAL_PLAY_FLAG, the songs play on this
					// phone from position 0; any other device id goes to the remote path.
					if (Constants.LOCAL_PLAY_FLAG.equals(
							DeviceUtil.getInstance(ClassifyContentActivity.this)
									.getCurDeviceId())) {
						PlayerUtils
								.playLocalSong(
										ClassifyContentActivity.this,
										songlist,
										false,
										0,
										playAlbum.getAlbumId(),
										playAlbum.getAlbumName(),
										playAlbum.getProviderId(),
										playAlbum.getProviderName(),
										playAlbum.getLogo());
					} else {

						playNoDingYue(songJson, songCount);

					}

				} else {

					// On failure, the wait dialog is closed and a "playback failed" message is
					// shown.
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					DialogShow.showMessage(ClassifyContentActivity.this, "播放失败");
				}

			}
		});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * 没有订阅 音乐播放
	 */
	private void playNoDingYue(final String songsJson, final String songCount) {
		// The device lookup and the play command run on a new thread; the result goes back to the
		// UI thread only through mHandler.
		new Thread(new Runnable() {
			public void run() {
				String deviceId = SharePreferenceDataUtil.getSharedStringData(
						ClassifyContentActivity.this, "devid");

				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(
						deviceId, false);
				boolean suc = false;
				// With no current device found, suc stays false and message 103 (failure) is sent.
				if (curDeviceInfo != null) {

					// The provider and album names are URL-encoded before sending, while the ids
					// are passed as they are.
					String preName = URLEncoder.encode(playAlbum
							.getProviderName());
					String columnName = URLEncoder.encode(playAlbum
							.getAlbumName());

					// Sends the play command with the song JSON, two zero arguments and the total
					// count from the album request.
					suc = DeviceControlImpl.getInstance(
							curDeviceInfo.getDevice().getDeviceid())
							.playSpecial(playAlbum.getProviderId(), preName,
									playAlbum.getAlbumId(), columnName,
									songsJson, 0, 0, songCount);
				}
				if (suc) {
					Message msg = new Message();
					msg.what = 102;
					mHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 103;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Moves the view from (fromXDelta, fromYDelta) to (toXDelta, toYDelta) over duration ms. X
	 * moves at a steady rate while Y accelerates, so the two separate translations trace a curved
	 * path.
	 */
	public void startAnimation(View view, int fromXDelta, int fromYDelta,
			int toXDelta, int toYDelta, long duration) {
		// false means each child animation keeps its own interpolator instead of sharing the
		// set's.
		AnimationSet set = new AnimationSet(false);

		TranslateAnimation translateAnimationX = new TranslateAnimation(
				fromXDelta, toXDelta, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				fromYDelta, toYDelta);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());

		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(duration);
		// dj_play is visible only while the animation runs.
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ClassifyContentActivity.this.dj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ClassifyContentActivity.this.dj_play.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(set);
		// Called right after the animation starts, without waiting for it to finish.
		GoToPlayPageUtil.gotoPlayPage(ClassifyContentActivity.this);
	}

	@Override
	public void handleTouchEvent(MotionEvent event) {
		// A press starts a tap candidate and records where it began.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveY = (int) event.getY();
			// A vertical drag of more than 10 px from the press point means the gesture is no
			// longer a tap; horizontal movement is not checked.
			if (Math.abs(moveY - startY) > 10) {
				dj = false;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dj) {
				// Only a gesture that stayed a tap records tempStartH; for example, startY 300 and
				// an interval of 40 gives 340.
				tempStartH = startY + interval;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musichtml_back_html:
			finish();
			break;
		default:
			break;
		}
	}
}
