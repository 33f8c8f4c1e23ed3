/*
 * Shows the signed-in user's points history as a pull-to-refresh list with a header showing the
 * total. A pull-down or the first load requests from id "0" and replaces the list; a pull-up
 * passes the last item's id and appends the next page. b_requestComment blocks overlapping
 * requests and p_is_last stops loading more once a page comes back short. The scroll listener
 * fades the title bar from transparent to white as the header scrolls away.
 */
package com.dravovel.xlyt.module.signin;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.signin.IntegralListBean;
import com.dravovel.xlyt.Api.signin.SigninApi;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends CActivity {
    IntegralListAdapter integralListAdapter;
    TextView integral_header_detail;
    private ListView integral_listview;

    /**
     * Shared with the adapter, so changes here show after notifyDataSetChanged.
     */
    List<IntegralListBean.Integral> integralList = new ArrayList<>();
    /**
     * Set when a page returns fewer than 20 items, which ends load-more.
     */
    boolean p_is_last = false;
    /**
     * True while a request is in flight; it keeps refresh and load-more from starting a second
     * one.
     */
    boolean b_requestComment = false;
    PtrClassicFrameLayout ptrFrameLayout;
    private ImageView ivBackImg;
    private LinearLayout ll_pic;
    private View llTitle;


    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.integral_list);
        integral_listview = (ListView) findViewById(R.id.integral_listview);
        View header = LayoutInflater.from(IntegralListActivity.this).inflate(R.layout.integral_list_header, null);
        integral_header_detail = (TextView) header.findViewById(R.id.integral_header_detail);
        // The header takes list position 0, so in onScroll firstVisibleItem 0 means the header is
        // still visible.
        integral_listview.addHeaderView(header, null, false);
        integralListAdapter = new IntegralListAdapter(IntegralListActivity.this, integralList);
        integral_listview.setAdapter(integralListAdapter);
        ll_pic = (LinearLayout) header.findViewById(R.id.ll_pic);
        llTitle = findViewById(R.id.ll_title);
        ivBackImg = (ImageView) findViewById(R.id.iv_back_img);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return !p_is_last && PtrDefaultHandler2.checkContentCanBePulledUp(frame, integral_listview, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The last loaded item's id is the paging cursor; when no request may start, the
                // footer is closed at once so it doesn't stay spinning.
                if (!p_is_last && !b_requestComment && integralList.size() > 0)
                    getIntegralList(integralList.get(integralList.size() - 1).getId());
                else
                    ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, integral_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // "0" tells getIntegralList to replace rather than append.
                if (!b_requestComment)
                    getIntegralList("0");

            }
        });
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntegralListActivity.this.finish();
            }
        });

        integral_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断是否滚动到顶部
                int top;
                // With the header at the top of its slot the bar is fully transparent.
                if (totalItemCount > 0 && firstVisibleItem == 0) {
                    if (view.getChildAt(0) != null) {
                        if (view.getChildAt(0).getTop() >= 0) {
                            llTitle.setBackgroundColor(Color.parseColor("#00000000"));
                            ivBackImg.setBackgroundResource(R.drawable.icon_back_white);
                        } else {
                            // Bar alpha grows with how far the header has scrolled up relative to
                            // the picture's height; for example a height of 400 scrolled by 100
                            // gives 100*255/400 = 63 with integer division.
                            top = -(view.getChildAt(0).getTop());
                            int height = ll_pic.getHeight();
                            int a = top * 255 / height;
                            if (a <= 255) {
                                llTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                                llTitle.getBackground().setAlpha(a);
                                ivBackImg.setBackgroundResource(R.drawable.icon_back_white);
                            } else {
                                llTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                                ivBackImg.setBackgroundResource(R.drawable.icon_back_black);
                            }
                        }

                    }
                } else {
                    // Once the header has left the screen the bar stays opaque white with the
                    // black icon.
                    llTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    ivBackImg.setBackgroundResource(R.drawable.icon_back_black);
                }
            }
        });
        // Initial load, the same as a pull-down refresh.
        getIntegralList("0");
    }

    public void getIntegralList(String mLastId) {
        // Without a logged-in user nothing is requested and the list stays as it is.
        if (Constants.isLogin && null != Constants.userMode) {
            b_requestComment = true;
            new SigninApi().getIntegralList(this, Constants.userMode.getId(), mLastId, new CallBack<IntegralListBean>(this) {
                @Override
                public void onResultOk(IntegralListBean result) {
                    ptrFrameLayout.refreshComplete();
                    b_requestComment = false;
                    if (null != result && result.getIntegralList() != null) {
                        integral_header_detail.setText(String.valueOf(result.getTotalIntegral()));
                        // A page shorter than 20 items is treated as the last page.
                        p_is_last = result.getIntegralList() == null || result.getIntegralList().size() < 20;
                        // "0" means a fresh load, so old entries are cleared; any other id appends
                        // the next page after them.
                        if (mLastId.equals("0")) {
                            integralList.clear();
                            integralList.addAll(result.getIntegralList());
                            } else {
                            integralList.addAll(result.getIntegralList());
                        }
                        integralListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResultError(IntegralListBean result) {
                    // The flag is cleared on error too, so the user can pull again.
                    b_requestComment = false;
                    ptrFrameLayout.refreshComplete();
                    super.onResultError(result);
                }
            });
        }
    }
}
