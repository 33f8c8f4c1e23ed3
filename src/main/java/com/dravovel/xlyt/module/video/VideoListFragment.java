/*
 * Shows one video's title, introduction and a list of related videos. The type, id and plateId
 * arguments set by getInstance are read when the view is created and sent to VideoApi. A
 * successful reply appends to the adapter's list and fills the text views, and then a type-2
 * VideoRefreshEvent is posted on the default EventBus, carrying the first item when there is one.
 * A type-0 event from the bus clears the list and loads it again. Once items exist, a one-second
 * timer redraws the list while it is idle, and onDestroyView releases the timer, the view bindings
 * and the bus registration.
 */
package com.dravovel.xlyt.module.video;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.dravovel.xlyt.Api.video.VideoApi;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.view.AtMostListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @des 视频详情界面的list子fragment
 */

public class VideoListFragment extends  CFragment implements View.OnClickListener{
    @Bind(R.id.show_detail_img)
    ImageView showDetailImg;
    @Bind(R.id.video_detail_txt)TextView videoDetailTxt;
    @Bind(R.id.listView)
    AtMostListView listView;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    private View view;
    private  List<VideoListBean.VideosBean> dataList = new ArrayList<>() ;
    private VideoListAdapter adapter;
    private CountDownTimer timer;
    /**
     * Last scroll state reported by the list; 0 is AbsListView.SCROLL_STATE_IDLE, the only state
     * in which the timer redraws.
     */
    private int  isScrolling = 0 ;
    private int type ;
    private int id ;
    private int plateId ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_list, null);
        // Binding must come before initView, which uses showDetailImg and listView straight away.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView; events are received only between the two.
        EventBus.getDefault().register(this);
    }

    /**
     * 提供外部接口来更新视频列表
     */
    @Subscribe
    public void onEvent(VideoRefreshEvent event) {
        if (getActivity() == null) {
            return;
        }
        // This fragment posts only type-2 events itself, so its own posts reach this method but
        // never trigger a reload.
        if (event.getType() == 0) {
            // The list is cleared first because onResultOk appends with addAll; without this each
            // refresh would duplicate the items.
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            getVideoList(type, id, plateId);
        }
    }


    /**
     * 获取实例
     */
    public  final  static VideoListFragment  getInstance(int type,int id,int plateId){

       VideoListFragment fragment = new VideoListFragment();
        Bundle  bundle = new Bundle(2);
        bundle.putInt("type",type);
        bundle.putInt("id",id);
        bundle.putInt("plateId", plateId);
        fragment.setArguments(bundle);
        return  fragment;
    }


    private void  initView(View view){
        showDetailImg.setOnClickListener(this);
        // Arguments must have been set, as getInstance does; a key missing from the bundle reads
        // as 0.
        type = getArguments().getInt("type");
        id = getArguments().getInt("id");
        plateId = getArguments().getInt("plateId");
        // The adapter's last argument comes from type: type 11 gives 0, and any other type, for
        // example 3, gives 1.
        adapter = new VideoListAdapter(getActivity(),dataList,id,type == 11 ? 0 : 1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Recording the state here lets the timer skip redraws in the middle of a fling or
                // drag.
                isScrolling = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getVideoList(type, id, plateId);
    }

    /**
     * 初始化刷新ui界面的action
     */
    private void initTimer(){
        // A load that finds items calls this each time, so the earlier timer is cancelled to keep
        // only one ticking.
        if (timer != null) {
            timer.cancel();
        }
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice this ticks every second until it
        // is cancelled.
        timer = new CountDownTimer(Integer.MAX_VALUE,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //当前不在滚动状态时更新视图
                if (isScrolling == 0 ) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }


    /**
     * 获取视频列表
     */
    private void  getVideoList(int type, int id, int plateId){
        // Ids travel as strings, for example type 11 is sent as "11".
        new VideoApi().getVideoList(getActivity(),String.valueOf(type),String.valueOf(id),String.valueOf(plateId) ,new CallBack<VideoListBean>(getActivity()){
            @Override
            public void onNull() {
                super.onNull();
                //数据获取异常
                VideoRefreshEvent videoRefreshEvent = new VideoRefreshEvent();
                // An empty or failed response still posts a type-2 event, without a bean, so
                // listeners learn that loading ended.
                videoRefreshEvent.setType(2);
                EventBus.getDefault().post(videoRefreshEvent);
            }

            @Override
            public void onResultOk(VideoListBean result) {
                super.onResultOk(result);
                // The response can arrive after the fragment has left its activity or lost its
                // view. In that case the views are not touched.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                adapter.getList().addAll(result.getVideoList());
                adapter.notifyDataSetChanged();
                titleTxt.setText(result.getVideoInfo().getVideoTitle());
                videoDetailTxt.setText(result.getVideoInfo().getVideoIntroduce());
                // The timer starts only when the list holds items, so an empty result leaves no
                // timer running.
                if (adapter.getList().size()> 0 ){
                    initTimer();
                }

                // Listeners get the first video as the bean, or none when the list is empty.
                VideoRefreshEvent videoRefreshEvent = new VideoRefreshEvent();
                videoRefreshEvent.setType(2);
                if (adapter.getList().size() > 0) {
                    videoRefreshEvent.setBean(adapter.getList().get(0));
                }
                EventBus.getDefault().post(videoRefreshEvent);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled here because its ticks call notifyDataSetChanged on an adapter whose list view
        // is going away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void changeDetailState(){
        // Toggles between VISIBLE and GONE; INVISIBLE also counts as not visible and becomes
        // VISIBLE.
        if(videoDetailTxt.getVisibility() == View.VISIBLE){
            videoDetailTxt.setVisibility(View.GONE);
        }else{
            videoDetailTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == showDetailImg) {
            changeDetailState();
        }
    }
}
