/*
 * Shows the video home screen: a header, an optional auto-cycling banner and a paged list of video
 * plates, all inside a scroll view that supports pull-down refresh and pull-up load more. LoadFram
 * inflates the layout and binds the views, and InitView uses those views, so LoadFram has to run
 * first. The field sort is a paging cursor shared by the list request, refresh and load more. A
 * one-second CountDownTimer redraws the list so countdown labels keep moving, and onDestroy stops
 * it together with the banner's auto-flow timer.
 */
package com.dravovel.xlyt.module.video;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoBannerBean;
import com.dravovel.xlyt.Api.video.bean.VideoHomeListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class VideoHomeActivity extends CActivity {
    @Bind(R.id.listView)
    AtMostListView listView;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.gamelist_viewflow)
    ViewFlow viewflow;
    @Bind(R.id.gamelist_viewflowindic)
    CircleFlowIndicator flowIndicator;
    @Bind(R.id.iv_back_img)
    ImageView ivBackImg;
    @Bind(R.id.iv_play_share)
    ImageView ivPlayShare;
    @Bind(R.id.tv_play_title)
    TextView tvPlayTitle;
    @Bind(R.id.scyt_relativelayout_image_slide)
    RelativeLayout bannerLayout;

    private List<VideoBannerBean.BannerListBean> bannerList = new ArrayList<>();
    /**
     * Handed to the adapter in InitView; after that, rows are read and changed only through
     * adapter.getList().
     */
    private List<VideoHomeListBean.VideoPlateListBean> dataList = new ArrayList<>();
    private VideoHomeAdapter adapter;
    private VideoBannerAdapter bannerAdapter;
    /**
     * Cursor sent with every list request. It is "0" while the list is empty and becomes the sort
     * value of the last loaded row after each non-empty page.
     */
    private String sort = "0";
    /**
     * At most one timer runs at a time, because initTimer cancels the previous one before it
     * creates a new one.
     */
    private CountDownTimer timer;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_home_video);
        // Must come after setContentView, because the views are looked up in the layout that
        // setContentView has just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void InitView() {
        initHeader();
        initRefresh();
        adapter = new VideoHomeAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Both requests start together and finish independently. The list fills the adapter, and
        // the banner shows or hides its own layout.
        getVideoHomeList();
        getBannerList();
    }

    private void initHeader() {
        ivPlayShare.setVisibility(View.GONE);
        tvPlayTitle.setText("视频");
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRefresh() {
        ptrLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The pull checks use scrollView instead of the content view passed in, because
                // the list sits inside the scroll view and only the scroll view's position shows
                // whether it is at the top or bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load more reuses the current cursor, so the next page continues after the last
                // row already shown.
                getVideoHomeList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset the cursor and empty the rows before requesting again. Without this step,
                // the fresh first page would be appended below the old rows.
                sort = "0";
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                getBannerList();
                getVideoHomeList();
            }
        });
    }

    // Redraws the list every second so the live countdown texts stay current
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the timer effectively never
        // finishes. It ticks every 1000 ms, and each tick rebinds every visible row.
        timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    private void getVideoHomeList() {
        new VideoApi().getVideoHomeList(this, sort, new CallBack<VideoHomeListBean>(this) {
            @Override
            public void onNull() {
                super.onNull();
                // Ends the pull animation on an empty response too, so the header or footer does
                // not stay in its loading state.
                ptrLayout.refreshComplete();
            }

            @Override
            public void onResultOk(VideoHomeListBean object) {
                super.onResultOk(object);
                ptrLayout.refreshComplete();
                // Restarted after each successful page, so the one-second redraw runs only once
                // the list has data.
                initTimer();
                if (object.getVideoPlateList() != null) {
                    adapter.getList().addAll(object.getVideoPlateList());
                }
                adapter.notifyDataSetChanged();
                // The cursor moves only when the page had rows. For example, if the last row's
                // sort is 57, the next load more sends "57". An empty page leaves the cursor
                // unchanged.
                if (object.getVideoPlateList() != null && object.getVideoPlateList().size() > 0) {
                    sort = String.valueOf(adapter.getLastItem().getSort());
                }
            }
        });
    }

    private void getBannerList() {
        new VideoApi().getVideoBannerList(this, UserInfo.getUser().getPhone(), new CallBack<VideoBannerBean>(this) {
            @Override
            public void onNull() {
                super.onNull();

            }

            @Override
            public void onResultOk(VideoBannerBean object) {
                super.onResultOk(object);
                if (object.getBannerList() != null && object.getBannerList().size() > 0) {
                    // Scrolls back to the top so the banner that has just become visible is on
                    // screen.
                    scrollView.smoothScrollTo(0, 0);
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerAdapter = new VideoBannerAdapter(VideoHomeActivity.this, object.getBannerList());
                    viewflow.setAdapter(bannerAdapter);
                    // The side buffer is set to the banner count, for example 3 for three banners.
                    viewflow.setmSideBuffer(object.getBannerList().size());
                    viewflow.setFlowIndicator(flowIndicator);
                    viewflow.setTimeSpan(4500);
                    // Starts on a multiple of the banner count. For example, 3 banners gives
                    // position 3000, which is 0 modulo 3 and so points at the first banner.
                    viewflow.setSelection(object.getBannerList().size() * 1000);
                    viewflow.startAutoFlowTimer();
                    loadBanner(true);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadBanner(boolean isFirst) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both repeating timers so neither keeps working on this activity's views after
        // destruction. timer is still null if no list page ever loaded.
        viewflow.stopAutoFlowTimer();
        if (timer != null) {
            timer.cancel();
        }
    }
}
