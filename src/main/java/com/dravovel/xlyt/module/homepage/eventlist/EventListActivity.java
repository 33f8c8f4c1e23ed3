/*
 * Shows the events of one category. It reads the category, title and ids from the launching
 * intent, asks the server for the event list, and fills a ListView through EventListAdapter. When
 * the ad slot type is "0" it also requests an own ad bean. Once the list arrives, initData picks
 * either a feed from ChoicenessFragment's feed manager or that bean, and inserts a placeholder row
 * at index 2 to hold it. A failed request shows a tap-to-retry panel through the handler. Tapping
 * a row either opens the feed promoter or opens the event's page in MusicHtmlActivity.
 */
package com.dravovel.xlyt.module.homepage.eventlist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessFragment;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class EventListActivity extends CActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SettingTopView topview;
    private ArrayList<EventListItem> newsItems;
    private ListView list;
    private EventListAdapter adapter;
    private LinearLayout photonews_load_fail_lly;
    private Context context;
    private String title;
    private String userPhone;
    private JsonResult<EventListItem> result;
    private String categoryId;
    /**
     * Passed as the first argument of the second user-action upload made in onItemClick.
     */
    private String ids;

    /**
     * 阿里妈妈广告
     **/
    private boolean is_feed;
    private FeedsManager mFeedsMgr;
    private Feed feed;

    /**
     * The slot type decides whether an own ad is fetched (type "0"); the slot id is used both to
     * fetch that ad and to look up the feed.
     */
    private Advertise slotId=Constants.IMAGE_FEED;
    /**
     * Set only from the ad request callback, and only when the bean has a non-empty picture URL;
     * initData reads it to decide on an own-ad row.
     */
    private AdvertiseBean advertiseBean;

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.eventlist_layout);
        // Initialises the ad SDK context before initData reads any feed from it.
        AlimmContext.getAliContext().init(this);
        if(slotId!=null&&slotId.getType().equals("0")){
            GetAdvertiseHttp getAdvertiseHttp=new GetAdvertiseHttp();
            getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
                @Override
                public void setBean(AdvertiseBean advertiseBean) {
                    if(advertiseBean!=null&&advertiseBean.getAd_pic_url()!=null
                            &&!advertiseBean.getAd_pic_url().equals("")){
                        EventListActivity.this.advertiseBean=advertiseBean;
                    }
                }
            });
            // The bean arrives through the listener above, and initData uses it only if it has
            // been set by the time the list response is handled.
            getAdvertiseHttp.SendGetAdvertise(slotId.getSlotId());
        }

        this.context = this;
        newsItems = new ArrayList<EventListItem>();
        if (Constants.isLogin && Constants.userMode != null) {
            userPhone = Constants.userMode.getPhone();
        }
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("titleName");
        ids = getIntent().getStringExtra("ids");
        topview = (SettingTopView) findViewById(R.id.eventlist_topview);
        topview.setTitleStr(title);
        topview.setCallBack(new SettingTopView.SetCallBack() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        photonews_load_fail_lly = (LinearLayout) findViewById(R.id.eventlist_load_fail_lly);

        photonews_load_fail_lly.setOnClickListener(this);

        list = (ListView) findViewById(R.id.eventlist_list);

        // feed has not been assigned yet, so this first adapter wraps the still-empty list with no
        // feed; initData replaces it when the list request returns.
        adapter = new EventListAdapter(this, newsItems, feed,advertiseBean);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        sendDataReq();
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {

        // Reports action "3" with the module id and name held in UserBehaviourHttp's static
        // fields, then resets both fields.
        UserBehaviourHttp.User_Modules("3", UserBehaviourHttp.modulesId, UserBehaviourHttp.modulesName);
        UserBehaviourHttp.modulesId="";
        UserBehaviourHttp.modulesName="";
        super.onDestroy();
    }

    // 向服务器发送数据请求
    @SuppressWarnings("unchecked")
    public void sendDataReq() {

        // Prevents a second wait dialog from opening when a retry starts while one is still
        // showing.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中", -1);
        }
        String url = HttpClentLinkNet.getInstants().getEventListUrl(categoryId);

        //执行通讯

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
                new AjaxCallBack<Object>() {

                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    public void onSuccess(Object t) {
                        String json = "";
                        if (t != null) {
                            json = String.valueOf(t);
                        }
                           /* 填充列表数据 */
                        result = EventListDataParseUtil
                                .parseNewsListData(json);
                        // A response that yields no list keeps the previous newsItems, so initData
                        // redraws the old rows.
                        if (result != null && result.getList() != null) {
                            newsItems = result.getList();
                        }
                        // Runs even when nothing parsed, so the wait dialog is still dismissed
                        // after a successful call.
                        initData();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }

                        // The handler turns message 101 into the failure state: the list is hidden
                        // and the retry panel is shown.
                        handler.sendEmptyMessage(101);
                    }


                });
    }

    /**
     * Chooses the ad for the third row and rebuilds the adapter around newsItems. A feed takes
     * precedence; otherwise an own bean is used, but only when the slot type is "0" and the bean
     * has arrived. Either ad needs at least three items. Example: five events with a feed present
     * and an item of type "5" at index 2 get a type "11" placeholder inserted at 2, giving six
     * rows with the former third event at index 3.
     */
    public void initData() {

        if (slotId!=null&&slotId.getSlotId() != null) {
            // Reads whatever feed the static feed manager of another screen holds for this slot
            // id; the null check below covers the case where none is available.
            feed= ChoicenessFragment.mFeedsMgr.getProduct(slotId.getSlotId());
        }
        if (feed != null && newsItems.size() >= 3) {
            // An item that is already type "11" at index 2 is reused rather than inserted again.
            // This happens when the list was kept from an earlier load because the last response
            // gave none.
            if (newsItems.get(2).getType().equals("11")) {
                is_feed = true;
                adapter = new EventListAdapter(EventListActivity.this, newsItems, feed, null);
            } else {
                MyLog.i("server_port", "有阿里广告》》" + slotId);
                is_feed = true;
                EventListItem eventListItem = new EventListItem();
                eventListItem.setType("11");
                newsItems.add(2, eventListItem);
                adapter = new EventListAdapter(EventListActivity.this, newsItems, feed, null);
            }
        } else {
            MyLog.i("server_port", "没有阿里广告》》" + slotId);
            // The own-ad branch uses its own placeholder type "-11", so a list can hold at most
            // one of the two placeholder types at index 2.
            if(slotId!=null&&slotId.getType().equals("0")&&advertiseBean!=null&& newsItems.size() >= 3){
                if (newsItems.get(2).getType().equals("-11")) {
                    is_feed = true;
                    adapter = new EventListAdapter(EventListActivity.this, newsItems, feed, advertiseBean);
                } else {
                    MyLog.i("server_port", "有联汇广告》》" + slotId);
                    is_feed = true;
                    EventListItem eventListItem = new EventListItem();
                    eventListItem.setType("-11");
                    newsItems.add(2, eventListItem);
                    adapter = new EventListAdapter(EventListActivity.this, newsItems, feed, advertiseBean);
                }
            }
            else {
                // With is_feed false, onItemClick never treats a type "11" item as the feed ad.
                is_feed = false;
                adapter = new EventListAdapter(EventListActivity.this, newsItems, feed, null);
            }
        }
        // The new adapter replaces the old one on the list, so the rows are rebuilt instead of the
        // old adapter being notified.
        list.setAdapter(adapter);
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
    }

    /**
     * Overrides dispatchMessage, so messages are handled here directly; only what == 101 has an
     * effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 101:
                    list.setVisibility(View.INVISIBLE);
                    photonews_load_fail_lly.setVisibility(View.VISIBLE);
                    break;
            }

        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventlist_load_fail_lly:
                //网络加载异常,重新请求的处理
                list.setVisibility(View.VISIBLE);
                // Puts the list back and hides the panel before sending the request again.
                photonews_load_fail_lly.setVisibility(View.INVISIBLE);
                sendDataReq();
                break;
        }

    }

    /**
     * position indexes newsItems directly. This matches the adapter's rows because initData passes
     * this same list to the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (newsItems != null && newsItems.size() > 0) {
            EventListItem item = newsItems.get(position);

            // The feed row uploads an ad click for the slot, then opens the feed's first promoter.
            if (item.getType().equals("11") && is_feed) {

                UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(),"");
                feed.clickOnPromoter(this,(Promoter) feed.getPromoters().get(0));

            } else if (item != null) {
                String url = "";
                // A type "0" event opens the server detail page, with the user's phone appended
                // when logged in. A type "1" event carries its own URL in the content field. Any
                // other type leaves the URL empty.
                if (item.getType().equals("0")) {
                    url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId());
                    if (Constants.isLogin && Constants.userMode != null) {
                        url = HttpClentLinkNet.BaseAddr + generateUrl(item.getId()) + "/" + Constants.userMode.getPhone();
                    }
                } else if (item.getType().equals("1")) {
                    url = item.getConent();
                }

                // Two user actions are uploaded for each open, with codes "5" and "13"; the second
                // is tagged with the ids from the intent.
                UploadUserAction.UploadAction("0", item.getId(), "", "5", "ZhuanJiActivity_1");
                UploadUserAction.UploadAction(ids, item.getId(), "", "13", "ZhuanJiActivity_1");
                Intent intent = new Intent(EventListActivity.this, MusicHtmlActivity.class);
                intent.putExtra("htmlurl", url);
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


    /**
     * Gives the relative detail path that callers append to HttpClentLinkNet.BaseAddr, e.g. id
     * "42" gives "/radio/coampaign_detail/42".
     */
    public String generateUrl(String id) {
        String url = "/radio/coampaign_detail/" + id;
        return url;
    }

}
