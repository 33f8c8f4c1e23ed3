/*
 * Shows a paged, pull-to-refresh list of live radio stations for one category and plays a tapped
 * station either on this phone or on the selected remote device. LoadFram reads the category id,
 * title and provider code from the launching Intent, wires the views and sends the first request.
 * sendZhiBoConReq fetches the page held in pageIndex, and setZhiBoContentData replaces or extends
 * the shared contents list that the adapter draws. Pull-down calls onRefresh, which goes back to
 * page 1, and pull-up calls onLoadMore, which asks for the next page. A row tap stores its index
 * in position, and then one of two AsyncTasks starts playback and opens the play page on success.
 * The handler, also passed to DingYueUtil, writes subscription updates into rows (message 1003)
 * and sets list visibility after failures (message 1002).
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 直播内容列表
 * 
 */
public class ZhiBoContentActivity extends CActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, DialogUtils.LoadingTimeOut {
	// 显示
	private ImageView musichtml_back_html;
	private BottomView botView;
	private LinearLayout loadFailLly;//加载失败
	private TopView topView;
	private ZhiBoContentAdapter contentAdapter;
	/**
	 * Shared by reference with ZhiBoContentAdapter, so each change to it must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private List<ZhiBo> contents = new ArrayList<ZhiBo>();
	private PtrClassicFrameLayout ptrFrameLayout;
	private ListView listview;
	private String typeId;// 类别ID
	private String title;// 标题
	private String providerCode;// 供应商Code
	/**
	 * 1-based page number sent with each list request; 1 means the loaded rows replace the list
	 * instead of being appended.
	 */
	private int pageIndex;// 分页用
	private ZhiBo curZhiBo;
	private PlayButtomView buttomView;
	private TextView biaoTi;
	private String deviceId = "";//设备ID
	private DisplayMetrics dm;
	private ImageView dj_play;//动画图片

	private int tempStartH;//做动画开始的Y轴坐标
	private int endX;//做动画X轴结束坐标
	private int endY;//做动画Y轴结束坐标
	private int interval;	private int startX;//做动画X轴开始坐标
	private int startY;//做动画Y轴开始坐标
	private int moveY;
	private JsonResult<ZhiBo> zhiboData;//直播内容解析类
	private HashMap<String, String> retMap;
	private int zhiboCount;//直播电台总数
	private boolean dj;//动画
	private boolean isFirst;
	/**
	 * 订阅点击回调
	 */
	private ZhiBoContentAdapter.DingYueClick dingYueClick = new ZhiBoContentAdapter.DingYueClick() {

		@Override
		public void onDingYueClick(int pos) {
			
			// Continues only when DeviceState.isDeviceOffLine returns true for this activity;
			// otherwise the subscribe tap does nothing.
			if(!DeviceState.isDeviceOffLine(ZhiBoContentActivity.this)) {
				return;
			}
			
			ZhiBo zhibo = contents.get(pos);
			String isSub = zhibo.getIsSubscribe();

			// Maps the row's subscribe state to the tag DingYueUtil receives: "0" or "-1" give
			// "0", "1" gives "1", and any other value, including null, leaves it empty.
			String tag = "";
			
			// 当前订阅状态
			if ("0".equals(isSub) || "-1".equals(isSub)) {
				tag = "0";
			} else if ("1".equals(isSub)) {
				tag = "1";
			}
			
			// Passes the row index and the handler along; handler case 1003 expects a Bundle with
			// the updated ZhiBo under "zhibo" and the index under "pos".
			DingYueUtil.getInstance(ZhiBoContentActivity.this).deviceState(tag,zhibo,providerCode,pos,handler);
		}
	};

	@Override
	protected void InitView() {
	}

	/**
	 * Sets up the whole screen; InitView is empty, so all view lookup, Intent reading and the
	 * first page request happen here.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhibo_content_layout);
		
		// Resets paging so the first request fetches page 1 and replaces the list.
		isFirst = true;
		pageIndex = 1;
		
		typeId = getIntent().getStringExtra("zb_type");
		title = getIntent().getStringExtra("zb_title");
		providerCode = getIntent().getStringExtra("providerCode");
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Target point near the top-right corner, e.g. a 1080-pixel-wide screen gives endX 1030
		// and endY 20; these are handed to startAnimation after a successful play.
		endX = dm.widthPixels - 50;
		endY = 20;
		interval = (int) getResources().getDimension(R.dimen.single_interval);
		
		topView = (TopView) findViewById(R.id.zhibo_content_top_view);
		loadFailLly = (LinearLayout) findViewById(R.id.zhibo_content_single_bottom_view);
		listview = (ListView) findViewById(R.id.zhibo_content_list);
		
		contentAdapter = new ZhiBoContentAdapter(this, contents, dingYueClick);
		listview.setAdapter(contentAdapter);
		listview.setOnItemClickListener(this);
		
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		// Both the pull-down refresh check and the pull-up load-more check test the ListView
		// itself to decide whether the list is at its top or bottom edge.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,listview, footer);
			}
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onLoadMore();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview,header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh();
			}
		});
		
		biaoTi = (TextView) findViewById(R.id.zhibo_content_biaoti);
		biaoTi.setText(title);
		
		dj_play = (ImageView) findViewById(R.id.zhibo_content_sdj_play);
		topView.setCallBack(new TopView.TopCallBack() {
			
			@Override
			public void onMenueClick() {
			
			}
		});
		topView.setProCode(providerCode);
		botView = (BottomView) findViewById(R.id.zhibo_content_single_bottom_view);
		botView.setFlag(BottomView.FLAG_LIVE);
		botView.setCallback(new BottomView.BottomCallBack() {


			@Override
			public void onShareClick() {

			}

			@Override
			public void onSearchClick() {
			}

			@Override
			public void onHomeClick() {
				Intent intent = new Intent(ZhiBoContentActivity.this,
						MainActivitys.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其它Activity,重启一个新的主界面
				startActivity(intent);
				finish();
			}

			@Override
			public void onBackClick() {
				finish();

			}
		});
		if (contents != null) {
			contents.clear();
		}
		// Asynchronous; rows appear only when the success callback passes the parsed result to
		// setZhiBoContentData.
		sendZhiBoConReq();//发送直播电台列表请求
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	/**
	 * 发送直播电台列表请求
	 */
	public void sendZhiBoConReq() {
		// The stored "devid" preference is sent together with the category id and the current
		// pageIndex to build the list URL.
		String devId = SharePreferenceDataUtil.getSharedStringData(this,"devid");
		String url = HttpClentLinkNet.getInstants().getZhiBoListPath(devId,typeId, pageIndex);
		
		Log.i("ZhiBoContent", "直播详情地址：" + url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				setZhiBoContentData(ZhiBoType_ParseUtil.getZhiBoList(String.valueOf(t)));
				ptrFrameLayout.refreshComplete();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the increment from onLoadMore so the same page is asked for again, e.g. a
				// failed page 3 resets pageIndex to 2 and the next pull-up requests 3; page 1 is
				// never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				ptrFrameLayout.refreshComplete();
				loadFail();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 解析直播电台内容数据
	 * 
	 * @param result
	 */
	public void setZhiBoContentData(JsonResult<ZhiBo> result) {
		zhiboData = result;
		retMap = zhiboData.getRetMap();
		// 刷新
		if (pageIndex == 1) {
			contents.clear();
		}
		// Page 1 starts from an emptied list, so a refresh replaces rows while later pages append;
		// zhiboCount then holds the number of rows loaded so far.
		contents.addAll(zhiboData.getList());
		zhiboCount = contents.size();
		contentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// The receiver registered here is unregistered in onPause, keeping the two calls paired
		// over each visible period.
		isFirst = false;
		if(topView != null){
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			topView.setSpecial(title);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (topView != null) {// 接收角标信息接收器
			topView.unregisterReceiverTopView();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		topView.setSpecialCancel();
		if (buttomView != null) {
			buttomView.cancelReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {

		// position must be set before LocalPlay is created, because that task copies
		// contents.get(position) into its own field when it is constructed.
		position = pos;

		curZhiBo = contents.get(position);
		
		String curDeviceId = DeviceUtil.getInstance(this).getCurDeviceId();
		// The local-play flag as current device id selects playback on this phone; any other id
		// plays on the remote device, but only when DeviceState.isDeviceState allows it.
		if(curDeviceId.equals(Constants.LOCAL_PLAY_FLAG)){
			// 本机播放
			if(Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil
					.getInstance(this).getCurDeviceId())){
				new LocalPlay().execute(contents.get(position).getPlayUrl());
			}
		} else {
			if (DeviceState.isDeviceState(this)) {
				new ZhiBoPlay().execute(contents.get(position).getPlayUrl());
			}
		}
		
		// 上传用户行为
		UploadUserAction
				.UploadAction("0",
						contents.get(position).getId(),
						contents.get(position).getProviderCode(),
						"1", "ZhiBoContentActivity",
						"4");
		// Tracking label: without a parent title it is just title, otherwise parent and title
		// joined by "_", e.g. "Radio" and "News" give "Radio_News".
		String superTitle = getIntent().getStringExtra("zb_super_title");
		if(TextUtils.isEmpty(superTitle)){
			UploadUserAction.MobileAppTracker(contents.get(pos).getName(),title,"更多_直播电台", this);
		}else{
			UploadUserAction.MobileAppTracker(contents.get(pos).getName(),superTitle+"_"+title,"更多_直播电台", this);
		}
	}

	/**
	 * 调用接口超时
	 */
	@Override
	public void loadTimeout() {
		// Timeouts are handled the same way as request failures, through handler message 1002.
		loadFail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.musichtml_back_html:
			finish();
			break;

		default:
			break;
		}
	}

	private void loadFail() {
		// Posted instead of acting directly so the visibility change runs on the main thread,
		// where the activity and this handler are created.
		handler.sendEmptyMessage(1002);
	}
	private int position;//列表条目的位置

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1002 keeps the list visible when rows exist, e.g. a failed page 2 leaves page 1
			// showing, and hides it when no rows are loaded.
			case 1002:
				if (contents != null && contents.size() > 0) {
					listview.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.GONE);
				}
				break;
			// 1003 copies only the subscribe state and subscribe id from the returned ZhiBo onto
			// the row at "pos", leaving its other fields as loaded.
			case 1003: {
				Bundle b = msg.getData();
				// 更新数据源
				// 订阅状态已到索引所在的数据中
				ZhiBo bean = (ZhiBo) b.getSerializable("zhibo");
				int pos = b.getInt("pos");
				contents.get(pos).setIsSubscribe(bean.getIsSubscribe());
				contents.get(pos).setSubscribeId(bean.getSubscribeId());
				// 刷新列表
				contentAdapter.notifyDataSetChanged();
			}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so it has no effect on this screen; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 
	 * 跳转播放界面
	 */
	public void startAnimation(View view,int startX,int startY,int endX,int endY,long duration) {
		// 跳转播放界面
		GoToPlayPageUtil.gotoPlayPage(this);
	}
	
	/**
	 * Plays the tapped station on this phone: the row at position is captured when the task is
	 * constructed, written into the global now-playing fields of Constants, and then MyPlayer
	 * starts in live mode.
	 */
	public class LocalPlay extends AsyncTask<String, Void, Boolean>{
		private final ZhiBo zhiBo = contents.get(position);

		@Override
		protected Boolean doInBackground(String... params) {
			// suc is never changed, so onPostExecute takes the success branch every time.
			boolean suc = true;
			// Set before the mPlay call below so the now-playing fields describe the station being
			// started.
			Constants.curZhiBo = zhiBo;
			Constants.curColumnId = "-2"; // 表示本地直播
			Constants.curColumnName = zhiBo.getFm(); //专辑名称
			Constants.curProName = zhiBo.getFm();//供应商名称
			Constants.curProCode = providerCode;//供应商code
			Constants.curPlayLogo = zhiBo.getLogoUrl(); //节目图片logo
			Constants.curSongUrl = zhiBo.getPlayUrl(); //节目播放url
			Constants.curSongName = zhiBo.getName(); //节目名称
			MyPlayer.getInstance(ZhiBoContentActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Highlights the played row through the adapter's selectId, then startAnimation
				// opens the play page.
				contentAdapter.setSelectId(position);//选中
				contentAdapter.notifyDataSetChanged();
				startAnimation(dj_play,startX,tempStartH,endX,endY,1000);
				handler.sendEmptyMessageAtTime(1001, 3000);
			} else {
				DialogShow.showMessage(ZhiBoContentActivity.this, "播放失败");
				Log.i("ZhiBoContent", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}
		
	}

	/**
	 * Sends the play URL given to execute to the current remote device off the UI thread; success
	 * highlights the row and opens the play page, failure shows a message.
	 */
	public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {

		public ZhiBoPlay() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean suc = false;
			Log.i("ZhiBoPlay", "直播...." + params[0]);

			// Also overwrites the activity's deviceId field with the stored "devid" preference.
			deviceId = SharePreferenceDataUtil.getSharedStringData(
					ZhiBoContentActivity.this, "devid");

			DeviceDisplay device = FrameService.getCurrentDevice(deviceId,
					false);

			curZhiBo.getIsSubscribe();

			// Plays only when the device is known and online; otherwise suc stays false and the
			// failure message is shown.
			if (device != null && !device.isOffLine()) {
				suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
			} else {
				Log.i("ZhiBoPlay", "没有播放...");
			}

			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				contentAdapter.setSelectId(position);
				contentAdapter.notifyDataSetChanged();
				startAnimation(dj_play,startX,tempStartH,endX,endY,1000);
				handler.sendEmptyMessageAtTime(1001, 3000);
			} else {
				DialogShow.showMessage(ZhiBoContentActivity.this, "播放失败");
				Log.i("ZhiBoContent", "---> MusicListActivity ZhiBoPlay 直播失败...");
			}
		}

	}
	/**
	 * Back to page 1 so setZhiBoContentData replaces the rows instead of appending.
	 */
	public void onRefresh() {
		pageIndex = 1;
		sendZhiBoConReq();
	}
	
	/**
	 * Advances before requesting; onFailure steps it back if that page does not arrive.
	 */
	public void onLoadMore() {
		pageIndex++;
		sendZhiBoConReq();
	}
}
