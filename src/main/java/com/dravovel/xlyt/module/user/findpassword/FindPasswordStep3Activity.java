/*
 * Final recovery screen: takes a new password for the phone from step 2, checks its length, and
 * posts a reset request. On success it logs the user in. The reply's "con" list is decoded into
 * UserMode objects, and the first one becomes Constants.userMode with isLogin set. The phone is
 * saved under "loginphone", and the password is saved only when the "isautologin" preference is
 * on. MainActivitys is then opened with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes. The
 * reply handling mirrors FindPasswordParseUtil.parseResetPasswordResult, with the preference
 * writes and navigation added.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordStep3Activity extends CActivity implements View.OnClickListener{
	private EditText fp3_password;
	private TextView fp3_step3_but;
	private ImageView backImg;
	private String phone,userId;
	private FindPasswordStep3Activity instants;
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.findpassword_layout3);
		instants = this;
		phone = getIntent().getStringExtra("phone");
		// userId stays null when no user is already stored in Constants.
		if (Constants.userMode != null) {
			userId = Constants.userMode.getId();
		}
		fp3_password = (EditText)findViewById(R.id.fp3_password);
		fp3_step3_but = (TextView)findViewById(R.id.fp3_step3_but);
		fp3_step3_but.setOnClickListener(this);
		backImg = (ImageView)findViewById(R.id.fp3_back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fp3_back_img:
			hintKbTwo();
			finish();
			break;
		case R.id.fp3_step3_but:
			// checkInput codes: 0 valid, 1 too short, 2 too long, 3 no text object.
			switch (checkInput()) {
			case 0:
				savePassword();
				break;
			case 1:
				DialogShow.showMessage(this, "密码长度不够");
				break;
			case 2:
				DialogShow.showMessage(this, "密码长度太长");
				break;
			case 3:
				DialogShow.showMessage(this, "请输入密码");
				break;
			}
			break;
		}
	}
	/**
	 * Trace: "abc" has length 3 and gives 1, 21 characters give 2, and 6 to 20 characters give 0.
	 * An empty field has length 0 and reports "too short", not code 3.
	 */
	public int checkInput(){
		int b=0;
		if(fp3_password.getText() != null){
			if(fp3_password.getText().toString().length()<6){
				b=1;
			}
			if(fp3_password.getText().toString().length()>20){
				b=2;
			}
		}else{
			b=3;
		}
		return b;
	}
	public void savePassword(){
		if (!DialogUtils.isShowWaitDialog())
			DialogUtils.showWaitDialog(this, "加载中...");
		String url = HttpClentLinkNet.getInstants().getResetPasswordURL();
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		// The password is sent as typed.
		params.put("password", fp3_password.getText().toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String s = String.valueOf(t);
				MyLog.i("server_port", "重置密码：" + s);
				if(!StringUtils.isEmpty(s)){
				    JSONObject json;
					try {
						json = new JSONObject(s);
						//错误信息 des
						//返回码 rt
						//json内容 con
						String rt = json.getString("rt");
						String des = json.optString("des");
						// A missing "con" throws into the catch, so the retry message is shown
						// instead of "des", even when "rt" is "1".
						String con = json.getString("con");
						if ("1".equals(rt)) {
							List<UserMode> list;
						    Gson gson = new Gson();
							list = gson.fromJson(con,
									new TypeToken<List<UserMode>>() {
									}.getType());
							// If "rt" is "1" but the list is empty, the screen stays open with no
							// message, and only the dialog is closed.
							if (null != list && list.size() > 0) {
								// 用户信息
								Constants.userMode = list.get(0);
								Constants.isLogin = true;
								if (Constants.userMode != null && Constants.userMode.getPhone() != null){
									SharePreferenceDataUtil.setSharedStringData(FindPasswordStep3Activity.this, "loginphone",Constants.userMode.getPhone());
								}
								boolean isAutoLogin = SharePreferenceDataUtil.getSharedBooleanData(FindPasswordStep3Activity.this, "isautologin");
								if(isAutoLogin){
									// The plain password is stored only for users who enabled
									// auto-login.
									SharePreferenceDataUtil.setSharedStringData(FindPasswordStep3Activity.this, "loginpassword", fp3_password.getText().toString());
								}
								//跳入主界面
								hintKbTwo();
								Intent intent = new Intent(FindPasswordStep3Activity.this,MainActivitys.class);
								// If MainActivitys is already in the back stack, the activities
								// above it, including the recovery steps, are cleared.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						} else {
							DialogShow.showMessage(instants, des);
						}
					} catch (JSONException e) {
						DialogShow.showMessage(instants, "发送失败，请重试");
						e.printStackTrace();
					}
					
				}
				// Runs on every success path, including after finish() has been called above.
				if (DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
				
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogShow.showMessage(instants, "发送失败，请重试");
				if (DialogUtils.isShowWaitDialog())
					DialogUtils.dismissDialog();
				super.onFailure(t, errorNo, strMsg);
			}
		}); 
	}
	
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
