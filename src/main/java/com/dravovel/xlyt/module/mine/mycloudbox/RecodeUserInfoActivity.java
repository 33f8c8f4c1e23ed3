/*
 * Shows a profile-completion screen prefilled from intent extras, lets the user enter a phone
 * number and an address and pick a birthday, then posts everything to the server. LoadFram binds
 * the views and their click listeners. onClick sends the back image to finish, the birthday label
 * to a date picker, and the finish image to userInfoPerfect, which checks the phone before
 * requestPerfect posts. On a successful reply the returned user becomes the global logged-in user,
 * and the screen opens MainActivitys and closes. The birthday field is shared by the intent, the
 * picker, the date parser and the request.
 */
package com.dravovel.xlyt.module.mine.mycloudbox;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RecodeUserInfoActivity extends CActivity implements
		View.OnClickListener {
	private ImageView wxUserImg;
	private ImageView finishBtn;
	private TextView wxUserName;
	private TextView userSex;
	private EditText userPhone;
	private TextView userBirthday;
	private EditText userAddress;
	private ImageView my_cloudbox_back_img;
	/**
	 * Holds the birthday as text, either from the intent or as written by onDateSetListener in
	 * yyyy-MM-dd form.
	 */
	private String birthday;
	private String headImgUrl;
	private String nickName;
	private int sex;
	private String openid;
	private String phone;
	private String address;

	public RegUserInfo userReg;

	private Bitmap bitmap = null;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.recode_user_info);
		Intent intent = getIntent();
		headImgUrl = intent.getStringExtra("headimgurl");
		nickName = intent.getStringExtra("nickname");
		// WeChat's sex (1 male, 2 female) sets the userSex label, which requestPerfect posts.
		sex = intent.getIntExtra("strSex", 0);
		openid = intent.getStringExtra("openid");
		birthday = intent.getStringExtra("birthday");

		wxUserName = (TextView) findViewById(R.id.userName);
		if (nickName != null) {
			wxUserName.setText(nickName);
		}
		userSex = (TextView) findViewById(R.id.userSex);
		if (sex == 2) {
			userSex.setText("女");
		}
		wxUserImg = (ImageView) findViewById(R.id.wxUserImg);
		finishBtn = (ImageView) findViewById(R.id.finishBtn);
		userPhone = (EditText) findViewById(R.id.userPhone);
		userBirthday = (TextView) findViewById(R.id.userBirthday);
		if (!StringUtils.isEmpty(birthday)) {
			userBirthday.setText(birthday);
		}
		userBirthday.setOnClickListener(this);
		userAddress = (EditText) findViewById(R.id.userAddress);
		my_cloudbox_back_img = (ImageView) findViewById(R.id.my_cloudbox_back_img);
		my_cloudbox_back_img.setOnClickListener(this);
		// The avatar loads only when a URL was passed in. Otherwise the image view keeps what the
		// layout gives it.
		if (headImgUrl != null) {
			ImageUtil.setRoundImageView(headImgUrl,wxUserImg);
		}

		finishBtn.setOnClickListener(this);
	}

	@Override
	protected void InitView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_cloudbox_back_img:
			finish();
			break;
		case R.id.userBirthday:
			// A new dialog is built on each click, so it opens at the current birthday value.
			Dialog dialog = showSetDate();
			dialog.setTitle("");
			dialog.show();
			break;

		case R.id.finishBtn:
			userInfoPerfect();
			break;
		}
	}

	private void userInfoPerfect() {
		phone = userPhone.getText().toString().trim();
		// birthday is reread from the label, so the request posts whatever the label shows at this
		// moment.
		birthday = userBirthday.getText().toString().trim();
		address = userAddress.getText().toString().trim();
		// Only emptiness and the trimmed length are checked. A 10-character entry shows the same
		// message as an empty one, and nothing is sent.
		if(StringUtils.isEmpty(phone)){
			Toast.makeText(RecodeUserInfoActivity.this, "手机号码必须为11位数字", 
					Toast.LENGTH_LONG).show();
		}else if (phone.length() != 11) {

			Toast.makeText(RecodeUserInfoActivity.this, "手机号码必须为11位数字",
					Toast.LENGTH_LONG).show();
		} else {
			requestPerfect();
		}
	}

	public void requestPerfect() {

		String url = HttpClentLinkNet.getInstants().getWeChatNoInfo();
		AjaxParams params = new AjaxParams();
		params.put("weixinId", openid);
		params.put("phone", phone);
		params.put("nickName", nickName);
		params.put("icon", headImgUrl);
		params.put("name", nickName);
		// An incoming sex of 2 sets the label to 女, which posts "1". Any other label text posts
		// "0".
		if (userSex.getText().toString().trim().equals("女")) {
			params.put("sex", "1");
		} else {
			params.put("sex", "0");
		}
		params.put("birthday", birthday);
		params.put("address", address);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							String js = t.toString();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(js);
								// rt and con must be present. A missing key throws and leaves the
								// screen open with a failure message.
								String rt = jsonObject.getString("rt");
								String msgStr = jsonObject.getString("con");
								//后台返回
								String des = jsonObject.optString("des");
								// Any rt other than "1" leaves the screen open and shows des.
								if ("1".equals(rt)) {
									Gson gson = new Gson();
									List<UserMode> list = gson
											.fromJson(
													msgStr,
													new TypeToken<List<UserMode>>() {
													}.getType());
									// A null or empty list leaves the login state untouched, but
									// the screen still opens MainActivitys and closes.
									if (list != null && list.size() > 0) {
										Constants.userMode = list.get(0);
										Constants.isLogin = true;
										SharePreferenceDataUtil
												.setSharedStringData(
														RecodeUserInfoActivity.this,
														"openId", openid);
									}
									// 关闭
									Intent intent = new Intent();
									// MainActivitys receives TAG "1" from this screen.
									intent.putExtra("TAG", "1");

									intent.setClass(RecodeUserInfoActivity.this,MainActivitys.class);
									startActivity(intent);
									RecodeUserInfoActivity.this.finish();
								} else {
									Toast.makeText(RecodeUserInfoActivity.this, des,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RecodeUserInfoActivity.this, "信息完善失败",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(RecodeUserInfoActivity.this, "信息完善失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * DatePicker months are zero-based, hence the +1. Year 2001, month 0 and day 5 become
	 * "2001-01-05". The text goes to both the label and the birthday field.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("%d-%02d-%02d", view.getYear(),
					view.getMonth() + 1, view.getDayOfMonth()));
			userBirthday.setText(sb);
			birthday = sb.toString();
		}
	};

	public Dialog showSetDate() {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Expects three dash-separated integers. "1990-03-07" gives year 1990, month 2 (zero-based
		// for the dialog) and day 7. With no birthday the dialog opens at today's date.
		if (StringUtils.isNotEmpty(birthday)) {
			String dates[] = birthday.split("-");
			year = Integer.valueOf(dates[0]);
			month = Integer.valueOf(dates[1]) - 1;
			day = Integer.valueOf(dates[2]);
		}

		return new DatePickerDialog(this, onDateSetListener, year, month, day);

	}
}
