/*
 * Second screen for registering or binding a phone: it can send or resend a verification code,
 * runs a 60-second resend countdown, and checks the typed code with the server before opening the
 * next screen. The static phone and isRegister fields carry state in from step 1, and isRegister
 * picks the businessType and type parameters, the title and the failure messages. When
 * sendGetCheckNum succeeds it starts the countdown; startCount's timer ticks on a background
 * thread and sends messages to handler, which updates reg2_check. Whether reg2_check is focusable
 * marks whether a resend is allowed. sendCheckNum either moves on through toStep3 or shows the
 * server's des through the same handler.
 */
package com.dravovel.xlyt.module.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterStep2Activity extends CActivity implements View.OnClickListener {

	private TextView reg2_check;
	private TextView reg_step2_but;
	private EditText reg2_check_num;
	private EditText re_phones;
	private SettingTopView topView;
	private Timer timer;
	/**
	 * Seconds left in the resend countdown; ButTa1sk writes it on the timer thread and handler
	 * reads it.
	 */
	private int count;
	/**
	 * Server message from the last failed code check, stored so handler can show it for message
	 * 212.
	 */
	private String des;
	private Activity activity;
	/**
	 * Static, so the number outlives this screen. It pre-fills re_phones, and it is only
	 * overwritten when a code is requested here or by step 1.
	 */
	public static String phone = "";
	/**
	 * Being static, the flag outlives this screen; step 1 sets it to true before opening this one.
	 */
	public static boolean isRegister = true;//true:注册，false:绑定
	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout2);
		activity = this;
		reg2_check_num = (EditText) findViewById(R.id.reg2_check_num);
		reg2_check = (TextView) findViewById(R.id.reg2_check);
		reg2_check.setOnClickListener(this);
		// Focusable doubles as the resend lock: while it is true onClick sends a code, startCount
		// sets it to false, and message 211 sets it back.
		reg2_check.setFocusable(true);
		reg_step2_but = (TextView) findViewById(R.id.reg_step2_but);
		reg_step2_but.setOnClickListener(this);
		re_phones = (EditText) findViewById(R.id.re_phones);
		// step 1 has sent the code already and hands the number on
		if (getIntent().getStringExtra("checkphone") != null) phone = getIntent().getStringExtra("checkphone");
		re_phones.setText(phone);
		topView = (SettingTopView) findViewById(R.id.reg2_top_view);
		if(isRegister){
			topView.setTitleStr("注册");
		}else{
			topView.setTitleStr("绑定手机");
		}
		
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_step2_but:
			if (reg2_check_num.getText() != null) {
				String checkNum = reg2_check_num.getText().toString();
				if (!StringUtils.isEmpty(checkNum)) {
					sendCheckNum();
				} else {
					DialogShow.showMessage(UserRegisterStep2Activity.this,
							"请输入验证码！");
				}
			} else {
				DialogShow
						.showMessage(UserRegisterStep2Activity.this, "请输入验证码！");
			}
			break;
		case R.id.reg2_check:
			// While the countdown runs the view is not focusable, so a tap only shows the toast.
			if (reg2_check.isFocusable()) {
				if (re_phones.getText() != null) {
					String newPhone = re_phones.getText().toString();
					if (!StringUtils.isEmpty(newPhone)) {
						if (!StringUtils.isEmpty(newPhone) && newPhone.length() == 11) {
							// The static phone is replaced only after the 11-character check, so a
							// rejected entry leaves the previous number in place for sendCheckNum.
							phone = newPhone;
							sendGetCheckNum();
						} else {
							Toast.makeText(this, "手机号码必须为11位数字", 1).show();
						}
					} else {
						DialogShow.showMessage(UserRegisterStep2Activity.this,
								"请输入正确手机号！");
					}
				} else {
					DialogShow.showMessage(UserRegisterStep2Activity.this,
							"请输入手机号！");
				}
			} else {
				Toast.makeText(this, "倒计时还未结束", 1).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The handler is created when the activity is constructed, so it handles messages on the main
	 * thread; this is what lets the timer task update the views through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 210 shows the remaining seconds; 211 ends the countdown by restoring the button and
			// cancelling the timer; 212 shows the stored des.
			if (msg.what == 210) {
				reg2_check.setText(count + "秒后可重发");
			} else if (msg.what == 211) {
				reg2_check
				.setBackgroundResource(R.drawable.check_num_bg1);
				reg2_check.setTextColor(getResources().getColor(
						R.color.reg_step2_word_color));
				reg2_check.setText("重发验证码");
				reg2_check.setFocusable(true);
				timer.cancel();
			}else if(msg.what == 212){
				DialogShow.showMessage(activity, des);
			}
		}
	};

	public void sendGetCheckNum() {
		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("smsType", "1");
		// Register mode and bind mode send different businessType and type values, and
		// sendCheckNum must send the businessType that matches.
		if(isRegister){
			params.put("businessType", "38");
			params.put("type", "1");
		}else{
			params.put("businessType", "10039");
			params.put("type", "3");
		}
		MyLog.i("server_port", "=====getCheckPhoneURL=="+url+"\n"+params.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String s = String.valueOf(t);
						if (!StringUtils.isEmpty(s)) {
							boolean r = UserRegisterParseUtil.parseSendPhoneResult(s);
							if(r){
								startCount();
							}else{
								// Any reply other than rt "1", including malformed JSON, is shown
								// as an already registered number in register mode.
								if(isRegister){
									DialogShow.showMessage(activity, "你的手机号已注册！");
								}else{
									DialogShow.showMessage(activity, "你的手机验证失败！");
								}
							}
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						MyLog.i("server_port", "=====getCheckPhoneURL=="+strMsg+" >>> "+t.toString());
						DialogShow.showMessage(activity, "发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void sendCheckNum() {
		String url = HttpClentLinkNet.getInstants().getCheckNumURL();
		AjaxParams params = new AjaxParams();
		// This uses the static phone, the number the last code was requested for, which is not
		// necessarily the current text of re_phones.
		params.put("phone", phone);
		params.put("code", reg2_check_num.getText().toString());
		params.put("smsType", "1");
		if(isRegister){
			params.put("businessType", "38");
		}else{
			params.put("businessType", "10039");
		}
		MyLog.i("server_port", "=====sendCheckNum=="+url);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String s = String.valueOf(t);
						if (!StringUtils.isEmpty(s)) {
							try {
								JSONObject json = new JSONObject(s);
								String rt = json.getString("rt");
								// Kept in a field so that message 212 can read it when handler
								// runs.
								des = json.optString("des");
								if ("1".equals(rt)) {
									toStep3();
								} else {
									Message msg = new Message();
									msg.what = 212;
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								DialogShow.showMessage(activity, "发送失败，请重试");
							}
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogShow.showMessage(activity, "发送失败，请重试");
						MyLog.i("server_port", "=====sendCheckNum=="+strMsg+" >>> "+t.toString());
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void toStep3() {
		// Opens UserRegisterStep4Activity with the verified number; finishing this screen removes
		// it from the back stack.
		Intent intent = new Intent(this, UserRegisterStep4Activity.class);
		intent.putExtra("phone", phone);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks from posting to the handler once the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public void startCount() {
		reg2_check.setTextColor(getResources().getColor(R.color.c_999999));
		reg2_check.setFocusable(false);
		// Cancels any earlier countdown so that two timers never decrement count at the same time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		count = 60;
		timer = new Timer();
		// The first tick runs at once and then one runs every second: the first tick makes count
		// 59, so the label reads "59秒后可重发", and the sixtieth tick brings it to 0 and sends 211.
		timer.schedule(new ButTa1sk(), 00, 1000);
	}

	public class ButTa1sk extends TimerTask {
		@Override
		public void run() {
			// This runs on the timer thread; only message codes cross to the main thread, where
			// handler reads count.
			count = count - 1;
			handler.obtainMessage();
			if (count == 0) {
				handler.sendEmptyMessage(211);// 倒计时结束
			} else {
				handler.sendEmptyMessage(210);// 继续倒计时
			}
		}
	}
}
