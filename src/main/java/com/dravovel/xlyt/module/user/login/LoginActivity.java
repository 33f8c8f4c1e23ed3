/*
 * Runs two login paths that end in the same loginDone. The phone path checks the input, shows a
 * wait dialog and lets one UserApi callback store the user. The WeChat path is a chain:
 * weixinLogin, then onResume, then getWeixinToken, getWeixinUserInfo and checkWeixinUser. Each
 * step is started from the previous step's callback, and the steps share the static resps,
 * access_token and openid. Once the wait dialog opens on either path, each outcome closes it
 * through dismiss.
 */
package com.dravovel.xlyt.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.AccessTokenBean;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.mine.mycloudbox.GetTokenHttp;
import com.dravovel.xlyt.module.mine.mycloudbox.GetWXGsonByToken;
import com.dravovel.xlyt.module.mine.mycloudbox.RecodeUserInfoActivity;
import com.dravovel.xlyt.module.mine.mycloudbox.WeiXinUserInfo;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordStep1Activity;
import com.dravovel.xlyt.module.user.register.UserRegisterStep1Activity;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 登录: phone and password (UserApi.login), or WeChat. A successful login sets Constants.userMode
 * and Constants.isLogin, saves what StartActivity's auto-login reads ("loginphone",
 * "isautologin", "loginpassword", or "openId" for WeChat), and closes the screen with RESULT_OK,
 * so the screen that asked finds the user logged in when it resumes. Links lead to registering
 * and to finding the password.
 *
 * WeChat: a SendAuth request goes to WeChat; its answer reaches WXEntryActivity, which leaves it
 * in resps. On resume the code is exchanged for a token (GetTokenHttp, which also fills
 * access_token and openid), the token for the profile (GetWXGsonByToken), and the server is asked
 * for the phone user bound to that WeChat account; without one, RecodeUserInfoActivity completes
 * the registration.
 */
public class LoginActivity extends CActivity implements View.OnClickListener {
	/** The last answer WeChat gave (set by WXEntryActivity). */
	public static BaseResp resps;
	/** The WeChat token and user of the last sign-in (set by GetTokenHttp). */
	public static String access_token;
	public static String openid;
	/** WeChat's sign-in service: code to token, token to profile. */
	public static String WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public static String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";
	/**
	 * The same id registers the app with WeChat in weixinLogin and is sent with the code and
	 * secret in getWeixinToken.
	 */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private SettingTopView topView;
	private EditText loginPhone, loginPassword;
	private CheckBox autoLogin;
	private TextView loginBtn, registerTxt, forgetTxt, weixinTxt;
	/** True while a WeChat sign-in request waits for its answer. */
	private boolean wxAuthSent = false;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.login_layout);
		topView = (SettingTopView) findViewById(R.id.login_top_view);
		topView.setTitleStr("登录");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				// Hides the keyboard before finishing so it does not stay over the screen that
				// comes back.
				hintKb();
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPassword = (EditText) findViewById(R.id.login_password);
		autoLogin = (CheckBox) findViewById(R.id.login_auto);
		loginBtn = (TextView) findViewById(R.id.login_but);
		registerTxt = (TextView) findViewById(R.id.login_register);
		forgetTxt = (TextView) findViewById(R.id.login_forget);
		weixinTxt = (TextView) findViewById(R.id.login_weixin);
		loginBtn.setOnClickListener(this);
		registerTxt.setOnClickListener(this);
		forgetTxt.setOnClickListener(this);
		weixinTxt.setOnClickListener(this);

		// Fills in the phone saved by the last login, so a returning user only types the password.
		String phone = SharePreferenceDataUtil.getSharedStringData(this, "loginphone");
		if (StringUtils.isNotEmpty(phone)) {
			loginPhone.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_but:
				phoneLogin();
				break;
			case R.id.login_register:
				startActivity(new Intent(this, UserRegisterStep1Activity.class));
				break;
			case R.id.login_forget:
				startActivity(new Intent(this, FindPasswordStep1Activity.class));
				break;
			case R.id.login_weixin:
				weixinLogin();
				break;
			default:
				break;
		}
	}

	/** 手机号加密码登录 */
	private void phoneLogin() {
		final String phone = loginPhone.getText().toString().trim();
		final String password = loginPassword.getText().toString();
		// Only the length of the trimmed phone is checked here; the password is sent as typed,
		// without trimming.
		if (phone.length() != 11) {
			DialogShow.showMessage(this, "手机号码必须为11位数字");
			return;
		}
		if (StringUtils.isEmpty(password)) {
			DialogShow.showMessage(this, "请输入密码");
			return;
		}
		// Opens the wait dialog only if none is showing, so a second tap does not stack another;
		// each callback below closes it through dismiss.
		if (!DialogUtils.isShowWaitDialog())
			DialogUtils.showWaitDialog(this, "登录中...");
		new UserApi().login(this, phone, password, new CallBack<LoginBean>(this) {
			@Override
			public void onResultOk(LoginBean result) {
				dismiss();
				List<UserMode> list = result.getCon();
				// A success answer without users counts as a failed login; otherwise the first
				// user becomes the logged-in one.
				if (list == null || list.size() == 0) {
					DialogShow.showMessage(LoginActivity.this, "登录失败，请重试");
					return;
				}
				Constants.userMode = list.get(0);
				Constants.isLogin = true;
				boolean auto = autoLogin.isChecked();
				// Prefers the phone the server returns and falls back to the one typed, so the
				// saved phone matches the account.
				SharePreferenceDataUtil.setSharedStringData(LoginActivity.this, "loginphone",
						StringUtils.isNotEmpty(Constants.userMode.getPhone()) ? Constants.userMode.getPhone() : phone);
				SharePreferenceDataUtil.setSharedBooleanData(LoginActivity.this, "isautologin", auto);
				// The password is saved only when auto-login is checked; otherwise an empty string
				// overwrites any password saved before.
				SharePreferenceDataUtil.setSharedStringData(LoginActivity.this, "loginpassword", auto ? password : "");
				loginDone();
			}

			@Override
			public void onResultError(LoginBean result) {
				dismiss();
				// The error answer may be null and its des may be empty; either case falls back to
				// the generic message.
				String des = result == null ? null : result.getDes();
				DialogShow.showMessage(LoginActivity.this, StringUtils.isNotEmpty(des) ? des : "登录失败，请重试");
			}

			@Override
			public void onNetError() {
				dismiss();
				DialogShow.showMessage(LoginActivity.this, "网络连接失败，请重试");
			}

			@Override
			public void onNull() {
				dismiss();
				DialogShow.showMessage(LoginActivity.this, "登录失败，请重试");
			}
		});
	}

	/** 微信登录: asks WeChat for a sign-in code. */
	private void weixinLogin() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);
		// Without WeChat installed, the method stops before clearing resps or sending a request.
		if (!api.isWXAppInstalled()) {
			DialogShow.dialogShow3(this, "提示", "未安装微信", null);
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = Constants.APP_NAME + "_login";
		// Cleared before sending, so an answer left from an earlier sign-in is not taken for the
		// answer to this one.
		resps = null;
		// sendReq reports whether the request went out; if it did not, wxAuthSent is false and
		// onResume ignores WeChat.
		wxAuthSent = api.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first start and whenever the user comes back, so it acts only when
		// a request was sent and WeChat's answer is an auth answer.
		if (wxAuthSent && resps instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) resps;
			// Both are cleared before the code is used, so a later resume cannot send the same
			// code twice.
			resps = null;
			wxAuthSent = false;
			// A cancelled or denied sign-in, or one without a code, ends here quietly, before any
			// wait dialog opens.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK && StringUtils.isNotEmpty(resp.code)) {
				getWeixinToken(resp.code);
			}
		}
	}

	private void getWeixinToken(String code) {
		if (!DialogUtils.isShowWaitDialog())
			DialogUtils.showWaitDialog(this, "登录中...");
		GetTokenHttp tokenHttp = new GetTokenHttp();
		tokenHttp.setGetTokenListener(new GetTokenHttp.GetTokenListener() {
			@Override
			public void setGetToke(AccessTokenBean accessTokenListener) {
				// A null bean means the code could not be exchanged; the profile is requested only
				// after a token arrives.
				if (accessTokenListener == null) {
					weixinLoginFailed();
				} else {
					getWeixinUserInfo();
				}
			}
		});
		tokenHttp.GetTokenByCode(WX_TOKEN_URL, WX_APP_ID, WX_APP_SECRET, code, "authorization_code");
	}

	private void getWeixinUserInfo() {
		GetWXGsonByToken userHttp = new GetWXGsonByToken();
		userHttp.setGetGsonListener(new GetWXGsonByToken.GetWXGosnListener() {
			@Override
			public void setGetTokes(WeiXinUserInfo weiXinUserInfo) {
				if (weiXinUserInfo == null) {
					weixinLoginFailed();
				} else {
					checkWeixinUser(weiXinUserInfo);
				}
			}
		});
		// Uses the static access_token and openid left by GetTokenHttp.
		userHttp.GetUserInfoByToken(WX_USERINFO_URL, access_token, openid);
	}

	/** 检查微信账号: logs in the phone user bound to the WeChat account, or completes the registration. */
	private void checkWeixinUser(final WeiXinUserInfo info) {
		String url = HttpClentLinkNet.getInstants().getWeChatBean();
		AjaxParams params = new AjaxParams();
		// Sends the profile's openid as weixinId to find the bound account.
		params.put("weixinId", info.getOpenid());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// Closed first, so the dialog is gone before either a login or a move to
				// registration.
				dismiss();
				String result = t == null ? "" : t.toString();
				MyLog.i("server_port", "微信登录结果>>>" + result);
				List<UserMode> list = null;
				try {
					JSONObject jso = new JSONObject(result);
					// optString gives an empty string when rt is absent, so a missing rt counts as
					// no account instead of throwing; con is then read by Gson as a list of
					// UserMode.
					if ("1".equals(jso.optString("rt")) && jso.has("con")) {
						list = new Gson().fromJson(jso.getString("con"), new TypeToken<List<UserMode>>() {
						}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any answer that yields no users, including one whose JSON failed to parse, leads
				// to registration with the WeChat profile passed as extras.
				if (list != null && list.size() > 0) {
					Constants.userMode = list.get(0);
					Constants.isLogin = true;
					// Only openId is saved on this path; the phone and password entries keep what
					// they held.
					SharePreferenceDataUtil.setSharedStringData(LoginActivity.this, "openId", info.getOpenid());
					loginDone();
				} else {
					Intent intent = new Intent(LoginActivity.this, RecodeUserInfoActivity.class);
					intent.putExtra("headimgurl", info.getHeadimgurl());
					intent.putExtra("nickname", info.getNickname());
					intent.putExtra("strSex", info.getSex());
					intent.putExtra("openid", info.getOpenid());
					startActivity(intent);
					// This screen finishes without setResult, so the screen that opened it gets no
					// RESULT_OK from this path.
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dismiss();
				DialogShow.showMessage(LoginActivity.this, "网络连接失败，请重试");
			}
		});
	}

	/**
	 * Shared end for a failed token exchange or a failed profile request.
	 */
	private void weixinLoginFailed() {
		dismiss();
		DialogShow.showMessage(LoginActivity.this, "登录失败，请重试");
	}

	private void loginDone() {
		hintKb();
		// The result is set before finish so it reaches the screen that started this one.
		setResult(RESULT_OK);
		finish();
	}

	private void dismiss() {
		if (DialogUtils.isShowWaitDialog())
			DialogUtils.dismissDialog();
	}

	private void hintKb() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, so the keyboard is hidden only when a
		// focused view gives a window token.
		if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
