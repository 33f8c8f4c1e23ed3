/*
 * Shows the signed-in user's messages in two tabs, "my messages" (msgType 1) and system notices
 * (msgType 0), in a pull-to-refresh list backed by MyNewsAdapter. sendDataReq posts the tab, user
 * id and page index, and its callback stores the parsed response in JsonResult. When rt is "1",
 * initData copies that response into the shared items list and records the per-tab count, which
 * onLoadMore later uses to work out the page count. Tapping a reply message opens MyReplyActivity.
 * The text it returns goes back through onActivityResult into commitReply, which posts the reply
 * for the item whose position was saved in pressMsgId.
 */
package com.dravovel.xlyt.module.mine.mynews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.dravovel.xlyt.util.DialogShow;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsActivity extends CActivity implements View.OnClickListener {

	/**
	 * Latest parsed list response, written in sendDataReq's success callback and read by initData.
	 */
	private JsonResult<MyNewsItem> JsonResult;
	private TextView mynews_text1, mynews_text2;
	private RelativeLayout tab1_layout, tab2_layout;
	private ImageView tab1_hint_bar, tab2_hint_bar;
	private SettingTopView topView;
	private TextView sys_msg_new;
	
	/**
	 * The same list object is handed to the adapter, so initData changes its contents in place
	 * rather than replacing the reference.
	 */
	private ArrayList<MyNewsItem> items;
	private MyNewsAdapter newsAdapter; 
	private ListView listView;
	private HashMap<String, String> retMap;
	private int totalPage;
	private int currentPage = 0;
	private int newsSys =0;//通知了系统消息未阅读数量
	private PtrClassicFrameLayout ptrFrameLayout; // 下拉刷新控件
	
	/**
	 * Request mode: -1 for a first or reset load, 0 for load-more, 1 for stepping back a page; it
	 * is only consulted when a response body is null.
	 */
	private byte upAction;
	/**
	 * List position written as a decimal string by the adapter and parsed back to an index in
	 * toReplyActivity and commitReply.
	 */
	private String pressMsgId;
	private int pageIndex;
	private int msgType;//消息类型0为系统消息，1为我的消息
	/**
	 * Stays null when nobody is logged in, and is then sent as a null userId.
	 */
	private String userPhone; // 用户登录id
	
	private String correlateId;
	private String type;
	private String songName;
	private String supplierId;
	private String discussantId;
	private String replyUserId;
	private String replyCommentId;
	private String content;//回复评论内容
	
	//我的消息条数
	private int myNewsCount;
	//系统消息的条数
	private int sysNewsCount;
	
	private PlayButtomView buttomView;//悬浮球播放
	
	private LinearLayout fault_layout;//加载失败
	

	@Override
	protected void InitView() {

		// Relies on items and listView already created in LoadFram.
		newsAdapter = new MyNewsAdapter(this, items);
		newsAdapter.setReply(new MyNewsAdapter.ReplyCallBack() {
			
			@Override
			public void replay(String msgId) {
				// The position is kept in a field because commitReply runs only after
				// MyReplyActivity returns and needs the same item.
				pressMsgId = msgId;
				toReplyActivity();
			}
		});
		listView.setAdapter(newsAdapter);
		listView.setClickable(true);
		listView.setFocusable(true);
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.mynews_layout);

		// getExtras returns null when the launching Intent carries no extras, so callers must
		// supply an Intent with extras that include newsSys.
		newsSys = getIntent().getExtras().getInt("newsSys");
		items = new ArrayList<>();
		
		sys_msg_new = (TextView) findViewById(R.id.sys_msg_new);
		
		// Badge rule: 150 unread shows an empty badge on the new_text_bgs background, 7 shows "7"
		// on new_text_bg, and 0 hides it.
		if (newsSys > 99) {
			sys_msg_new.setVisibility(View.VISIBLE);
			sys_msg_new.setText("");
			sys_msg_new.setBackgroundResource(R.drawable.new_text_bgs);
		} else if(newsSys > 0) {
			sys_msg_new.setVisibility(View.VISIBLE);
			sys_msg_new.setText(newsSys + "");
			sys_msg_new.setBackgroundResource(R.drawable.new_text_bg);
		} else {
			sys_msg_new.setVisibility(View.GONE);
		}

		// Start on the "my messages" tab, on page 0, in first-load mode.
		pageIndex = 0;
		upAction = -1;
		msgType = 1;
		
		if (Constants.isLogin == false || Constants.userMode == null) {
		} else {
			userPhone = Constants.userMode.getPhone();
		}


		fault_layout = (LinearLayout) findViewById(R.id.mynews_load_fail_lly);
		fault_layout.setOnClickListener(this);
		
		tab1_layout = (RelativeLayout) findViewById(R.id.mynews_tab1);
		tab2_layout = (RelativeLayout) findViewById(R.id.mynews_tab2);
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);
		tab1_hint_bar = (ImageView) findViewById(R.id.mynews_hintbar1);
		tab2_hint_bar = (ImageView) findViewById(R.id.mynews_hintbar2);
		mynews_text1 = (TextView) findViewById(R.id.mynews_text1);
		mynews_text2 = (TextView) findViewById(R.id.mynews_text2);
		
		listView = (ListView) findViewById(R.id.mynews_list);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		
		// Both pull checks test listView itself, so a pull only starts when the list is scrolled
		// fully to the top or the bottom.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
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
		
		topView = (SettingTopView) findViewById(R.id.mynews_topview);
		topView.setTitleStr("我的消息");
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		
		// The first request is sent here, once the views it updates have been looked up.
		sendDataReq();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the bottom player's receiver before the activity is torn down.
		if (buttomView != null) {
			buttomView.cancelReceiver();
		}
		super.onDestroy();
	}
	
	public void sendDataReq() {
		// For example, the first load on the my-messages tab posts type "1", userId set to the
		// phone number, and pageIndex "0".
		String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
		AjaxParams params = new AjaxParams();
		params.put("type", ""+msgType);
		params.put("userId", userPhone);
		params.put("pageIndex", ""+pageIndex);
		MyLog.i("server_port","url>> " + url + "\n 参数>> " + params.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(final Object t) {
						// The refresh or load-more indicator is stopped before the body is
						// inspected, so it ends whatever the result.
						ptrFrameLayout.refreshComplete();
						if (t != null) {
							String js = String.valueOf(t);
							JsonResult = MyNewsParseDataUtil.parseNewsData(js);
							try {
								JSONObject jsObj = new JSONObject(js);
								// initData runs only for rt "1"; for any other value the list
								// keeps its current rows.
								if (jsObj.getString("rt").equals("1")) {
									MyLog.i("server_port","MyNewsActivity返回-->" + js);
									initData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A null body undoes the page step made before the request: mode 0
							// from onLoadMore moves pageIndex back down, and mode 1 moves it up.
							if (upAction == 1) {
								pageIndex++;
							} else if (upAction == 0) {
								pageIndex--;
							} else if (upAction == -1) {
								//第一次加载
							}
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Message 101 makes the handler swap the list for the failure layout.
						handler.sendEmptyMessage(101);
						ptrFrameLayout.refreshComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void initData() {
		retMap = JsonResult.getRetMap();
		if (JsonResult.getList() != null && JsonResult.getList().size() > 0) {
			// Each page replaces the shown rows instead of being appended, so the list only ever
			// holds one page.
			items.clear();
			items.addAll(JsonResult.getList());
			// 网络数据获得成功后设置当前页
			// 得到 总页数 totalPage
			totalPage = Integer.parseInt(retMap.get("totalPage"));
			currentPage = Integer.parseInt(retMap.get("currentPage"));
			
			listView.setVisibility(View.VISIBLE);
			newsAdapter.notifyDataSetChanged();
			
			// The count is stored per tab in memory and in shared preferences, and onLoadMore
			// reads the in-memory value to compute pages.
			if (msgType == 1) {
				myNewsCount = Integer.parseInt(retMap.get("count"));
				SharePreferenceDataUtil.setSharedIntData(this, "myNewsCount", myNewsCount);
			} else {
				// Loading system notices with rows hides the unread badge set up in LoadFram.
				sys_msg_new.setVisibility(View.GONE);
				sysNewsCount = Integer.parseInt(retMap.get("count"));
				SharePreferenceDataUtil.setSharedIntData(this, "sysNewsCount", sysNewsCount);
			}
			
		} else {
			// An empty page hides the list the same way on both tabs.
			if (msgType == 1) {
				items.clear();
				listView.setVisibility(View.GONE);
				newsAdapter.notifyDataSetChanged();
			} else {
				items.clear();
				listView.setVisibility(View.GONE);
				newsAdapter.notifyDataSetChanged();
			}
		}
	}

	
	/**
	 * 跳转到回复activity
	 */
	public void toReplyActivity() {
		// pressMsgId is the adapter position, so it indexes the page currently held in items.
		MyNewsItem newsItem = items.get(Integer.parseInt(pressMsgId));
		
		Intent intent = new Intent();
		intent.setClass(this, MyReplyActivity.class);
		intent.putExtra("name", newsItem.getReplyUserName());
		// Request code 102 is not checked on return; onActivityResult reacts to result code 101
		// only.
		startActivityForResult(intent, 102);
	}

	/**
	 * 提交回复
	 */
	public void commitReply() {
		
		String url = HttpClentLinkNet.getInstants().sendOrReplyCommentURL();
		
		MyNewsItem newsItem = items.get(Integer.parseInt(pressMsgId));
		correlateId = newsItem.getCorrelateId();
		type = newsItem.getCorrelateType();
		songName = newsItem.getSongName();
		supplierId = newsItem.getSupplierId();
		// The reply is posted as coming from the logged-in user, while the other fields are copied
		// from the message being answered.
		discussantId = userPhone;
		replyUserId = newsItem.getReplyUserId();
		replyCommentId = newsItem.getReplyCommentId();
		
		AjaxParams params = new AjaxParams();
		params.put("correlateId", correlateId);
		params.put("content", content);
		params.put("type", type);
		params.put("songName", songName);
		params.put("supplierId", supplierId);
		params.put("discussantId", discussantId);
		params.put("replyUserId", replyUserId);
		params.put("replyCommentId", replyCommentId);
		
		MyLog.i("server_port", "提交回复参数>> " + params.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				String str = "";
				if (t != null) {
					str = String.valueOf(t);
				}
				MyLog.i("server_port", "回复返回>> " + str);
				// A null body becomes "", which fails JSON parsing, so it is reported as a failed
				// reply.
				if (MyNewsParseDataUtil.commitReply(str)) {
					DialogShow.showMessage(MyNewsActivity.this, "回复成功");
				} else {
					DialogShow.showMessage(MyNewsActivity.this, "回复失败");
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogShow.showMessage(MyNewsActivity.this, "回复失败");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the code MyReplyActivity sets only when it sends non-empty text; leaving that
		// screen any other way posts nothing.
		if (resultCode == 101) {
			content = data.getStringExtra("content");
			commitReply();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mynews_tab1:
			// Acts only when switching tabs; it resets to page 0 in first-load mode before
			// requesting.
			if (msgType != 1) {
				listView.setVisibility(View.VISIBLE);
				tab1_hint_bar.setVisibility(View.VISIBLE);
				tab2_hint_bar.setVisibility(View.INVISIBLE);
				mynews_text2.setTextColor(getResources().getColor(R.color.c_666666));
				mynews_text1.setTextColor(getResources().getColor(R.color.button_bg_yes));
				msgType = 1;
				pageIndex = 0;
				upAction = -1;
				sendDataReq();
			}
			break;
		case R.id.mynews_tab2:
			if (msgType != 0) {
				listView.setVisibility(View.VISIBLE);
				tab1_hint_bar.setVisibility(View.INVISIBLE);
				tab2_hint_bar.setVisibility(View.VISIBLE);
				mynews_text1.setTextColor(getResources().getColor(R.color.c_666666));
				mynews_text2.setTextColor(getResources().getColor(R.color.button_bg_yes));
				msgType = 0;
				pageIndex = 0;
				upAction = -1;
				sendDataReq();
			}
			break;
		// Retry hides the failure layout and requests the same tab and page again, then falls
		// through to default, which breaks.
		case R.id.mynews_load_fail_lly:
			listView.setVisibility(View.VISIBLE);
			fault_layout.setVisibility(View.INVISIBLE);
			sendDataReq();
		
		default:
			break;
		}
	}
	
	/**
	 * Handles only what 101, which onFailure sends to show the load-failure layout.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 101:
				listView.setVisibility(View.INVISIBLE);
				fault_layout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
	
	//上拉加载更多数据时候的回调接口
	public void onLoadMore() {
		// The count comes from the last successful load of the current tab and is 0 before one.
		int count;
		if (msgType == 1) {
			 count = myNewsCount;
		} else {
			 count = sysNewsCount;
		}
		MyLog.i("server_port", "count >>>  " + count);
		int pageCount;
						
		// Page count at 20 per page: 40 gives 2, 45 gives 45/20+1 = 3, and 15 gives 15/20 = 0.
		if (count%20 == 0) {
			pageCount = count/20;
		} else if (count > 20) {
			pageCount = count/20 + 1;
		} else {
			pageCount = count/20;
		}
		
		MyLog.i("server_port", "pageIndex >>>  " + pageIndex);
		MyLog.i("server_port", "pageCount >>>  " + pageCount);

		// For example, with pageIndex 1 and pageCount 3, page 2 is requested; when no further page
		// exists, the same page is requested again.
		if (pageIndex + 1 < pageCount) {
			pageIndex += 1;
		}
		upAction = 0;
		sendDataReq();
	}

	//下拉刷新回去最新数据的回调接口
	public void onRefresh() {
		// Because pageIndex is set to 0 first, the refresh always takes the first-load branch and
		// reloads page 0.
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

}
