/*
 * Shows the user's coupons. getData asks GiftBoxHttp for the list, and its callback refills the
 * shared couponBean list in place and posts message 1000. The handler then picks one of three
 * displays: the list, an empty notice, or a failure panel that retries when tapped. The adapter is
 * built over that same list, so changes show only after notifyDataSetChanged. LoadFram creates the
 * views and the adapter before it calls getData, because the handler uses both.
 */
package com.dravovel.xlyt.module.mine.coupon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponListActivity extends CActivity {
    /**
     * Panel for the empty and failure states; only the failure branch gives it a click listener.
     */
    private LinearLayout load_fail_lly;
    private TextView load_fail_text;
    private ListView list_view;
    private CouponListAdapter adapter;
    private SettingTopView topView;
    /**
     * The adapter at 80 gets this same instance and the callback refills it in place, so
     * reassigning the field would disconnect the adapter from the data.
     */
    private List<CouponBean> couponBean = new ArrayList<CouponBean>();
    private GiftBoxHttp giftBoxHttp = new GiftBoxHttp();
    /**
     * True when the last callback's type was "2"; it lets the handler tell "no coupons" apart from
     * a failed load.
     */
    private boolean isOK;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage changes the views on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // If the list has items, show it; if it is empty and isOK, show the "no
                    // coupons" text with the list still visible; otherwise show the failure text
                    // and hide the list.
                    if (couponBean.size() > 0) {
                        list_view.setVisibility(View.VISIBLE);
                        load_fail_lly.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }else {
                        if(isOK){
                            load_fail_text.setText("暂无我的优惠券");
                            list_view.setVisibility(View.VISIBLE);
                            load_fail_lly.setVisibility(View.VISIBLE);
                        }else {
                            load_fail_text.setText("加载失败，请重试");
                            // A new listener replaces the old one on each failure, and a tap runs
                            // the same request again.
                            load_fail_lly.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                            list_view.setVisibility(View.GONE);
                            load_fail_lly.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void LoadFram() {
        setContentView(R.layout.mycouponlist_activity);
        load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);
        load_fail_text = (TextView) findViewById(R.id.load_fail_text);
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCouponListActivity.this, CouponActivity.class);
                // position indexes couponBean directly, because the adapter is built over that
                // list.
                intent.putExtra("name", couponBean.get(position).getTitle());
                intent.putExtra("regulations", couponBean.get(position).getContent());
                intent.putExtra("useRule", couponBean.get(position).getUseRule());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        adapter = new CouponListAdapter(this, couponBean);
        list_view.setAdapter(adapter);
        topView = (SettingTopView) findViewById(R.id.about_top_view);
        topView.setTitleStr("我的优惠券");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onBackClick() {
                MyCouponListActivity.this.finish();
                // Called right after finish(); 0 means no animation for the screen that comes
                // back, and new_push_right_out plays on the one leaving.
                MyCouponListActivity.this.overridePendingTransition(0, R.anim.new_push_right_out);
            }
        });
        // Runs last because the callback and the handler use the adapter and the views set up
        // above.
        getData();
    }

    private void getData() {
        giftBoxHttp.SendGiftBoxCoupon(this, "", "2", new GiftBoxImpl() {

            @Override
            public void SetGiftBoxBean(GiftBoxBean giftBoxBean) {

            }

            @Override
            public void SetCouponBeanList(List<CouponBean> couponBeanList, String type) {
                // Read before the list is cleared; any type other than "2" makes an empty result
                // show as a failure.
                isOK = type.equals("2");
                // Clearing first makes a retry replace the old coupons rather than add to them.
                couponBean.clear();
                if (couponBeanList != null && couponBeanList.size() > 0) {
                    couponBean.addAll(couponBeanList);
                    // Both branches send the same message; the handler decides what to show from
                    // couponBean.size().
                    handler.sendEmptyMessage(1000);
                } else {
                    handler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void SetGiftBoxIsBinding(boolean isBinding) {

            }
        });
    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
