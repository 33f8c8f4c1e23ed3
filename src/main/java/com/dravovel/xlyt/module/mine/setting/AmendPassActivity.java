/*
 * onClick first runs checkInput on the device. If that returns null, checkOldPassword logs in with
 * the stored user's phone and the old password. Only a successful login leads to savePassword,
 * which posts the phone and the new password to the reset URL. The wait dialog opened before the
 * login stays up across both requests, and dismiss closes it on every outcome. On success, the
 * saved auto-login password is replaced when auto-login is on.
 */
package com.dravovel.xlyt.module.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordParseUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.SettingTopView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码: the logged-in user gives the old password and the new one twice. The old password is
 * checked by logging in with it; then the new one is saved through the reset password request,
 * as the find-password screens do.
 */
public class AmendPassActivity extends CActivity implements View.OnClickListener {
    private SettingTopView topView;
    private EditText oldPass, newPass, newPassAgain;
    private TextView commitBtn;

    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.amend_pass_activity);
        topView = (SettingTopView) findViewById(R.id.amend_pass_top_view);
        topView.setTitleStr("修改密码");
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
        oldPass = (EditText) findViewById(R.id.amend_old_pass);
        newPass = (EditText) findViewById(R.id.amend_new_pass);
        newPassAgain = (EditText) findViewById(R.id.amend_new_pass_again);
        commitBtn = (TextView) findViewById(R.id.amend_pass_but);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amend_pass_but:
                // checkInput returns the first problem found, or null when the form may be sent.
                String msg = checkInput();
                if (msg == null) {
                    checkOldPassword();
                } else {
                    DialogShow.showMessage(this, msg);
                }
                break;
            default:
                break;
        }
    }

    /** null when the input may be sent, else what is wrong; new passwords are 6 to 20 characters. */
    private String checkInput() {
        String oldStr = oldPass.getText().toString();
        String newStr = newPass.getText().toString();
        if (StringUtils.isEmpty(oldStr)) {
            return "请输入原密码";
        }
        if (StringUtils.isEmpty(newStr)) {
            return "请输入新密码";
        }
        // Length counts characters: "abc12" (5) is too short, "abcdefghij1234567890x" (21) is too
        // long, and 6 to 20 pass.
        if (newStr.length() < 6) {
            return "密码长度不够";
        }
        if (newStr.length() > 20) {
            return "密码长度太长";
        }
        // Compared only after the length checks, so a short mismatched pair reports the length
        // first.
        if (!newStr.equals(newPassAgain.getText().toString())) {
            return "两次输入的新密码不一致";
        }
        return null;
    }

    private String phone() {
        // With no logged-in user the phone is "", and the login check runs with an empty phone.
        return Constants.userMode == null ? "" : Constants.userMode.getPhone();
    }

    private void checkOldPassword() {
        // Avoids stacking a second wait dialog on a repeat tap.
        if (!DialogUtils.isShowWaitDialog())
            DialogUtils.showWaitDialog(this, "加载中...");
        new UserApi().login(this, phone(), oldPass.getText().toString(), new CallBack<LoginBean>(this) {
            @Override
            public void onResultOk(LoginBean result) {
                // The wait dialog stays open here; savePassword closes it when the reset request
                // ends.
                savePassword();
            }

            @Override
            public void onResultError(LoginBean result) {
                // A rejected login means the old password did not match, so nothing is saved.
                dismiss();
                DialogShow.showMessage(AmendPassActivity.this, "原密码错误");
            }

            @Override
            public void onNetError() {
                dismiss();
                DialogShow.showMessage(AmendPassActivity.this, "发送失败，请重试");
            }

            @Override
            public void onNull() {
                dismiss();
                DialogShow.showMessage(AmendPassActivity.this, "发送失败，请重试");
            }
        });
    }

    private void savePassword() {
        // Read once and captured, so the password stored in preferences is the one that was sent.
        final String password = newPass.getText().toString();
        String url = HttpClentLinkNet.getInstants().getResetPasswordURL();
        AjaxParams params = new AjaxParams();
        params.put("phone", phone());
        params.put("password", password);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                dismiss();
                String s = String.valueOf(t);
                // FindPasswordParseUtil decides from the reply text whether the reset worked.
                if (FindPasswordParseUtil.parseResetPasswordResult(s)) {
                    // Only an auto-login user has a stored password, so only then is it replaced;
                    // otherwise the next automatic login would use the old one.
                    if (SharePreferenceDataUtil.getSharedBooleanData(AmendPassActivity.this, "isautologin")) {
                        SharePreferenceDataUtil.setSharedStringData(AmendPassActivity.this, "loginpassword", password);
                    }
                    Toast.makeText(AmendPassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String des = "修改失败，请重试";
                    try {
                        // Shows the server's des when the reply is JSON that has one, else the
                        // default text.
                        des = new JSONObject(s).optString("des", des);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DialogShow.showMessage(AmendPassActivity.this, des);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismiss();
                DialogShow.showMessage(AmendPassActivity.this, "发送失败，请重试");
            }
        });
    }

    private void dismiss() {
        // Closes the dialog only if it is showing, so each callback can call this unconditionally.
        if (DialogUtils.isShowWaitDialog())
            DialogUtils.dismissDialog();
    }
}
