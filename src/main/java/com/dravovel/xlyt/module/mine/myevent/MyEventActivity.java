/*
 * Shows the signed-in user's event sign-ups in two tabs, pending review (type 1) and reviewed
 * (type 2), with pull-to-refresh and pull-up load-more. LoadFram wires the views and sends the
 * first request. sendDataReq posts the tab, the user's phone and the page index; its reply is
 * parsed by MyEventParseDataUtil and handed to initData, which replaces the list and caches that
 * tab's total count. onLoadMore uses the cached count to bound the page index. upAction records
 * which gesture sent the request, so a reply with no body can step the page back. Tapping a row
 * opens its page in MusicHtmlActivity.
 */
package com.dravovel.xlyt.module.mine.myevent;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.SettingTopView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyEventActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private SettingTopView topView;
	private RelativeLayout tab1_layout;
	private RelativeLayout tab2_layout;
	private LinearLayout  failureLayout;
	private ImageView tab1_hint_bar;
	private ImageView tab2_hint_bar;
	private TextView mynews_text1;
	private TextView mynews_text2;
	private ListView listView;
	private PlayButtomView buttomView;
	private PtrClassicFrameLayout ptrFrameLayout;
	
	private int tabType;//当前列表
	private int pageIndex;//页码
	private MyEventAdapter eventAdapter;
	private JsonResult<EventItem> jsRes;
	/**
	 * Marks what sent the current request: -1 for the first load or a tab switch, 0 for load-more
	 * and 1 for refresh. onSuccess reads it only when the reply has no body.
	 */
	private byte upAction;
	private HashMap<String, String> retMap;
	private String userPhone;
	/**
	 * Holds only the rows of the latest page, because initData swaps in each new list. onItemClick
	 * indexes into it, so positions match the adapter built from the same list.
	 */
	private ArrayList<EventItem> items;
	private int checkingNum;//待审核的活动数
	private int checkOverNum;//已审核的活动数
	/**
	 * Count from the 'eventYes' extra; it is used only to set the badge in LoadFram.
	 */
	private int newsSys = 0;
	private TextView sys_msg_new;
	
	/**
	 * Overrides dispatchMessage rather than handleMessage, so message 101 is handled here
	 * directly. It hides the list, shows the tap-to-retry failure layout and ends any running pull
	 * animation.
	 */
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 101:
				listView.setVisibility(View.INVISIBLE);
				failureLayout.setVisibility(View.VISIBLE);
				ptrFrameLayout.refreshComplete();
                break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void InitView() {
		eventAdapter = new MyEventAdapter(this, items);
		listView.setAdapter(eventAdapter);
		listView.setOnItemClickListener(this);
		listView.setClickable(true);
		listView.setFocusable(true);
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myevent_layout);
		tabType = 1;//默认为等待审核列表
		pageIndex = 0;
		upAction = -1;
		items = new ArrayList<EventItem>();
		//type == 1(待审核)  type ==2(已审核)
		newsSys = getIntent().getExtras().getInt("eventYes");
		MyLog.i("server_port", "MyEventActivity--eventYes="+newsSys);
		sys_msg_new = (TextView) findViewById(R.id.sys_msg_new);
		// Above 99 the badge shows no number and uses the wide background, 1 to 99 shows the
		// number, and 0 or less hides the badge. For 150 the first branch runs; for 7 the text is
		// '7'.
		if(newsSys >99){
			sys_msg_new.setVisibility(View.VISIBLE);
			sys_msg_new.setText("");
			sys_msg_new.setBackgroundResource(R.drawable.new_text_bgs);
		} else if(newsSys >0 && newsSys< 100){
			sys_msg_new.setVisibility(View.VISIBLE);
			sys_msg_new.setText(newsSys+"");
			sys_msg_new.setBackgroundResource(R.drawable.new_text_bg);
		}else{
			sys_msg_new.setVisibility(View.GONE);				
		}

		// Read once here; if the user is not signed in, userPhone stays null.
		if(Constants.isLogin){
			if(Constants.userMode != null){
				userPhone = Constants.userMode.getPhone();
			}
		}

		failureLayout = (LinearLayout) findViewById(R.id.myevent_load_fail_lly);
		failureLayout.setOnClickListener(this);

		tab1_layout = (RelativeLayout) findViewById(R.id.myevent_tab1);
		tab2_layout = (RelativeLayout) findViewById(R.id.myevent_tab2);
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);

		tab1_hint_bar = (ImageView) findViewById(R.id.myevent_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.myevent_hintbar2);
		mynews_text1 = (TextView) findViewById(R.id.mynews_text1);
		mynews_text2 = (TextView) findViewById(R.id.mynews_text2);

		listView = (ListView) findViewById(R.id.myevent_list);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		// Both checks test listView rather than the content view passed in. Pulling down starts
		// only when the list is at its top, and pulling up only when it is at its bottom.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				onLoadMore();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh();
			}
		});

		topView = (SettingTopView)findViewById(R.id.myevent_topview);
		topView.setTitleStr("我的活动");
		topView.setCallBack(new com.dravovel.xlyt.view.SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});

		buttomView = (PlayButtomView)findViewById(R.id.bottom_play);
		// First request goes out for tab 1, page 0, with upAction -1.
		sendDataReq();
	}

	@Override
	protected void onDestroy() {
		if(buttomView != null){
			buttomView.cancelReceiver();
		}

		super.onDestroy();
	}


	/**
	 * Reads tabType, userPhone and pageIndex at call time, so callers set those fields first. Each
	 * reply replaces the whole list with the returned page instead of appending to it.
	 */
	public void sendDataReq() {
		String url = HttpClentLinkNet.getInstants().getMyEventListUrl();
		AjaxParams params = new AjaxParams();
		params.put("type", tabType+"");
		params.put("userId", userPhone);
		params.put("pageIndex", pageIndex+"");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// Ends the pull animation on every success, whether or not a body came back.
				ptrFrameLayout.refreshComplete();
				if (t != null) {
					String js = String.valueOf(t);
					MyLog.i("server_port", "我的活动>>>"+js);
					jsRes = MyEventParseDataUtil.parseEventData(js);
					initData();
				}else {
					// With no body, the page step of the sending gesture is undone: pageIndex goes
					// up after a refresh (1) and down after a load-more (0). A first load or tab
					// switch (-1) changes nothing.
					if(upAction == 1){
						pageIndex++;
					}else if (upAction == 0) {
						pageIndex--;
					} else if (upAction == -1) {
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Message 101 makes the handler show the failure layout.
				handler.sendEmptyMessage(101);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}


	public void initData() {
		// 'count' must be numeric because parseInt reads it. The value goes to checkingNum or
		// checkOverNum by tab and is saved under 'event_no' or 'event_yes' in shared preferences.
		retMap = jsRes.getRetMap();

		items = jsRes.getList();
		if(tabType ==1){
			checkingNum = Integer.parseInt(retMap.get("count"));
		}else {
			// Opening the reviewed tab hides the badge that LoadFram may have shown.
			sys_msg_new.setVisibility(View.GONE);	
			checkOverNum = Integer.parseInt(retMap.get("count"));
		}

		if(tabType ==1){
			SharePreferenceDataUtil.setSharedIntData(MyEventActivity.this, "event_no", checkingNum);
		}else {
			SharePreferenceDataUtil.setSharedIntData(MyEventActivity.this, "event_yes", checkOverNum);
		}
		// A new adapter wraps the new list, so the screen shows exactly the latest page.
		eventAdapter = new MyEventAdapter(this, items);
		listView.setAdapter(eventAdapter);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		EventItem jci = items.get(position);
		// The link is BaseAddr plus the item's path, with '/' and the user's phone added when
		// signed in. MusicHtmlActivity gets it as 'htmlurl' along with the title, id, cover and
		// apply date.
		String url = HttpClentLinkNet.BaseAddr + jci.getLinkUrl();
		if(Constants.isLogin){
			if(Constants.userMode != null){
				url = HttpClentLinkNet.BaseAddr + jci.getLinkUrl() +"/" +Constants.userMode.getPhone();
			}
		}
		Intent intent = new Intent(this, MusicHtmlActivity.class);
		intent.putExtra("htmlurl", url);
		intent.putExtra("htmltitle", jci.getTitle());
		intent.putExtra("providerLogo", "-2");
		intent.putExtra("eventid", jci.getCampaignId());
		intent.putExtra("imgurl", jci.getCover());
		intent.putExtra("time", jci.getApplyDate());
		intent.putExtra("type", "2");
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.myevent_tab1:
			// Acts only when the other tab is tapped. Resetting to page 0 and upAction -1 makes
			// the new tab start from its first page.
			if(tabType != 1){
				tab1_hint_bar.setVisibility(View.VISIBLE);
				tab2_hint_bar.setVisibility(View.INVISIBLE);
				mynews_text2.setTextColor(getResources().getColor(R.color.c_666666));
				mynews_text1.setTextColor(getResources().getColor(R.color.button_bg_yes));
				pageIndex = 0;
				upAction = -1;
				tabType = 1;
				sendDataReq();
			}
			break;

		case R.id.myevent_tab2:
			if(tabType != 2){
				tab1_hint_bar.setVisibility(View.INVISIBLE);
				tab2_hint_bar.setVisibility(View.VISIBLE);
				mynews_text1.setTextColor(getResources().getColor(R.color.c_666666));
				mynews_text2.setTextColor(getResources().getColor(R.color.button_bg_yes));
				pageIndex = 0;
				upAction = -1;
				tabType = 2;
				sendDataReq();
			}
			break;
		// Retry shows the list again and resends the current tab and page.
		case R.id.myevent_load_fail_lly:
			listView.setVisibility(View.VISIBLE);
			failureLayout.setVisibility(View.INVISIBLE);
			sendDataReq();
			break;

		default:
			break;
		}
	}
	/**
	 * Refresh always reloads the first page: pageIndex is zeroed before the check, so the request
	 * goes out with upAction -1.
	 */
	public void onRefresh() {
		pageIndex = 0;
		if (pageIndex > 0) {
			pageIndex -= 1;
			upAction = 1;
			sendDataReq();
		} else if (pageIndex == 0) {
			upAction = -1;
			sendDataReq();
		}
	}

	/**
	 * Page count is count divided by 20, rounded up. 45 events give 3 pages and 40 give 2.
	 * pageIndex stops advancing once it reaches the last page, but a request is sent either way. A
	 * count of 0 never advances.
	 */
	public void onLoadMore() {
		int count;
		// The counts come from the last initData for each tab and stay 0 until a reply for that
		// tab has arrived.
		if(tabType ==1){
			count = checkingNum;
		}else {
			count = checkOverNum;
		}

		int pageCount;
		if (count % 20 == 0) {  //判断活动数是否为20的整倍数
			pageCount = count / 20;
		} else {
			pageCount = (count / 20) + 1;
		}
		if (pageIndex < pageCount - 1) {
			pageIndex += 1;
		}
		// Marks this as a load-more, so a reply with no body lowers pageIndex again.
		upAction = 0;  // 加载更多
		sendDataReq();
	}
}
