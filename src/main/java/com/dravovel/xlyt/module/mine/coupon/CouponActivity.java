/*
 * Displays one coupon, and the layout depends on the "type" intent extra. When the extra is "0",
 * the screen asks GiftBoxHttp for the coupon tied to a content id. For any other value, it fills
 * the screen from intent extras without a request. Network callbacks never touch views themselves;
 * they post message codes to the handler, which switches between the coupon, fallback and
 * load-failure panels. Tapping click_get opens LoginActivity and sets isLogin. On the next
 * onResume, a logged-in user gets couponId bound through SendGetGiftBinding, and the result is
 * posted as 1001 or 1002.
 */
package com.dravovel.xlyt.module.mine.coupon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.List;

/**
 * @desction:优惠卷
 */

public class CouponActivity extends CActivity {
    private TextView coupon_yes_text, coupon_rule_text, congratulation;
    private ImageView click_get;
    private SettingTopView topView;
    /**
     * The handler shows either coupon_yes_r or coupon_no_r, never both. load_fail_lly appears only
     * when a 1000 message finds no loaded coupon, and tapping it reruns getData.
     */
    private LinearLayout coupon_yes_r, coupon_no_r, regulations, load_fail_lly;

    private GiftBoxHttp giftBoxHttp = new GiftBoxHttp();
    /**
     * Read once in LoadFram. "0" selects the request path in getData, and any other value selects
     * the intent-extras path that posts 1003.
     */
    private String type;
    /**
     * Holds the first element of the returned list. It stays null if no coupon was loaded, and in
     * that case message 1000 shows the load-failure panel.
     */
    private CouponBean couponBean;
    private String contentId;

    /**
     * Set only by loginInfo, then consumed and cleared by onResume. The binding request therefore
     * runs only on the resume that follows the login screen, not on every resume.
     */
    private boolean isLogin = false;
    /**
     * These default to empty strings so the handler can always pass them to setText. For type "0",
     * regulations_text is never read from the intent and stays empty.
     */
    private String name="",regulations_text="",useRule="";

    String couponId;
    private String httpREType="0";
    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.coupon_activity);

        coupon_yes_r = (LinearLayout) findViewById(R.id.coupon_yes_r);
        coupon_no_r = (LinearLayout) findViewById(R.id.coupon_no_r);
        regulations = (LinearLayout) findViewById(R.id.regulations);

        load_fail_lly=(LinearLayout)findViewById(R.id.load_fail_lly);
        load_fail_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rule as the first load: "1" when a user is logged in, "0"
                // otherwise. A retry therefore reflects the current login state.
                if (Constants.userMode != null && Constants.isLogin){
                    getData("1");
                }else
                    getData("0");
            }
        });

        coupon_yes_text = (TextView) findViewById(R.id.coupon_yes_text);
        coupon_rule_text = (TextView) findViewById(R.id.coupon_rule_text);
        congratulation = (TextView) findViewById(R.id.congratulation);
        click_get = (ImageView) findViewById(R.id.click_get);

        click_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击“点此领取”
                loginInfo();
            }
        });

        topView = (SettingTopView) findViewById(R.id.about_top_view);
        topView.setTitleStr("优惠券");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onBackClick() {
                CouponActivity.this.finish();
                // Called right after finish so the default exit animation is replaced by the
                // slide-right-out animation.
                overridePendingTransition(0, R.anim.new_push_right_out);
            }

            @Override
            public void onRefresh() {
            }
        });
        // The extras differ by caller. "0" carries contentId, name and useRule, while other values
        // carry name, regulations and useRule.
        type = getIntent().getStringExtra("type");//0从礼包里面过来，１从个人中过来
        if (type.equals("0")){
            contentId = getIntent().getStringExtra("contentId");
            name=getIntent().getStringExtra("name");
            useRule=getIntent().getStringExtra("useRule");
        }else {
            name=getIntent().getStringExtra("name");
            regulations_text=getIntent().getStringExtra("regulations");
            useRule=getIntent().getStringExtra("useRule");
        }
        if (Constants.userMode != null && Constants.isLogin){
            getData("1");
        }else
            getData("0");

    }

    /**
     * mType is forwarded as the request's "type" parameter. On status "1", the callback stores the
     * first coupon and its id, then posts 1000. Any other status ("0", "2" or "-1") posts 1004,
     * which falls back to the intent's name and useRule.
     */
    private void getData(String mType){
        if (type.equals("0")) {//从礼包点击里面过来
            giftBoxHttp.SendGiftBoxCoupon(CouponActivity.this, contentId,mType,new GiftBoxImpl() {
                @Override
                public void SetGiftBoxBean(GiftBoxBean giftBoxBean) {

                }

                @Override
                public void SetCouponBeanList(List<CouponBean> couponBeanList,String type) {
                    httpREType=type;
                    // Example: a reply with rt "1" and an empty "con" list arrives here as "2" and
                    // leads to the fallback panel, not the load-failure panel.
                    if (type.equals("1")){
                        if (couponBeanList!=null&&couponBeanList.size()>0) {
                            couponBean=couponBeanList.get(0);
                            couponId=couponBean.getId();
                        }
                        // Posted only after couponBean and couponId are assigned, so the handler
                        // and a later binding see the new values.
                        handler.sendEmptyMessage(1000);
                    }else {
                        handler.sendEmptyMessage(1004);
                    }
                }

                @Override
                public void SetGiftBoxIsBinding(boolean isOk) {

                }
            });
        }else {
            handler.sendEmptyMessage(1003);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * that thread's looper. All panel changes go through it, whichever callback triggers them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000://接口处理成功
                    // A null couponBean, for example after a reply whose list held no coupon,
                    // shows the retry panel instead of the coupon.
                    if (couponBean!=null) {
                        load_fail_lly.setVisibility(View.GONE);
                        if (type.equals("0")) {
                            // A logged-in user sees the coupon content right away. Otherwise the
                            // content text is left unset and click_get stays visible, so the
                            // content appears only after login and binding.
                            if (Constants.isLogin && Constants.userMode != null) {
                                coupon_yes_r.setVisibility(View.VISIBLE);
                                regulations.setVisibility(View.VISIBLE);
                                click_get.setVisibility(View.GONE);
                                topView.setTitleStr(couponBean.getTitle());
                                coupon_yes_text.setText(couponBean.getContent());
                                coupon_rule_text.setText(couponBean.getUseRule());
                            } else {
                                coupon_yes_r.setVisibility(View.VISIBLE);
                                regulations.setVisibility(View.VISIBLE);
                                click_get.setVisibility(View.VISIBLE);
                                topView.setTitleStr(couponBean.getTitle());
                                coupon_rule_text.setText(couponBean.getUseRule());
                            }
                        } else if (type.equals("1")) {
                            coupon_yes_r.setVisibility(View.GONE);
                            coupon_no_r.setVisibility(View.VISIBLE);
                            topView.setTitleStr(name);
                            coupon_rule_text.setText(useRule);
                        }
                    }else {
                        load_fail_lly.setVisibility(View.VISIBLE);
                    }

                    break;
                // Binding succeeded. This fills in the content that was hidden while logged out
                // and removes the claim button.
                case 1001://点击“点此领取”－》绑定成功  跳到已领取页面
                    if (couponBean!=null) {
                        coupon_yes_text.setText(couponBean.getContent());
                        click_get.setVisibility(View.GONE);
                    }
                    break;
                // Binding failed. This swaps to coupon_no_r with the intent's title and rules, and
                // leaves the regulations panel as it was.
                case 1002://点击“点此领取”－》绑定失败 跳到已过期页面
                    coupon_yes_r.setVisibility(View.GONE);
                    coupon_no_r.setVisibility(View.VISIBLE);
                    topView.setTitleStr(name);
                    coupon_rule_text.setText(useRule);
                    break;
                // Built entirely from intent extras: the regulations text goes into
                // coupon_yes_text, and the congratulation line is hidden.
                case 1003://从个人中心过来
                    coupon_yes_r.setVisibility(View.VISIBLE);
                    regulations.setVisibility(View.VISIBLE);
                    click_get.setVisibility(View.GONE);
                    congratulation.setVisibility(View.GONE);
                    topView.setTitleStr(name);
                    coupon_yes_text.setText(regulations_text);
                    coupon_rule_text.setText(useRule);
                    break;
                // Reached when the coupon request did not report status "1". It shows the fallback
                // panel plus the regulations section, using intent values.
                case 1004:
                    coupon_yes_r.setVisibility(View.GONE);
                    coupon_no_r.setVisibility(View.VISIBLE);
                    topView.setTitleStr(name);
                    coupon_rule_text.setText(useRule);
                    regulations.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * The flag is set before LoginActivity starts so the onResume that runs on return knows a
     * login was attempted.
     */
    private void loginInfo() {//跳转到登录界面
        isLogin = true;
        Intent intent = new Intent(CouponActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when isLogin is still false, so only a return from
        // the login screen reaches the binding. couponId comes from the last coupon loaded by
        // getData.
        if (type.equals("0") && isLogin){
            if (Constants.isLogin && Constants.userMode != null) {
                giftBoxHttp.SendGetGiftBinding(couponId, new GiftBoxImpl() {
                    @Override
                    public void SetGiftBoxBean(GiftBoxBean giftBoxBean) {

                    }

                    @Override
                    public void SetCouponBeanList(List<CouponBean> couponBeanList,String type) {
                        
                    }

                    @Override
                    public void SetGiftBoxIsBinding(boolean isOk) {
                        if (isOk) {
                            handler.sendEmptyMessage(1001);
                        } else {
                            handler.sendEmptyMessage(1002);
                        }
                    }
                });
            }
        }
        // Cleared even if the user came back without logging in, so backing out of login does not
        // trigger a binding on a later resume.
        isLogin=false;
    }

}
