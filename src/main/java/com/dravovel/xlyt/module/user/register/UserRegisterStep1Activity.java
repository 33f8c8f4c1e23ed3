/*
 * First registration screen: it takes a phone number, asks the server to send a verification code
 * to it, and opens step 2 with that number when the reply says "1". LoadFram builds the views and
 * wires the back button. onClick rejects empty input, sendPhone checks the length and posts the
 * request, and the reply leads either to toStep2 or to an error dialog.
 */
package com.dravovel.xlyt.module.user.register;

import android.content.Intent;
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
import com.dravovel.xlyt.view.SettingTopView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterStep1Activity extends CActivity implements View.OnClickListener {

	private EditText reg_phone;
	private ImageView reg_step1_but;
	private String integral;
	private TextView reg_hint;
	private UserRegisterStep1Activity instants ;
	private SettingTopView topView;
	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout1);
		instants = this;
		integral = getIntent().getStringExtra("jifen");
		reg_hint = (TextView) findViewById(R.id.reg_hint);
		reg_hint.setText("现在注册即可获赠积分！");
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_step1_but = (ImageView) findViewById(R.id.reg_step1_but);
		reg_step1_but.setOnClickListener(this);
		
		topView = (SettingTopView) findViewById(R.id.reg_top_view);
		topView.setTitleStr("注册1/4");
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
		case R.id.reg_step1_but:
			// Here the input only has to be non-empty; the 11-character rule is applied in
			// sendPhone, so a 10-digit entry gets past this point and is rejected there.
			if(reg_phone.getText() !=null){
				String p = reg_phone.getText().toString();
				if(!StringUtils.isEmpty(p)){
					sendPhone();
				}else{
					DialogShow.showMessage(UserRegisterStep1Activity.this, "请输入正确手机号！");
				}
			}else{
				DialogShow.showMessage(UserRegisterStep1Activity.this, "请输入手机号！");
			}
			break;

		default:
			break;
		}
		
	}
	
	public void sendPhone(){
		String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
		String phone = reg_phone.getText().toString();
		// Only the length is checked: "13812345678" (11 characters) is posted, while "1381234567"
		// skips this block and reaches the toast below.
		if(!StringUtils.isEmpty(phone)&&phone.length() ==11){
			AjaxParams params = new AjaxParams();
			params.put("phone", phone);
			// These are the same smsType, businessType and type values that step 2 sends in
			// register mode, so both screens request the same kind of code.
			params.put("smsType", "1");
			params.put("businessType", "38");
			params.put("type", "1");
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				
				@Override
				public void onSuccess(Object t) {
					String s = String.valueOf(t);
					if(!StringUtils.isEmpty(s)){
						try {
							JSONObject json = new JSONObject(s);
							String rt = json.getString("rt");
							String des = json.optString("des");
							// A missing "rt" throws JSONException and lands in the catch; "des" is
							// optional and becomes the empty string when absent.
							if("1".equals(rt)){
								toStep2();
							}else{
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
					Toast.makeText(UserRegisterStep1Activity.this, "发送失败，请重试", 1).show();
					super.onFailure(t, errorNo, strMsg);
				}
			});
			// Returning here keeps the length toast from showing once a request has been sent.
			return ;
		}
		
		Toast.makeText(this, "手机号码必须为11位数字", 1).show();
	}
	
	public void toStep2(){
		// This static flag persists across screens; setting it here puts step 2 in register mode
		// for its title, its request parameters and its failure messages.
		UserRegisterStep2Activity.isRegister = true;
		Intent intent = new Intent(this,UserRegisterStep2Activity.class);
		intent.putExtra("checkphone", reg_phone.getText().toString());
		intent.putExtra("fromstep1", true);
		// This screen is not finished, so pressing back on step 2 returns here.
		startActivity(intent);
	}
}
