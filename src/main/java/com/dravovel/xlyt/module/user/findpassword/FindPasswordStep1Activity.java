/*
 * First recovery screen: takes a phone number, asks the server to send an SMS code, and on success
 * opens step 2 with that number. A click on the next button checks for text, then checkPhone
 * checks the length, disables the button, shows the wait dialog and posts the request. Both
 * network callbacks re-enable the button through handler message 1000 and close the dialog. A
 * server refusal shows the reply's "des" text.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordStep1Activity extends CActivity implements
		View.OnClickListener {
	private EditText fp1_phone;
	private TextView fp1_step1_but;
	private ImageView backImg;
	/**
	 * Holds this activity so the anonymous HTTP callbacks can use it as the dialog context.
	 */
	private FindPasswordStep1Activity instants;
	private String userName;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.findpassword_layout1);
		instants = this;
		fp1_phone = (EditText) findViewById(R.id.fp1_phone);
		fp1_step1_but = (TextView) findViewById(R.id.fp1_step1_but);
		fp1_step1_but.setOnClickListener(this);
		backImg = (ImageView) findViewById(R.id.fp1_back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fp1_back_img:
			finish();
			break;
		case R.id.fp1_step1_but:
			if (fp1_phone.getText() == null) {
				DialogShow.showMessage(this, "请输入手机号！");
				
			} else {
				String p = fp1_phone.getText().toString();			
				// Only emptiness is tested here; the 11-character rule is enforced in checkPhone,
				// but both failures show the same message.
				if (!StringUtils.isEmpty(p)) {
					checkPhone();
				} else {
					DialogShow.showMessage(this, "手机号码必须为11位数字");
				}
			}

			break;
		}
	}
	/**
	 * The handler is created with the activity on the main thread, so message 1000 re-enables the
	 * button on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				fp1_step1_but.setEnabled(true);
				break;
			}
		}
	};

	public void checkPhone() {
		// The button is disabled before validation, so the else branch at the end must re-enable
		// it when the length check fails.
		fp1_step1_but.setEnabled(false);
		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		String phone = fp1_phone.getText().toString();
		// Exactly 11 characters are required; their content is not checked here.
		if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
			if (!DialogUtils.isShowWaitDialog())
				DialogUtils.showWaitDialog(this, "加载中...");
			AjaxParams params = new AjaxParams();
			params.put("phone", phone);
			// This is the same parameter set that step 2 sends when resending, so both screens
			// must change together.
			params.put("smsType", "1");
			params.put("businessType", "39");
			params.put("type", "2");
			MyLog.i("server_port", "找回密码,验证码>>>" + url);
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
					new AjaxCallBack() {

						@Override
						public void onLoading(long count, long current) {

							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							// The button is re-enabled before parsing, so every reply, good or
							// bad, unlocks it.
							handler.sendEmptyMessage(1000);
							String s = String.valueOf(t);
							if (!StringUtils.isEmpty(s)) {
								try {
									JSONObject json = new JSONObject(s);
									// getString throws when "rt" is absent, which falls into the
									// catch and shows the retry message.
									String rt = json.getString("rt");
									String des = json.optString("des");
									if ("1".equals(rt)) {
										// This activity is not finished, so backing out of step 2
										// returns here.
										toStep2();
									} else {
										DialogShow.showMessage(instants,
												des);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									DialogShow.showMessage(instants, "发送失败，请重试");
								}
							}
							// The dialog is closed even when the body is empty and nothing was
							// parsed.
							if (DialogUtils.isShowWaitDialog())
								DialogUtils.dismissDialog();
							super.onSuccess(t);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogShow.showMessage(instants, "发送失败，请重试");
							handler.sendEmptyMessage(1000);
							if (DialogUtils.isShowWaitDialog())
								DialogUtils.dismissDialog();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		} else {
			Toast.makeText(this, "手机号码必须为11位数字", Toast.LENGTH_LONG).show();
			fp1_step1_but.setEnabled(true);
		}

	}

	public void toStep2() {
		Intent intent = new Intent(this, FindPasswordStep2Activity.class);
		intent.putExtra("phone", fp1_phone.getText().toString());
		// Tells step 2 that a code was just sent, so it starts its resend countdown immediately.
		intent.putExtra("fromstep1", true);
		startActivity(intent);
	}
}
