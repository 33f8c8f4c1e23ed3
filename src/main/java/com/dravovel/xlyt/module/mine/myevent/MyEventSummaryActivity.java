/*
 * Shows one event's web page in a WebView and lets that page ask the user to sign in. The page
 * address is BaseAddr plus the 'weburl' extra, with '/' and the user's phone added when signed in.
 * onResume rebuilds that address, reloads the page and refreshes the comment count. The page
 * script calls injs.runOnAndroidJavaScript, which reaches the handler as message 3 and opens
 * LoginActivity when the value is 'login'. The comment bar opens CommentActivity for this event.
 */
package com.dravovel.xlyt.module.mine.myevent;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.comment.CommentActivity;
import com.dravovel.xlyt.module.comment.CommentListUtil;
import com.dravovel.xlyt.module.topic.TopicCommentObject;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.CommonWebView;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.List;

public class MyEventSummaryActivity extends CActivity implements View.OnClickListener{

	private CommonWebView html;
	private ImageView homePage;//手机首页和后退按键添加
	private LinearLayout  load_fail_lly;
	private String url;
	private SettingTopView topView;
	private String add = "";
	private ImageView backBut;
	private TextView summary_num;
	private RelativeLayout summary;
	private String commentNum,name,logoimg;
	
	/**
	 * Comment type sent to CommentActivity; it matches the '2' passed to getCommentList.
	 */
	private String type="2";
	private String eventId;
	private String  titleName="";
	private String time="";
	/**
	 * Created with the activity on the main thread, so messages posted from the script bridge's
	 * worker thread run here on the UI thread. Message 2 dismisses any wait dialog and shows the
	 * retry layout; message 3 opens the login screen only for 'login'.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if(DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
				load_fail_lly.setVisibility(View.VISIBLE);
				break;
			case 3:
				if("login".equals(msg.obj)){
					Intent intent = new Intent(MyEventSummaryActivity.this, LoginActivity.class);
					startActivity(intent);
				}

				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myevent_summary_layout);
		
		name = getIntent().getStringExtra("name");
		commentNum=getIntent().getStringExtra("commentnum");
		logoimg=getIntent().getStringExtra("imgurl");
		eventId = getIntent().getStringExtra("eventid");
		titleName=getIntent().getStringExtra("titleName");
		time=getIntent().getStringExtra("time");
		add = getIntent().getStringExtra("weburl");
		url = HttpClentLinkNet.BaseAddr + add;
		if(Constants.isLogin){
			if(Constants.userMode != null){
				url = HttpClentLinkNet.BaseAddr + add +"/" +Constants.userMode.getPhone();
			}
		}
		
		load_fail_lly = (LinearLayout)findViewById(R.id.myevent_summary_load_fail_lly);
		load_fail_lly.setOnClickListener(this);
		
		html = (CommonWebView)findViewById(R.id.myevent_summary_html);
		html.requestFocus();
		
		// Registers the bridge under the name 'injs', which is the name page script uses to reach
		// InJavaScript.
		html.addJavascriptInterface(new InJavaScript(), "injs");
		
		topView = (SettingTopView)findViewById(R.id.myevent_summary_topview);
		topView.setTitleStr(titleName);
		topView.setCallBack(new com.dravovel.xlyt.view.SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		summary = (RelativeLayout)findViewById(R.id.myevent_summary_pinglun);
		summary.setOnClickListener(this);
		summary_num = (TextView)findViewById(R.id.pinglun_num);
		// The count from the extra is shown until getCommentList replaces or hides it.
		if(commentNum != null){
			summary_num.setText(commentNum);
		}

		
		homePage = (ImageView) findViewById(R.id.myevent_summary_main_but);
		homePage.setOnClickListener(this);
		backBut = (ImageView)findViewById(R.id.myevent_summary_back);
		backBut.setOnClickListener(this);
	}


	@Override
		protected void onResume() {
			// The count and page are refreshed on each return to this screen. The url is rebuilt
			// because sign-in state may have changed while LoginActivity or another screen was
			// open.
			getCommentList();
			url = HttpClentLinkNet.BaseAddr + add;
			if(Constants.isLogin){
				if(Constants.userMode != null){
					url = HttpClentLinkNet.BaseAddr + add +"/" +Constants.userMode.getPhone();
				}
			}
			html.loadUrl(url);
			super.onResume();
		}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myevent_summary_back:
			finish();
			break;
		case R.id.myevent_summary_pinglun:
			Intent intent1 = new Intent(MyEventSummaryActivity.this, CommentActivity.class);
			intent1.putExtra("correlateId", eventId);
			intent1.putExtra("type", type);
			intent1.putExtra("picUrl", logoimg);
			intent1.putExtra("songNameStr", name);
			intent1.putExtra("time", time);
			startActivity(intent1);
			break;
		case R.id.myevent_summary_main_but:
			Intent intent = new Intent(this, MainActivitys.class);
			// CLEAR_TOP brings back an existing MainActivitys, closing the screens above it, and
			// this screen finishes as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.myevent_summary_load_fail_lly:
			// Retry hides the failure layout and reloads the url that was built most recently.
			load_fail_lly.setVisibility(View.GONE);
			html.loadUrl(url);
			break;
		default:
			break;
		}
	}



	private void getCommentList(){
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener(){

			@Override
			public void setCommentList(List<TopicCommentObject> list,
					String des) {
				// Shows how many comments came back; an empty or null list hides the count.
				if(list != null && list.size()>0){
					summary_num.setVisibility(View.VISIBLE);
					summary_num.setText(""+list.size());
				}else{
					summary_num.setVisibility(View.GONE);
				}

			}
		});
		commentUtil.getCommentList(eventId, "", "2", false, false);
	}


	final class InJavaScript {

		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) { //调用Android登录
			// The value travels in the message itself, so a second call cannot overwrite it before
			// the first message is handled.
			new Thread(new Runnable() {
				public void run() {
					//str随消息传给handler读取
					Message msg = new Message();
					msg.what = 3;
					msg.obj = str;
					handler.sendMessage(msg);
				}
			}).start();

		}
	}
}
