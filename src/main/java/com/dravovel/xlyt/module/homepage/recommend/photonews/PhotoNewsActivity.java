/*
 * Shows a list of news items for one category and splices in one advertisement row at index 2.
 * LoadFram inflates the layout and, when the slot type is "0", starts an asynchronous ad request.
 * It then reads the category and title from the launching intent, wires the list click handler and
 * calls sendDataReq. On success the parsed items replace newsItems, and initData decides which ad,
 * if any, to insert and builds a fresh adapter; on failure the handler swaps the list for a
 * tap-to-retry layout. Item clicks dispatch on the row's type string either to an ad click or to
 * MusicHtmlActivity with a page URL.
 */
package com.dravovel.xlyt.module.homepage.recommend.photonews;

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
import com.dravovel.xlyt.view.SettingTopView;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class PhotoNewsActivity extends CActivity implements View.OnClickListener{

    private ListView list;
    
    /**
     * Replaced by a new instance on every initData call and set on the list again, so no code
     * calls notifyDataSetChanged.
     */
    private PhotoNewsAdapter adapter;
    
    /**
     * Replaced wholesale by each successful load; ad placeholders are inserted into this same
     * list, so list positions and indexes here stay aligned.
     */
    private ArrayList<PhotoNewsItem> newsItems;
    
    //新闻分类标识
    private String categoryId;
    
    private SettingTopView topview;
    
    private String title;
    
    //加载失败布局
    private LinearLayout photonews_load_fail_lly;
    private FeedsManager mFeedsMgr;
    
 // 视图唯一ID
    private Advertise slotId = Constants.TEXTIMAGE_FEED;
    /**
     * Set only by the ad callback, and only for an ad with a non-empty picture URL; otherwise it
     * stays null and no self-served ad row is inserted.
     */
    private AdvertiseBean advertiseBean;
    //阿里妈妈
    private Feed feed;
    /**
     * True once initData has put a feed row at index 2; the click handler requires it before
     * treating a type "11" row as a feed ad click.
     */
    private boolean is_feed;
    
    private JsonResult<PhotoNewsItem> result;
    private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            // What 101 is sent from the request failure callback; the Handler is built on the main
            // thread, so the view changes run there.
            switch (msg.what)
            {
                case 101:
                    list.setVisibility(View.INVISIBLE);
                    photonews_load_fail_lly.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        };
    };
    @Override
    protected void InitView() {
        
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.photonews_layout);
        // The ad request runs in parallel with the news request started at the end of this method.
        if (slotId != null && slotId.getType().equals("0")){
          //广告
            GetAdvertiseHttp advertiseHttp = new GetAdvertiseHttp();
            advertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
                
                @Override
                public void setBean(AdvertiseBean bean) {
                    // Only an ad with a picture is kept, and its "show" is reported as soon as the
                    // response arrives, not when the row is drawn.
                    if (bean != null && bean.getAd_pic_url() != null && !bean.getAd_pic_url().equals("")){
                        advertiseBean = bean;
                        //SEND REST广告展示监控
                        GetAdvertiseHttp.SendAD_SLOT_REST(bean.getSlot_id(), bean.getAd_plan_ID(), "show", bean.getCpm_Bid());
                    }
                }
            });
            advertiseHttp.SendGetAdvertise(slotId.getSlotId());
        }
      //阿里妈妈
        AlimmContext.getAliContext().init(this);
        
        newsItems = new ArrayList<PhotoNewsItem>();
        
        // Both extras come from the launching screen; categoryId selects which news list URL is
        // requested.
        categoryId = getIntent().getStringExtra("categoryId");
        title = getIntent().getStringExtra("titleName");
        
        topview = (SettingTopView)  findViewById(R.id.photonews_topview);
        topview.setTitleStr(title);
		topview.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				PhotoNewsActivity.this.finish();

			}
		});
        
        photonews_load_fail_lly = (LinearLayout) findViewById(R.id.photonews_load_fail_lly);
        photonews_load_fail_lly.setOnClickListener(this);

        list = (ListView) findViewById(R.id.photonews_list);
        // This first adapter wraps the still-empty list, so rows appear only after initData
        // replaces it with the response data.
        adapter = new PhotoNewsAdapter(this, newsItems,feed, advertiseBean);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                PhotoNewsItem item = newsItems.get(position);
                // 判断feed
              //点击广告触发用户行为统计
                if (item.getType().equals("11") && is_feed){
                    UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), "");
                    // The click goes to the feed's first promoter, the same one the adapter draws.
                    feed.clickOnPromoter(PhotoNewsActivity.this, feed.getPromoters().get(0));
                } else if(item.getType().equals("-11") && advertiseBean != null){
                    GetAdvertiseHttp.SendAD_SLOT_REST(advertiseBean.getSlot_id(), advertiseBean.getAd_plan_ID(), "click", advertiseBean.getCpc_Bid());
                    Intent intent = new Intent(PhotoNewsActivity.this, MusicHtmlActivity.class);
                    intent.putExtra("htmlurl", advertiseBean.getAd_url());
                    intent.putExtra("htmltitle", advertiseBean.getAd_plan_name());
                    intent.putExtra("providerLogo", "-2");
                    intent.putExtra("imgurl", advertiseBean.getAd_pic_url());
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } else {
                    String ur = "/radio/news_detail/"+item.getId();
                    String weburl = "";
                    // Type "0" items are pages on the app's own server, built from the item id;
                    // type "1" items carry their own URL in con; any other type leaves the URL
                    // empty.
                    if(newsItems.get(position).getType().equals("0")){
                        weburl = HttpClentLinkNet.BaseAddr+ur;
                    }else if(newsItems.get(position).getType().equals("1")){
                        weburl = item.getCon();
                    }
                    
                    Intent intent = new Intent(PhotoNewsActivity.this, MusicHtmlActivity.class);
                    intent.putExtra("htmlurl", weburl);
                    intent.putExtra("htmltitle", item.getTitle());
                    intent.putExtra("providerLogo", "-2");
                    intent.putExtra("eventid", item.getId());
                    intent.putExtra("imgurl", item.getCover());
                    intent.putExtra("time", item.getCreateTime());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    
                }
            }
        });
        sendDataReq();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Reports module usage with code "3" and then clears the shared module id and name, so a
        // later screen does not report them again.
        UserBehaviourHttp.User_Modules("3", UserBehaviourHttp.modulesId, UserBehaviourHttp.modulesName);
		UserBehaviourHttp.modulesId = "";
		UserBehaviourHttp.modulesName = "";
		super.onDestroy();
    }
    
    /**
     * 发送新闻列表消息
     */
    public void sendDataReq() {

        // The check keeps a retry from opening a second wait dialog over one already showing.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中", -1);
        }
        
        String url = HttpClentLinkNet.getInstants().getNewsListUrl(categoryId);

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {

                // A null response becomes an empty string, which the parser rejects; it then
                // returns a result with no list set.
                String json = "";
                if (t != null) {
                    json = String.valueOf(t);
                }
                result = PhotoNewsDataParseUtil.
                        parseNewsListData(json);
                newsItems = result.getList();
                initData();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The dialog is closed here because initData, which normally closes it, does not
                // run on failure.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                handler.sendEmptyMessage(101);

            }

        });
    }
    /**
    * 加载数据
    */
    public void initData(){
        // Feed slot: the feed is looked up only now, when the list has arrived, and a null feed
        // leaves the list without an ad row.
        if (slotId != null && slotId.getType().equals("1")){
            feed = ChoicenessFragment.mFeedsMgr.getProduct(slotId.getSlotId());
            is_feed = false;
            adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
            if (feed != null){
                // With fewer than three items no ad is inserted, because the adapter draws the ad
                // only at position 2.
                if (newsItems.size() >= 3){
                    
                    // An ad marker already at index 2 is reused. Otherwise a bare type "11" item
                    // is inserted there: five news items become six, and the old third item moves
                    // to index 3.
                    if (newsItems.get(2).getType().equals("11")){
                        is_feed = true;
                        adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
                    } else {
                        is_feed = true;
                        PhotoNewsItem photoNewsItem = new PhotoNewsItem();
                        photoNewsItem.setType("11");
                        newsItems.add(2, photoNewsItem);
                        adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
                    }
                }
            }
        } else if (slotId != null && slotId.getType().equals("0") && advertiseBean != null && newsItems.size() >= 3){
            if (newsItems.get(2).getType().equals("-11")){
                is_feed = true;
                adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
            } else {
                is_feed = true;
                PhotoNewsItem photoNewsItem = new PhotoNewsItem();
                photoNewsItem.setType("-11");
                newsItems.add(2, photoNewsItem);
                adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
            }
        } else {
            is_feed = false;
            adapter = new PhotoNewsAdapter(this, newsItems, feed, advertiseBean);
        }
        // Setting the new adapter redraws the whole list.
        list.setAdapter(adapter);
        
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photonews_load_fail_lly:{
                // Tapping the failure layout restores the list and repeats the request; a new
                // failure shows the layout again.
                list.setVisibility(View.VISIBLE);
                photonews_load_fail_lly.setVisibility(View.INVISIBLE);
                sendDataReq();
            }
                break;
    
            default:
                break;
        }
    }
}
