/*
 * Second recovery screen: the user types the SMS code sent to the phone from step 1, the server
 * verifies it, and step 3 opens on success. A Timer thread ticks once a second and posts messages
 * to the main-thread handler: 110 updates the countdown text, 111 restores the resend button, and
 * 112 reports a wrong code. While the countdown runs, the resend button's focusable flag is false,
 * and that flag serves as the "resend allowed" state. onDestroy cancels the timer and drops queued
 * messages so no tick touches views after the screen is gone.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordStep2Activity extends CActivity implements View.OnClickListener{
	private Button fp2_check;
	private EditText fp2_check_num;
	private TextView fp2_step2_but,fp2_hint;
	private ImageView backImg;
	private String phone;
	private FindPasswordStep2Activity instants;
	private Timer timer;
	/**
	 * Seconds left before resend. It is decremented on the timer thread and read on the UI thread
	 * when 110 is handled.
	 */
	private int count ;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 110) {
				fp2_check.setText(count + "秒后可重发");
			}else if (msg.what == 111) {
				// Message 111 also makes the next button clickable again.
				fp2_step2_but.setClickable(true);
				fp2_check.setBackgroundResource(R.drawable.check_num_bg1);
				fp2_check.setTextColor(getResources().getColor(R.color.reg_step2_word_color));
				fp2_check.setText("重发验证码");
				fp2_check.setFocusable(true);
				// Stops further ticks; 111 is only posted when count reaches 0.
				timer.cancel();
			}else if (msg.what == 112) {
				fp2_step2_but.setClickable(true);
				DialogShow.showMessage(instants, "验证码不正确");
			}
			
			
		};
		
	};
	
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.findpassword_layout2);
		instants = this;
		phone = getIntent().getStringExtra("phone");
		// Defaults to false, so the countdown starts on entry only when step 1 has just sent a
		// code.
		boolean b= getIntent().getBooleanExtra("fromstep1", false);
		fp2_check = (Button)findViewById(R.id.fp2_check);
		fp2_check.setOnClickListener(this);
		fp2_hint =(TextView)findViewById(R.id.fp2_hint);
		fp2_hint.setText("验证码短信发送至"+phone);
		fp2_check_num = (EditText)findViewById(R.id.fp2_check_num);
		fp2_step2_but = (TextView)findViewById(R.id.fp2_step2_but);
		fp2_step2_but.setOnClickListener(this);
		backImg = (ImageView)findViewById(R.id.fp2_back_img);
		backImg.setOnClickListener(this);
		if(b){
			startCount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fp2_back_img:
			hintKbTwo();
			finish();
			break;
		case R.id.fp2_check:
				// Clicks during the countdown are ignored because startCount cleared focusable;
				// 111 sets it again.
				if(fp2_check.isFocusable()){
					checkPhone();
				}
			break;
		case R.id.fp2_step2_but:
			if(fp2_check_num.getText() == null){
				DialogShow.showMessage(this, "请输入验证码！");
			}else{
				String checkNum = fp2_check_num.getText().toString();
				if (!StringUtils.isEmpty(checkNum)) {
					// Blocks double submission; clickability returns through message 112,
					// onFailure or toStep3.
					fp2_step2_but.setClickable(false);
					sendCheckNum();
				} else {
					DialogShow.showMessage(this, "请输入验证码！");
				}
			}
			break;
		}
	}
	public void checkPhone(){
		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("smsType", "1");
		params.put("businessType", "39");
		params.put("type", "2");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String s = String.valueOf(t);
				if(!StringUtils.isEmpty(s)){
					JSONObject json;
					try {
						json = new JSONObject(s);
						String rt = json.getString("rt");
						String des = json.optString("des");
						if ("1".equals(rt)) {
							// The countdown restarts only after the server confirms that a new
							// code was sent.
							startCount();
						} else {
							DialogShow.showMessage(instants, des);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DialogShow.showMessage(instants, "发送失败，请重试");
					}
					
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		}); 
	}
	public void sendCheckNum(){
		if (!DialogUtils.isShowWaitDialog())
			DialogUtils.showWaitDialog(this, "加载中...");
		String url = HttpClentLinkNet.getInstants().getCheckNumURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		// The code is read from the field when the request is built.
		params.put("code", fp2_check_num.getText().toString());
		params.put("smsType", "1");
		params.put("businessType", "39");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,params,new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String s = String.valueOf(t);
				if(!StringUtils.isEmpty(s)){
					// False for any "rt" other than "1" and for malformed JSON, which leads to the
					// wrong-code message through 112.
					boolean r = FindPasswordParseUtil.parseCheckNumResult(s);
					if(r){
						toStep3();
					}else{
						handler.sendEmptyMessage(112);
					}
				}
				if (DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogShow.showMessage(instants, "发送失败，请重试");
				fp2_step2_but.setClickable(true);
				if (DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when an input method is active and a focused view has a window
		// token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	
	//客户端 倒计时
	public void startCount() {
		fp2_check.setBackgroundResource(R.drawable.check_num_bg2);
		fp2_check.setTextColor(getResources().getColor(R.color.c_535353));
		// Marks resend as locked until message 111.
		fp2_check.setFocusable(false);
		// Cancelling the old timer first keeps two timers from decrementing count at the same
		// time, which would halve the countdown.
		if( timer != null){
			timer.cancel();
			timer= null;
		}
		// Trace: count starts at 60. The first tick runs at delay 0 and shows "59秒后可重发". The
		// sixtieth tick brings count to 0 and sends 111.
		count = 60;
		timer = new Timer();
		timer.schedule(new ButTa1sk(), 0, 1000);
	}
	public class ButTa1sk extends TimerTask{

		@Override
		public void run() {
			count--;
			int i = 1;
			Message msg = handler.obtainMessage();
			if (count == 0) {
				i = 2;
			}
			switch (i) {
			case 1:
				// 倒数
				handler.sendEmptyMessage(110);
				break;

			case 2:
				// 结束
				handler.sendEmptyMessage(111);
				break;

			}		
		}
		
	}
	public void toStep3(){
		Intent intent = new Intent(this,FindPasswordStep3Activity.class);
		intent.putExtra("phone", phone);
		startActivity(intent);
		// Restored so that, after returning from step 3, the code can be submitted again.
		fp2_step2_but.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes any queued 110/111/112 messages so none update views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
