/*
 * Lets a logged-in user change the bound mobile number in two steps. The code button checks that
 * the old number matches the number held on Constants.userMode and that the new number is 11
 * characters long and different, then requests an SMS code. A successful request starts a
 * 60-second Timer whose background ticks reach the main thread through the handler as messages 210
 * and 211. The submit button posts the user id, the new number and the code. On success it updates
 * the in-memory user and the shared preferences, then finishes; otherwise it shows the server's
 * message. onDestroy stops the timer and clears queued messages.
 */
package com.dravovel.xlyt.module.mine.mymsg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.register.UserRegisterParseUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机页面Activity
 */
public class ChangePhoneActivity extends CActivity implements View.OnClickListener {

    /**
     * Seconds left in the resend countdown. The Timer thread decrements it and the handler reads
     * it on the main thread.
     */
    private int count;
    private EditText reg2_check_num;
    private EditText old_phone;
    private TextView reg2_check, reg_step2_but;
    private Timer timer;
    private SettingTopView topView;
    private EditText re_phones;
    /**
     * New number taken as typed, without trimming, when a code is requested; sendGetCheckNum sends
     * this value.
     */
    public static String phone = "";
    /**
     * Server message from the last failed change, shown by handler message 212.
     */
    private String des;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.changephone_activity);
        reg2_check_num = (EditText) findViewById(R.id.reg2_check_num);
        old_phone = (EditText) findViewById(R.id.old_phone);
        // The focusable flag on this button doubles as the countdown-idle marker: startCount
        // clears it and message 211 sets it again.
        reg2_check = (TextView) findViewById(R.id.reg2_check);
        reg2_check.setOnClickListener(this);
        // Starts idle, so the first tap can request a code.
        reg2_check.setFocusable(true);
        reg_step2_but = (TextView) findViewById(R.id.reg_step2_but);
        reg_step2_but.setOnClickListener(this);
        re_phones = (EditText) findViewById(R.id.re_phones);
        topView = (SettingTopView) findViewById(R.id.reg2_top_view);
        topView.setTitleStr("更绑手机号码");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                hintKbTwo();
                ChangePhoneActivity.this.finish();
                overridePendingTransition(0, R.anim.new_push_right_out);
            }
        });
    }

    @Override
    protected void InitView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg2_check:// 获取验证码
                // A non-focusable button means a countdown is still running, so no second request
                // is sent.
                if (reg2_check.isFocusable()) {
                    if (old_phone.getText() != null) {
                        // Exact, untrimmed match against the number stored for the logged-in user.
                        if (old_phone.getText().toString().equals(Constants.userMode.getMobileNum())) {
                            if (re_phones.getText() != null) {
                                phone = re_phones.getText().toString();
                                if (!StringUtils.isEmpty(phone)) {
                                    // Only the length of the untrimmed text is tested here, so
                                    // spaces count toward the 11.
                                    if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
                                        if (!phone.equals(Constants.userMode.getMobileNum())) {
                                            sendGetCheckNum();
                                        } else {
                                            DialogShow.showMessage(this, "新手机号码不能与旧手机号码相同！");
                                        }
                                    } else {
                                        Toast.makeText(this, "手机号码必须为11位数字！", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    DialogShow.showMessage(this, "请输入正确的新手机号！");
                                }
                            } else {
                                DialogShow.showMessage(this, "请输入新手机号！");
                            }
                        } else {
                            DialogShow.showMessage(this, "输入旧手机号码错误！");
                        }
                    } else {
                        DialogShow.showMessage(this, "请输入旧手机号码！");
                    }
                } else {
                    Toast.makeText(this, "倒计时还未结束！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.reg_step2_but:// 提交手机与验证码
                // Unlike the code request, this path does not read the static phone field. It
                // sends the currently typed new number, trimmed, together with the typed code.
                if (!(StringUtils.isEmpty(old_phone.getText().toString()))) {
                    if (!(StringUtils.isEmpty(re_phones.getText().toString()))) {
                        if (old_phone.getText().toString().equals(Constants.userMode.getMobileNum())) {
                            if (reg2_check_num.getText() != null) {
                                String check = reg2_check_num.getText().toString();
                                if (!StringUtils.isEmpty(check)) {
                                    sendCheckNum(re_phones.getText().toString().trim());
                                } else {
                                    DialogShow.showMessage(this, "请输入验证码！");
                                }
                            } else {
                                DialogShow.showMessage(this, "请输入验证码！");
                            }
                        } else {
                            DialogShow.showMessage(this, "输入旧手机号码错误！");
                        }
                    } else {
                        DialogShow.showMessage(this, "请输入新手机号码！");
                    }
                } else {
                    DialogShow.showMessage(this, "请输入旧手机号码！");
                }
                break;
        }
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity (the
     * main thread). That lets Timer ticks update the view safely.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 210) {
                // Example: startCount sets count to 60 and the first tick runs at once, so the
                // label reads "59秒后可重发" and then counts down by one each second.
                reg2_check.setText(count + "秒后可重发");
            } else if (msg.what == 211) {
                // Count reached zero, so the button is restored, marked idle again, and the timer
                // is stopped.
                reg2_check.setBackgroundResource(R.drawable.check_num_bg1);
                reg2_check.setTextColor(getResources().getColor(R.color.reg_step2_word_color));
                reg2_check.setText("重发验证码");
                reg2_check.setFocusable(true);
                timer.cancel();
            } else if (msg.what == 212) {
                DialogShow.showMessage(ChangePhoneActivity.this, des);
            }
        }
    };

    /**
     * Runs on the Timer's background thread once per second. It only changes count and posts
     * messages; all UI work is left to the handler.
     */
    public class ButTa1sk extends TimerTask {

        @Override
        public void run() {
            count--;
            handler.obtainMessage();
            // Sixty ticks bring count from 60 to 0, so the reset message 211 arrives about 59
            // seconds after the code request succeeds.
            if (count == 0) {
                handler.sendEmptyMessage(211);
            } else {
                handler.sendEmptyMessage(210);
            }
        }

    }

    /**
     * 发送获取验证码的请求
     */
    public void sendGetCheckNum() {
        String url = HttpClentLinkNet.getInstants().getCheckPhoneURL();
        AjaxParams params = new AjaxParams();
        // Sends the static phone value stored by onClick. The other three parameters are fixed
        // values for this request.
        params.put("phone", phone);//需要更改手机的手机号phone
        params.put("smsType", "1");
        params.put("businessType", "10038");
        params.put("type", "4");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String s = String.valueOf(t);
                // An empty response body is ignored with no message to the user.
                if (!StringUtils.isEmpty(s)) {
                    boolean r = UserRegisterParseUtil.parseSendPhoneResult(s);
                    if (r) {
                        // The countdown starts only when the parsed result is true, so a failed
                        // send leaves the button usable right away.
                        startCount();
                    } else {
                        DialogShow.showMessage(ChangePhoneActivity.this, "你的手机验证失败！");
                    }
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogShow.showMessage(ChangePhoneActivity.this, "发送失败，请重试");
                MyLog.i("server_port", "获取验证码：" + strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 发送提交验证码和手机号
     *
     * @param phone
     */
    public void sendCheckNum(String phone) {
        String url = HttpClentLinkNet.getInstants().getCHANGE_PHONE();
        AjaxParams params = new AjaxParams();
        // Needs Constants.userMode to hold the logged-in user.
        params.put("userId", Constants.userMode.getId());//用户登录Id
        params.put("phone", phone);
        // Reads the code from the field at send time, not from the value that onClick checked.
        params.put("code", reg2_check_num.getText().toString());//验证码
        params.put("smsType", "1");
        params.put("businessType", "10038");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                String s = String.valueOf(t);
                MyLog.i("server_port", "更绑手机号返回-->" + s);
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        String rt = json.getString("rt");
                        // Saved before rt is checked so message 212 can show the server's reason.
                        des = json.optString("des");
                        // Only "1" counts as success. Any other value goes through message 212,
                        // which shows the stored des.
                        if ("1".equals(rt)) {
                            DialogShow.showMessage(ChangePhoneActivity.this,"手机号码更改成功！");
                            // This phone is the method parameter, the trimmed new number, not the
                            // static field.
                            Constants.userMode.setMobileNum(phone.toString());
                            // Persists the number so it survives beyond the in-memory user object.
                            SharePreferenceDataUtil.setSharedStringData(ChangePhoneActivity.this, "mobileNum", Constants.userMode.getMobileNum());
                            hintKbTwo();
                            ChangePhoneActivity.this.finish();
                        } else {
                            Message msg = new Message();
                            msg.what = 212;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or JSON without rt, lands here and shows the same retry
                        // message as a network failure.
                        e.printStackTrace();
                        DialogShow.showMessage(ChangePhoneActivity.this, "发送失败，请重试");
                    }
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogShow.showMessage(ChangePhoneActivity.this, "发送失败，请重试");
                MyLog.i("server_port", "提交验证码：" + strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 开始倒计时
     */
    public void startCount() {
        // The button is greyed and made non-focusable, and any previous timer is cancelled before
        // a new one starts. That keeps a single countdown running.
        reg2_check.setTextColor(getResources().getColor(R.color.c_999999));
        reg2_check.setFocusable(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 60;
        timer = new Timer();
        // Zero delay, so the first tick fires at once; after that, one tick per second.
        timer.schedule(new ButTa1sk(), 0, 1000);
    }

    // 隐藏软键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view has a
        // window token. Otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the background thread no longer posts to a finishing activity.
        if (timer != null) {
            timer.cancel();
        }
        // Passing null removes every pending message, so no queued 210, 211 or 212 touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
