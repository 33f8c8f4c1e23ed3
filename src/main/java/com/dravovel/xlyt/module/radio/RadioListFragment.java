/*
 * Shows a pull-to-refresh, paged list of live radio stations, and turns a tap on a row into a
 * DingEvent plus updates to the shared playback fields in Constants. On view creation the list
 * comes from a cached RadioOldModel if one exists; otherwise it comes from the network. The paging
 * state is held in pageIndex, currentPage, totalPage and refresh_or_load. A pull-down or a retry
 * resets to page 0 with refresh_or_load true, and a pull-up increments pageIndex and sets it
 * false. initData then fetches the page, and handleData either replaces or appends rows in
 * dataList, the same list the adapter reads.
 */
package com.dravovel.xlyt.module.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.SPUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.radio.RadioOldModel;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadioListFragment extends CFragment implements View.OnClickListener {

    public static final String TAG = "RadioListFragment";
    /**
     * The adapter holds this exact list, so it is only cleared and filled, never reassigned.
     */
    private List<RadioOldModel.Con.LiveListBean> dataList = new ArrayList<>();

    private View view;
    private ListView listView;
    private RadioListAdapter adapter;

    private PtrClassicFrameLayout ptrFrameLayout;
    private int pageIndex = 0; //列表页索引（默认为0）
    private int totalPage, currentPage;//当前页，总页面
    private boolean refresh_or_load = true;//刷新或者加载(默认是刷新)

    private LinearLayout load_fail_lly;
    private TextView tvFailed;
    private ImageView ivDingRadio;
    private LinearLayout llChangeRadio;


    /**
     * One shared instance, kept in a static field, so it outlives its views; onDestroyView clears
     * only the view fields.
     */
    private static RadioListFragment instance;

    /**
     * Created lazily once. Later calls return the same fragment; each new view starts its list
     * again at page 0.
     */
    public static final RadioListFragment getInstance() {

        if (null == instance) instance = new RadioListFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //获取fragment的布局
        view = inflater.inflate(R.layout.fragment_radio_list, null);
        // initView must run before handleData, because handleData uses the adapter and
        // ptrFrameLayout created there.
        initView();
        // When the cache exists, no request is made on view creation, so fresh data arrives only
        // after a pull-down. handleData then runs with refresh_or_load true (set in initView),
        // which clears dataList first.
        RadioOldModel model = SPUtils.getInstance(getActivity(), "RadioOldModel").getObj("radiolist", RadioOldModel.class);
        MyLog.i("YRequest","====model==null ? "+(model==null));
        if (model!=null){
            handleData(model);
        }else{
            initData();
        }

        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.list_view_radio);
        load_fail_lly = (LinearLayout) view.findViewById(R.id.load_fail_lly);
        tvFailed = (TextView) view.findViewById(R.id.tv_failed);
        ivDingRadio = (ImageView) view.findViewById(R.id.iv_ding_radio);
        llChangeRadio = (LinearLayout) view.findViewById(R.id.ll_change_radio);

        llChangeRadio.setOnClickListener(this);
        ivDingRadio.setOnClickListener(this);
        load_fail_lly.setOnClickListener(this);

        //设置下拉刷新，加载更多
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        PtrHandler2 ptrHandler2 = new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more starts only when the list itself can no longer scroll up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The next page is requested only while currentPage < totalPage; otherwise the
                // footer is closed. Setting refresh_or_load to false makes handleData append
                // rather than clear.
                if (currentPage < totalPage) {
                    /*列表页索引（默认为0）*/
                    pageIndex++;
                    /*列表刷新状态*/
                    refresh_or_load = false;
                    initData();
                } else {
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                /*列表页索引（默认为0）*/
                pageIndex = 0;
                /*列表刷新状态*/
                refresh_or_load = true;
                initData();
            }
        };
        // Resetting here matters because the single instance keeps dataList and the paging fields
        // across views; without the clear, a recreated view would show old rows followed by new
        // ones.
        ptrFrameLayout.setPtrHandler(ptrHandler2);
        /*声明列表Adapter*/
        dataList.clear();
        pageIndex = 0;
        refresh_or_load = true;
        adapter = new RadioListAdapter(getActivity(), dataList);
        /*给列表绑定Adapter*/
        listView.setAdapter(adapter);
        //listview自定义item点击事件
        // Listen to item clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's getRadioId value decides whether the tap does anything; entries
                // without it only show a toast.
                String anchorId = dataList.get(position).getRadioId();
                String radioId = dataList.get(position).getId();
                String radioName = dataList.get(position).getName();
                String playUrl = dataList.get(position).getPlayUrl();
                String pic = dataList.get(position).getLogoUrl();


                if (!TextUtils.isEmpty(anchorId)) {
                    DingEvent dingEvent = new DingEvent();
                    dingEvent.setDing(true);
                    dingEvent.setAnchorId(anchorId);
                    dingEvent.setRadioName(radioName);
                    dingEvent.setRadioId(radioId);
                    dingEvent.setPlayurl(playUrl);
                    dingEvent.setPic(pic);
                    // Saving selectId makes RadioListAdapter show the on-live marker on this row
                    // the next time it binds.
                    SharePreferenceDataUtil.setSharedStringData(getActivity(),"selectId",dataList.get(position).getId());

                    // These global Constants fields describe what is playing now and are
                    // overwritten on every accepted tap, with a fixed column id of "-1".
                    Constants.curSongUrl = dataList.get(position).getPlayUrl();
                    Constants.curColumnId = "-1";
                    Constants.curColumnName = dataList.get(position).getName();
                    Constants.curProCode = dataList.get(position).getProviderCode() + "";
                    Constants.curPlayLogo = dataList.get(position).getLogoUrl();

                    // curSong is replaced by a new SingleSong that carries only this entry's id.
                    Constants.curSong = new SingleSong();
                    Constants.curSong.setSongId(dataList.get(position).getId());

                    UploadUserAction.MobileAppTracker(dataList.get(position).getName(), "专区", "频率_专区", getActivity());
                    // Posted last: MainActivitys swaps this fragment out at once, after which getActivity() is null.
                    EventBus.getDefault().post(dingEvent);
                } else {
                    YToast.shortToast(getActivity(), "暂无电台专区");
                }

            }
        });


    }

    private void initData() {

        // pageIndex is passed at call time, but refresh_or_load is read only when the reply
        // arrives, inside onResultOk and handleData.
        new RadioApi().getRadioListOld(getActivity(), pageIndex, new CallBack< RadioOldModel>(getActivity()) {


            @Override
            public void onResultOk( RadioOldModel result) {
                super.onResultOk(result);
                // view is null after onDestroyView, so a reply that arrives after the view is gone
                // is dropped.
                if (view == null) return;
                // Only refresh responses overwrite the cache, so later pages never replace it.
                if (refresh_or_load) {
                    SPUtils.getInstance(getActivity(),"RadioOldModel").putObj("radiolist",result);
                }
                handleData(result);
            }

            @Override
            public void onNull() {
                // On a null result, the list is hidden and the failure panel is shown. Tapping the
                // panel goes through onClick and retries page 0.
                super.onNull();
                if (view == null) return;
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setVisibility(View.GONE);
                load_fail_lly.setVisibility(View.VISIBLE);
                tvFailed.setText("加载失败，请重试！");

            }
        });

    }


    /**
     * Applies a reply: on refresh the rows are replaced, on load-more they are appended. The list
     * is then shown again, and the header or footer is closed.
     */
    private void handleData (RadioOldModel result){
        if (refresh_or_load == true){
            dataList.clear();
        }
        // These values decide the next pull-up. For example, with currentPage 2 and totalPage 3
        // the next pull-up requests another page; at 3 of 3 the footer just closes.
        currentPage = result.getCurrentPage();
        totalPage = result.getTotalPage();
        if (result.getCon() != null) {
            // Only the live list of the first element of con contributes rows. A null con leaves
            // the rows as they are (already cleared on refresh).
            dataList.addAll(result.getCon().get(0).getLiveList());
        }
        adapter.notifyDataSetChanged();
        ptrFrameLayout.refreshComplete();
        // Undoes what onNull did, so a successful reload after a failure brings the list back.
        ptrFrameLayout.setVisibility(View.VISIBLE);
        load_fail_lly.setVisibility(View.GONE);
        tvFailed.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_fail_lly:
                // Retry fetches page 0 again as a refresh, which clears the existing rows.
                pageIndex = 0;
                refresh_or_load = true;
                initData();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view lets pending callbacks see that the view is gone. dataList and the paging
        // fields stay on the instance until the next initView resets them.
        view = null;
        listView = null;
        adapter = null;
        ptrFrameLayout = null;
        load_fail_lly = null;
        tvFailed = null;
        ivDingRadio = null;
        llChangeRadio = null;
    }
}
