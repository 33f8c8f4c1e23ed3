/*
 * Shows a pull-to-refresh list of events for the category held in ChoicenessFragment.categoryId,
 * with an optional advertising row inserted at index 2. onCreateView sets the static isInit flag
 * and wires the views. When the fragment becomes visible, showData renders the JSON cached under
 * "eventsdata" or requests it, then starts an automatic refresh. Each response is cached, parsed
 * by handleEventData into newsItems, and handed to initData, which picks the ad source and either
 * attaches a new adapter or refreshes the current one. Item clicks dispatch on the item's type
 * string.
 */
package com.dravovel.xlyt.module.homepage.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessFragment;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Acts as its own listener for the failure-layout click and for list item clicks; newsItems is the
 * list passed to every EventListAdapter it builds, so clearing or inserting into it must be
 * followed by an adapter refresh or a new adapter.
 */
public class EventListFragment extends CFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ArrayList<EventListItem> newsItems;
    private EventListAdapter adapter;
    private ListView list;
    private String categoryId, title, ids;
    private String userPhone;
    private LinearLayout photonews_load_fail_lly;
    private PtrClassicFrameLayout ptrFrameLayout;
    private JsonResult<EventListItem> result;
    /**
     * Static, so all instances share it; set true in onCreateView and when a regular event is
     * opened, and consumed by showData, which loads only while it is true and clears it first.
     */
    public static boolean isInit;

    // 阿里广告
    private Feed feed;
    /**
     * True when initData placed or found an ad row at index 2; onItemClick requires it before
     * treating a type "11" row as the feed ad, and a non-first initData uses it to choose a new
     * adapter over notifyDataSetChanged.
     */
    private boolean is_feed;
    private FeedsManager mFeedsMgr;

    // 广告服务返回的广告
    private AdvertiseBean advertiseBean;

    /**
     * Its type "0" enables the ad-service request in LoadFram and the service-ad fallback in
     * initData; its slot id keys both that request and the feed lookup.
     */
    private Advertise slotId = Constants.IMAGE_FEED;

    /**
     * Message 101, posted from the request failure callback, hides the list and shows the
     * load-failure layout; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    list.setVisibility(View.GONE);
                    photonews_load_fail_lly.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eventlist_layout_fragment, null);
        // Re-arms showData so the next visible hint after the view is created loads data.
        isInit = true;
        LoadFram(view);
        return view;
    }

    protected void LoadFram(View view) {
        // 默认请求广告服务的广告
        if (slotId != null && slotId.getType().equals("0")) {
            GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
            getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {

                @Override
                public void setBean(AdvertiseBean bean) {
                    if (bean != null && bean.getAd_pic_url() != null && !bean.getAd_pic_url().equals("")) {
                        advertiseBean = bean;
                        GetAdvertiseHttp.SendAD_SLOT_REST(bean.getSlot_id(), bean.getAd_plan_ID(), "show",
                                bean.getCpm_Bid());
                    }
                }
            });
            getAdvertiseHttp.SendGetAdvertise(slotId.getSlotId());
        }
        AlimmContext.getAliContext().init(getActivity());
        newsItems = new ArrayList<EventListItem>();
        // userPhone stays null when no user is logged in.
        if (Constants.isLogin && Constants.userMode != null) {
            userPhone = Constants.userMode.getPhone();
        }

        photonews_load_fail_lly = (LinearLayout) view.findViewById(R.id.eventlist_load_fail_lly);
        photonews_load_fail_lly.setOnClickListener(this);

        list = (ListView) view.findViewById(R.id.eventlist_list);
        adapter = new EventListAdapter(getActivity(), newsItems, feed, advertiseBean);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // false means the response updates the current adapter through
                // notifyDataSetChanged unless an ad row needs a new adapter.
                sendDataReq(false);
            }

        });
    }

    @Override
    public void onResume() {
        // Re-reads the category shared through ChoicenessFragment before each resume, since
        // sendDataReq builds its URL from it.
        categoryId = ChoicenessFragment.categoryId;
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible hint triggers loading; showData is gated by isInit, so repeated
        // visibility changes do not reload.
        if (getUserVisibleHint()) {
            showData(true);
        }
    }

    /**
     * Loads once per isInit arming. With a cached response, items are shown at once with isFrist
     * and then autoRefresh fires onRefreshBegin, which requests fresh data with isFrist false.
     * Without a cache two requests go out: one here with isFrist and one from the auto refresh.
     */
    public void showData(boolean isFrist) {
        categoryId = ChoicenessFragment.categoryId;
        if (isInit) {
            isInit = false;
            String spEventData = SharePreferenceDataUtil.getSharedStringData(getActivity(), "eventsdata");
            if (StringUtils.isNotEmpty(spEventData)) {
                // Cleared first so the parsed items replace, rather than append to, what the list
                // already holds.
                newsItems.clear();
                handleEventData(spEventData, isFrist);
            } else {
                sendDataReq(isFrist);
            }
            ptrFrameLayout.autoRefresh();
        }
    }

    public void sendDataReq(final boolean isFrist) {
        // Without a category no request is made; the refresh indicator is stopped and the failure
        // layout shown.
        if (StringUtils.isNotEmpty(categoryId)) {
            String url = HttpClentLinkNet.getInstants().getEventListUrl(categoryId);
            MyLog.i("server_port", "活动-->" + url);
            HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }

                @Override
                public void onSuccess(Object t) {
                    // A response arriving after the fragment has detached is dropped, refresh
                    // completion included.
                    if (getActivity() == null) {
                        return;
                    }
                    // A null body becomes "" and is cached as such, so the next showData sends a
                    // request instead of reading the cache.
                    String json = "";
                    if (t != null) {
                        json = String.valueOf(t);
                    }
                    ptrFrameLayout.refreshComplete();
                    newsItems.clear();
                    MyLog.i("server_port", "活动数据成功>>>" + json);
                    // The raw response is cached before parsing, so a body that yields no list is
                    // stored too and shows the failure layout on the next cached load.
                    SharePreferenceDataUtil.setSharedStringData(getActivity(), "eventsdata", json);
                    handleEventData(json, isFrist);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (getActivity() == null) {
                        return;
                    }
                    MyLog.i("server_port", "活动数据失败>>>" + strMsg);
                    // Clearing the cache makes the next showData request again rather than
                    // redisplay stale data.
                    SharePreferenceDataUtil.setSharedStringData(getActivity(), "eventsdata", "");
                    handler.sendEmptyMessage(101);

                    ptrFrameLayout.refreshComplete();
                    list.setVisibility(View.GONE);
                    photonews_load_fail_lly.setVisibility(View.VISIBLE);

                };
            });
        } else {
            ptrFrameLayout.refreshComplete();
            list.setVisibility(View.GONE);
            photonews_load_fail_lly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A parsed result with a list, even an empty one, makes the list visible after initData; a
     * null result or null list shows the failure layout instead. Callers clear newsItems
     * beforehand.
     */
    private void handleEventData(String json, boolean isFrist) {
        result = EventListDataParseUtil.parseNewsListData(json);
        if (result != null && result.getList() != null) {
            newsItems.addAll(result.getList());
            initData(isFrist);
            list.setVisibility(View.VISIBLE);
            photonews_load_fail_lly.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            photonews_load_fail_lly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An ad placeholder is only inserted at index 2, so at least three items are required. If
     * index 2 already holds the matching type, nothing is inserted again. With isFrist, or when an
     * ad row is shown, a new adapter is attached; otherwise the existing adapter is refreshed in
     * place.
     */
    public void initData(boolean isFrist) {
        if (slotId != null && slotId.getSlotId() != null) {
            // The feed comes from the static manager in ChoicenessFragment and, when present with
            // at least three items, wins over the ad-service bean.
            feed = ChoicenessFragment.mFeedsMgr.getProduct(slotId.getSlotId());
            if (feed != null && newsItems.size() >= 3) {
                if (newsItems.get(2).getType().equals("11")) {
                    is_feed = true;
                    adapter = new EventListAdapter(getActivity(), newsItems, feed, null);
                } else {
                    MyLog.i("server_port", "有阿里广告》》" + slotId);
                    is_feed = true;
                    EventListItem eventListItem = new EventListItem();
                    eventListItem.setType("11");
                    // Insertion shifts the rest down: items A,B,C,D become A,B,ad,C,D, so list
                    // positions from 2 on no longer match the server order.
                    newsItems.add(2, eventListItem);
                    if (isFrist) {
                        adapter = new EventListAdapter(getActivity(), newsItems, feed, null);
                    }
                }
            } else {
                MyLog.i("server_port", "没有阿里广告》》" + slotId);
                // The service-ad fallback needs slot type "0" and a bean already received by
                // LoadFram's listener.
                if (slotId != null && slotId.getType().equals("0") && advertiseBean != null
                        && newsItems.size() >= 3) {
                    if (newsItems.get(2).getType().equals("-11")) {
                        is_feed = true;
                        if (isFrist) {
                            adapter = new EventListAdapter(getActivity(), newsItems, feed, advertiseBean);
                        }
                    } else {
                        MyLog.i("server_port", "有Acme广告》》" + slotId);
                        is_feed = true;
                        EventListItem eventListItem = new EventListItem();
                        eventListItem.setType("-11");
                        newsItems.add(2, eventListItem);
                        if (isFrist) {
                            adapter = new EventListAdapter(getActivity(), newsItems, feed, advertiseBean);
                        }
                    }
                } else {
                    is_feed = false;
                    if (isFrist) {
                        adapter = new EventListAdapter(getActivity(), newsItems, feed, null);
                    }
                }
            }
        } else {
            is_feed = false;
            if (isFrist) {
                adapter = new EventListAdapter(getActivity(), newsItems, feed, null);
            }
        }

        // Every branch above builds a new adapter when isFrist is set, so a first load always
        // attaches a fresh one. Otherwise an ad row forces a new adapter, given the feed or, only
        // when no feed exists, the service bean; without an ad the current adapter is told its
        // data changed. Example: a refresh with a bean, no feed and six items yields seven rows
        // and a new adapter holding the bean.
        if (isFrist) {
            list.setAdapter(adapter);
        } else if (is_feed) {
            adapter = new EventListAdapter(getActivity(), newsItems, feed, feed != null ? null : advertiseBean);
            list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventlist_load_fail_lly:
                MyLog.i("server_port", "加载活动>>>>");
                // Retry from the failure layout uses isFrist true, so initData attaches a new
                // adapter.
                sendDataReq(true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newsItems directly, so it counts any ad row inserted at index 2.
        if (newsItems != null) {
            if (newsItems.size() > 0) {
                if (position >= 0) {
                    EventListItem item = newsItems.get(position);
                    UploadUserAction.MobileAppTracker(item.getTitle(), "列表", "首页_活动", getActivity());
                    // The feed branch also needs is_feed; it reports the click for the slot and
                    // opens the feed's first promoter.
                    if (item.getType().equals("11") && is_feed) {
                        UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), "");

                        feed.clickOnPromoter(getActivity(), (Promoter) feed.getPromoters().get(0));
                    } else if (item.getType().equals("-11")) {
                        GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(), advertiseBean.getAd_plan_ID(),
                                "click", advertiseBean.getCpc_Bid());
                        Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
                        intent.putExtra("CHANNEL", 13);
                        intent.putExtra("htmlurl", advertiseBean.getAd_url());
                        intent.putExtra("htmltitle", advertiseBean.getAd_plan_name());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("imgurl", advertiseBean.getAd_pic_url());
                        intent.putExtra("type", "4");
                        getActivity().startActivity(intent);
                    } else {
                        // Re-arms showData so the list reloads when this fragment next becomes
                        // visible after the detail page.
                        isInit = true;
                        if (item != null) {
                            String url = "";
                            // Type "0" builds BaseAddr plus the detail path, with "/" and the
                            // phone appended when logged in; for id "42" the path part is
                            // "/radio/coampaign_detail/42/" followed by the phone. Type "1" uses
                            // the item content as the URL; any other type leaves it empty.
                            if (item.getType().equals("0")) {
                                url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId());
                                if (Constants.isLogin && Constants.userMode != null) {
                                    url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId()) + "/"
                                            + Constants.userMode.getPhone();
                                }
                            } else if (item.getType().equals("1")) {
                                url = item.getConent();
                                // When logged in, the fixed marker string inside the content URL
                                // is replaced by the user's phone; logged-out users get the URL
                                // unchanged.
                                String copStr = "linker2583781229caodan001";
                                if (Constants.isLogin && Constants.userMode != null) {
                                    if (StringUtils.isHave(url, copStr)) {
                                        url = url.replace(copStr, Constants.userMode.getPhone());
                                    }
                                }
                            }
                            UploadUserAction.UploadAction(ids, item.getId(), "", "13", "ZhuanJiActivity_1");
                            Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
                            intent.putExtra("htmlurl", url);
                            intent.putExtra("CHANNEL", 12);
                            intent.putExtra("htmltitle", item.getTitle());
                            intent.putExtra("providerLogo", "-2");
                            intent.putExtra("eventid", item.getId());
                            intent.putExtra("imgurl", item.getCover());
                            intent.putExtra("time", item.getCreateTime());
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * 活动详情路径拼接
     */
    public String generateUrl(String id) {
        // The id is appended as given, so "42" yields "/radio/coampaign_detail/42"; callers prefix
        // HttpClentLinkNet.BaseAddr.
        String url = "/radio/coampaign_detail/" + id;
        return url;
    }

}
