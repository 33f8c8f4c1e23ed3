/*
 * Final registration screen: it collects nickname, password and sex, adds the phone and optional
 * profile passed in the intent, checks lengths, then posts everything to a register or
 * phone-binding URL chosen by a static flag in step 2. Clicks change a field and then send a
 * Handler message, which redraws the sex icons or the password visibility. On a success reply the
 * returned user becomes the global logged-in user, and the phone is saved to shared preferences,
 * along with the password when auto login is on. The screen then closes, opening the main screen
 * only when registering. Back, by key or by the back image, returns to step 2.
 */
package com.dravovel.xlyt.module.user.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiEditText;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.SettingTopView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterStep4Activity extends CActivity implements
		View.OnClickListener {
	private ImageView imgBack;// 返回标题
	private EmojiEditText nickName;// 昵称
	private EditText passWord;// 密码
	private TextView reg_step4_but;// 下一步按钮
	/**
	 * "0" marks male and "1" female; "-1" means none was chosen, and it is sent as-is if the user
	 * never picks one.
	 */
	private String sex = "-1";// 性别
	private ImageView man;// 男 女
	private ImageView woman;
	private String phone;
	private String name;
	private String birth;
	private String addr;
	private ImageView pass_see;//查看密码按钮
	private boolean is_pass_see = false;
	/**
	 * Kept so the network callback can show dialogs on this activity.
	 */
	private UserRegisterStep4Activity instants;
	private SettingTopView topView;
	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout4);
		instants = this;
		phone = getIntent().getStringExtra("phone");
		// Step 3 hands on the profile it asked for; from step 2 there is none.
		name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "";
		birth = getIntent().hasExtra("birth") ? getIntent().getStringExtra("birth") : "";
		addr = getIntent().hasExtra("addr") ? getIntent().getStringExtra("addr") : "";
		String sexOfStep3 = getIntent().getStringExtra("sex");
		// Only a valid sex from step 3 preselects an icon; the message is handled after this
		// method returns, so man and woman are bound by then.
		if ("0".equals(sexOfStep3) || "1".equals(sexOfStep3)) {
			sex = sexOfStep3;
			handler.sendEmptyMessage(1000);
		}

		imgBack = (ImageView) findViewById(R.id.reg4_back_img);
		imgBack.setOnClickListener(this);

		nickName = (EmojiEditText) findViewById(R.id.reg4_name);
		passWord = (EditText) findViewById(R.id.reg4_password);
		reg_step4_but = (TextView) findViewById(R.id.reg_step4_but);
		reg_step4_but.setOnClickListener(this);

		man = (ImageView) findViewById(R.id.man);
		man.setOnClickListener(this);
		woman = (ImageView) findViewById(R.id.woman);
		woman.setOnClickListener(this);
		pass_see = (ImageView) findViewById(R.id.pass_see);
		pass_see.setOnClickListener(this);
		// Starts with the password masked, since is_pass_see begins false.
		setPassOpen();
	}

	/**
	 * Any value other than "0" highlights woman; every caller reaches this only after sex is set
	 * to "0" or "1".
	 */
	private void setSex() {
		if (sex.equals("0")) {
			man.setImageResource(R.drawable.man_yes);
			woman.setImageResource(R.drawable.woman_no);
		} else {
			man.setImageResource(R.drawable.man_no);
			woman.setImageResource(R.drawable.woman_yes);
		}
	}
	/**
	 * Swaps the transformation method so the same text shows plain or masked, with the eye icon to
	 * match.
	 */
	private void setPassOpen(){
		if (is_pass_see) {
			passWord.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			pass_see.setImageResource(R.drawable.pass_see_yes);
		} else {
			passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
			pass_see.setImageResource(R.drawable.pass_see_no);
		}
	}
	/**
	 * Message 1000 redraws the sex icons and 1001 the password visibility; both read the fields
	 * that the click handler set just before sending.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				setSex();
				break;
				case 1001:
					setPassOpen();
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_see:
			is_pass_see = !is_pass_see;
			handler.sendEmptyMessage(1001);
			break;
			case R.id.reg4_back_img:
				Intent intentRegist = new Intent(this,
						UserRegisterStep2Activity.class);
				startActivity(intentRegist);
				this.finish();
				break;
			case R.id.man:
				sex = "0";
				handler.sendEmptyMessage(1000);
				break;
			case R.id.woman:
				sex = "1";
				handler.sendEmptyMessage(1000);
				break;
			case R.id.reg_step4_but:// 完成按钮
					String nick = nickName.getText().toString();
					try {
						// Counts GB2312 bytes rather than chars: each byte becomes one ISO-8859-1
						// char, so a Chinese character counts 2 and ASCII counts 1. For example,
						// four Chinese characters plus "ab" give 10, and nine Chinese characters
						// give 18, over the 16 limit. If the encoding is unsupported, the plain
						// char count is used.
						nick = new String(nick.getBytes("GB2312"), "iso-8859-1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					int nicknameLen = nick.length();
					if (nicknameLen <= 0 || nicknameLen > 16){
						DialogShow.showMessage(this, "昵称长度为1-16个字符");
						return;
					}
	
					// Password length is counted in chars, 6 to 20 inclusive.
					if(passWord.getText().toString().length() < 6 || passWord.getText().toString().length() > 20){
						DialogShow.showMessage(this, "密码长度为6-20位字母、数字和符号");
						return;
					}
	
					// Tracking is reported only when both checks pass, because each failure
					// returns early.
					saveUserPassword();
	
				/** 设置标签 */
				UploadUserAction.MobileAppTracker("注册", "", "账号管理", this);
				break;
	
			default:
				break;
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is taken over, going to step 2 like the back image;
		// held-key repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intentRegist = new Intent(this,
					UserRegisterStep2Activity.class);
			startActivity(intentRegist);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns one code from the list below. Later checks overwrite earlier ones, so a password
	 * problem hides a nickname problem; for example, a 3-byte nickname with a 25-char password
	 * returns 5. The nickname minimum here is 6 bytes, measured in GB2312 as in onClick.
	 */
	public int checkInput() {
		// 0通过 1昵称过短 2昵称过长 3昵称为空 4密码过短 5密码过长 6密码为空
		int inputValue = 0;

		if (nickName.getText() != null) {
			String nick = nickName.getText().toString();
			try {
				nick = new String(nick.getBytes("GB2312"), "iso-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int nicknameLen = nick.length();
			if (nicknameLen < 6)
				inputValue = 1;
			if (nicknameLen > 16)
				inputValue = 2;
		} else {
			inputValue = 3;
		}

		if (passWord.getText() != null) {
			if (passWord.getText().toString().length() < 6)
				inputValue = 4;
			if (passWord.getText().toString().length() > 20)
				inputValue = 5;
		} else {
			inputValue = 6;
		}
		return inputValue;
	}

	public void saveUserPassword() {
		String url = null;
		// The static flag from step 2 decides between creating an account and binding a phone; the
		// same parameters go to either URL.
		if (UserRegisterStep2Activity.isRegister) {
			url = HttpClentLinkNet.getInstants().getRegUserInfoURL();
		} else {
			url = HttpClentLinkNet.getInstants().getBINDING_PHONE();
		}
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", passWord.getText().toString());
		params.put("nickName", nickName.getText().toString());
		params.put("icon", "");

		params.put("name", name);

		params.put("sex", sex);

		params.put("birthday", birth);

		params.put("address", addr);
		// userId is sent only when Constants already holds a user with an id.
		if (Constants.userMode != null && Constants.userMode.getId() != null) {
			params.put("userId", Constants.userMode.getId());
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String str = String.valueOf(t);
						if (!StringUtils.isEmpty(str)) {
							try {
								JSONObject json = new JSONObject(str);
								String rt = json.getString("rt");// 状态
								String des = json.optString("des");
								String con = json.getString("con");
								// An rt of "1" means success, and con then holds a JSON array of
								// users of which only the first is used. Any other rt shows the
								// server's des text, or an empty message if des is absent. A
								// missing rt or con throws JSONException and shows the retry
								// message.
								if ("1".equals(rt)) {
									List<UserMode> mList = new Gson()
											.fromJson(
													con,
													new TypeToken<List<UserMode>>() {
													}.getType());

									// A null or empty list leaves the screen open with no message.
									if (mList != null && mList.size() > 0) {
										Constants.userMode = mList.get(0);
										Constants.isLogin = true;
										// 保存登录电话到本地
										SharePreferenceDataUtil
												.setSharedStringData(
														UserRegisterStep4Activity.this,
														"loginphone",
														Constants.userMode
																.getPhone());
										// 检查是否有进行　【自动登录】　的设置
										boolean isAutoLogin = SharePreferenceDataUtil
												.getSharedBooleanData(
														UserRegisterStep4Activity.this,
														"isautologin");
										// The password is stored only when the user has turned
										// auto login on.
										if (isAutoLogin) {
											// 存储密码到　SharedPreferences
											// 自动登录
											SharePreferenceDataUtil
													.setSharedStringData(
															UserRegisterStep4Activity.this,
															"loginpassword",
															passWord.getText()
																	.toString());
										}

										// Only registration opens the main screen, with TAG "0";
										// binding just finishes this activity.
										if (UserRegisterStep2Activity.isRegister) {
											Intent intent = new Intent();
											intent.putExtra("TAG", "0");
											intent.setClass(
													UserRegisterStep4Activity.this,
													MainActivitys.class);
											startActivity(intent);
										}

										// 注销Activity
										finish();
									}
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
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Request failures show the same retry message as a malformed reply.
						DialogShow.showMessage(UserRegisterStep4Activity.this,
								"发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}

}
